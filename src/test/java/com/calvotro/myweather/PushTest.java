/*
 * Sends the ACTION_PUSH broadcast with a saved city's token and a push type, then checks the
 * notification that is posted. In the asserts, types 0 and 1 post ids 0 and 1 with today's and
 * tomorrow's text, type 2 posts id 3 for bad air, and type 3 posts id 2 in the stay channel. Every
 * finished Volley request is recorded in answered, so a test can wait for the fetch even when no
 * notification follows.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.calvotro.myweather.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/** The push broadcast fetches the push texts and posts the notification of its type. */
public class PushTest extends AppTest {
    private final List<Request<?>> answered = new ArrayList<>();

    private void saveCities() {
        AppSettings.getLocationPrefs(context).edit()
                .putString("beijing", "{\"token\":\"beijing\",\"name\":\"Beijing\",\"nameEn\":\"Beijing\",\"index\":0}")
                .putString("london", "{\"token\":\"london\",\"name\":\"London\",\"nameEn\":\"London\",\"index\":1}")
                .commit();
        // Registered after the cities are saved; a test that skips saveCities records no requests.
        WeatherRequestManager.getInstance(context).requestQueue.addRequestFinishedListener(answered::add);
    }

    private void push(String token, int type) {
        // EXTRA_TOKEN names a key of the location preferences, and EXTRA_PUSH_TYPE picks the kind
        // of push.
        context.sendBroadcast(new Intent("com.calvotro.myweather.ACTION_PUSH")
                .putExtra("EXTRA_TOKEN", token).putExtra("EXTRA_PUSH_TYPE", type));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class));
    }

    private String text(Notification notification, int id) {
        // Inflates the notification's RemoteViews against the test context so its TextView can be
        // read like any view.
        View view = notification.contentView.apply(context, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertOpensMain(Notification notification) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void forecastPushesPostTodaysAndTomorrowsForecastForTheCity() throws Exception {
        saveCities();
        push("london", 0);
        waitFor(() -> notifications().getNotification(0) != null);
        push("london", 1);
        waitFor(() -> notifications().getNotification(1) != null);

        Notification today = notifications().getNotification(0);
        assertEquals("CHANNEL_ID_PUSH", today.getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("CHANNEL_ID_PUSH"));
        assertOpensMain(today);
        assertTrue(text(today, R.id.small_push_smog).startsWith("Today in London: "));
        assertTrue(text(notifications().getNotification(1), R.id.small_push_smog).startsWith("Tomorrow in London: "));
    }

    @Test
    public void forecastPushForACityNotSavedPostsNothing() throws Exception {
        saveCities();
        push("tokyo", 0);
        // Waiting for the one answered request gives the push its full course, so zero
        // notifications afterwards means none was posted for the unsaved token.
        waitFor(() -> answered.size() == 1);

        assertEquals(1, answered.size());
        assertEquals(0, notifications().size());
    }

    @Test
    public void badAirPushPostsOnceUntilItsNextTime() throws Exception {
        saveCities();
        push("beijing", 2);
        waitFor(() -> notifications().getNotification(3) != null);

        Notification badAir = notifications().getNotification(3);
        assertNotNull(badAir);
        assertEquals("CHANNEL_ID_PUSH", badAir.getChannelId());
        assertOpensMain(badAir);
        assertTrue(text(badAir, R.id.small_push_smog).endsWith(" in Beijing, limit time outdoors"));
        // lastBadNextTime is compared after × 1000, which treats it as seconds against the current
        // time in milliseconds.
        long nextTime = AppSettings.lastBadNextTime;
        assertTrue(nextTime * 1000 > System.currentTimeMillis());

        // With earlier notifications cleared, a notification 3 could only come from the second
        // push. Its request finishing with none posted shows the bad-air push holds off until its
        // next time.
        context.getSystemService(NotificationManager.class).cancelAll();
        push("beijing", 2);
        waitFor(() -> answered.size() == 2);
        assertEquals(2, answered.size());
        assertNull(notifications().getNotification(3));
    }

    @Test
    public void stayAtHomeNotificationFollowsItsSetting() throws Exception {
        saveCities();
        // Stores weather for the saved cities and waits until London's entry is written. Only then
        // are London made the push city and the stay setting turned on.
        new WeatherRepository(context).refreshWeatherData(true);
        waitFor(() -> AppSettings.getWeatherPrefs(context).getString("london", null) != null);
        AppSettings.setPushCityToken(context, "london");
        AppSettings.setPushStayWeatherEnabled(context, true);

        push("london", 3);
        waitFor(() -> notifications().getNotification(2) != null);
        Notification stay = notifications().getNotification(2);
        assertNotNull(stay);
        assertEquals("CHANNEL_ID_STAY", stay.getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("CHANNEL_ID_STAY"));
        // flags must equal FLAG_NO_CLEAR exactly, with no other flag set beside it.
        assertEquals(Notification.FLAG_NO_CLEAR, stay.flags);
        assertOpensMain(stay);
        View content = stay.bigContentView.apply(context, null);
        assertEquals("London", ((TextView) content.findViewById(R.id.small_push_title)).getText().toString());
        assertNotNull(((ImageView) content.findViewById(R.id.small_push_icon)).getDrawable());

        AppSettings.setPushStayWeatherEnabled(context, false);
        // Rescheduling with the stay setting off is expected to remove notification 2.
        AppUtils.schedulePushAlarms(context);
        assertNull(notifications().getNotification(2));
    }
}
