package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.fragment.Welcome1Fragment;

/**
 * Chooses the single card on the first welcome page: marks it and its tick selected, clears the
 * double card's, saves the choice and pulses the card.
 */
public class SingleCardClickListener implements View.OnClickListener {

    public final Welcome1Fragment fragment;

    public SingleCardClickListener(Welcome1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.doubleCardSelected = false;
        fragment.mImageSingleCard.setSelected(true);
        fragment.mImageSelect2.setSelected(true);
        fragment.mImageDoubleCard.setSelected(false);
        fragment.mImageSelect1.setSelected(false);
        AppSettings.setDoubleCard(fragment.getActivity(), false);
        fragment.singleCardAnimator.start();
    }
}
