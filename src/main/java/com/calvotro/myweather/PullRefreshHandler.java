package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.fragment.DetailFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh of a detail page: allowed while the timeline sits at its top, and it refreshes
 * the weather of all saved cities with the detail data posted. The fragment completes the refresh
 * when the result events arrive.
 */
public class PullRefreshHandler implements PtrHandler {

    public final DetailFragment fragment;

    public PullRefreshHandler(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return fragment.isListAtTop();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Analytics.logEvent(PullRefreshHandler.class.getName(), "Sections", "Refresh", null);
        fragment.adTracker.refreshWeatherData(false);
    }
}
