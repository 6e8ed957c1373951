/*
 * Click handler kept by the More page fragment; it starts FeedBackActivity using the fragment's
 * current activity as the Intent's context.
 */
package com.calvotro.myweather;

import android.content.Intent;
import android.view.View;

import com.calvotro.myweather.ui.activity.FeedBackActivity;
import com.calvotro.myweather.ui.fragment.MoreFragment;

/**
 * Opens the feedback page.
 */
public class FeedbackButtonListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public FeedbackButtonListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Launched through the fragment, so it only works while the fragment is attached to an
        // activity.
        fragment.startActivity(new Intent(fragment.getActivity(), FeedBackActivity.class));
    }
}
