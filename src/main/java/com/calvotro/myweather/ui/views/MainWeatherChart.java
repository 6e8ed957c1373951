/*
 * Shows a daily forecast as a line chart of high and low temperatures above a row of per-day
 * cells, each with an icon, title, date and both temperatures. Each constructor calls initView,
 * which inflates the layout and keeps the chart, the cell row and the theme manager that every
 * later method needs. setData builds the two series, sets the value range, widens the cell row and
 * then fills the cells through setUpDateContent. refreshDates and clearDates rebuild or empty only
 * the cells, and startAnimation and stopAnimation drive the sets' scale from 0 to 1.
 */
package com.calvotro.myweather.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.myweather.R;

import com.calvotro.myweather.ChartSeries;
import com.calvotro.myweather.ChartSet;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.models.ChartDateModel;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 天气预报Chart部分
 */

public class MainWeatherChart extends FrameLayout {
    /**
     * Holder passed to setData; a null holder or a null list makes setData return without changes.
     */
    public static class ChartData {
        public List<ChartDateModel> models;
    }

    public Context context;
    public ThemeManager themeManager;
    /**
     * Models from the last non-empty setData, kept so refreshDates can rebuild the cells later.
     */
    public List<ChartDateModel> dateModels;
    public LineChartView chartView;
    public LinearLayout contentLayout;
    /**
     * The running animator, or null; startAnimation ends any previous one first, so at most one
     * runs.
     */
    public ValueAnimator fadeAnimator;

    public MainWeatherChart(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MainWeatherChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainWeatherChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setData(ChartData lineData) {
        if (lineData == null || lineData.models == null) {
            return;
        }

        ChartSeries tempHighSerie = new ChartSeries();
        ChartSeries tempLowSerie = new ChartSeries();

        List<ChartDateModel> models = lineData.models;
        int size = models.size();
        if (size == 0) {
            return;
        }

        // Stored only after the null and empty checks, so an empty list leaves the previous chart
        // and cells as they were.
        this.dateModels = models;

        // Both limits start at the first day and are widened in the loop, e.g. highs 20, 23, 18
        // and lows 12, 10, 14 give maxTemp 23 and minTemp 10.
        int minTemp = models.get(0).getTempLow();
        int maxTemp = models.get(0).getTempHigh();


        for (ChartDateModel obj : models) {
            int tempHighNum = obj.getTempHigh();
            int tempLowNum = obj.getTempLow();
            tempHighSerie.addPoint("", tempHighNum);
            tempLowSerie.addPoint("", tempLowNum);

            if (tempHighNum > maxTemp) {
                maxTemp = tempHighNum;
            }
            if (tempLowNum < minTemp) {
                minTemp = tempLowNum;
            }
        }

        tempHighSerie.thickness = DensityUtil.dpToPx(2);
        tempHighSerie.smooth = true;
        tempHighSerie.setDotsRadius(DensityUtil.dpToPx(3));
        tempHighSerie.setDotsStrokeThickness(DensityUtil.dpToPx(1.5f));

        tempLowSerie.thickness = DensityUtil.dpToPx(2);
        tempLowSerie.smooth = true;
        tempLowSerie.setDotsRadius(DensityUtil.dpToPx(3));
        tempLowSerie.setDotsStrokeThickness(DensityUtil.dpToPx(1.5f));

        // Clearing first keeps exactly two sets, high then low, however often setData is called.
        chartView.getData().clear();
        chartView.addData(tempHighSerie);
        chartView.addData(tempLowSerie);
        int spacing = DensityUtil.dpToPx(6);
        chartView.setTopSpacing(spacing);

        // The range runs from two below the lowest low up to the highest high in steps of 1, e.g.
        // 8 to 23 for the sample above.
        chartView.setAxisBorderValues(minTemp-2, maxTemp, 1);

        int width = 0;
        // Six days span one screen width and more days widen the row in proportion. For example, a
        // 1440 px screen with 8 days gives 1440 / 6 = 240, then 240 * 8 = 1920 px. Fewer than six
        // days just fill the screen.
        if (size >= 6) {
            width = DensityUtil.getScreenWidth(context) / 6 * size;
        } else {
            width = DensityUtil.getScreenWidth(context);
        }

        // This width must be set before setUpDateContent, which divides it among the cells.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParams.width = width;
        contentLayout.setLayoutParams(layoutParams);

        setUpDateContent(models);

        // The styler is optional; styling runs before show so the theme is in place when the chart
        // draws.
        if (themeManager.styler != null) {
            themeManager.styler.styleWeatherChart(this);
        }

        chartView.show();
    }

    /**
     * Matches cells to models by index: existing children are reused, missing ones inflated and
     * appended, and surplus ones removed, so the row ends with one cell per model.
     */
    private void setUpDateContent(List<ChartDateModel> models) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        ImageLoader imageLoader = ImageLoader.getInstance();

        boolean firstChild = true;
        int datesSize = models.size();
        int childCount = contentLayout.getChildCount();

        for (int i=0; i<models.size(); i++) {
            ChartDateModel model = models.get(i);
            View subView = null;
            if (childCount > i) {
                subView = contentLayout.getChildAt(i);
                // Reused cells are resized to the current split, like newly inflated ones.
                subView.getLayoutParams().width = layoutParams.width / datesSize;
                subView.requestLayout();
            } else {
                subView = LayoutInflater.from(context.getApplicationContext())
                        .inflate(R.layout.item_chart_date, null);
                // Newly inflated cells get a width, contentLayout's width split evenly across
                // the days. For example, 1440 / 8 = 180 px.
                subView.setLayoutParams(new FrameLayout.LayoutParams(layoutParams.width / datesSize, ViewGroup.LayoutParams.MATCH_PARENT));
                contentLayout.addView(subView);
            }

            TextView titleText = (TextView) subView.findViewById(R.id.title);
            TextView dateText = (TextView) subView.findViewById(R.id.date);
            TextView highTempText = (TextView) subView.findViewById(R.id.highTemp);
            TextView lowTempText = (TextView) subView.findViewById(R.id.lowTemp);
            ImageView imageView = (ImageView) subView.findViewById(R.id.icon);

            // The shared ImageLoader singleton loads the icon from its URI into this cell's
            // ImageView.
            imageLoader.displayImage(model.getIconUri(), imageView);
            titleText.setText(model.getTitleText());
            dateText.setText(model.getDateText());
            // Temperatures are shown as whole numbers followed by a degree sign.
            highTempText.setText(String.valueOf(model.getTempHigh())+"°");
            lowTempText.setText(String.valueOf(model.getTempLow())+"°");

            // style ids: 5 title, 6 date, 7 high temperature, 8 low temperature
            if (themeManager.styler != null) {
                themeManager.styler.styleTextView(titleText, 5);
            }
            if (themeManager.styler != null) {
                themeManager.styler.styleTextView(dateText, 6);
            }
            if (themeManager.styler != null) {
                themeManager.styler.styleTextView(highTempText, 7);
            }
            if (themeManager.styler != null) {
                themeManager.styler.styleTextView(lowTempText, 8);
            }

            // Only the cell at index 0 is dimmed to 70% opacity.
            if (firstChild) {
                firstChild = false;
                subView.setAlpha(0.7f);
            }
        }

        if (childCount > models.size()) {
            // Removing from the highest index down keeps the lower indices valid while children
            // are taken out.
            for (int i = childCount - 1; i >= models.size(); i--) {
                contentLayout.removeViewAt(i);
            }
        }
    }

