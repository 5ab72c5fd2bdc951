/*
 * Tests two app parts outside their screens. First, PrefManager's first-launch flag, read through
 * fresh instances so only stored state carries over. Second, the product card adapter, mounted in
 * a RecyclerView put by hand onto a Dashboard.
 */
package uk.co.calnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uk.co.calnolin.Screens.rows;
import static uk.co.calnolin.Screens.until;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-launch flag, and the product cards' adapter. */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void firstLaunchIsTrueOnAFreshInstallAndStaysFalseOnceSet() {
        // Each PrefManager is a new instance, so the final false must come from stored state, not
        // an object field. The first true relies on Robolectric giving each test a fresh app.
        assertTrue(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }

    @Test
    public void productCardsShowTheProductAndTheirButtonOpensProductDetailsWithItsId() throws Exception {
        Activity host = Robolectric.setupActivity(Dashboard.class);
        // The list takes the products screen's id so Screens.rows can find it. Dashboard only
        // hosts it, as setContentView replaces Dashboard's own layout.
        RecyclerView list = new RecyclerView(host);
        list.setId(R.id.recycler_view_products);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new RecylerAdapterProductDetails(host, Arrays.asList(
                new RecylerProductDetails("https://www.shop-images.example/images/products/20-1-sml.png", "Cola", "1.5", "330ml can", 20))));
        host.setContentView(list);
        // until runs the looper so the one card gets laid out. It also first needs something
        // answering on the local port 443.
        until(() -> list.getChildCount() == 1);
        // The card's shown texts in view order are name, price and description, then the button's
        // label, since a button is a TextView.
        assertEquals(Arrays.asList("Cola 1.5 330ml can Add to Cart"), rows(host, R.id.recycler_view_products));
        list.getChildAt(0).findViewById(R.id.item_add_to_cart).performClick();
        // The button is expected to start ProductDetails with 20, the last constructor argument. A
        // missing extra reads as 0 and fails the check.
        assertEquals(20, Screens.next(host, ProductDetails.class).getIntExtra("product_id", 0));
    }
}
