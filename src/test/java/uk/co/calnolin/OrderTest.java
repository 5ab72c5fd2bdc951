/*
 * Drives the ordering screens under Robolectric with the Screens helpers: click or tap a view,
 * then open the screen that it started, and run the main looper until server answers arrive. The
 * full-path test builds a cart from the product list and fills the checkout form. It then reads
 * the two JSON answers the app logs under the tag "tag" to get the order number that must later
 * show on OrderSuccess. Other tests open one screen directly from an intent made by
 * BrowseTest.intent or order. They check the extras passed on, the validation messages, and the
 * failure toasts when every https connection fails.
 */
package uk.co.calnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.calnolin.Screens.click;
import static uk.co.calnolin.Screens.loaded;
import static uk.co.calnolin.Screens.open;
import static uk.co.calnolin.Screens.rows;
import static uk.co.calnolin.Screens.tap;
import static uk.co.calnolin.Screens.until;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Checking out, the order's type and payment type, and the closing screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Sets fields by index, pairing each value with the id at the same position, and only for
     * values.length fields. Fewer values than ids leaves the later fields as they were, which the
     * test at 128 relies on. More values than ids throws ArrayIndexOutOfBoundsException.
     */
    static void fill(Activity screen, int[] fields, String... values) {
        for (int i = 0; i < values.length; i++) ((EditText) screen.findViewById(fields[i])).setText(values[i]);
    }

    /**
     * The order fill expects values in: name, email, mobile, postcode, house number, address, then
     * special instruction.
     */
    static final int[] CHECKOUT_FIELDS = {R.id.txt_name, R.id.txt_email, R.id.txt_mobile, R.id.txt_postcode,
            R.id.txt_house_number, R.id.txt_address, R.id.txt_special_instruction};

    /**
     * Adds the order's total, item count and cooking details to the branch extras from
     * BrowseTest.intent. These are the extras the tests expect OrderType and OrderPaymentType to
     * pass on unchanged.
     */
    static Intent order(Class<? extends Activity> screen) {
        return BrowseTest.intent(screen, "food_maemesfinc", "Finchley").putExtra("order_total", "15.75")
                .putExtra("order_items", "2").putExtra("cooking_details", "Well done");
    }

    @Test
    public void anOrderPlacedFromProductsReachesTheShopAndItsNumberShowsOnOrderSuccess() throws Exception {
        // Garlic Bread goes straight from its details screen to the cart. Margherita first opens a
        // size list, and the Large size then opens its details.
        Activity products = BrowseTest.pizzas();
        click(tap(products, R.id.recycler_view_products, "Garlic Bread", ProductDetails.class), R.id.btn_product_details_add_to_cart, AddToCart.class);
        Activity sizes = tap(products, R.id.recycler_view_products, "Margherita", ProductSize.class);
        Activity details = tap(sizes, R.id.recycler_view_product_size, "Large", ProductDetails.class);
        // Adding to the cart opens AddToCart, and that screen's checkout button opens CheckOut.
        Activity checkout = click(click(details, R.id.btn_product_details_add_to_cart, AddToCart.class), R.id.btn_confirmation_cart_checkout, CheckOut.class);
        // Screens.rows joins a row's texts with single spaces, so the wider gaps come from the
        // shown texts themselves. The prices 3.25 and 12.5 add up to the 15.75 checked next.
        assertEquals(Arrays.asList("Garlic Bread 1  x   \u00A3 3.25", "Margherita 1  x   \u00A3 12.5"), rows(checkout, R.id.recycler_view_cart_confirm));
        assertEquals("Order Total:  \u00A3 15.75", CartTest.text(checkout, R.id.text_subtotal_cont));

        // The seventh value is the special instruction, and it comes back as the cooking_details
        // extra on OrderType.
        fill(checkout, CHECKOUT_FIELDS, "Alice Smith", "alice@mail.example", "07700900123", "N12 8AB", "14", "High Road", "No onions");
        Activity type = click(checkout, R.id.btn_place_order, OrderType.class);
        assertEquals(Arrays.asList("15.75", "2", "No onions", "food_maemesfinc", "Finchley"), Arrays.asList(
                type.getIntent().getStringExtra("order_total"), type.getIntent().getStringExtra("order_items"),
                type.getIntent().getStringExtra("cooking_details"), type.getIntent().getStringExtra("branch_db"),
                type.getIntent().getStringExtra("branch_name")));

        // Placing the order is expected to log exactly two server answers under "tag". Only the
        // one with an OrderNumber key is the order; the other is taken as the customer.
        until(() -> ShadowLog.getLogsForTag("tag").size() == 2);
        JSONObject customer = null, order = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag")) {
            JSONObject answer = new JSONObject(item.msg);
            if (answer.has("OrderNumber")) order = answer;
            else customer = answer;
        }
        assertEquals("Alice Smith", customer.getString("name"));
        assertEquals("food_maemesfinc", customer.getString("branch_db"));
        // The Margherita was added second, so it is the second line item, with its large-size
        // price 12.5.
        JSONArray lines = order.getJSONObject("order").getJSONArray("line_items");
        assertEquals(2, lines.length());
        assertEquals("103", lines.getJSONObject(1).getString("price_id"));
        assertEquals("12.5", lines.getJSONObject(1).getString("sale_price"));

        // Delivery and then cash lead to OrderSuccess, whose list is filled from the server after
        // the screen opens.
        Activity payment = click(type, R.id.btn_delivery, OrderPaymentType.class);
        Activity success = click(payment, R.id.btn_cash, OrderSuccess.class);
        String number = order.getString("OrderNumber");
        // List.contains needs a row whose joined text equals the logged order number exactly, not
        // just one that holds it.
        until(() -> rows(success, R.id.recycler_view_order_number).contains(number));
    }

    @Test
    public void placeOrderStopsAtTheFirstBadFieldAndSendsNothing() throws Exception {
        // Only the branch extras are given, and the button is pressed with nothing filled in.
        Activity checkout = open(BrowseTest.intent(CheckOut.class, "food_maemesfinc", "Finchley"));
        // The first failing check here is the name's: it shows a toast and moves focus to that
        // field.
        checkout.findViewById(R.id.btn_place_order).performClick();
        assertEquals("Please Enter Customer Name", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.findViewById(R.id.txt_name).isFocused());

        // Name, email and a four-digit mobile are filled while postcode and the later fields stay
        // empty. The mobile message is expected, so the checks run in form order and stop at the
        // first failure.
        fill(checkout, CHECKOUT_FIELDS, "Alice Smith", "alice@mail.example", "0770");
        checkout.findViewById(R.id.btn_place_order).performClick();
        assertEquals("Please Enter Correct Mobile Number", ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.findViewById(R.id.txt_mobile).isFocused());
        // Nothing was started and no answer was logged under "tag", so a failed check sends no
        // request.
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("tag").isEmpty());
        // These two buttons work even though the fields are invalid. next consumes each started
        // intent, so the second click is matched with its own.
        click(checkout, R.id.btn_cont_shopping, Categories.class);
        click(checkout, R.id.image_checkout_back, AddToCart.class);
    }

    @Test
    public void placeOrderTakesAOneDigitHouseNumberAndDottedDomainsInAnyCaseButNoDomainWithoutADot() throws Exception {
        Activity checkout = open(BrowseTest.intent(CheckOut.class, "food_maemesfinc", "Finchley"));
        // The six values leave the special instruction empty. An email domain without a dot must
        // be rejected with the email toast, and no screen may start.
        fill(checkout, CHECKOUT_FIELDS, "Alice Smith", "alice@localhost", "07700900123", "N12 8AB", "7", "High Road");
        checkout.findViewById(R.id.btn_place_order).performClick();
        assertEquals("Please Enter Customer Email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checkout).getNextStartedActivity());
        // Only name and email are rewritten, so the one-digit house number 7 and the other values
        // stay. A mixed-case, hyphenated domain with several dots must pass, and OrderType opens.
        fill(checkout, CHECKOUT_FIELDS, "Alice Smith", "Alice.Smith@Mail-Box.Example.co.uk");
        click(checkout, R.id.btn_place_order, OrderType.class);
    }

    @Test
    public void anOrderThatCannotReachTheShopSaysThatNeitherTheDetailsNorTheOrderWereSent() throws Exception {
        Activity checkout = open(BrowseTest.intent(CheckOut.class, "food_maemesfinc", "Finchley"));
        fill(checkout, CHECKOUT_FIELDS, "Alice Smith", "alice@mail.example", "07700900123", "N12 8AB", "14", "High Road");
        // Within offline the click still opens OrderType, but both requests fail. The wait ends
        // once two toasts have been shown, one for the details and one for the order.
        Screens.offline(() -> {
            click(checkout, R.id.btn_place_order, OrderType.class);
            until(() -> ShadowToast.shownToastCount() == 2);
        });
        assertTrue(ShadowToast.showedToast("Could not save your details, please try again"));
        assertTrue(ShadowToast.showedToast("Could not send your order, please try again"));
    }

    @Test
    public void orderTypeSendsDeliveryAsOneAndCollectionAsZeroWithTheOrder() throws Exception {
        Activity type = open(order(OrderType.class));
        // Both buttons are pressed on the same OrderType screen. next takes started intents in
        // order, so delivery and collection each get their own intent.
        Activity delivery = click(type, R.id.btn_delivery, OrderPaymentType.class);
        Activity collection = click(type, R.id.btn_collection, OrderPaymentType.class);
        // Delivery goes on as "1" and collection as "0" in order_type, next to the total and
        // branch passed in.
        assertEquals("1", delivery.getIntent().getStringExtra("order_type"));
        assertEquals("0", collection.getIntent().getStringExtra("order_type"));
        assertEquals("15.75", collection.getIntent().getStringExtra("order_total"));
        assertEquals("food_maemesfinc", collection.getIntent().getStringExtra("branch_db"));
    }

    @Test
    public void bothPaymentTypesOpenOrderSuccessWithTheOrder() throws Exception {
        Activity payment = open(order(OrderPaymentType.class));
        // Both payment buttons are pressed on one screen, and each must open OrderSuccess carrying
        // the same four extras.
        for (int button : new int[]{R.id.btn_cash, R.id.btn_card}) {
            Intent success = click(payment, button, OrderSuccess.class).getIntent();
            assertEquals(Arrays.asList("food_maemesfinc", "Finchley", "15.75", "2"), Arrays.asList(
                    success.getStringExtra("branch_db"), success.getStringExtra("branch_name"),
                    success.getStringExtra("order_total"), success.getStringExtra("order_items")));
        }
    }

    @Test
    public void orderSuccessOfABranchWithNoOrdersListsNoneAndBothClosingScreensReturnToDashboard() throws Exception {
        Activity success = open(BrowseTest.intent(OrderSuccess.class, "food_maemeshaye", "Hayes"));
        // loaded waits for the loading dialog to close, because an empty list offers no row for
        // until to wait on.
        loaded();
        assertEquals(0, rows(success, R.id.recycler_view_order_number).size());
        click(success, R.id.btn_back_to_main, Dashboard.class);
        // OrderSuccessfull is opened with a bare intent and no extras, and its own back button
        // must also lead to Dashboard.
        click(open(new Intent(success, OrderSuccessfull.class)), R.id.btn_back_to_main_success, Dashboard.class);
    }

    @Test
    public void customerDetailsMarksTheFirstEmptyFieldAndOpensTheConfirmationWhenAllAreFilled() throws Exception {
        // CustomerDetails is opened with no extras at all.
        Activity details = open(new Intent(RuntimeEnvironment.getApplication(), CustomerDetails.class));
        int[] fields = {R.id.et_customer_name, R.id.et_customer_email, R.id.et_customer_mobile_phone, R.id.et_customer_house_no,
                R.id.et_customer_address, R.id.et_customer_post_code, R.id.et_customer_special_instructions};
        // Name is filled and email is set empty, while the later fields stay untouched. The screen
        // is expected to mark the email field.
        fill(details, fields, "Alice Smith", "");
        details.findViewById(R.id.btn_goto_checkout).performClick();
        EditText email = details.findViewById(R.id.et_customer_email);
        // Unlike checkout, this screen reports the missing field as an error text on the field,
        // not as a toast.
        assertEquals("Enter Your Email", email.getError().toString());
        assertTrue(email.isFocused());
        assertNull(shadowOf(details).getNextStartedActivity());

        // This form's order differs from checkout's: house number, address, then post code. The
        // special instructions come back as cooking_details.
        fill(details, fields, "Alice Smith", "alice@mail.example", "07700900123", "14", "High Road", "N12 8AB", "Ring twice");
        Intent confirmation = click(details, R.id.btn_goto_checkout, OrderSuccessfull.class).getIntent();
        assertEquals(Arrays.asList("Alice Smith", "alice@mail.example", "07700900123", "14", "High Road", "N12 8AB", "Ring twice"),
                Arrays.asList(confirmation.getStringExtra("customer_name"), confirmation.getStringExtra("customer_email"),
                        confirmation.getStringExtra("customer_mobile"), confirmation.getStringExtra("customer_house_no"),
                        confirmation.getStringExtra("customer_address"), confirmation.getStringExtra("customer_post_code"),
                        confirmation.getStringExtra("cooking_details")));
        // Going on to the confirmation also shows a progress dialog with this title.
        assertEquals("Creating Order..", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        // The add-more-items button needs no valid fields and opens Categories.
        click(details, R.id.btn_add_more_items, Categories.class);
    }
}
