package com.calvotro.myweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Locale;

/**
 * The 24-hour overview of a timeline card: the temperatures at 0, 6, 12 and 18 o'clock as a
 * smooth line with dots, and under each dot its hour, weather icon and temperature. Today's
 * overview also marks the current time on the line.
 */
public class ChartContainer extends LinearLayout {

    /**
     * The four slots, hours 0, 6, 12 and 18 (WeatherRepository). temperatures follow the unit
     * setting, temperaturesC are always Celsius.
     */
    public static class TimeLineOverviewData {
        public int[] temperatures;
        public int[] temperaturesC;
        public int[] dayNight;
        public String[] iconUris;
        public boolean isToday;
    }

    public TimeLineOverviewData data;
    /** Made by the first setData; until then there is no chart. */
    public LineChartView chartView;
    public LinearLayout slotsLayout;
    public int lineDotColor = Color.BLACK;
    public int lineStrokeColor = Color.BLACK;
    public final Paint lineDotPaint;

    public ChartContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        slotsLayout = new LinearLayout(context);
        addView(slotsLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lineDotPaint = new Paint();
        lineDotPaint.setStyle(Paint.Style.FILL);
        lineDotPaint.setAntiAlias(true);
    }

    /**
     * The chart plots the Celsius values, as the week widgets do; the labels follow the unit
     * setting. A null overview keeps the current content.
     */
    public void setData(TimeLineOverviewData data) {
        if (data == null) {
            return;
        }
        this.data = data;

        if (chartView == null) {
            chartView = new LineChartView(getContext());
            chartView.setXAxis(false);
            chartView.setYAxis(false);
            addView(chartView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(48)));
        }

        ChartSeries series = new ChartSeries();
        int min = data.temperaturesC[0];
        int max = data.temperaturesC[0];
        for (int temperature : data.temperaturesC) {
            series.addPoint("", temperature);
            min = Math.min(min, temperature);
            max = Math.max(max, temperature);
        }
        series.color = lineStrokeColor;
        series.thickness = DensityUtil.dpToPx(2);
        series.smooth = true;
        series.setDotsRadius(DensityUtil.dpToPx(3));
        series.setDotsStrokeThickness(DensityUtil.dpToPx(1.5f));

        chartView.getData().clear();
        chartView.addData(series);
        // Two degrees on each side keep the dots off the edges.
        chartView.setAxisBorderValues(min - 2, max + 2, 1);
        chartView.show();

        ThemeManager themeManager = ThemeManager.getInstance(getContext());
        for (int i = 0; i < data.temperatures.length; i++) {
            View slot = slotsLayout.getChildAt(i);
            if (slot == null) {
                slot = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_overview, slotsLayout, false);
                slotsLayout.addView(slot, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            TextView hourText = (TextView) slot.findViewById(R.id.hour);
            TextView temperatureText = (TextView) slot.findViewById(R.id.temperature);
            hourText.setText(String.format(Locale.US, "%02d:00", i * 6));
            temperatureText.setText(data.temperatures[i] + "°");
            ImageLoader.getInstance().displayImage(data.iconUris[i], (ImageView) slot.findViewById(R.id.icon));
            themeManager.applyTextStyle(hourText, 13);
            themeManager.applyTextStyle(temperatureText, 13);
        }
    }

    public LineChartView getChartview() {
        return chartView;
    }

    /** Colour of the current-time dot on today's line. */
    public void setLineDotColor(int color) {
        lineDotColor = color;
        invalidate();
    }

    /** Colour of the temperature line, for the current series and the next ones. */
    public void setLineStorkeColor(int color) {
        lineStrokeColor = color;
        if (chartView != null && chartView.getData().size() > 0) {
            ((ChartSeries) chartView.getData().get(0)).color = color;
            chartView.invalidate();
        }
    }

    /**
     * After the chart has placed its dots, today's overview gets a dot at the current time: the
     * slots are six hours apart, and between two slots the height is interpolated linearly. For
     * example, 9:00 lies halfway between the 6 and 12 o'clock dots. From 21:00 on the dot stays at
     * the right edge, on the flat end of the line.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (data == null || !data.isToday || chartView == null) {
            return;
        }
        ChartSet set = chartView.getData().get(0);
        int count = set.getEntryCount();
        Calendar now = Calendar.getInstance();
        float slot = Math.min((now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f) / 6f, count - 0.5f);
        int index = Math.min((int) slot, count - 1);
        float y = set.getEntry(index).y;
        if (index + 1 < count) {
            y += (set.getEntry(index + 1).y - y) * (slot - index);
        }
        float x = (slot + 0.5f) * chartView.getWidth() / count;
        lineDotPaint.setColor(lineDotColor);
        canvas.drawCircle(chartView.getLeft() + x, chartView.getTop() + y, DensityUtil.dpToPx(4), lineDotPaint);
    }
}
