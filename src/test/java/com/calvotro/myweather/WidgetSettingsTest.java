/*
 * Tests the eight widget configuration screens, each one a WidgetSettingActivity taken from
 * WidgetsTest.SCREENS. configure binds a widget id through WidgetsTest.place and builds the screen
 * with the host's configure intent. tapRow, ok and saved drive the settings list and the toolbar's
 * OK action, and read back the stored WidgetInfo. Together the tests check the preview, the
 * settings saved on OK, the widget drawn for the home screen, and that each colour looks alike in
 * both places. The tall 400 by 1000 dp screen lets the preview and every settings row lay out.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.ui.activity.EditCityActivity;
import com.calvotro.myweather.ui.activity.WidgetSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The eight widget settings screens the host opens to configure a new widget. */
@Config(qualifiers = "w400dp-h1000dp")
public class WidgetSettingsTest extends AppTest {

    /** The host's configure intent for a widget of the kind (type 1 to 8), its id bound first. */
    private WidgetSettingActivity configure(int kind) {
        // The id comes from place, and the tests expect 100 + kind, so kind 4 is widget 104.
        int id = WidgetsTest.place(context, kind);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(context, WidgetsTest.SCREENS[kind - 1]))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The unchecked cast lets Robolectric build whichever screen class the table holds for
        // this kind.
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) WidgetsTest.SCREENS[kind - 1];
        WidgetSettingActivity activity = (WidgetSettingActivity) Robolectric.buildActivity(screen, intent).setup().get();
        // Idling the main looper runs posted work, so the preview is filled in before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the settings row of the type (1 city, 2 hide buttons, 3 colour, 4 opacity, 5 cities, 6 temperature). */
    private static void tapRow(WidgetSettingActivity screen, int type) {
        // settingTypes maps list positions to row types, and the list child at the same index is
        // clicked. Every row of the type is clicked, and the looper is then idled so dialogs and
        // the preview update.
        for (int i = 0; i < screen.settingTypes.length; i++) {
            if (screen.settingTypes[i] == type) {
                screen.mSettingList.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok(WidgetSettingActivity screen) {
        // The OK item is an action view, and the click is carried by its first child, not by the
        // menu item.
        View action = screen.toolbar.getMenu().findItem(R.id.action_ok).getActionView();
        ((ViewGroup) action).getChildAt(0).performClick();
    }

    private WidgetInfo saved(int id) {
        // Reads the settings back under the same key and format the screens write them in.
        return JSON.parseObject(context.getSharedPreferences("PREFERENCE_NAME_WIDGET", 0)
                .getString(String.valueOf(id), null), WidgetInfo.class);
    }

    @Test
    public void eachScreenPreviewsItsWidgetAndOkSavesAndDrawsIt() throws Exception {
        WidgetsTest.citiesWithWeather(context, "beijing");
        // For each kind, the preview must show Beijing. OK must then finish with RESULT_OK and the
        // widget id, store the kind and ["beijing"], and draw the placed widget showing Beijing.
        for (int kind = 1; kind <= 8; kind++) {
            WidgetSettingActivity screen = configure(kind);
            assertTrue("kind " + kind, AppStartTest.shows(screen.mWidgetContainer, "Beijing"));

            ok(screen);
            ShadowActivity shadow = shadowOf(screen);
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            int id = 100 + kind;
            assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            assertEquals(kind, saved(id).getWidgetType());
            assertEquals(Arrays.asList("beijing"), saved(id).getTokens());
            assertTrue("kind " + kind, AppStartTest.shows(WidgetsTest.widget(context, id), "Beijing"));
        }
    }

    @Test
    public void cityRowChoosesThroughEditCity() throws Exception {
        WidgetsTest.citiesWithWeather(context, "beijing", "london");
        for (int kind = 1; kind <= 8; kind++) {
            WidgetSettingActivity screen = configure(kind);
            // Kind 5 chooses cities through row type 5, with EditCity mode 2 and both tokens
            // preselected. Every other kind uses row type 1 with mode 1 and one token.
            tapRow(screen, kind == 5 ? 5 : 1);
            Intent edit = shadowOf(screen).getNextStartedActivity();
            assertEquals(EditCityActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(kind == 5 ? 2 : 1, edit.getIntExtra("Arg_Mode", 0));
            String[] before = kind == 5 ? new String[] {"beijing", "london"} : new String[] {"beijing"};
            assertArrayEquals(before, edit.getStringArrayExtra("Arg_Tokens"));

            // Returning ["london"] in Arg_Result stands for the user's pick. The preview must
            // switch to London, and OK must store only london.
            shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                    new Intent().putExtra("Arg_Result", new String[] {"london"}));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("kind " + kind, AppStartTest.shows(screen.mWidgetContainer, "London"));
            ok(screen);
            assertEquals(Arrays.asList("london"), saved(100 + kind).getTokens());
        }
    }

    @Test
    public void styleRowsSetButtonsColourOpacityAndTemperature() throws Exception {
        WidgetsTest.citiesWithWeather(context, "beijing");
        WidgetSettingActivity screen = configure(4);
        // Kind 4 starts with its inner buttons hidden. The hide-buttons row, type 2, makes them
        // visible, and the saved hideSetting is then false.
        View buttons = screen.widgetView.findViewById(R.id.widget_inner_control);
        assertEquals(View.GONE, buttons.getVisibility());
        tapRow(screen, 2);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        tapRow(screen, 3);
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = colours.getListView();
        // Picks position 1 in the colour list, which is saved as colour 1; the pick also closes
        // the dialog.
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertFalse(colours.isShowing());

        tapRow(screen, 4);
        Dialog opacity = ShadowDialog.getLatestDialog();
        ((SeekBar) opacity.findViewById(R.id.widget_alpha_seekbar)).setProgress(40);
        assertTrue(AppStartTest.shows(screen.mSettingList, "40%"));
        ok(screen);

        WidgetInfo info = saved(104);
        assertFalse(info.getWidgetStyle().getHideSetting());
        assertEquals(1, info.getWidgetStyle().getWidgetColor());
        assertEquals(40, info.getWidgetStyle().getBackdroundAlpha());
        // The placed widget 104 shows its buttons too, so the style reaches the home-screen view
        // as well as the preview.
        assertEquals(View.VISIBLE, WidgetsTest.widget(context, 104).findViewById(R.id.widget_inner_control).getVisibility());

        // A second screen, kind 2 (widget 102), for the temperature row, type 6. Style 1 shows
        // Beijing's 19 to 31 range as "19°-31°".
        screen = configure(2);
        tapRow(screen, 6);
        AlertDialog styles = (AlertDialog) ShadowDialog.getLatestDialog();
        styles.getListView().performItemClick(styles.getListView().getChildAt(1), 1, 1);
        assertEquals("19°-31°", ((TextView) screen.widgetView.findViewById(R.id.widget_mini_temp)).getText().toString());
        ok(screen);
        assertEquals(1, saved(102).getWidgetStyle().getMiniTempStyle());
        assertTrue(AppStartTest.shows(WidgetsTest.widget(context, 102), "19°-31°"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachColourLooksTheSameInThePreviewAndOnTheHomeScreen() throws Exception {
        WidgetsTest.citiesWithWeather(context, "beijing");
        for (int colour = 0; colour <= 1; colour++) {
            WidgetSettingActivity screen = configure(1);
            tapRow(screen, 3);
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            items.performItemClick(items.getChildAt(colour), colour, colour);
            // The preview's colours are read before ok, which finishes the screen; the placed
            // widget, 101 for kind 1, is read after.
            boolean lightPreview = light(screen.adapter.backdropView.getBackground());
            boolean lightPreviewText = light(((TextView) screen.widgetView.findViewById(R.id.widget_inner_name)).getCurrentTextColor());
            ok(screen);

            // Colour 0 ("White") is a light widget, colour 1 ("Black") a dark one, text readable on both.
            View placed = WidgetsTest.widget(context, 101);
            assertEquals("colour " + colour, colour == 0, lightPreview);
            assertEquals("colour " + colour, !lightPreview, lightPreviewText);
            assertEquals("colour " + colour, lightPreview, light(((ImageView) placed.findViewById(R.id.widget_outer_bg)).getDrawable()));
            assertEquals("colour " + colour, lightPreviewText, light(((TextView) placed.findViewById(R.id.widget_inner_name)).getCurrentTextColor()));
        }
    }

    private static boolean light(Drawable drawable) {
        // Draws the drawable into a 4 by 4 bitmap and samples pixel (2, 2), near the centre, so
        // edges and corners do not decide the result.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        return light(bitmap.getPixel(2, 2));
    }

    private static boolean light(int color) {
        // A colour is light when R+G+B exceeds 384, mid grey on average. White (765) is light,
        // black (0) is dark, and alpha is ignored.
        return Color.red(color) + Color.green(color) + Color.blue(color) > 3 * 128;
    }

    @Test
    public void listPreviewSplitsItsWidthAmongTheCities() throws Exception {
        WidgetsTest.citiesWithWeather(context, "beijing", "london");
        // Kind 5 with two cities: the list container holds two children of equal, non-zero width.
        WidgetSettingActivity screen = configure(5);
        ViewGroup cities = screen.widgetView.findViewById(R.id.list_container);
        assertEquals(2, cities.getChildCount());
        assertTrue(cities.getChildAt(0).getWidth() > 0);
        assertEquals(cities.getChildAt(0).getWidth(), cities.getChildAt(1).getWidth());
    }
}
