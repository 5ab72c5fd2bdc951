/*
 * Keeps one SharedPreferences instance and one Editor for the object's lifetime. The setter writes
 * through the shared editor, and the getter reads straight from the preferences.
 */
package uk.co.calnolin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "Calnolin" shared preferences file, which holds only the first-launch flag.
 */
public class PrefManager {
    // Shared preferences file name
    private static final String PREF_NAME = "Calnolin";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    /**
     * Mode flag passed to getSharedPreferences, keeping the file private to the app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;


    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until
        // setFirstTimeLaunch(false) is called.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
