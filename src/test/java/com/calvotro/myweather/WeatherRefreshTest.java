/*
 * Saves two cities, beijing and atlantis, and refreshes them through WeatherRepository. The first
 * refresh caches beijing's answer with error 0, caches atlantis's as error 404, and writes one
 * last-modified entry. The second refresh runs with Unchanged registered on the EventBus. It must
 * report beijing as a success while beijing's cached string stays the same.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.EventBusMessageRequestIsSuccess;
import com.calvotro.myweather.models.WeatherInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** One request for every saved city; error 0 cached, 404 cached as an error, 304 keeps the cache. */
public class WeatherRefreshTest extends AppTest {

    /**
     * EventBus subscriber that the default bus reaches through its onEvent method. It collects the
     * tokens of successful requests and skips those without a token.
     */
    public static class Unchanged {
        final List<String> tokens = new ArrayList<>();

        public void onEvent(EventBusMessageRequestIsSuccess message) {
            if (message.isSuccess() && message.getToken() != null) {
                tokens.add(message.getToken());
            }
        }
    }

    @Test
    public void refreshCachesAnswersAndKeepsUnchangedCities() throws Exception {
        AppSettings.getLocationPrefs(context).edit()
                .putString("beijing", "{\"token\":\"beijing\",\"name\":\"Beijing\",\"index\":0}")
                .putString("atlantis", "{\"token\":\"atlantis\",\"name\":\"Atlantis\",\"index\":1}")
                .commit();
        WeatherRepository repository = new WeatherRepository(context);

        repository.refreshWeatherData(true);
        // last_modified is written after the cities, on the cache writer's thread.
        waitFor(() -> context.getSharedPreferences("PREFERENCE_NAME_LAST_MODIFIED", 0).getAll().size() == 1);
        String beijing = AppSettings.getWeatherPrefs(context).getString("beijing", null);
        assertNotNull(beijing);
        assertEquals(0, JSON.parseObject(beijing, WeatherInfo.class).getError());
        assertEquals(404, JSON.parseObject(AppSettings.getWeatherPrefs(context).getString("atlantis", null), WeatherInfo.class).getError());
        assertEquals(1, context.getSharedPreferences("PREFERENCE_NAME_LAST_MODIFIED", 0).getAll().size());

        Unchanged unchanged = new Unchanged();
        // Registered only around the second refresh, so successes from the first are not
        // collected. Unregistering in finally leaves no subscriber on the shared default bus.
        EventBus.getDefault().register(unchanged);
        try {
            repository.refreshWeatherData(true);
            waitFor(() -> unchanged.tokens.contains("beijing"));
        } finally {
            EventBus.getDefault().unregister(unchanged);
        }
        assertTrue(unchanged.tokens.contains("beijing"));
        // The cached string is unchanged, so the second answer did not replace it.
        assertEquals(beijing, AppSettings.getWeatherPrefs(context).getString("beijing", null));
    }
}