    /**
     * Rebuilds only the cells, leaving the chart as it is; before the first successful setData it
     * does nothing.
     */
    public void refreshDates() {
        if (dateModels != null) {
            setUpDateContent(dateModels);
        }
    }

    /**
     * Fades the lines in, from transparent to opaque, through the sets' scale.
     */
    public void startAnimation() {
        stopAnimation();
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeAnimator.setDuration(500);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (ChartSet set : chartView.getData()) {
                    // Each frame writes the same animated value, 0 up to 1, into every set, and
                    // the invalidate below makes the chart redraw with it.
                    set.scale = (float) animation.getAnimatedValue();
                }
                chartView.invalidate();
            }
        });
        fadeAnimator.start();
    }

    /**
     * Ends a running fade at once, so the lines are left fully opaque.
     */
    public void stopAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.end();
            // Dropping the reference lets the null check above skip an animator that has already
            // been ended.
            fadeAnimator = null;
        }
    }

    /**
     * Empties the cell row without touching the chart or dateModels, so a later refreshDates
     * inflates the cells again.
     */
    public void clearDates() {
        contentLayout.removeAllViews();
    }

    /**
     * Inflates the chart layout, looks up the chart and the cell row, and hides both axes and
     * their labels. Every constructor calls it, so themeManager, chartView and contentLayout are
     * set before any other method runs. Being final, it cannot be replaced by a subclass while
     * construction is still in progress.
     */
    public final void initView() {

        themeManager = ThemeManager.getInstance(context.getApplicationContext());

        View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.main_weather_chart, null);
        chartView = (LineChartView) v.findViewById(R.id.lineChart);
        contentLayout = (LinearLayout) v.findViewById(R.id.content_view);
        LinearLayout clickView = (LinearLayout) v.findViewById(R.id.click_view);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);

        builder.build();

        chartView.setHorizontalScrollBarEnabled(true);
        chartView.setXAxis(false);
        chartView.setYAxis(false);
        chartView.setYLabels(AxisController.LabelPosition.NONE);
        chartView.setXLabels(AxisController.LabelPosition.NONE);

        addView(v);
    }

    /**
     * Only passes layout on to FrameLayout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Only passes measuring on to FrameLayout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
