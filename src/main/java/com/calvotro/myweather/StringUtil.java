/*
 * Static helpers: string joins, three of which forward to one StringBuilder append, and two
 * setters that resolve a colour or font resource onto a TextView.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * String building and small TextView helpers shared by the styles and widgets.
 */
public class StringUtil {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Java concatenation writes the int in decimal, so ("t", 5) gives "t5".
     */
    public static String concat(String a, int b) {
        return a + b;
    }

    /**
     * Appends the value and then the unit, e.g. "3°-" with 11 and "°" gives "3°-11°".
     */
    public static String concat(StringBuilder sb, int value, String unit) {
        // Appends into the caller's builder, so the text stays in it and a reused builder keeps
        // growing.
        return sb.append(value).append(unit).toString();
    }

    /**
     * Forwards unchanged, as do formatTemp and formatTemperature.
     */
    public static String buildString(StringBuilder sb, int value, String unit) {
        return concat(sb, value, unit);
    }

    public static String formatTemp(StringBuilder sb, int value, String unit) {
        return concat(sb, value, unit);
    }

    public static String formatTemperature(StringBuilder sb, int value, String unit) {
        return concat(sb, value, unit);
    }

    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    public static void applyTextStyle(Context context, int fontRes, TextView textView) {
        // ResourcesCompat.getFont loads the font at once and throws if the resource is not found.
        textView.setTypeface(ResourcesCompat.getFont(context, fontRes));
    }
}
