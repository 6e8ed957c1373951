package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.models.AdInfo;
import com.calvotro.myweather.ui.fragment.DetailFragment;

/**
 * The ad header's "not interested" control: offers open, ignore and close in a popup, or hides
 * the header at once (see DetailFragment.showAdPopup).
 */
public class AdCloseClickListener implements View.OnClickListener {

    public final DetailFragment fragment;
    public final AdInfo adInfo;

    public AdCloseClickListener(DetailFragment fragment, AdInfo adInfo) {
        this.fragment = fragment;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View view) {
        fragment.showAdPopup(fragment.getActivity(), view, adInfo, fragment.adView,
                fragment.stickyToolbar, fragment.mTimeLineList);
    }
}
