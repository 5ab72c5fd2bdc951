/*
 * Immutable wrapper around one order number, kept as the text the server sent and shown unchanged
 * by RecyclerAdapterOrderNumber.
 */
package uk.co.calnolin;

/**
 * Holds one order number of a branch, as the server sends it.
 */
public class RecyclerOrderNumber {
    private String orderNumber;

    public RecyclerOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
