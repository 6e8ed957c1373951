/*
 * Holds a widget's numeric type and id, a list of token strings, and its WidgetStyle; each
 * accessor only reads or writes one field.
 */
package com.calvotro.myweather.models;

import java.util.List;

public class WidgetInfo {
    /**
     * Both ints share one declaration; their accessors drop the m prefix.
     */
    public int mWidgetType,mWidgetId;
    public List<String> mTokens;
    public WidgetStyle mWidgetStyle;

    /**
     * Returns the stored list itself, null until setTokens is called.
     */
    public List<String> getTokens() {
        return mTokens;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public WidgetStyle getWidgetStyle() {
        return mWidgetStyle;
    }

    public int getWidgetType() {
        return mWidgetType;
    }

    public void setTokens(List<String> mTokens) {
        this.mTokens = mTokens;
    }

    public void setWidgetId(int mWidgetId) {
        this.mWidgetId = mWidgetId;
    }

    public void setWidgetStyle(WidgetStyle mWidgetStyle) {
        this.mWidgetStyle = mWidgetStyle;
    }

    public void setWidgetType(int mWidgetType) {
        this.mWidgetType = mWidgetType;
    }

}
