/*
 * Drives SettingActivity, built directly in four tests and opened from the More page of a running
 * MainActivity in two. It checks what each row does: which screen it starts, which preference it
 * writes, which alarms are scheduled and which EventBus messages go out. Rows are looked up by
 * type in itemIds and rebuilt through the list adapter. WorldLists and Refreshes subscribe to
 * EventBus to capture the messages the app posts.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.EventBusMessageWorldList;
import com.calvotro.myweather.models.WorldListData;
import com.calvotro.myweather.ui.activity.EditCityActivity;
import com.calvotro.myweather.ui.activity.FeedBackActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.activity.SettingActivity;
import com.calvotro.myweather.ui.activity.SettingModuleActivity;
import com.calvotro.myweather.ui.activity.SettingPushActivity;
import com.calvotro.myweather.ui.activity.SettingWidgetsActivity;
import com.calvotro.myweather.ui.activity.WelcomeActivity;
import com.calvotro.myweather.ui.fragment.MoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The settings list, opened from the More page, and what each of its rows does. */
public class SettingsTest extends AppTest {

    /** The settings screen as the More page's settings button opens it (request 24), over main. */
    private SettingActivity openFromMore(ActivityController<MainActivity> main) throws Exception {
        // Shows page 3, then waits until the fragment's settings button exists and has a click
        // listener before clicking it.
        MainPages.show(main.get(), 3);
        MoreFragment more = (MoreFragment) main.get().fragments.get(3);
        waitFor(() -> more.mButtonSetting != null && more.mButtonSetting.hasOnClickListeners());
        more.mButtonSetting.performClick();
        ShadowActivity.IntentForResult started;
        do { // the start's location request (123) may come first
            started = shadowOf(main.get()).getNextStartedActivityForResult();
        } while (started.requestCode == 123);
        assertEquals(24, started.requestCode);
        // Main is paused and stopped as if covered by the settings screen, so it can receive the
        // settings result later.
        main.pause().stop();
        return Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
    }

    /** A row of the settings list, as the list shows it. */
    static View row(SettingActivity settings, int type) {
        ListView list = settings.mListSetting;
        // Finds the position whose item id equals the row type and asks the adapter for a new view
        // there. For example, if itemIds were {15, 18, 8}, type 8 gives position 2. A type not in
        // itemIds fails with an AssertionError.
        for (int i = 0; i < settings.itemIds.length; i++) {
            if (settings.itemIds[i] == type) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks entry which of the newest dialog's list; the cast or getListView fails if that
        // dialog is not a list AlertDialog.
        dialog.getListView().performItemClick(null, which, which);
    }

    /** The world lists the app builds (posted from its executor). */
    public static class WorldLists {
        /**
         * Volatile because the event may be delivered on the app's posting thread while the test
         * thread polls it in waitFor.
         */
        volatile List<WorldListData> last;

        public void onEvent(EventBusMessageWorldList message) {
            last = message.mWorldListDatas;
        }
    }

    /** The weather refreshes that the settings ask of the main screen. */
    public static class Refreshes {
        int count;

        public void onEvent(EventBusMessageRefreshWeather message) {
            count++;
        }
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void settingsFromMoreOpenTheirScreensAndLanguageRestartsTheApp() throws Exception {
        MainPages.saveBuiltInCities(context);
        ActivityController<MainActivity> main = AppTest.startMain(null);
        SettingActivity settings = openFromMore(main);

        // Each click is read back in order with getNextStartedActivity, which pairs row 15 with
        // edit city, 18 with modules, 8 with push, 7 with widgets and 16 with welcome.
        row(settings, 15).performClick();
        assertEquals(EditCityActivity.class.getName(), opened(settings));
        row(settings, 18).performClick();
        assertEquals(SettingModuleActivity.class.getName(), opened(settings));
        row(settings, 8).performClick();
        assertEquals(SettingPushActivity.class.getName(), opened(settings));
        row(settings, 7).performClick();
        assertEquals(SettingWidgetsActivity.class.getName(), opened(settings));
        row(settings, 16).performClick();
        assertEquals(WelcomeActivity.class.getName(), opened(settings));
        row(settings, 6).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // Row 6 opens feedback with no PARAM_LINK. Rows 19 and 20 start screens whose links end in
        // their source parameter.
        assertNull(feedback.getStringExtra("PARAM_LINK"));
        row(settings, 19).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("PARAM_LINK").endsWith("&source=meteo"));
        row(settings, 20).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("PARAM_LINK").endsWith("&source=weatherbit"));

        // Row 14, entry 1, saves preference_language_type 1, and the settings screen finishes with
        // RESULT_OK.
        row(settings, 14).performClick();
        choose(1);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_language_type", 0));
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // The result is delivered to main by hand because the two activities are separate
        // controllers. Main then finishes and schedules an alarm that starts the app's launcher
        // component.
        shadowOf(main.get()).receiveResult(new Intent(main.get(), SettingActivity.class), Activity.RESULT_OK, null);
        assertTrue(main.get().isFinishing());
        // Keeps only alarms whose PendingIntent starts an activity; get() fails if there is none.
        ScheduledAlarm restart = alarms().stream().filter(a -> shadowOf(a.operation).isActivityIntent()).findFirst().get();
        assertEquals(main.get().getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent(),
                shadowOf(restart.operation).getSavedIntent().getComponent());
    }

