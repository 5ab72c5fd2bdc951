/*
 * Plain record of one topping choice for a sized product. It bundles the product, size, price and
 * branch details with the topping's own name, type and free/extra values. RecyclerAdapterToppings
 * shows getToppingName on each card and copies all twelve getters into the extras of the
 * ProductToppings intent. Nothing here converts or checks values; they pass through exactly as
 * stored.
 */
package uk.co.calnolin;

/**
 * Holds one topping row. The fields are package-private, so classes in uk.co.calnolin can change
 * them without the setters.
 */
public class RecyclerToppings {
    /**
     * toppingType is stored as a raw int, so its meaning is set only by the code that builds and
     * reads these objects.
     */
    int productID, toppingType;
    String branchDb, branchName, productName, productRecipie, productPrice, sizeName;
    int priceID;

    /**
     * toppingFree and toppingExtra are kept as Strings and forwarded unchanged as String extras,
     * so the receiver sees the same text.
     */
    String toppingFree, toppingExtra, toppingName;




    /**
     * The order of the twelve arguments differs from the order in which the fields are declared.
     * Ints sit at positions 1, 2 and 9, and the last three Strings are free, extra, then name. Two
     * swapped arguments of the same type still compile, so callers must keep this exact order.
     */
    public RecyclerToppings(int productID, int toppingType, String branchDb, String branchName, String productName, String productRecipie, String productPrice, String sizeName, int priceID, String toppingFree, String toppingExtra, String toppingName) {
        this.productID = productID;
        this.toppingType = toppingType;
        this.branchDb = branchDb;
        this.branchName = branchName;
        this.productName = productName;
        this.productRecipie = productRecipie;
        this.productPrice = productPrice;
        this.sizeName = sizeName;
        this.priceID = priceID;
        this.toppingFree = toppingFree;
        this.toppingExtra = toppingExtra;
        this.toppingName = toppingName;


    }

    public int getProductID() {
        return productID;
    }

    public int getToppingType() {
        return toppingType;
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

    public String getProductPrice() {
        return productPrice;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getPriceID() {
        return priceID;
    }

    public String getToppingFree() {
        return toppingFree;
    }

    public String getToppingExtra() {
        return toppingExtra;
    }

    public String getToppingName(){
        return toppingName;
    }






    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setToppingType(int toppingType) {
        this.toppingType = toppingType;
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

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public void setPriceID(int priceID) {
        this.priceID = priceID;
    }

    public void setToppingFree(String toppingFree) {
        this.toppingFree = toppingFree;
    }

    public void setToppingExtra(String toppingExtra) {
        this.toppingExtra = toppingExtra;
    }

    public void setToppingName(String toppingName) {
        this.toppingName = toppingName;
    }
}
