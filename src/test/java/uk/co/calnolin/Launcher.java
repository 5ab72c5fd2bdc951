/*
 * Starts the app's one launcher activity under Robolectric and prints its class name, then every
 * shown, non-empty text in view-tree order; it asserts nothing except that exactly one launcher
 * exists.
 */
package uk.co.calnolin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: opens the launcher activity and prints the texts its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        System.out.println("Started " + screen.getClass().getSimpleName() + ", showing:");
        for (String text : Screens.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
