package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.fragment.Welcome1Fragment;

/**
 * Chooses the double card on the first welcome page: marks it and its tick selected, clears the
 * single card's, saves the choice and pulses the card.
 */
public class DoubleCardClickListener implements View.OnClickListener {

    public final Welcome1Fragment fragment;

    public DoubleCardClickListener(Welcome1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doubleCardSelected = true;
        fragment.mImageDoubleCard.setSelected(true);
        fragment.mImageSelect1.setSelected(true);
        fragment.mImageSingleCard.setSelected(false);
        fragment.mImageSelect2.setSelected(false);
        AppSettings.setDoubleCard(fragment.getActivity(), true);
        fragment.doubleCardAnimator.start();
    }
}
