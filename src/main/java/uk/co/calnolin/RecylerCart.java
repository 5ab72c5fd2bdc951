/*
 * Plain mutable record of one cart line: a thumbnail URL, product name, price text, product id and
 * quantity.
 */
package uk.co.calnolin;

public class RecylerCart {
    /**
     * Unlike the private fields, qty is package-private, so code in uk.co.calnolin can change it
     * without calling setQty.
     */
    int qty;
    private String thumnailUrl, productName, productPrice;
    private int id;

    /**
     * id comes before qty, and both are ints, so passing them in swapped order still compiles but
     * stores each value in the other field.
     */
    public RecylerCart(String thumnailUrl, String productName, String productPrice, int id, int qty) {
        this.thumnailUrl = thumnailUrl;
        this.productName = productName;
        this.productPrice = productPrice;
        this.qty = qty;
        this.id = id;

    }


    public String getThumnailUrl() {
        return thumnailUrl;
    }
    public String getProductName() {
        return productName;
    }
    public String getProductPrice() {
        return productPrice;
    }
    public int getQty() {
        return qty;
    }
    public int getId() {
        return id;
    }




    public void setThumnailUrl(String thumnailUrl) {
        this.thumnailUrl = thumnailUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }
    public void setQty(int qty) {
        this.qty = qty;
    }
    public void setId(int id) {
        this.id = id;
    }
}
