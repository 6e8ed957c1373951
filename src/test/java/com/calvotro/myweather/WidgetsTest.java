/*
 * Drives the app's eight home-screen widget providers through a simulated host, and checks what
 * each one draws, what its taps send, what it deletes and how it reacts to the refresh and
 * minute-tick broadcasts. Most tests follow one order: citiesWithWeather caches weather for
 * cities, and place binds id 100+kind to a provider in the shadow AppWidgetManager. Then save
 * stores that widget's WidgetInfo, send hands the update or delete intent straight to a new
 * provider instance, widget reads back the rendered view, and tap clicks a view and captures the
 * intent it fired. A widget must be placed before getViewFor can return its view, and saved before
 * an update can draw its city.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetStyle;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.activity.WidgetSettingListActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleAqiActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleSmallActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleTempActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleWeekActivity;
import com.calvotro.myweather.ui.activity.WidgetTimeSingleActivity;
import com.calvotro.myweather.ui.activity.WidgetTimeSquareActivity;
import com.calvotro.myweather.ui.activity.WidgetTimeTempActivity;
import com.calvotro.myweather.ui.receiver.TimeChangeReceiver;
import com.calvotro.myweather.ui.receiver.WidgetRefreshReceiver;
import com.calvotro.myweather.ui.widget.WidgetList;
import com.calvotro.myweather.ui.widget.WidgetSingleAqi;
import com.calvotro.myweather.ui.widget.WidgetSingleSmall;
import com.calvotro.myweather.ui.widget.WidgetSingleTemp;
import com.calvotro.myweather.ui.widget.WidgetSingleWeek;
import com.calvotro.myweather.ui.widget.WidgetTimeSingle;
import com.calvotro.myweather.ui.widget.WidgetTimeSquare;
import com.calvotro.myweather.ui.widget.WidgetTimeTemp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * The eight home-screen widgets as the host updates, taps and deletes them, and
 * their refresh and clock broadcasts.
 */
public class WidgetsTest extends AppTest {

    /** The providers and their settings screens, in the order of the widget types 1 to 8. */
    static final Class<?>[] PROVIDERS = {WidgetSingleAqi.class, WidgetSingleSmall.class,
            WidgetSingleWeek.class, WidgetSingleTemp.class, WidgetList.class, WidgetTimeTemp.class,
            WidgetTimeSquare.class, WidgetTimeSingle.class};
    /**
     * Index k-1 of SCREENS is the settings screen of the provider at index k-1 of PROVIDERS, so
     * kind 5 pairs WidgetList with WidgetSettingListActivity; tests compare tapped intents against
     * this table.
     */
    static final Class<?>[] SCREENS = {WidgetSingleAqiActivity.class, WidgetSingleSmallActivity.class,
            WidgetSingleWeekActivity.class, WidgetSingleTempActivity.class, WidgetSettingListActivity.class,
            WidgetTimeTempActivity.class, WidgetTimeSquareActivity.class, WidgetTimeSingleActivity.class};

    /** Saves the cities and has the server's weather for them cached. */
    static void citiesWithWeather(Context context, String... tokens) throws Exception {
        // Each token becomes a location entry whose index is its position in the arguments, e.g.
        // ("beijing", "tokyo") stores beijing at index 0 and tokyo at index 1, with name equal to
        // the token.
        for (int i = 0; i < tokens.length; i++) {
            AppSettings.getLocationPrefs(context).edit().putString(tokens[i],
                    "{\"token\":\"" + tokens[i] + "\",\"name\":\"" + tokens[i] + "\",\"index\":" + i + "}").commit();
        }
        WeatherRequestManager.getInstance(context).loadWeather(Arrays.asList(tokens), true, false);
        // At least one token is required: with none, tokens.length - 1 is -1 and the array read
        // throws.
        String last = tokens[tokens.length - 1];
        // Only the last token's cached weather is awaited, so earlier cities are assumed to be
        // cached by the time it is.
        waitFor(() -> AppSettings.getWeatherPrefs(context).getString(last, null) != null);
    }

    /** The host places a widget of the kind (type 1 to 8): its id is bound to the provider. */
    static int place(Context context, int kind) {
        // Ids are fixed per kind, e.g. kind 3 gets 103, so tests may address a widget by 100 +
        // kind without keeping the returned id; placing the same kind twice rebinds the same id.
        int id = 100 + kind;
        // Binding makes the shadow manager record the provider's later updateAppWidget calls,
        // which widget() then reads back as a view.
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(id, new ComponentName(context, PROVIDERS[kind - 1]));
        return id;
    }

