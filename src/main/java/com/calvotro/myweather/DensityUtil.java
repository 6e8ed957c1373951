package com.calvotro.myweather;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversions with the system display density, so no Context is needed for them.
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) (dpToPxF(dp) + 0.5f);
    }

    public static float dpToPxF(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
