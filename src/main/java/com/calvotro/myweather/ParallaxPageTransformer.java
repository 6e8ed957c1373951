/*
 * Gives ViewPager pages a parallax effect by moving chosen child views sideways in proportion to
 * the page's scroll position; only the id array is kept, not the activity.
 */
package com.calvotro.myweather;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.myweather.ui.activity.WelcomeActivity;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    public final int[] translateIds;

    public ParallaxPageTransformer(WelcomeActivity activity, int[] ids) {
        this.translateIds = ids;
    }

    /**
     * With a width of 1000 and position 0.5 the layers move 150, 240 and 384 pixels; a missing
     * child is skipped, but the next layer is still scaled by 1.6.
     */
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        float offset = width * 0.3F;
        int[] ids = this.translateIds;
        int count = ids.length;
        int j = 0;
        // each following layer moves 1.6 times farther than the one before
        while (j < count) {
            View child = page.findViewById(ids[j]);
            if (child != null) {
                child.setTranslationX(offset * position);
            }
            double scaled = offset;
            float next = (float) (scaled * 1.6D);
            ++j;
            offset = next;
        }
    }
}
