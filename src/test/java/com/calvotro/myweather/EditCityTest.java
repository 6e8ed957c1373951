/*
 * Tests EditCityActivity in its three modes: editing the saved list, picking one city and picking
 * several. Before each test, three cities are saved from the resource arrays, keyed by token, and
 * saved reads one back as a LocationInfo. In mode 0 the list is changed in the view, and a pause
 * writes it to the location prefs and posts one refresh, which RefreshListener counts once it is
 * registered on the default EventBus. Modes 1 and 2 return the chosen tokens in the result
 * intent's "Arg_Result" extra. tap sends real touch events, so the drag-sort list handles a tap as
 * it would a finger's.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.activity.EditCityActivity;
import com.calvotro.myweather.ui.fragment.EditCityFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** Edit the saved cities (mode 0), or pick one (mode 1) or several (mode 2) of them. */
public class EditCityTest extends AppTest {

    /** Counts the refresh requests posted on the app's event bus. */
    public static class RefreshListener {
        /**
         * Counts refresh messages posted since the listener's registration; it starts at zero.
         */
        public int refreshes;

        /**
         * EventBus of this package finds its handlers by the method name onEvent and the
         * parameter's type, so renaming this method would stop the counting.
         */
        public void onEvent(EventBusMessageRefreshWeather message) {
            refreshes++;
        }
    }

    @Before
    public void threeSavedCities() {
        // The two arrays are read in step: tokens[i] is the key and cities[i] the stored value, so
        // both must have the same length.
        String[] cities = context.getResources().getStringArray(R.array.city_array);
        String[] tokens = context.getResources().getStringArray(R.array.city_token_array);
        for (int i = 0; i < cities.length; i++) {
            AppSettings.getLocationPrefs(context).edit().putString(tokens[i], cities[i]).commit();
        }
    }

    private static ActivityController<EditCityActivity> open(Intent intent) {
        // setup runs the activity through create, start, resume and into view, so its list is laid
        // out and can be tapped.
        return Robolectric.buildActivity(EditCityActivity.class, intent).setup();
    }

    private LocationInfo saved(String token) {
        // A token with no entry gives a null string and therefore a null LocationInfo, which the
        // asserts use to check a removal.
        return JSON.parseObject(AppSettings.getLocationPrefs(context).getString(token, null), LocationInfo.class);
    }

    /** A finger's tap on the view, as the list receives it. */
    private static void tap(View view) {
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        // The view's centre in screen coordinates, e.g. a row at x 0 that is 100 wide gives x 50.
        float x = screen[0] + view.getWidth() / 2f;
        float y = screen[1] + view.getHeight() / 2f;
        View list = (View) view.getParent();
        // Walks up from the view to the list that holds it; if no ListView encloses it, the walk
        // reaches a parent that is not a View and the cast fails.
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        int[] origin = new int[2];
        list.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Shifts the point from screen coordinates into the list's own, since the list reads
            // the event relative to itself.
            event.offsetLocation(-origin[0], -origin[1]);
            // Dispatching through the list, rather than calling performClick on the view, runs the
            // drag-sort list's own touch handling, which decides what the tap hits.
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void editingReordersAndRemovesCitiesSavedOnPauseWithARefresh() throws Exception {
        ActivityController<EditCityActivity> controller = open(new Intent(context, EditCityActivity.class));
        EditCityFragment edit = controller.get().cityFragment;
        assertEquals(3, edit.adapter.getCount());
        assertEquals(1, edit.mDragSortListView.getHeaderViewsCount());
        RefreshListener listener = new RefreshListener();
        EventBus.getDefault().register(listener);
        // A pause with nothing changed posts no refresh.
        controller.pause().resume();
        assertEquals(0, listener.refreshes);

        // Moving london from 2 to the top gives london, beijing, shanghai.
        edit.mDragSortListView.moveItem(2, 0);
        assertEquals("london", edit.adapter.locationInfos.get(0).getToken());
        // One header and three rows make four children; child 3 is then shanghai, whose primary
        // index view is tapped to ask for its removal.
        waitFor(() -> edit.mDragSortListView.getChildCount() == 4);
        tap(edit.mDragSortListView.getChildAt(3).findViewById(R.id.chat_location_primary_index));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> edit.adapter.getCount() == 2);
        assertEquals(2, edit.adapter.getCount());

        controller.pause();
        // The one pause after the changes saves them and posts one refresh: london at 0, beijing
        // at 1, shanghai deleted.
        assertEquals(1, listener.refreshes);
        assertEquals(0, saved("london").getIndex());
        assertEquals(1, saved("beijing").getIndex());
        assertNull(saved("shanghai"));
    }

