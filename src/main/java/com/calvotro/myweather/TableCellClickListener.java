package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.models.TimeLineData;

/**
 * Opens the click URL of a table cell in a timeline card.
 */
public class TableCellClickListener implements View.OnClickListener {

    public final TimelineAdapter owner;
    public final TimeLineData.CardTableData tableData;

    public TableCellClickListener(TimelineAdapter timelineAdapter, TimeLineData.CardTableData tableData) {
        owner = timelineAdapter;
        this.tableData = tableData;
    }

    @Override
    public void onClick(View view) {
        WeatherRepository.linkUrl(owner.context, tableData.getClickUrl());
    }
}
