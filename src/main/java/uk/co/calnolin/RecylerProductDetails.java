/*
 * Immutable holder for one product card, set once by the constructor in the order url, name,
 * price, description, id. The price stays text, so a value such as "3.25" keeps its exact digits.
 */
package uk.co.calnolin;

/**
 * Holds one product card: image url, name, price, description and product id.
 */
public class RecylerProductDetails {
    private String thumnailUrl, productName, productPrice, productDescription;
    private int id;

    public RecylerProductDetails(String thumnailUrl, String productName, String productPrice, String productDescription, int id) {
        this.thumnailUrl = thumnailUrl;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productDescription = productDescription;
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

    public String getProductDescription() {
        return productDescription;
    }

    public int getId() {
        return id;
    }
}
