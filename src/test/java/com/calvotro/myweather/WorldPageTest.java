/*
 * Opens MainActivity on its second page, takes the WorldFragment there and checks the World list
 * of cities: rows and day columns, pull-to-refresh, count updates and the footer's add, contacts
 * and share buttons. openWorld must run first in each test, since it fills the main and world
 * fields and waits until the list adapter holds three rows. pull synthesizes a drag on the
 * pull-to-refresh frame, and the share tests watch the intent MainPages.shared reads and the
 * storage permission request.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.WorldFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

/** The World page. */
public class WorldPageTest extends AppTest {

    /**
     * Set by openWorld; null until it runs.
     */
    private WorldFragment world;
    private MainActivity main;

    private void openWorld() throws Exception {
        main = MainPages.open(context, 1).get();
        // The fragment list's position 1 holds the World page, the page MainPages.open was given.
        world = (WorldFragment) main.fragments.get(1);
        // Three rows is the count the tests expect before they check contents; the adapter may be
        // null until the fragment has built it.
        waitFor(() -> world.worldListAdapter != null && world.worldListAdapter.getCount() == 3);
    }

    @Test
    public void listsEveryCityWithItsWeatherUnderTenDays() throws Exception {
        openWorld();
        List<String> shown = MainPages.rows(world.mWorldList);
        assertTrue(shown.toString(), shown.containsAll(List.of("Beijing", "27℃", "Shanghai", "24℃", "London", "14℃")));
        // Ten day columns, the first dated today in MM.dd form.
        assertEquals(10, world.dayContainer.getChildCount());
        TextView firstDate = world.dayContainer.getChildAt(0).findViewById(R.id.day_item_date);
        assertEquals(DateFormat.format("MM.dd", new Date()).toString(), firstDate.getText().toString());
    }

    @Test
    public void pullToRefreshLoadsAddedCity() throws Exception {
        openWorld();
        // Tokyo is written straight to the location preferences, so only the pull below can bring
        // it into the list.
        AppSettings.getLocationPrefs(context).edit()
                .putString("tokyo", "{\"token\":\"tokyo\",\"name\":\"Tokyo\",\"nameEn\":\"Tokyo\",\"index\":3}").commit();
        pull();
        waitFor(() -> MainPages.rows(world.mWorldList).contains("22℃"));
        assertTrue(MainPages.rows(world.mWorldList).containsAll(List.of("Tokyo", "22℃")));
    }

    @Test
    public void aCitySavedWhileTheListShowsIsCountedByTheListAtOnce() throws Exception {
        openWorld();
        // Saving through WeatherRepository while the list shows must update the ListView's own
        // item count at once, with no wait.
        new WeatherRepository(context).saveLocation(JSON.parseObject(
                "{\"token\":\"tokyo\",\"name\":\"Tokyo\",\"nameEn\":\"Tokyo\",\"index\":3}", LocationInfo.class));
        assertEquals(world.mWorldList.getAdapter().getCount(), world.mWorldList.getCount());
    }

    @Test
    public void anAnswerWithOneChangedCityKeepsTheOthersRows() throws Exception {
        openWorld();
        // Waiting until no load runs means the pull below starts the request that carries the
        // changed London temperature.
        waitFor(() -> !WeatherRequestManager.loadingInProgress);
        TestServer.setTemperature("london", 9);
        pull();
        waitFor(() -> MainPages.rows(world.mWorldList).contains("9℃"));
        // Beijing and Shanghai are answered "unchanged" (304): their rows come from the cache.
        List<String> shown = MainPages.rows(world.mWorldList);
        assertTrue(shown.toString(), shown.containsAll(List.of("Beijing", "27℃", "Shanghai", "24℃", "London", "9℃")));
    }

    private void pull() {
        long t = SystemClock.uptimeMillis();
        // A down at y=100, moves every 20 px from 120 to 700, then an up at 700: a 600 px drag,
        // timestamped t+y so the events advance in time.
        world.mPtrFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 700; y += 20) {
            world.mPtrFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        world.mPtrFrameLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void footerButtonsOpenCityTabsAndShareTheListImage() throws Exception {
        openWorld();
        // The add button opens AddLocationActivity for city search; the left button opens it for
        // contacts.
        world.footerView.findViewById(com.calvotro.clover_common.R.id.add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddLocationActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("InitTypeCity", add.getStringExtra("ParamInitType"));
        world.footerView.findViewById(R.id.leftButton).performClick();
        assertEquals("InitTypeContacts", shadowOf(main).getNextStartedActivity().getStringExtra("ParamInitType"));

        // Granting storage first lets the share proceed without a permission prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        world.footerView.findViewById(R.id.rightButton).performClick();
        Intent send = MainPages.shared(main);
        // The shared text must name the three cities in list order.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Beijing, Shanghai, London"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI's path is mapped back to a file under the cache dir by dropping its
        // leading /images/ segment.
        Bitmap image = BitmapFactory.decodeFile(new File(context.getCacheDir(), uri.getPath().substring("/images/".length())).getPath());
        // The image is as wide as the list and taller than the header plus 75 px, so it holds more
        // than the header.
        assertEquals(world.mWorldList.getWidth(), image.getWidth());
        assertTrue(image.getHeight() > world.mHeader.getHeight() + 75);
    }

    @Test
    public void shareAsksForStorageAndRefusalSharesNothing() throws Exception {
        openWorld();
        // Without the storage permission, tapping share must request WRITE_EXTERNAL_STORAGE.
        world.footerView.findViewById(R.id.rightButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Denying it must show the need-permission toast and start no share.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.message_need_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(null, MainPages.shared(main));
    }
}
