/*
 * Helpers the Robolectric tests share to run the app's screens one at a time. open builds an
 * activity from an intent, and click and tap press a view or list row, then open whatever screen
 * it started, checked by next. until drives the main looper in 20 ms steps until a condition
 * holds, after first making sure something answers on the local port 443; loaded and tap build on
 * it. rows and texts read what a screen shows by walking its view tree. offline swaps the default
 * https socket factory for the length of some steps so that every https request fails.
 */
package uk.co.calnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens screens as the app does and waits for the stand-in shop API's answers. */
final class Screens {
    private Screens() {
    }

    /** The activity that the manifest names as launcher, started as Android starts it. */
    static Activity launch() throws Exception {
        // The query is limited to the app's own package, and exactly one launcher match is
        // required. Setting its class name then gives open an explicit component to load.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return open(main);
    }

    /**
     * The intent must name an explicit component: for an implicit one getComponent() is null and
     * this line throws NullPointerException. setup takes the activity through create, start and
     * resume and makes it visible.
     */
    static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen that this one started, after checking which it is. */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through
        // started screens in order. When nothing was started it returns null, and the next line
        // throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper, drawing frames, until the condition holds, as Volley's answers arrive on it. */
    static void until(BooleanSupplier condition) throws Exception {
        waitForApi();
        // The condition is checked before each step. Each pass moves the paused looper on by 20 ms
        // and also sleeps 20 ms of real time, since answers come from other threads. The 15-second
        // limit is real time: about 15000 / 40 ≈ 375 passes at most, or fewer when idling takes
        // longer.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for the screen's loading dialog to close, that is for its list's answer. */
    static void loaded() throws Exception {
        // The screen must already have shown a dialog, or getLatestDialog gives null here. The
        // further 100 ms of looper time runs work queued as the dialog closed, such as laying out
        // the list.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of a list's rows, one string a row. */
    static List<String> rows(Activity screen, int list) {
        // Only rows the RecyclerView has laid out as children are read, so rows scrolled out of
        // view are missed. An id that is not a RecyclerView throws ClassCastException.
        RecyclerView recycler = screen.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(String.join(" ", texts(recycler.getChildAt(i))));
        return rows;
    }

    /** Taps the list's row that shows the text, and opens the screen that it starts. */
    static Activity tap(Activity screen, int list, String row, Class<? extends Activity> next) throws Exception {
        // Matching uses contains, so "Margherita" would also match a longer name. Every matching
        // row is clicked, but next checks only the first screen started, so the text should match
        // one row.
        until(() -> rows(screen, list).stream().anyMatch(r -> r.contains(row)));
        List<String> shown = rows(screen, list);
        for (int i = 0; i < shown.size(); i++)
            if (shown.get(i).contains(row)) ((RecyclerView) screen.findViewById(list)).getChildAt(i).performClick();
        return open(next(screen, next));
    }

    /** Clicks a view and opens the screen that it starts. */
    static Activity click(Activity screen, int view, Class<? extends Activity> next) throws Exception {
        // A missing view id gives null here and a NullPointerException.
        screen.findViewById(view).performClick();
        return open(next(screen, next));
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so click and until can run inside
     * offline.
     */
    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the shop out of reach: every https connection fails, as Volley sees it. */
    static void offline(Steps steps) throws Exception {
        // Kept so the default factory can be restored once the steps end.
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext trustingNone = SSLContext.getInstance("TLS");
        // Every certificate is rejected, so each TLS handshake fails. Only https connections
        // created while this default is set pick it up.
        trustingNone.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("offline");
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("offline");
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustingNone.getSocketFactory());
        try {
            steps.run();
        } finally {
            // Restored in finally, so a failing assertion inside the steps does not leave later
            // tests offline.
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
    }

    /**
     * Set once the port answers and never cleared, so only the first until in this class loader
     * waits for the check.
     */
    private static boolean apiUp;

    private static void waitForApi() throws Exception {
        // Tries a plain TCP connect to the local port 443, which offline's TLS factory does not
        // affect. Each try has a one-second timeout and failures pause 100 ms. tries counts 0 to
        // 99 before failing, so the assertion trips on the 101st failed try, after at most about
        // 101 × 1.1 s.
        for (int tries = 0; !apiUp; tries++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 1000);
                apiUp = true;
            } catch (java.io.IOException e) {
                assertTrue("the shop API stand-in is not running", tries < 100);
                Thread.sleep(100);
            }
        }
    }

    /** The texts of the shown views, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView counts only when it is shown and non-empty; isShown is false if it or any
        // ancestor is not visible. Buttons are TextViews, so their labels count too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        // Children are added after their parent, depth first, so the order follows the view tree.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
