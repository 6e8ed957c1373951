/*
 * Starts the main screen under the zh-rCN qualifier and handles the privacy dialog twice. The
 * first start presses cancel and expects the activity to finish. The second presses confirm and
 * expects it to stay open with preference_privacy_shown saved as true.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.calvotro.myweather.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** In a Chinese (CN) locale the privacy dialog shows; accepting is remembered, refusing closes. */
@Config(qualifiers = "zh-rCN")
public class PrivacyDialogTest extends AppTest {

    /** Starts the main screen and returns the privacy dialog's window, the newest one on screen. */
    private View start(MainActivity[] started) throws Exception {
        started[0] = AppTest.startMain(null).get();
        waitFor(() -> dialog() != null);
        return dialog();
    }

    /**
     * Returns the first shown window that contains a text_confirm view, or null while none is up;
     * start polls this through waitFor.
     */
    private static View dialog() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && window.findViewById(com.calvotro.clover_app.R.id.text_confirm) != null) {
                return window;
            }
        }
        return null;
    }

    @Test
    public void acceptIsRememberedAndRefuseCloses() throws Exception {
        // Stored once before either start, so both runs begin with preference_first_open already
        // false.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("preference_first_open", false).commit();
        // A one-element array lets start hand back the new activity while its return value is the
        // dialog window.
        MainActivity[] main = new MainActivity[1];

        View dialog = start(main);
        dialog.findViewById(com.calvotro.clover_app.R.id.text_cancel).performClick();
        assertTrue(main[0].isFinishing());

        dialog = start(main);
        dialog.findViewById(com.calvotro.clover_app.R.id.text_confirm).performClick();
        assertFalse(main[0].isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_privacy_shown", false));
    }
}
