/*
 * Robolectric tests of the cart. ProductDetails stores a row through DBHelper, and AddToCart lists
 * the stored rows with plus, minus and delete buttons and a summary of items and subtotal. The
 * tests read back both the screen texts and the stored columns, and each one relies on starting
 * with an empty cart database.
 */
package uk.co.calnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.calnolin.Screens.click;
import static uk.co.calnolin.Screens.open;
import static uk.co.calnolin.Screens.rows;
import static uk.co.calnolin.Screens.tap;
import static uk.co.calnolin.Screens.until;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ProductDetails' "add to cart" and the cart screen over the local database. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** Adds a product as ProductDetails does when Products opens it, and returns the cart it opens. */
    static Activity add(int productId, String name, String price) throws Exception {
        // No price_id or topping_id extra is given, as when Products opens a single-size product.
        Intent intent = BrowseTest.intent(ProductDetails.class, "food_maemesfinc", "Finchley")
                .putExtra("product_id", productId).putExtra("product_name", name).putExtra("product_price", price);
        return click(open(intent), R.id.btn_product_details_add_to_cart, AddToCart.class);
    }

    static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Reads one column of the first stored row by the DBHelper index, e.g. 3 for quantity and 4
     * for line total. The cursor is closed on return, and at least one row must exist.
     */
    static String row(int column) {
        try (Cursor cursor = new DBHelper(RuntimeEnvironment.getApplication()).getAllData()) {
            cursor.moveToFirst();
            return cursor.getString(column);
        }
    }

    /**
     * Calls the refresh listener held in SwipeRefreshLayout's private mListener field, running the
     * same code a pull gesture would without simulating touches. If the support library has no
     * field by that name, getDeclaredField throws.
     */
    static void pull(Activity cart) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(cart.findViewById(R.id.swaprefresh))).onRefresh();
    }

    @Test
    public void addToCartStoresTheRowAndTheCartShowsItsCountAndSubtotal() throws Exception {
        Activity details = tap(BrowseTest.pizzas(), R.id.recycler_view_products, "Garlic Bread", ProductDetails.class);
        Activity cart = click(details, R.id.btn_product_details_add_to_cart, AddToCart.class);
        assertEquals("food_maemesfinc", cart.getIntent().getStringExtra("branch_db"));
        // The row reads name, pound sign and line total, then the minus, quantity, plus and delete
        // labels.
        assertEquals(Arrays.asList("Garlic Bread \u00A3 3.25 \u2212 1 + Delete"), rows(cart, R.id.recycler_view_cart));
        // After an add, the summary prints the subtotal with no pound sign.
        assertEquals("Items:  1", text(cart, R.id.text_items));
        assertEquals("Subtotal:  3.25", text(cart, R.id.text_subtotal));
        // Stored columns: product id 11, quantity 1, line total 3.25, and 0 for both price id and
        // topping id.
        assertEquals(Arrays.asList("11", "1", "3.25", "0", "0"), Arrays.asList(row(1), row(3), row(4), row(6), row(7)));
    }

    @Test
    public void anEmptyCartSaysSoAndHidesItsSummary() throws Exception {
        Activity cart = open(BrowseTest.intent(AddToCart.class, "food_maemesfinc", "Finchley"));
        assertEquals("Your Cart is Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, cart.findViewById(R.id.linear_cart).getVisibility());
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndLineTotalAndMinusStopsAtOne() throws Exception {
        Activity cart = add(11, "Garlic Bread", "3.25");
        View card = ((RecyclerView) cart.findViewById(R.id.recycler_view_cart)).getChildAt(0);
        card.findViewById(R.id.cart_increment).performClick();
        // One plus doubles the line total, 2 × 3.25 = 6.5, both in the row and in the stored
        // columns.
        assertEquals(Arrays.asList("Garlic Bread \u00A3 6.5 \u2212 2 + Delete"), rows(cart, R.id.recycler_view_cart));
        assertEquals(Arrays.asList("2", "6.5"), Arrays.asList(row(3), row(4)));
        assertEquals("Items:  2", text(cart, R.id.text_items));
        // Each path writes the subtotal with its own spacing around the pound sign, and these
        // assertions pin the exact strings.
        assertEquals("Subtotal: \u00A3  6.5", text(cart, R.id.text_subtotal));
        card.findViewById(R.id.cart_decrement).performClick();
        // Two minuses from 2 leave 1, not 0: the second press is ignored, and the line total goes
        // back to 3.25.
        card.findViewById(R.id.cart_decrement).performClick();
        assertEquals(Arrays.asList("1", "3.25"), Arrays.asList(row(3), row(4)));
        assertEquals("Subtotal: \u00A3 3.25", text(cart, R.id.text_subtotal));
    }

    @Test
    public void plusStepsFromItsOwnRowAndADeleteLeavesTheRowsBelowAndTheSummaryAsStored() throws Exception {
        add(11, "Garlic Bread", "3.25");
        Activity cart = add(20, "Cola", "1.5");
        RecyclerView list = cart.findViewById(R.id.recycler_view_cart);
        // Each plus must change only its own row: Garlic Bread goes to 2 × 3.25 = 6.5, and Cola
        // goes to 2 × 1.5 = 3.
        list.getChildAt(0).findViewById(R.id.cart_increment).performClick();
        list.getChildAt(1).findViewById(R.id.cart_increment).performClick();
        assertEquals(Arrays.asList("Garlic Bread \u00A3 6.5 \u2212 2 + Delete", "Cola \u00A3 3 \u2212 2 + Delete"),
                rows(cart, R.id.recycler_view_cart));
        list.getChildAt(1).findViewById(R.id.cart_increment).performClick();
        // Cola is first raised to 3, making 4.5 in all, and then the Garlic Bread row is deleted.
        list.getChildAt(0).findViewById(R.id.cart_del_item).performClick();
        // The test waits until only one row is left before it reads the rows.
        until(() -> list.getChildCount() == 1);
        assertEquals(Collections.singletonList("Cola \u00A3 4.5 \u2212 3 + Delete"), rows(cart, R.id.recycler_view_cart));
        // After the delete, the summary counts only Cola: 3 items and 4.5.
        assertEquals("Items:  3", text(cart, R.id.text_items));
        assertEquals("Subtotal: \u00A3  4.5", text(cart, R.id.text_subtotal));
        // A pull refresh rebuilds the summary with the same 3 items and 4.5, written with yet
        // another spacing.
        pull(cart);
        assertEquals("Items:  3", text(cart, R.id.text_items));
        assertEquals("Subtotal:  \u00A3 4.5", text(cart, R.id.text_subtotal));
    }

    @Test
    public void aStoredRowWhoseQuantityIsNotANumberIsSkippedAndTheCartStillOpens() throws Exception {
        // A null quantity cannot be read as a number, so this row must be skipped when the cart is
        // built.
        new DBHelper(RuntimeEnvironment.getApplication()).insertData("11", "Garlic Bread", null, "3.25", "", "0", "0");
        // The cart prints the failure of each row that it can't read. One that read the same row
        // again and again would print without end: that fails here, rather than hanging.
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            long written;

            @Override
            public void write(int b) {
                if (++written > 1_000_000) throw new AssertionError("the cart reads the same row again and again");
            }
        }));
        Activity cart;
        try {
            cart = add(20, "Cola", "1.5");
        } finally {
            System.setErr(err);
        }
        // Only the readable Cola row is listed.
        assertEquals(Collections.singletonList("Cola \u00A3 1.5 \u2212 1 + Delete"), rows(cart, R.id.recycler_view_cart));
    }

    @Test
    public void checkoutIsRefusedUnderFifteenPoundsAndOpensCheckOutFromFifteen() throws Exception {
        Activity cart = add(10, "Margherita", "7.5");
        cart.findViewById(R.id.btn_confirmation_cart_checkout).performClick();
        // 7.5 is below the minimum of 15, so the checkout is refused with a toast and no screen is
        // started.
        assertEquals("Your order amount is less than 15 \u00A3, Please add more items ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        ((RecyclerView) cart.findViewById(R.id.recycler_view_cart)).getChildAt(0).findViewById(R.id.cart_increment).performClick();
        // After one plus the total is 2 × 7.5 = 15, and exactly 15 is enough to open CheckOut with
        // the branch extras.
        Activity checkout = click(cart, R.id.btn_confirmation_cart_checkout, CheckOut.class);
        assertEquals("food_maemesfinc", checkout.getIntent().getStringExtra("branch_db"));
        assertEquals("Finchley", checkout.getIntent().getStringExtra("branch_name"));
        // Both the add-more-items button and the toolbar title lead back to Categories.
        click(cart, R.id.btn_add_more_items_checkout, Categories.class);
        click(cart, R.id.title_toolbar, Categories.class);
    }
}
