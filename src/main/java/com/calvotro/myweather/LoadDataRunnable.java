package com.calvotro.myweather;

import com.calvotro.myweather.ui.fragment.DetailFragment;

/**
 * First load of a detail page, run once its views are set up: the header spacer becomes the
 * list's only header, the timeline adapter is set, the spacer gets its full height and the city's
 * detail is requested.
 */
public class LoadDataRunnable implements Runnable {

    public final DetailFragment fragment;

    public LoadDataRunnable(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mTimeLineList.addHeaderView(fragment.headerSpacer);
        fragment.mTimeLineList.setAdapter(fragment.timeLineAdapter);
        fragment.setSpacerHeight(0);
        fragment.adTracker.loadDetail(fragment.cityToken);
    }
}
