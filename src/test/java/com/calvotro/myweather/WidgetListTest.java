/*
 * Tests SettingWidgetsActivity as the settings list's widget row opens it. With no widgets placed,
 * the list is hidden and three preview switchers show animated pictures, then still ones after a
 * 5-second round. Widgets bound through the AppWidgetManager shadow, with settings stored as JSON
 * under their ids in PREFERENCE_NAME_WIDGET, are listed one row each. Each row opens its widget's
 * own configuration screen. placeWidget sets up that state before the screen is built, and shows
 * compares pictures pixel by pixel.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.ui.activity.SettingActivity;
import com.calvotro.myweather.ui.activity.SettingWidgetsActivity;
import com.calvotro.myweather.ui.activity.WidgetSettingListActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleTempActivity;
import com.calvotro.myweather.ui.widget.WidgetList;
import com.calvotro.myweather.ui.widget.WidgetSingleAqi;
import com.calvotro.myweather.ui.widget.WidgetSingleTemp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

/** The widget list of the settings, or the cycling previews when no widget is placed. */
public class WidgetListTest extends AppTest {

    /** The widget list as the settings list's widget row opens it. */
    private SettingWidgetsActivity openFromSettings() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Row 7 of the settings list is the widget entry. The activity it starts is then built
        // from that same intent.
        SettingsTest.row(settings, 7).performClick();
        Intent widgets = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(SettingWidgetsActivity.class, widgets).setup().get();
    }

    /** A widget the host placed, with the settings its configuration screen stored (type 0: none). */
    private void placeWidget(int id, Class<?> provider, int type) {
        // Binding gives the id a provider class. With type 0, nothing is stored, so the widget is
        // placed but has no settings.
        shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(id, new ComponentName(context, provider));
        if (type != 0) {
            WidgetInfo settings = new WidgetInfo();
            settings.setWidgetId(id);
            settings.setWidgetType(type);
            // The stored city token is london, which the location prefs must map to a name for the
            // row's value.
            settings.setTokens(Collections.singletonList("london"));
            // The key is the widget id as a string.
            context.getSharedPreferences("PREFERENCE_NAME_WIDGET", 0).edit()
                    .putString(String.valueOf(id), JSON.toJSONString(settings)).commit();
        }
    }

    /** Whether one of the switcher's two images is the drawable's picture. */
    private static boolean shows(ImageSwitcher switcher, int drawable) {
        // Compares pixels with sameAs rather than drawable identity, so a picture loaded again
        // still counts as the same picture.
        Bitmap picture = ((BitmapDrawable) switcher.getContext().getDrawable(drawable)).getBitmap();
        // Either of the switcher's two children may match, so the check does not depend on which
        // one is displayed after a switch.
        for (int i = 0; i < switcher.getChildCount(); i++) {
            Drawable image = ((ImageView) switcher.getChildAt(i)).getDrawable();
            if (image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().sameAs(picture)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noWidgetsShowsThreeCyclingPreviews() throws Exception {
        SettingWidgetsActivity widgets = openFromSettings();
        assertEquals(View.GONE, widgets.mWidgetList.getVisibility());
        assertEquals(View.VISIBLE, widgets.emptyView.getVisibility());
        // The host's frames have run the animator through its first 5-second round.
        assertTrue(widgets.animationEnabled);
        // By the time setup returns, the preview round has run, so the animated pictures are in
        // place.
        assertTrue(shows(widgets.previewSwitcher1, R.drawable.location_list_widget_preview_1_anim));
        assertTrue(shows(widgets.previewSwitcher2, R.drawable.location_list_widget_preview_2_anim));
        assertTrue(shows(widgets.previewSwitcher3, R.drawable.location_list_widget_preview_3_anim));

        // Restarting and idling the main looper for 5.1 s runs one full 5-second round plus a
        // margin. Afterwards animationEnabled is false, and switchers 1 and 3 show their still
        // pictures.
        widgets.animator.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertFalse(widgets.animationEnabled);
        assertTrue(shows(widgets.previewSwitcher1, R.drawable.location_list_widget_preview_1));
        assertTrue(shows(widgets.previewSwitcher3, R.drawable.location_list_widget_preview_3));
    }

    @Test
    public void configuredWidgetsAreListedAndOpenTheirSettings() throws Exception {
        AppSettings.getLocationPrefs(context).edit()
                .putString("london", "{\"token\":\"london\",\"name\":\"London\",\"nameEn\":\"London\",\"index\":0}").commit();
        placeWidget(7, WidgetSingleTemp.class, 4);
        placeWidget(8, WidgetList.class, 5);
        // Widget 9 has no stored settings, so only widgets 7 and 8 make rows, which is why the
        // count is 2.
        placeWidget(9, WidgetSingleAqi.class, 0);
        SettingWidgetsActivity widgets = openFromSettings();
        ListView list = widgets.mWidgetList;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        View temperature = null;
        View cities = null;
        // Row order is not assumed: getItemId gives the widget id. Id 7 is the temperature widget,
        // and the other row is the list widget, id 8.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (list.getAdapter().getItemId(i) == 7) {
                temperature = row;
            } else {
                cities = row;
            }
        }
        // The row is titled by the widget kind, and its value is the stored city's name.
        assertEquals("Temperature", ((TextView) temperature.findViewById(R.id.title)).getText().toString());
        assertEquals("London", ((TextView) temperature.findViewById(R.id.value)).getText().toString());

        temperature.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(widgets).getNextStartedActivityForResult();
        assertEquals(WidgetSingleTempActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The configuration screen gets the existing widget's id, so it edits widget 7 instead of
        // a new one.
        assertEquals(7, opened.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        cities.performClick();
        assertEquals(WidgetSettingListActivity.class.getName(), shadowOf(widgets).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
