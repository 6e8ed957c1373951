package com.calvotro.myweather;

/**
 * Screen metrics kept by whoever measured the display last (PullRefreshDrawable stores them), and
 * dp conversions with that stored density.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int screenWidthDp;

    public static float dpToPx(float dp) {
        return dp * density;
    }

    public static int dpToPxInt(float dp) {
        return (int) (dpToPx(dp) + 0.5f);
    }
}
