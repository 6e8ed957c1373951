package com.calvotro.myweather;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calvotro.myweather.ui.views.BadgeView;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the styler of the style the user chose and hands the screens' style codes to it. Style 4
 * is the aqua style (WeatherIconStyle); every other style uses the classic one.
 */
public class ThemeManager {

    /** The style index the styler was built for. */
    public static int styleType;
    /** The style the weather animations draw in place of style 6. */
    public static int fallbackStyleType = 0;

    public static ThemeManager instance;

    // Callers read the same styler under these three names.
    public ViewStyler viewStyler;
    public ViewStyler styler;
    public ViewStyler textStyler;

    /**
     * Rebuilds the styler first when the saved style changed since the last call, so screens that
     * fetch the instance again after a style change get the new look.
     */
    public static ThemeManager getInstance(Context context) {
        init(context);
        return instance;
    }

    public static synchronized void init(Context context) {
        int savedStyle = AppSettings.getStyleType(context);
        if (instance == null || savedStyle != styleType) {
            applyStyle(context, savedStyle);
        }
    }

    /**
     * Switches to the given style index. The caller saves the index in the settings.
     */
    public static synchronized void applyStyle(Context context, int style) {
        if (instance == null) {
            instance = new ThemeManager();
        }
        styleType = style;
        ViewStyler chosen = style == 4 ? new WeatherIconStyle(context) : new ClassicWeatherStyle(context);
        instance.viewStyler = chosen;
        instance.styler = chosen;
        instance.textStyler = chosen;
    }

    /** Background styles, for example 0 the window, 1 the content and 4 the toolbar. */
    public void applyStyle(View view, int style) {
        viewStyler.applyBackgroundStyle(view, style);
    }

    public void applyStyle(TextView textView, int style) {
        viewStyler.styleTextView(textView, style);
    }

    public void applyStyle(Button button, int style) {
        viewStyler.styleButton(button, style);
    }

    public void applyStyle(Toolbar toolbar, int type) {
        viewStyler.styleToolbar(toolbar, type);
    }

    /** Colors a badge by an air quality level. */
    public void applyStyle(BadgeView badge, int aqiLevel) {
        viewStyler.styleBadgeLevel(badge, aqiLevel);
    }

    public void applyTheme(View view, int style) {
        applyStyle(view, style);
    }

    public void applyTheme(Toolbar toolbar, int type) {
        applyStyle(toolbar, type);
    }

    public void applyTheme(TabLayout tabLayout, int style) {
        viewStyler.customizeTab(tabLayout, style);
    }

    public void applyTextStyle(TextView textView, int style) {
        viewStyler.styleTextView(textView, style);
    }

    /** Styles a timeline header view (timeline_hour). */
    public void applyViewStyle(View view) {
        viewStyler.bindTitleView(view);
    }

    public int getDrawableRes(int code) {
        return viewStyler.getDrawableForLevel(code);
    }

    public int getDrawableId(int code) {
        return getDrawableRes(code);
    }

    public int getImageResource(int code) {
        return getDrawableRes(code);
    }

    public int getDividerRes(int code) {
        return getDrawableRes(code);
    }

    public int getDividerResId(int code) {
        return getDrawableRes(code);
    }

    /** Small weather icon of a weather code, day version. */
    public String getIconUri(int code) {
        return viewStyler.getWeatherIconUrl(code);
    }

    public String getIconUri(int code, boolean isNight) {
        return viewStyler.buildWeatherIconUrl(code, isNight);
    }

    /** Detail icon of a table or toolbar icon code, or null. */
    public String getIconUrl(int code) {
        return viewStyler.getDetailIconUrl(code);
    }

    public String getImageUrl(int code) {
        return getIconUrl(code);
    }

    /** Timeline strip color of a code. */
    public int getColor(int code) {
        return viewStyler.getTempRangeColor(code);
    }
}
