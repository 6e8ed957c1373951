package com.calvotro.myweather;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll for the same time, whatever duration the pager asks for. Set into
 * a ViewPager, it paces page changes made with setCurrentItem.
 */
public class FixedScroller extends Scroller {

    public static final int DURATION = 800;

    public FixedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
