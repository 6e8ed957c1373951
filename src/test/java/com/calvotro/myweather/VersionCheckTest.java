/*
 * Starts the main screen with first-start setup skipped and checks the version check. The server's
 * newer version shows an AlertDialog with its message and sets the More badge to "NEW". The
 * dialog's neutral button stores 27 as the version to ignore.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.application.AppApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A newer version on the server shows the update dialog; the honored badge reaches More. */
public class VersionCheckTest extends AppTest {

    @Test
    public void newerVersionShowsUpdateDialogAndIgnoreRemembersIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("preference_first_open", false).commit();
        MainActivity main = AppTest.startMain(null).get();
        // Waits on both the dialog and the badge, since each arrives on its own after the check's
        // answer.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AppApplication) main.getApplication()).getMoreBadge() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Faster refresh and a clearer air quality card.", message.getText().toString());
        assertEquals("NEW", ((AppApplication) main.getApplication()).getMoreBadge());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Polls savedVersion, because the write may finish after performClick returns.
        waitFor(() -> AppSettings.savedVersion == 27);
        assertEquals(27, PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_ignore_version", 0));
    }
}
