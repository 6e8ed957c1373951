/*
 * Builds the preview for one widget layout and fills it with a single location's weather.
 * createWidgetView inflates widget_time_single into the inherited widgetView field and sets
 * widgetType. bindWidgetContent reads the data for the first key and fills the given view. That
 * data supplies the name, current temperature, a short air-quality badge and an icon; the clock
 * and date come from the device, and the low–high range is the first day's, in the unit chosen in
 * settings.
 */
package com.calvotro.myweather.ui.activity;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.models.WidgetSingleTempData;

import java.util.Calendar;
import java.util.List;

public class WidgetTimeSingleActivity extends WidgetSettingActivity {
    @Override
    public void createWidgetView() {
        widgetView = getLayoutInflater().inflate(R.layout.widget_time_single, null);
        // The three time-widget previews each use their own widgetType value: 8 for this one, 7
        // for the square one and 6 for the time-temperature one.
        widgetType = 8;
    }

    @Override
    public void bindWidgetContent(View view, List<String> keys) {
        // Only keys.get(0) is read, so keys must hold at least one entry; a null result returns
        // early and leaves every view as inflated.
        WidgetSingleTempData displayData = dataProvider.getWidgetSingleTempData(keys.get(0));
        if (displayData == null)
            return;

        TextView cityTitle = (TextView) view.findViewById(R.id.week_date);
        TextView temp = (TextView) view.findViewById(R.id.week_text_1);
        TextView aqiIcon = (TextView) view.findViewById(R.id.week_text_2);
        TextView timeText = (TextView) view.findViewById(R.id.week_text_3);
        TextView dateText = (TextView) view.findViewById(R.id.week_date_1);
        TextView tempG = (TextView) view.findViewById(R.id.week_text_4);
        ImageView weatherImage = (ImageView) view.findViewById(R.id.weather_img);

        // loadImageSync blocks until Universal Image Loader has finished this load, which relies
        // on AppApplication having initialised its singleton.
        weatherImage.setImageBitmap(ImageLoader.getInstance().loadImageSync(displayData.getWeatherImageUrl()));

        cityTitle.setText(displayData.getName());
        temp.setText(displayData.getTempString());
        aqiIcon.setText(displayData.getAqiShortString());

        // The badge background is chosen from the air level, so its colour follows the same level
        // that the short text describes.
        aqiIcon.setBackgroundResource(WeatherWidgetProvider.iconForIndex(displayData.getAirLevel()));

        Calendar cal = Calendar.getInstance();
        // Time and date are both formatted from one Calendar instant, so they cannot straddle a
        // minute. HH:mm is a 24-hour clock, so five past two in the afternoon shows 14:05. MM.dd
        // puts month before day, and the weekday name from Analytics.getWeekdayName is appended
        // after a space.
        String dateString = DateFormat.format("HH:mm", cal.getTime()).toString();
        String dateString1 = DateFormat.format("MM.dd", cal.getTime()).toString();
        String dateString2 = Analytics.getWeekdayName(this, cal.get(Calendar.DAY_OF_WEEK));
        String tempString = dateString1 + " " + dateString2;
        timeText.setText(dateString);
        dateText.setText(tempString);

        int[] tempH_C = displayData.getTempHighC();
        int[] tempL_C = displayData.getTempLowC();
        int[] tempH_F = displayData.getTempHighF();
        int[] tempL_F = displayData.getTempLowF();
        String unit = "°";
        // Each array is indexed at 0, so it must be non-empty. With a low of 12 and a high of 20,
        // the builder holds 12°- and formatTemperature is given 20 and the degree sign to finish
        // the range.
        if (AppSettings.isCelsius(getApplicationContext())) {
            tempG.setText(StringUtil.formatTemperature(new StringBuilder().append(tempL_C[0]).append(unit + "-"), tempH_C[0], unit));
        } else {
            tempG.setText(StringUtil.formatTemperature(new StringBuilder().append(tempL_F[0]).append(unit + "-"), tempH_F[0], unit));
        }
    }
}