    @Test
    public void aContactInASavedCityKeepsItsOwnEntryWhenTheEditedListIsSaved() throws Exception {
        // The contact shares london's token but has its own key "7", so with the three cities the
        // list holds four entries.
        AppSettings.getLocationPrefs(context).edit().putString("7",
                "{\"id\":\"7\",\"token\":\"london\",\"name\":\"Mum\",\"cityName\":\"London\",\"index\":3}").commit();
        ActivityController<EditCityActivity> controller = open(new Intent(context, EditCityActivity.class));
        controller.get().cityFragment.mDragSortListView.moveItem(3, 0);
        controller.pause();
        assertEquals("Mum", saved("7").getName());
        assertEquals(0, saved("7").getIndex());
        // The contact moved from 3 to the top keeps its name and gets index 0, while london's own
        // entry survives, so saving the list does not merge entries by token.
        assertEquals("london", saved("london").getToken());
    }

    @Test
    public void autoLocateAsksForLocationFirstAndAGrantTurnsItOn() throws Exception {
        AppSettings.setLocationEnabled(context, false);
        ActivityController<EditCityActivity> controller = open(new Intent(context, EditCityActivity.class));
        EditCityActivity activity = controller.get();
        EditCityFragment edit = activity.cityFragment;
        assertFalse(edit.autoCityLocated.isChecked());

        edit.autoCityLocated.performClick();
        // The click asks for the permission first and leaves the box and the setting off until a
        // grant comes.
        assertFalse(edit.autoCityLocated.isChecked());
        assertFalse(AppSettings.isLocationEnabled(context));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Two grants are passed, one per permission the request is expected to hold, of which fine
        // location is the first.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(edit.autoCityLocated.isChecked());
        assertTrue(AppSettings.isLocationEnabled(context));

        edit.autoCityLocated.performClick();
        // Turning it off needs no permission, so one click clears the setting.
        assertFalse(AppSettings.isLocationEnabled(context));
    }

    @Test
    public void modeOneReturnsTheTappedCity() throws Exception {
        Intent intent = new Intent(context, EditCityActivity.class).putExtra("Arg_Mode", 1)
                .putExtra("Arg_Tokens", new String[] {"shanghai"});
        EditCityActivity activity = open(intent).get();
        EditCityFragment pick = activity.cityFragment;
        // The token passed in preselects its row: shanghai at position 1.
        assertEquals(1, pick.adapter.selectedPosition);

        // List position 2 returns london, which is put in a one-element result before the screen
        // closes.
        pick.mDragSortListView.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[] {"london"},
                shadowOf(activity).getResultIntent().getStringArrayExtra("Arg_Result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeTwoReturnsTheCheckedCitiesInListOrder() throws Exception {
        Intent intent = new Intent(context, EditCityActivity.class).putExtra("Arg_Mode", 2)
                .putExtra("Arg_Tokens", new String[] {"london", "beijing"});
        EditCityActivity activity = open(intent).get();
        EditCityFragment pick = activity.cityFragment;
        // The preset tokens come first in the order given.
        assertEquals("london", pick.adapter.locationInfos.get(0).getToken());
        assertEquals("beijing", pick.adapter.locationInfos.get(1).getToken());

        int shanghai = pick.adapter.locationInfos.indexOf(pick.adapter.locationInfos.stream()
                .filter(c -> c.getToken().equals("shanghai")).findFirst().get());
        ViewGroup row = (ViewGroup) pick.adapter.getView(shanghai, null, pick.mDragSortListView);
        ((CheckBox) row.findViewById(R.id.city_check_box)).setChecked(true);

        ViewGroup buttons = (ViewGroup) activity.toolbar.getMenu().findItem(R.id.custom_option_menu).getActionView();
        // Button 0 confirms the choice: the result holds all three checked cities, with london
        // first as in the list.
        buttons.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] result = shadowOf(activity).getResultIntent().getStringArrayExtra("Arg_Result");
        assertEquals(3, result.length);
        assertEquals("london", result[0]);
        assertTrue(activity.isFinishing());
    }
}
