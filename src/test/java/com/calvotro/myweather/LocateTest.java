/*
 * Feeds a simulated network fix to Robolectric's LocationManager and checks where it ends up.
 * Analytics.initLocationTracking resolves the fix in the background and stores it as
 * preference_located_info. A WeatherRepository then lists that city first, with its weather cached
 * under its token, but only while AppSettings has locating on. The second test starts MainActivity
 * from its launcher intent, grants the location permission it asks for, and waits for the Today
 * pages to show the located city next to a built-in one.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.DetailFragment;
import com.calvotro.myweather.ui.fragment.TodayFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The device's location becomes the located city, shown first while locating is on. */
public class LocateTest extends AppTest {

    @Test
    public void deviceLocationBecomesTheFirstCityOnlyWhileLocatingIsOn() throws Exception {
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        // The shadow manager reports this fix as the network provider's location.
        shadowOf(context.getSystemService(LocationManager.class))
                .simulateLocation(london);

        Analytics.initLocationTracking(context);
        // Tracking finishes asynchronously, so the test waits until the located city has been
        // written to the default preferences.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context)
                .getString("preference_located_info", null) != null);

        WeatherRepository repository = new WeatherRepository(context);
        AppSettings.setLocationEnabled(context, true);
        LocationInfo located = repository.getLocationList().get(0);
        assertEquals("london", located.getToken());
        // Index -1 marks the located entry and sets it apart from the saved cities in the same
        // list.
        assertEquals(-1, located.getIndex());
        assertNotNull(AppSettings.getWeatherPrefs(context).getString("london", null));

        AppSettings.setLocationEnabled(context, false);
        // With locating off, the repository reports no located city, even though the tracked one
        // was stored earlier.
        assertNull(repository.getLocatedInfo());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void afterLocatingEachTodayPageShowsItsOwnCity() throws Exception {
        Location tokyo = new Location(LocationManager.NETWORK_PROVIDER);
        tokyo.setLatitude(35.68);
        tokyo.setLongitude(139.65);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(tokyo);
        // Saving the built-in cities and clearing the first-open flag makes the start behave like
        // a later open.
        MainPages.saveBuiltInCities(context);

        // The pages show their cities, then the user grants the location request of the start.
        MainActivity main = startMain(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).get();
        waitFor(() -> shows(main, "beijing", "27℃") && shows(main, "shanghai", "24℃"));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // 123 is the request code MainActivity uses for its location request.
        assertEquals(123, request.requestCode);
        shadowOf((Application) context).grantPermissions(request.requestedPermissions);
        // Robolectric does not answer the request on its own, so the permissions are granted in
        // the shadow application and the result is delivered by hand, each 0 being
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(123, request.requestedPermissions, new int[] {0, 0});

        waitFor(() -> shows(main, "tokyo", "22℃") && shows(main, "beijing", "27℃"));
        TodayFragment today = (TodayFragment) main.fragments.get(0);
        // The located city takes the first slot of the Today fragment's list.
        assertEquals("tokyo", today.locations.get(0).getToken());
        assertTrue(shows(main, "tokyo", "22℃"));
        assertTrue(shows(main, "beijing", "27℃"));
    }

    /** Whether the city's page shows the current temperature on its card. */
    private static boolean shows(MainActivity main, String token, String temperature) {
        // The page and its card may not exist yet while the pager builds, so each step is
        // null-checked and the method returns false until the card carries data.
        DetailFragment page = TodayPageTest.page(main, token);
        return page != null && page.weatherCardView != null && page.weatherCardView.cardData != null
                && temperature.equals(page.weatherCardView.cardData.today.daySummary);
    }
}
