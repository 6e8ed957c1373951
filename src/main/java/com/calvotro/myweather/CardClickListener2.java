package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.models.TimeLineData;

/**
 * Opens the link of a timeline card when its content is tapped.
 */
public class CardClickListener2 implements View.OnClickListener {

    public final TimelineAdapter owner;
    public final TimeLineData timeLineData;

    public CardClickListener2(TimelineAdapter timelineAdapter, TimeLineData timeLineData) {
        owner = timelineAdapter;
        this.timeLineData = timeLineData;
    }

    @Override
    public void onClick(View view) {
        WeatherRepository.linkUrl(owner.context, timeLineData.getPicLink());
    }
}
