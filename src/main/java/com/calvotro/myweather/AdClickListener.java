package com.calvotro.myweather;

import android.content.SharedPreferences;
import android.view.View;

import com.calvotro.myweather.models.TimeLineData;

/**
 * Hides a timeline ad: stores true under its ad id in the ad-hide preferences, then removes the
 * entry from the adapter's list and redraws it.
 */
public class AdClickListener implements View.OnClickListener {

    public final TimelineAdapter owner;
    public final TimeLineData timeLineData;

    public AdClickListener(TimelineAdapter timelineAdapter, TimeLineData timeLineData) {
        owner = timelineAdapter;
        this.timeLineData = timeLineData;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putBoolean(timeLineData.getAdId(), true);
        editor.apply();
        owner.timeLines.remove(timeLineData);
        owner.notifyDataSetChanged();
    }
}
