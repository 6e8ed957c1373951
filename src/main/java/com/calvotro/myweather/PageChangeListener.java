package com.calvotro.myweather;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.myweather.ui.activity.AddLocationActivity;

/**
 * Keeps the cursor under the add screen's tabs: it follows the swipe by halfWidth per page from
 * its start margin of halfWidth / 2, and index follows the selected page.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final AddLocationActivity activity;

    public PageChangeListener(AddLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.mCursor.getLayoutParams();
        params.leftMargin = activity.halfWidth / 2 + (int) ((position + positionOffset) * activity.halfWidth);
        activity.mCursor.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        activity.index = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
