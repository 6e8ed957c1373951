package com.calvotro.myweather;

import android.content.Intent;
import android.view.View;

import com.calvotro.myweather.ui.activity.FeedBackActivity;
import com.calvotro.myweather.ui.fragment.AddCityFragment;

/**
 * The report button under an empty search result opens the feedback page, where a missing city
 * can be reported.
 */
public class ReportClickListener implements View.OnClickListener {
    public final AddCityFragment fragment;

    public ReportClickListener(AddCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), FeedBackActivity.class));
    }
}
