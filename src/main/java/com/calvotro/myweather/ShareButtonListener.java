/*
 * Click listener that forwards each click to MoreFragment.shareFromMenu, ignoring which view was
 * clicked.
 */
package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.fragment.MoreFragment;

public class ShareButtonListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public ShareButtonListener(MoreFragment paramMoreFragment) {
        this.fragment = paramMoreFragment;
    }

    public void onClick(View paramView) {
        this.fragment.shareFromMenu();
    }
}
