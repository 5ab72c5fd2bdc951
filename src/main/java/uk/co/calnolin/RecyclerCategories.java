package uk.co.calnolin;

/**
 * Holds one category of the Categories grid: image url, name, price label and category id.
 */
public class RecyclerCategories {
    private String thumnailUrl, productName, productPrice;
    private int id;

    public RecyclerCategories(String thumnailUrl, String productName, String productPrice, int id) {
        this.thumnailUrl = thumnailUrl;
        this.productName = productName;
        this.productPrice = productPrice;
        this.id = id;
    }

    public String getThumnailUrl() {
        return thumnailUrl;
    }

    public String getProductName() {
        return productName;
    }

    public int getId() {
        return id;
    }
}
