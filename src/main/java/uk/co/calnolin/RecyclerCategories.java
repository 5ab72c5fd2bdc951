/*
 * Immutable holder for one cell of the category grid. All fields are set once by the constructor,
 * whose order is image url, name, price label, id.
 */
package uk.co.calnolin;

/**
 * Holds one category of the Categories grid: image url, name, price label and category id.
 */
public class RecyclerCategories {
    private String thumnailUrl, categoryName, price;
    private int id;

    public RecyclerCategories(String thumnailUrl, String categoryName, String price, int id) {
        this.thumnailUrl = thumnailUrl;
        this.categoryName = categoryName;
        this.price = price;
        this.id = id;
    }

    public String getThumnailUrl() {
        return thumnailUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
    }
}
