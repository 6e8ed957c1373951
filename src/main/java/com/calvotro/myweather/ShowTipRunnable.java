package com.calvotro.myweather;

import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.fragment.DetailFragment;

/**
 * Shows the More tab's bubble text once the container has its size, which the arrow margin needs.
 */
public class ShowTipRunnable implements Runnable {

    public final DetailFragment fragment;

    public ShowTipRunnable(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showTipText(((AppApplication) fragment.getActivity().getApplication()).getMoreBubble());
    }
}
