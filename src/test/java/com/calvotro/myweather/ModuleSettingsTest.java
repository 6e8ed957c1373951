/*
 * Drives SettingModuleActivity, the screen that turns timeline modules on and off and reorders
 * them. It first shows the module list cached for the current locale in the filter preferences,
 * then replaces it with the server's six modules and caches those per locale. Checked states go to
 * the checked preferences and list positions go to the order preferences, which
 * WeatherRepository.buildTimelineData reads. The helpers find a module's row by key and pick out
 * its parent checkbox or a sub-module's checkbox. Closing the screen after turning the living
 * module off returns RESULT_OK, which MainActivity answers with a restart dialog, while closing it
 * with no such change does not.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.ModuleListData;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.activity.SettingModuleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Module settings, from the cache and the server, saved where the timeline reads them. */
public class ModuleSettingsTest extends AppTest {

    private ActivityController<SettingModuleActivity> open(Intent intent) throws Exception {
        // setup() runs the activity through create, start, resume and visible, and a null intent
        // gives Robolectric's default intent.
        ActivityController<SettingModuleActivity> controller = Robolectric.buildActivity(SettingModuleActivity.class, intent).setup();
        return controller;
    }

    /** Opens the screen and waits for the server's module list. */
    private ActivityController<SettingModuleActivity> openLoaded() throws Exception {
        ActivityController<SettingModuleActivity> controller = open(null);
        SettingModuleActivity modules = controller.get();
        // The list holds six modules once the server's answer has replaced any cached list.
        waitFor(() -> modules.moduleAdapter.getCount() == 6);
        assertEquals(6, modules.moduleAdapter.getCount());
        return controller;
    }

