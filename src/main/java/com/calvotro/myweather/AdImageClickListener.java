package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.models.AdInfo;
import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.fragment.DetailFragment;

import java.util.HashMap;

/**
 * A tap on the ad picture records the click time, which click_hide_delay counts from, and opens
 * the ad's link.
 */
public class AdImageClickListener implements View.OnClickListener {

    public final DetailFragment fragment;
    public final AdInfo adInfo;

    public AdImageClickListener(DetailFragment fragment, AdInfo adInfo) {
        this.fragment = fragment;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View view) {
        if (AppApplication.adClickTimes == null) {
            AppApplication.adClickTimes = new HashMap<String, Long>();
        }
        AppApplication.adClickTimes.put(adInfo.getId(), System.currentTimeMillis());
        DetailFragment.openAdLinkFor(fragment, view.getContext(), adInfo);
    }
}
