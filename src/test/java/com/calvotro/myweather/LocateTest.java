package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.calvotro.myweather.models.LocationInfo;

import org.junit.Test;

/** Job 30: the device's location becomes the located city, shown first while locating is on. */
public class LocateTest extends AppTest {

    @Test
    public void deviceLocationBecomesTheFirstCityOnlyWhileLocatingIsOn() throws Exception {
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        shadowOf((LocationManager) context.getSystemService(LocationManager.class))
                .simulateLocation(london);

        Analytics.initLocationTracking(context);
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(context)
                .getString("preference_located_info", null) != null);

        WeatherRepository repository = new WeatherRepository(context);
        AppSettings.setLocationEnabled(context, true);
        LocationInfo located = repository.getLocationList().get(0);
        assertEquals("london", located.getToken());
        assertEquals(-1, located.getIndex());
        assertNotNull(AppSettings.getWeatherPrefs(context).getString("london", null));

        AppSettings.setLocationEnabled(context, false);
        assertNull(repository.getLocatedInfo());
    }
}
