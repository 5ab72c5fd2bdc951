/*
 * Checks that the one launcher activity is a Dashboard and that its order-now button starts
 * Branches; next fails if another screen, or none, was started.
 */
package uk.co.calnolin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensDashboardWhoseButtonStartsBranches() throws Exception {
        Activity dashboard = Screens.launch();
        assertTrue(dashboard instanceof Dashboard);
        dashboard.findViewById(R.id.btn_order_now).performClick();
        Screens.next(dashboard, Branches.class);
    }
}
