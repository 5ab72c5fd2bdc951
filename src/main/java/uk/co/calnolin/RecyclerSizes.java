/*
 * Plain mutable record of one size option for a product. It carries the size name, the product and
 * topping ids, branch details, product name and recipe, a price string, and a price id. It does no
 * validation or conversion; every getter returns exactly what the constructor or setter stored.
 */
package uk.co.calnolin;

public class RecyclerSizes {


    private String size_name;
    private int toppingID;
    private int productID;
    private String branchDb;
    private String branchName;
    private String productName;
    private String productRecipie;
    /**
     * The price is kept as text, so no rounding or number parsing happens here; whoever displays
     * or sums it must handle the format.
     */
    private String price;
    private int priceID;


    /**
     * All nine arguments are positional, and several share a type, such as the int ids and the
     * many Strings. Passing two of them in swapped order still compiles and silently stores wrong
     * values, so callers must follow this exact order.
     */
    public RecyclerSizes(String size_name, int toppingID, int productID, String branchDb, String branchName, String productName, String productRecipie, String price, int priceID) {
        this.size_name = size_name;
        this.toppingID = toppingID;
        this.productID = productID;
        this.branchDb = branchDb;
        this.branchName = branchName;
        this.productName = productName;
        this.productRecipie = productRecipie;
        this.price = price;
        this.priceID = priceID;
    }

    public String getSize_name() {
        return size_name;
    }

    public int getToppingID() {
        return toppingID;
    }

    public int getProductID() {
        return productID;
    }

    public String getBranchDb() {
        return branchDb;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductRecipie() {
        return productRecipie;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceID() {
        return priceID;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public void setToppingID(int toppingID) {
        this.toppingID = toppingID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setBranchDb(String branchDb) {
        this.branchDb = branchDb;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductRecipie(String productRecipie) {
        this.productRecipie = productRecipie;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceID(int priceID) {
        this.priceID = priceID;
    }
}
