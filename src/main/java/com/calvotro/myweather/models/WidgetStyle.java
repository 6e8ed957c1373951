/*
 * Holds a widget's display options: whether the setting entry is hidden, a white or black colour
 * code, whether the small temperature shows the current reading or today's, and a background
 * alpha. Field initialisers give the defaults true, WIDGET_COLOR_WHITE, WIDGET_TEMP_CURRENT and
 * 80.
 */
package com.calvotro.myweather.models;

public class WidgetStyle {
    public static final int WIDGET_COLOR_WHITE = 0;
    public static final int WIDGET_COLOR_BLACK = 1;

    public static final int WIDGET_TEMP_CURRENT = 0;
    public static final int WIDGET_TEMP_TODAY = 1;

    public boolean mHideSetting = true;
    public int mWidgetColor = WIDGET_COLOR_WHITE;
    public int miniTempStyle = WIDGET_TEMP_CURRENT;
    public int mBackdroundAlpha = 80;

    public int getBackdroundAlpha() {
        return mBackdroundAlpha;
    }

    public boolean getHideSetting() {
        return mHideSetting;
    }

    public int getMiniTempStyle() {
        return miniTempStyle;
    }

    public int getWidgetColor() {
        return mWidgetColor;
    }

    public void setBackdroundAlpha(int mBackdroundAlpha) {
        this.mBackdroundAlpha = mBackdroundAlpha;
    }

    public void setHideSetting(boolean mHideSetting) {
        this.mHideSetting = mHideSetting;
    }

    public WidgetStyle setMiniTempStyle(int miniTempStyle) {
        this.miniTempStyle = miniTempStyle;
        return this;
    }

    public void setWidgetColor(int mWidgetColor) {
        this.mWidgetColor = mWidgetColor;
    }

    /**
     * Field initialisers run before this body, so miniTempStyle keeps WIDGET_TEMP_CURRENT. Chain
     * setMiniTempStyle on the new object to change it in one expression.
     */
    public WidgetStyle(boolean mHideSetting, int mWidgetColor, int mBackdroundAlpha) {
        this.mHideSetting = mHideSetting;
        this.mWidgetColor = mWidgetColor;
        this.mBackdroundAlpha = mBackdroundAlpha;
    }

    public WidgetStyle() {

    }
}
