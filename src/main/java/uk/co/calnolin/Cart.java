/*
 * Mutable in-memory copy of one cart row, built from a DBHelper cursor. The setters change only
 * this object, so the stored row must be updated separately through DBHelper.updateData.
 */
package uk.co.calnolin;

/**
 * Holds one stored cart row: its row id, product id, name, quantity, line total, image url, and
 * the price id and topping id it was added with.
 */
public class Cart {
    /**
     * productId, priceId and toppingId are set once by the constructor and have no setters.
     */
    private int id, productId, quantity;
    private String name, url, priceId, toppingId;
    /**
     * The row's line total; CartAdapter reads it directly as well as through getPrice.
     */
    float price;

    public Cart(int id, int productId, String name, int quantity, float price, String url, String priceId, String toppingId) {
        this.id = id;
        this.productId = productId;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.url = url;
        this.priceId = priceId;
        this.toppingId = toppingId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public float getPrice() {
        return price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }
}