    /** The settings as the settings screen stores them. */
    static void save(Context context, int id, int kind, WidgetStyle style, String... tokens) {
        WidgetInfo info = new WidgetInfo();
        info.setWidgetId(id);
        info.setWidgetType(kind);
        info.setTokens(Arrays.asList(tokens));
        info.setWidgetStyle(style);
        // The key is the widget id in decimal and the value the fastjson form of WidgetInfo, the
        // same file and key the deletion test reads back; mode 0 is MODE_PRIVATE.
        context.getSharedPreferences("PREFERENCE_NAME_WIDGET", 0).edit()
                .putString(String.valueOf(id), JSON.toJSONString(info)).commit();
    }

    /** The host's broadcast to the widget's provider (Robolectric would hand it to all eight). */
    static void send(Context context, int kind, String action, int id) throws Exception {
        // The explicit component plus the direct onReceive call below reach only the one provider
        // for this kind.
        Intent intent = new Intent(action).setComponent(new ComponentName(context, PROVIDERS[kind - 1]));
        // AppWidgetProvider reads a single EXTRA_APPWIDGET_ID for a delete but an
        // EXTRA_APPWIDGET_IDS array for an update, so each action gets the extra its handler looks
        // for.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        } else {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        }
        ((BroadcastReceiver) PROVIDERS[kind - 1].getDeclaredConstructor().newInstance()).onReceive(context, intent);
    }

    /**
     * Returns the host's view built from the last RemoteViews the provider pushed for this id.
     */
    static View widget(Context context, int id) {
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
    }

