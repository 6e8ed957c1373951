package com.calvotro.myweather.utils;

import android.content.res.Resources;

public class ViewHelper {

    /**
     * Converts sp to pixels with the system font scale.
     */
    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
