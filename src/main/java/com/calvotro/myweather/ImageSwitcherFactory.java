package com.calvotro.myweather;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.calvotro.myweather.ui.fragment.Welcome2Fragment;

/**
 * Makes the ImageViews of the widget preview switchers on the second welcome page.
 */
public class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    public final Welcome2Fragment fragment;

    public ImageSwitcherFactory(Welcome2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        return new ImageView(fragment.getActivity());
    }
}