    /** Taps a view of the widget; returns the activity or broadcast intent its PendingIntent sent. */
    static Intent tap(View widget, int viewId) {
        Application app = (Application) widget.getContext().getApplicationContext();
        // The broadcast count before the click tells whether the click added a broadcast, since
        // the list keeps every earlier one.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        widget.findViewById(viewId).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // A PendingIntent that broadcasts grows the list, and the newest entry is returned;
        // otherwise the click started an activity, e.g. the location icon opening MainActivity.
        return sent.size() > broadcasts ? sent.get(sent.size() - 1) : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachWidgetDrawsItsSavedCityAndCarriesItsButtons() throws Exception {
        // Only beijing is cached; every kind below is saved with that one city.
        citiesWithWeather(context, "beijing");
        // Beijing: 27℃ and partly cloudy, AQI 215, today 19° to 31°.
        String[] shown = {"215 Heavily polluted", "27℃", "31°", "27℃ Partly cloudy", "31°",
                "27℃ Partly cloudy", "19°-31°", "19°-31°"};
        for (int kind = 1; kind <= 8; kind++) {
            int id = place(context, kind);
            // Saving before the update makes the provider draw the saved city rather than its
            // unset layout.
            save(context, id, kind, new WidgetStyle(false, 0, 80), "beijing");
            send(context, kind, AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);

            View widget = widget(context, id);
            assertTrue("kind " + kind, AppStartTest.shows(widget, "Beijing"));
            // shown[kind-1] is the text this kind is expected to draw, e.g. kind 7 draws today's
            // range "19°-31°".
            assertTrue("kind " + kind, AppStartTest.shows(widget, shown[kind - 1]));
            Intent city = tap(widget, R.id.iv_widget_location);
            assertEquals(MainActivity.class.getName(), city.getComponent().getClassName());
            // Kind 5, the list widget, opens MainActivity without a city token, while every other
            // kind passes its saved city.
            assertEquals(kind == 5 ? null : "beijing", city.getStringExtra("extra_init_city_token"));
            // Kind 2 is not tapped for refresh or settings; for the others, refresh must broadcast
            // to WidgetRefreshReceiver and settings must open this kind's screen for this id.
            if (kind != 2) {
                assertEquals(WidgetRefreshReceiver.class.getName(),
                        tap(widget, R.id.iv_weather_widget_refresh).getComponent().getClassName());
                Intent settings = tap(widget, R.id.iv_weather_widget_old);
                assertEquals(SCREENS[kind - 1].getName(), settings.getComponent().getClassName());
                assertEquals(id, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            }
        }
        // Id 103 is kind 3, the week widget, drawn by the loop above; it should lay out seven day
        // columns and a trend image.
        View week = widget(context, 103);
        assertEquals(7, ((ViewGroup) week.findViewById(R.id.week_ll)).getChildCount());
        assertNotNull(((ImageView) week.findViewById(R.id.widget_single_week_trend)).getDrawable());
    }

    @Test
    public void widgetWithoutSettingsOrWeatherLoadsAndOpensItsOwnSettings() throws Exception {
        // London is saved as a city without loaded weather, and no widget settings exist yet.
        AppSettings.getLocationPrefs(context).edit()
                .putString("london", "{\"token\":\"london\",\"name\":\"London\",\"index\":0}").commit();
        for (int kind = 1; kind <= 8; kind++) {
            int id = place(context, kind);
            send(context, kind, AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
            // With no settings saved, tapping the root must open this kind's settings screen
            // carrying the widget id.
            Intent settings = tap(widget(context, id), R.id.ll_layout_root);
            assertEquals("kind " + kind, SCREENS[kind - 1].getName(), settings.getComponent().getClassName());
            assertEquals(id, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

            // Once settings exist, a second update must still draw a layout with its root view,
            // though London has no cached weather.
            save(context, id, kind, new WidgetStyle(), "london");
            send(context, kind, AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
            assertNotNull("kind " + kind, widget(context, id).findViewById(R.id.ll_layout_root));
        }
    }

    @Test
    public void deletingWidgetsRemovesOnlyTheirSettings() throws Exception {
        for (int kind = 1; kind <= 8; kind++) {
            // All eight widgets get settings under ids 101 to 108.
            save(context, place(context, kind), kind, new WidgetStyle(), "beijing");
        }
        // Odd kinds 1, 3, 5 and 7 are deleted, each through its own provider.
        for (int kind = 1; kind <= 8; kind += 2) {
            send(context, kind, AppWidgetManager.ACTION_APPWIDGET_DELETED, 100 + kind);
        }
        for (int kind = 1; kind <= 8; kind++) {
            String saved = context.getSharedPreferences("PREFERENCE_NAME_WIDGET", 0).getString(String.valueOf(100 + kind), null);
            // Even kinds must keep their entry and odd kinds must have lost it, e.g. 102 stays and
            // 101 is gone.
            assertEquals("kind " + kind, kind % 2 == 0, saved != null);
        }
    }

    @Test
    public void widgetsShowFahrenheitAndHideTheirButtonsAsSet() throws Exception {
        // Setting preference_celsius to false before loading makes the widgets draw Fahrenheit
        // values.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_celsius", false).commit();
        citiesWithWeather(context, "beijing");
        // Beijing in °F: 81 now, today 66° to 88°.
        String[] shown = {"Partly cloudy81℉", "81℉", "88°", "81℉ Partly cloudy", "88°",
                "81℉ Partly cloudy", "66°-88°", "66°-88°"};
        // buttons[kind-1] is the view each kind is expected to hide under the style saved below,
        // e.g. kind 6 hides widget_top_hide_btn.
        int[] buttons = {R.id.widget_inner_control, R.id.widget_inner_control, R.id.logo, R.id.widget_inner_control,
                R.id.widget_inner_control, R.id.widget_top_hide_btn, R.id.logo, R.id.logo};
        for (int kind = 1; kind <= 8; kind++) {
            int id = place(context, kind);
            save(context, id, kind, new WidgetStyle(true, 1, 50), "beijing");
            send(context, kind, AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
            assertTrue("kind " + kind, AppStartTest.shows(widget(context, id), shown[kind - 1]));
            assertEquals("kind " + kind, View.GONE, widget(context, id).findViewById(buttons[kind - 1]).getVisibility());
        }
    }

    @Test
    public void airTableKeepsTheServersOrder() throws Exception {
        citiesWithWeather(context, "beijing");
        // Kind 1 is the AQI widget, whose two bottom containers hold the pollutant labels.
        int id = place(context, 1);
        save(context, id, 1, new WidgetStyle(), "beijing");
        send(context, 1, AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
        View left = widget(context, id).findViewById(R.id.bottom_container);
        View right = widget(context, id).findViewById(R.id.bottom_container_right);
        // The expected labels follow the server's order: PM2.5 and PM10 on the left, SO₂ and O₃ on
        // the right.
        assertEquals("PM2.5", ((TextView) left.findViewById(R.id.left_key)).getText().toString());
        assertEquals("PM10", ((TextView) left.findViewById(R.id.middle_key)).getText().toString());
        assertEquals("SO₂", ((TextView) right.findViewById(R.id.left_key)).getText().toString());
        assertEquals("O₃", ((TextView) right.findViewById(R.id.right_key)).getText().toString());
    }

    @Test
    public void aCityAnsweredWithoutATimelineStillDrawsTheAirWidget() throws Exception {
        Path tokyo = TestServer.SERVED.resolve("ws/tokyo.json");
        // The greedy [\s\S]* runs from the comma before "timeline" to the file's last ], so the
        // timeline array and all after it up to that bracket are cut before tokyo is loaded.
        Files.writeString(tokyo, Files.readString(tokyo).replaceFirst(",\\s*\"timeline\":\\[[\\s\\S]*]", ""));
        citiesWithWeather(context, "tokyo");
        int id = place(context, 1);
        save(context, id, 1, new WidgetStyle(), "tokyo");
        send(context, 1, AppWidgetManager.ACTION_APPWIDGET_UPDATE, id);
        assertTrue(AppStartTest.shows(widget(context, id), "Tokyo"));
    }

    @Test
    public void refreshButtonFetchesEveryCityAndRedrawsEveryWidget() throws Exception {
        // Beijing's weather is cached; London is then saved at index 1 without any weather.
        citiesWithWeather(context, "beijing");
        AppSettings.getLocationPrefs(context).edit()
                .putString("london", "{\"token\":\"london\",\"name\":\"London\",\"index\":1}").commit();
        // Kind 4 shows Beijing and every other kind shows London, so the refresh must redraw
        // widgets of other cities too.
        int beijing = place(context, 4);
        save(context, beijing, 4, new WidgetStyle(), "beijing");
        send(context, 4, AppWidgetManager.ACTION_APPWIDGET_UPDATE, beijing);
        for (int kind = 1; kind <= 8; kind++) {
            if (kind != 4) {
                save(context, place(context, kind), kind, new WidgetStyle(), "london");
                send(context, kind, AppWidgetManager.ACTION_APPWIDGET_UPDATE, 100 + kind);
            }
        }

        // The refresh tap yields the broadcast intent, which is then handed to a new
        // WidgetRefreshReceiver by hand.
        Intent refresh = tap(widget(context, beijing), R.id.iv_weather_widget_refresh);
        new WidgetRefreshReceiver().onReceive(context, refresh);
        // Widget 108 is the last kind, so waiting for its London text waits out the redraw before
        // each kind is checked.
        waitFor(() -> AppStartTest.shows(widget(context, 108), "London"));
        for (int kind = 1; kind <= 8; kind++) {
            assertTrue("kind " + kind, AppStartTest.shows(widget(context, 100 + kind), kind == 4 ? "Beijing" : "London"));
        }
    }

    @Test
    public void minuteTickRedrawsTheThreeClockWidgets() throws Exception {
        // A 24-hour setting makes the widgets' clock text comparable with the HH:mm format used
        // below.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        citiesWithWeather(context, "beijing");
        // The clock's text of the three clock kinds, and a text of a widget that shows no clock,
        // all stale as the minute passes.
        int[] kinds = {6, 7, 8, 4};
        // Each view id pairs with the kind at the same index: air_quality for kind 6, week_text_3
        // for kinds 7 and 8, and widget_inner_temp for kind 4, which has no clock.
        int[] texts = {R.id.air_quality, R.id.week_text_3, R.id.week_text_3, R.id.widget_inner_temp};
        for (int i = 0; i < kinds.length; i++) {
            save(context, place(context, kinds[i]), kinds[i], new WidgetStyle(), "beijing");
            send(context, kinds[i], AppWidgetManager.ACTION_APPWIDGET_UPDATE, 100 + kinds[i]);
            ((TextView) widget(context, 100 + kinds[i]).findViewById(texts[i])).setText("00:00 stale");
        }

        // Reading the time before and after the tick tolerates a minute boundary during the call,
        // e.g. "09:59" before and "10:00" after both pass.
        String before = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        new TimeChangeReceiver().onReceive(context, new Intent(context, TimeChangeReceiver.class)
                .setAction("com.calvotro.myweather.ACTION_TIME_TICK"));
        String after = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        // Only the first three kinds are clock widgets; kind 4 at index 3 is checked separately.
        for (int i = 0; i < 3; i++) {
            String clock = ((TextView) widget(context, 100 + kinds[i]).findViewById(texts[i])).getText().toString();
            assertTrue("kind " + kinds[i] + ": " + clock, clock.equals(before) || clock.equals(after));
        }
        // Kind 4 must still show the stale text, so the tick redraws only the three clock kinds.
        assertTrue(AppStartTest.shows(widget(context, 104), "00:00 stale"));
    }
}
