/*
 * Plain mutable record of one product row. It holds the product's thumbnail, name, price and
 * recipe text, its own id, category, size and topping ids, the size name, and branch details.
 * Values are stored and returned unchanged, with no checks or conversions.
 */
package uk.co.calnolin;

public class RecylerProducts {

    /**
     * Price and recipe are kept as text, so no number parsing or rounding happens in this class.
     */
    private String thumnailUrl, productName, productPrice, productRecipie;
    private int id, toppingID, sizeID, catID;
    private String sizeName;

    private String branchDb;
    private String branchName;

    /**
     * The eleven arguments follow neither the field order nor a grouping by type. The ints are at
     * positions 5, 8, 9 and 11, and the Strings fill the rest. Swapping two arguments of the same
     * type, such as catID and sizeID, still compiles, so callers must keep this exact order.
     */
    public RecylerProducts(String thumnailUrl, String productName, String productPrice, String productRecipie, int id, String branchDb, String branchName, int catID, int sizeID, String sizeName, int toppingID) {
        this.thumnailUrl = thumnailUrl;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productRecipie = productRecipie;
        this.id = id;
        this.branchDb = branchDb;
        this.branchName = branchName;
        this.catID = catID;
        this.sizeID = sizeID;
        this.sizeName = sizeName;
        this.toppingID = toppingID;




    }


    public String getThumnailUrl() {
        return thumnailUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductRecipie() {
        return productRecipie;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getId() {
        return id;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getSizeID() {
        return sizeID;
    }

    public int getToppingID() {
        return toppingID;
    }




    public void setId(int id) {
        this.id = id;
    }




    public String getBranchDb() {
        return branchDb;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getCatID() {
        return catID;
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

    public void setProductRecipie(String productRecipie) {
        this.productRecipie = productRecipie;
    }

    public void setBranchDb(String branchDb) {
        this.branchDb = branchDb;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setSizeID(int sizeID) {
        this.sizeID = sizeID;
    }

    public void setToppingID(int toppingID) {
        this.toppingID = toppingID;
    }

}
