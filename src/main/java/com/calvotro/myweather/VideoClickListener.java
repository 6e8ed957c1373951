package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.ui.activity.VideoActivity;

/**
 * Plays the video of a timeline ad and reports the video's own track URLs.
 */
public class VideoClickListener implements View.OnClickListener {

    public final TimelineAdapter owner;
    public final TimeLineData timeLineData;

    public VideoClickListener(TimelineAdapter timelineAdapter, TimeLineData timeLineData) {
        owner = timelineAdapter;
        this.timeLineData = timeLineData;
    }

    @Override
    public void onClick(View view) {
        VideoActivity.start(owner.context, timeLineData.getVideo().getLink());
        WeatherRepository.trackUrls(owner.context, timeLineData.getVideo().getTrack_urls(),
                TimelineAdapter.class.getName());
    }
}