    private static int position(SettingModuleActivity modules, String key) {
        List<ModuleListData> items = modules.moduleAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Keys are matched exactly, and a missing key fails the test with its name instead of
            // returning a bad position.
            if (items.get(i).getKey().equals(key)) {
                return i;
            }
        }
        throw new AssertionError("no module " + key);
    }

    /** The row of a module as the list shows it. */
    private static View row(SettingModuleActivity modules, String key) {
        // With no view to reuse, the adapter builds a fresh row bound to the module, and clicks on
        // that row change the module's item.
        return modules.moduleAdapter.getView(position(modules, key), null, modules.mModuleList);
    }

    private static CompoundButton parentBox(View row) {
        return row.findViewById(R.id.checkBox);
    }

    private static CompoundButton subBox(View row, int i) {
        // Each sub-module is child i of the row's subItems group and has its own checkbox.
        return ((ViewGroup) row.findViewById(R.id.subItems)).getChildAt(i).findViewById(R.id.checkBox);
    }

    @Test
    public void manageOpensTheModulesAndClosingWithoutLivingAsksMainForARestart() throws Exception {
        // Clearing the first-open flag makes MainActivity start as on a later open.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_first_open", false).commit();
        MainActivity main = AppTest.startMain(null).get();
        // The screen is started for result with code 23, which is also passed as the requestCode
        // extra.
        main.startActivityForResult(new Intent(main, SettingModuleActivity.class).putExtra("requestCode", 23), 23);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Building the screen from the intent MainActivity started keeps that extra.
        ActivityController<SettingModuleActivity> controller = open(started.intent);
        SettingModuleActivity modules = controller.get();
        assertEquals(6, modules.moduleAdapter.getCount());

        View living = row(modules, "living");
        parentBox(living).performClick();
        // Turning the living parent off unchecks its sub-modules too, and sub 1 is the one checked
        // here.
        assertFalse(subBox(living, 1).isChecked());
        shadowOf(modules).clickMenuItem(android.R.id.home);
        // The choices are read after pause and stop, by which point the screen has saved them.
        controller.pause().stop();
        assertEquals(Activity.RESULT_OK, shadowOf(modules).getResultCode());
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertFalse(AppSettings.getCheckedPrefs(context).getBoolean("living", true));
        assertFalse(AppSettings.getCheckedPrefs(context).getBoolean("living_uv", true));
        assertTrue(AppSettings.getCheckedPrefs(context).getBoolean("air", false));

        // Feeding RESULT_OK back to MainActivity makes it show a dialog asking for a restart.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getText(R.string.settings_alarm_need_restart).toString(),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void cachedModulesShowFirstThenTheServersListForTheLocale() throws Exception {
        AppSettings.getFilterPreferences(context).edit()
                .putString("zh_hans", "[{\"key\":\"air\",\"title\":\"Cached\",\"default\":1}]").commit();
        // Only create runs, so the one cached module is all the list holds before the screen
        // starts.
        ActivityController<SettingModuleActivity> controller = Robolectric.buildActivity(SettingModuleActivity.class).create();
        SettingModuleActivity modules = controller.get();
        assertEquals(1, modules.moduleAdapter.getCount());
        assertEquals("Cached", modules.moduleAdapter.getItems().get(0).getTitle());
        // Starting and showing the screen lets the server's list arrive.
        controller.start().resume().visible();

        waitFor(() -> modules.moduleAdapter.getCount() == 6);
        assertEquals(6, modules.moduleAdapter.getCount());
        // The first title now comes from the server's list for this locale, not from the cache.
        assertEquals("逐小时预报", modules.moduleAdapter.getItems().get(0).getTitle());
        // The server's list is cached under both locale keys, with six entries each.
        assertEquals(6, JSON.parseArray(AppSettings.getFilterPreferences(context).getString("zh_hans", null)).size());
        assertEquals(6, JSON.parseArray(AppSettings.getFilterPreferences(context).getString("en", null)).size());
    }

    @Test
    public void parentAndSubModulesStayInSync() throws Exception {
        SettingModuleActivity modules = openLoaded().get();
        View story = row(modules, "story");
        ModuleListData storyItem = modules.moduleAdapter.getItems().get(position(modules, "story"));

        // Turning the parent off clears its sub-module, turning the sub on turns the parent back
        // on, and turning the parent off again clears the sub, with view and item agreeing each
        // time.
        parentBox(story).performClick();
        assertFalse(subBox(story, 0).isChecked());
        assertFalse(storyItem.getSubDatas().get(0).isChecked());
        subBox(story, 0).performClick();
        assertTrue(parentBox(story).isChecked());
        assertTrue(storyItem.isChecked());
        parentBox(story).performClick();
        assertFalse(subBox(story, 0).isChecked());
        assertFalse(storyItem.getSubDatas().get(0).isChecked());

        View living = row(modules, "living");
        LinearLayout subs = living.findViewById(R.id.subItems);
        // For living, unchecking the parent hides the sub list, and checking it again shows the
        // list with every sub checked.
        parentBox(living).performClick();
        assertEquals(View.GONE, subs.getVisibility());
        parentBox(living).performClick();
        assertEquals(View.VISIBLE, subs.getVisibility());
        for (int i = 0; i < subs.getChildCount(); i++) {
            assertTrue(subBox(living, i).isChecked());
        }
    }

    @Test
    public void draggedOrderIsSavedForTheTimelineAndResetRestoresTheServersOrder() throws Exception {
        // One saved city, so that refreshing fetches weather the timeline can be built from.
        AppSettings.getLocationPrefs(context).edit()
                .putString("beijing", "{\"token\":\"beijing\",\"name\":\"Beijing\",\"index\":0}").commit();
        new WeatherRepository(context).refreshWeatherData(true);
        waitFor(() -> AppSettings.getWeatherPrefs(context).getString("beijing", null) != null);
        ActivityController<SettingModuleActivity> controller = openLoaded();
        SettingModuleActivity modules = controller.get();

        // Dragging living to position 1 renumbers the modules, and the stored orders are read
        // after stop, when the screen saves them.
        modules.mModuleList.moveItem(position(modules, "living"), 1);
        assertEquals(1, position(modules, "living"));
        controller.pause().stop();
        assertEquals(1, AppSettings.getOrderPrefs(context).getInt("living", -1));
        assertEquals(2, AppSettings.getOrderPrefs(context).getInt("overview", -1));
        WeatherInfo beijing = JSON.parseObject(AppSettings.getWeatherPrefs(context).getString("beijing", null), WeatherInfo.class);
        TimeLineData livingCard = null;
        // The timeline card titled Living index takes its order from the saved value.
        for (TimeLineData card : WeatherRepository.buildTimelineData(context, beijing)) {
            if ("Living index".equals(card.getWeatherTitle())) {
                livingCard = card;
            }
        }
        assertEquals(1, livingCard.getOrder());

        // Restarting rebuilds the toolbar menu, and idling the main looper runs pending
        // main-thread work before the reset item is read.
        controller.restart().resume();
        shadowOf(modules.getMainLooper()).idle();
        // The reset item uses an action view whose first child takes the click.
        ViewGroup reset = (ViewGroup) modules.toolbar.getMenu().findItem(R.id.action_reset).getActionView();
        reset.getChildAt(0).performClick();
        // Reset returns living to 3, its place in the server's order, and stop saves that.
        assertEquals(3, position(modules, "living"));
        controller.pause().stop();
        assertEquals(3, AppSettings.getOrderPrefs(context).getInt("living", -1));
    }

    @Test
    public void onlyTheFirstCloseWithLivingOffReturnsOk() throws Exception {
        SettingModuleActivity withLiving = openLoaded().get();
        shadowOf(withLiving).clickMenuItem(android.R.id.home);
        // Closing without any change does not return RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(withLiving).getResultCode());

        ActivityController<SettingModuleActivity> first = openLoaded();
        // Turning living off on the first screen returns RESULT_OK once that screen closes and
        // stops.
        parentBox(row(first.get(), "living")).performClick();
        shadowOf(first.get()).clickMenuItem(android.R.id.home);
        first.pause().stop();
        assertEquals(Activity.RESULT_OK, shadowOf(first.get()).getResultCode());

        SettingModuleActivity second = openLoaded().get();
        // A new screen loads living as already off, so closing it changes nothing and returns no
        // RESULT_OK.
        assertFalse(second.moduleAdapter.getItems().get(position(second, "living")).isChecked());
        shadowOf(second).clickMenuItem(android.R.id.home);
        assertNotEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }
}
