/*
 * Settings screen for the weekly widget (type 3). Binding adds one weighted column per entry of
 * the icon array, each showing weekday, high, low and icon in the user's unit, and collects
 * Celsius highs and lows into two chart series. The series get line, dot and gradient-fill styling
 * and are drawn with LineChartView.drawDualArea onto a bitmap sized by the chart dimensions. That
 * bitmap becomes the trend image.
 */
package com.calvotro.myweather.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.ChartSeries;
import com.calvotro.myweather.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.db.chart.view.LineChartView;

import java.util.List;

public class WidgetSingleWeekActivity extends WidgetSettingActivity {

    @Override
    public void createWidgetView() {
        widgetView = getLayoutInflater().inflate(R.layout.widget_single_week, null);
        widgetType = 3;
    }

    @Override
    public void bindWidgetContent(View layout, List<String> locations) {
        // Needs a non-empty list; null data returns before the columns are cleared.
        WidgetSingleTempData singleTempData = dataProvider.getWidgetSingleTempData(locations.get(0));
        if (singleTempData == null){
            return;
        }
        TextView name = (TextView) layout.findViewById(R.id.week_city);
        ImageView chartView = (ImageView) layout.findViewById(R.id.widget_single_week_trend);
        name.setText(singleTempData.getName());
        ChartSeries series1 = new ChartSeries();
        ChartSeries series2 = new ChartSeries();
        final boolean celsius = AppSettings.isCelsius(this);
        LinearLayout container = (LinearLayout) layout.findViewById(R.id.week_ll);
        // Old columns are cleared so that rebinding does not append a second week.
        container.removeAllViews();
        // Both bounds start at 0, so the chart range always includes zero. For example, highs of 5
        // to 12 give maxHigh 12, while lows of 3 to 8 leave minLong at 0.
        int maxHigh = 0;
        int minLong = 0;
        // The icon array length sets the day count. The temperature and weekday arrays are read at
        // the same index, so they must be at least as long.
        for (int i = 0; i < singleTempData.getIcons().length; i++) {
            LinearLayout item = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.widget_single_week_item, null);
            String iconUrl = singleTempData.getIcons()[i];
            Bitmap bm = ImageLoader.getInstance().loadImageSync(iconUrl);

            String high;
            String low;
            if (celsius) {
                high = StringUtil.formatTemp(new StringBuilder(), singleTempData.getTempHighC()[i], "°");
                low = StringUtil.formatTemp(new StringBuilder(), singleTempData.getTempLowC()[i], "°");
            } else {
                high = StringUtil.formatTemp(new StringBuilder(), singleTempData.getTempHighF()[i], "°");
                low = StringUtil.formatTemp(new StringBuilder(), singleTempData.getTempLowF()[i], "°");
            }
            String weekString = singleTempData.getWeekString()[i];

            TextView weekTextView = (TextView) item.findViewById(R.id.textview_week);
            TextView tempHigh = (TextView) item.findViewById(R.id.textview_temp_high);
            TextView tempLow = (TextView) item.findViewById(R.id.textview_temp_low);
            ImageView icon = (ImageView) item.findViewById(R.id.imageview_icon);
            weekTextView.setText(weekString);
            tempHigh.setText(high);
            tempLow.setText(low);
            icon.setImageBitmap(bm);
            // Chart points always use Celsius values, whatever unit the labels show, and have
            // empty x labels.
            series1.addPoint("", singleTempData.getTempHighC()[i]);
            series2.addPoint("", singleTempData.getTempLowC()[i]);
            if (maxHigh < singleTempData.getTempHighC()[i]) {
                maxHigh = singleTempData.getTempHighC()[i];
            }
            if (minLong > singleTempData.getTempLowC()[i]) {
                minLong = singleTempData.getTempLowC()[i];
            }
            // Width 0 with weight 1 gives every day an equal share of the row.
            container.addView(item, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        int width = getResources().getDimensionPixelSize(R.dimen.weather_widget_chart_width);
        int height = getResources().getDimensionPixelSize(R.dimen.weather_widget_chart_height);
        // This white is overwritten below by the day line color; lines are 2 dp thick, with dots
        // of 3 dp radius and a 2 dp stroke.
        series1.color = Color.WHITE;
        series1.thickness = DensityUtil.dpToPx(2);
        series1.smooth = true;
        series1.setDotsRadius((float) DensityUtil.dpToPx(3));
        series1.setDotsStrokeThickness((float) DensityUtil.dpToPx(2));

        series2.color = Color.WHITE;
        series2.thickness = DensityUtil.dpToPx(2);
        series2.smooth = true;
        series2.setDotsRadius((float) DensityUtil.dpToPx(3));
        series2.setDotsStrokeThickness((float) DensityUtil.dpToPx(2));

        int[] colors1 = {
                getResources().getColor(R.color.weather_widget_chart_day_fill_start),
                getResources().getColor(R.color.weather_widget_chart_day_fill_end)
        };
        // The gradient runs from the top to half the bitmap height, using integer division; a
        // 201-pixel chart fades over 0 to 100.
        float[] gradientPositions1 = {0, height/2};
        int[] colors2 = {
                getResources().getColor(R.color.weather_widget_chart_night_fill_start),
                getResources().getColor(R.color.weather_widget_chart_night_fill_end)
        };
        float[] gradientPositions2 = {0, height/2};

        series1.hasGradientFill = true;
        series1.gradientColors = colors1;
        series1.gradientPositions = gradientPositions1;
        series2.hasGradientFill = true;
        series2.gradientColors = colors2;
        series2.gradientPositions = gradientPositions2;
        // The final line colors are the day color for highs and the night color for lows, with one
        // shared dot color.
        series1.color = getResources().getColor(R.color.weather_widget_chart_day_line);
        series1.setDotsColor(getResources().getColor(R.color.weather_widget_chart_fill_dot));
        series2.color = getResources().getColor(R.color.weather_widget_chart_night_line);
        series2.setDotsColor(getResources().getColor(R.color.weather_widget_chart_fill_dot));

        // A new ARGB_8888 bitmap starts fully transparent, so only what drawDualArea paints shows
        // over the widget background.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Both series are passed along with the collected maxHigh and minLong.
        LineChartView.drawDualArea(canvas, series1, series2, maxHigh, minLong);
        chartView.setImageBitmap(bitmap);
    }
}
