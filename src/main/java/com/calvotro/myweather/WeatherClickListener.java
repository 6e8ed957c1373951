package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.models.TimeLineData;

/**
 * Opens the app or link of a timeline text row when it is tapped.
 */
public class WeatherClickListener implements View.OnClickListener {

    public final TimelineAdapter owner;
    public final TimeLineData timeLineData;

    public WeatherClickListener(TimelineAdapter timelineAdapter, TimeLineData timeLineData) {
        owner = timelineAdapter;
        this.timeLineData = timeLineData;
    }

    @Override
    public void onClick(View view) {
        Analytics.handleLink(owner.context, timeLineData.getBundleId(), timeLineData.getPicLink(), null);
    }
}
