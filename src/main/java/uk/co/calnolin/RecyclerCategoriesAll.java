/*
 * Plain holder for one category row: a thumbnail URL, a display name and an int id, each with a
 * getter and setter.
 */
package uk.co.calnolin;

public class RecyclerCategoriesAll {
    private String thumnailUrl, categoryName;
    /**
     * Stored as given; no range or uniqueness is checked here.
     */
    private int id;

    public RecyclerCategoriesAll(String thumnailUrl, String categoryName, int id) {
        this.thumnailUrl = thumnailUrl;
        this.categoryName = categoryName;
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

    public void setThumnailUrl(String thumnailUrl) {
        this.thumnailUrl = thumnailUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(int id) {
        this.id = id;
    }
}