    @Test
    public void fahrenheitRedoesTheWorldListAndThePushAlarms() throws Exception {
        MainPages.saveBuiltInCities(context);
        ActivityController<MainActivity> main = AppTest.startMain(null);
        waitFor(() -> AppSettings.getWeatherPrefs(context).getString("london", null) != null);
        SettingActivity settings = openFromMore(main);
        WorldLists worldLists = new WorldLists();
        EventBus.getDefault().register(worldLists);

        // Row 2, entry 1, stores preference_celsius as false. A world list is then posted whose
        // third entry ends in ℉, and at least one alarm is scheduled.
        row(settings, 2).performClick();
        choose(1);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_celsius", true));
        waitFor(() -> worldLists.last != null);
        assertTrue(worldLists.last.get(2).getCurrentTemperatureText().endsWith("℉"));
        assertFalse(alarms().isEmpty());
    }

    @Test
    public void pushCityIsTheFirstCityUntilOneIsPickedAndTheAlarmsFollowIt() throws Exception {
        MainPages.saveBuiltInCities(context);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no pick saved, row 10 shows the first saved city, Beijing, and its token is stored
        // as the push city.
        View row = row(settings, 10);
        assertEquals("Beijing", ((TextView) row.findViewById(R.id.value)).getText().toString());
        assertEquals("beijing", PreferenceManager.getDefaultSharedPreferences(context).getString("preference_push_city_token", null));

        row.performClick();
        // The pick screen is EditCityActivity, started for request 11 in mode 1 with the current
        // push token as the only Arg_Tokens entry.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(EditCityActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(11, pick.requestCode);
        assertEquals(1, pick.intent.getIntExtra("Arg_Mode", 0));
        assertArrayEquals(new String[] {"beijing"}, pick.intent.getStringArrayExtra("Arg_Tokens"));

        // The chosen tokens come back in Arg_Result. Taking london saves its token, relabels the
        // row and gives the request-code 0 alarm an EXTRA_TOKEN of london.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("Arg_Result", new String[] {"london"}));
        assertEquals("london", PreferenceManager.getDefaultSharedPreferences(context).getString("preference_push_city_token", null));
        assertEquals("London", ((TextView) row(settings, 10).findViewById(R.id.value)).getText().toString());
        ScheduledAlarm morning = alarms().stream().filter(a -> shadowOf(a.operation).getRequestCode() == 0).findFirst().get();
        assertEquals("london", shadowOf(morning.operation).getSavedIntent().getStringExtra("EXTRA_TOKEN"));
    }

    @Test
    public void locationSwitchAsksForPermissionCode2AndTurnsOnOnlyWhenGranted() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View row = row(settings, 4);
        SwitchCompat switchView = (SwitchCompat) ((ViewGroup) row.findViewById(R.id.widget_frame)).getChildAt(0);
        assertTrue(switchView.isChecked());

        // The first click turns location off. The second asks for permissions with request code 2
        // and leaves the switch off until they are granted.
        row.performClick();
        assertFalse(AppSettings.isLocationEnabled(context));
        row.performClick();
        assertEquals(2, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertFalse(switchView.isChecked());
        assertFalse(AppSettings.isLocationEnabled(context));

        String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        // With both permissions denied, location stays off and the permission_request toast shows.
        settings.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(AppSettings.isLocationEnabled(context));
        assertEquals(settings.getString(R.string.permission_request), ShadowToast.getTextOfLatestToast());

        // The application shadow grants the permissions before the granted callback, so any
        // permission check the activity makes agrees with the result.
        shadowOf(settings.getApplication()).grantPermissions(permissions);
        settings.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(switchView.isChecked());
        assertTrue(AppSettings.isLocationEnabled(context));

        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        // Two more clicks turn location off and back on; between them they post two refresh
        // messages, and location ends enabled.
        row.performClick();
        row.performClick();
        EventBus.getDefault().unregister(refreshes);
        assertTrue(AppSettings.isLocationEnabled(context));
        assertEquals(2, refreshes.count);
    }

    @Test
    public void switchAndChoiceRowsSaveWhatTheAppReadsAtItsNextStart() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean clock24 = AppSettings.isUse24Hour(context);
        // Row 1 flips the 24-hour clock, row 5 toggles the double card, and rows 3 and 17 each
        // pick entry 1 of their choice dialogs.
        row(settings, 1).performClick();
        row(settings, 5).performClick();
        View wind = row(settings, 3);
        wind.performClick();
        choose(1);
        assertEquals(settings.settingAdapter.windSpeedNames[1], ((TextView) wind.findViewById(R.id.value)).getText().toString());
        row(settings, 17).performClick();
        choose(1);

        // loaded is reset before the reads, so the values below come from what the rows saved, as
        // at a fresh start.
        AppSettings.loaded = false;
        assertFalse(AppSettings.isDoubleCard(context));
        assertEquals(!clock24, AppSettings.isUse24Hour(context));
        assertEquals(1, AppSettings.windSpeed);
        assertEquals(1, AppSettings.overviewFormat);
    }

    @Test
    public void clearCacheForgetsHiddenAdsAndTheVersionRowShowsTheUpdate() throws Exception {
        // An ad_1 flag is stored first. Row 13 must empty these preferences and show the
        // cache_cleared toast.
        AppSettings.getPreferences(context).edit().putBoolean("ad_1", true).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        row(settings, 13).performClick();
        assertTrue(AppSettings.getPreferences(context).getAll().isEmpty());
        assertEquals(settings.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());

        // Row 12 shows an AlertDialog once its answer arrives, so the test waits for it before
        // reading the message served to the test.
        row(settings, 12).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Faster refresh and a clearer air quality card.", message.getText().toString());
    }
}
