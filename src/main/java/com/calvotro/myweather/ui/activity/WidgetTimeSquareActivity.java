/*
 * Fills the square preview widget with one location's conditions and the device's current time.
 * createWidgetView inflates widget_time_square into the inherited widgetView field and sets
 * widgetType. bindWidgetContent looks up the data for the first key and writes it into the given
 * view. It writes the name, temperature, short air-quality text with a level-based background, an
 * icon, the time, the date with weekday, and today's low–high range.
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

public class WidgetTimeSquareActivity extends WidgetSettingActivity {

    @Override
    public void createWidgetView() {
        widgetView = getLayoutInflater().inflate(R.layout.widget_time_square, null);
        // The value 7 sets this preview apart from the single (8) and time-temperature (6)
        // previews.
        widgetType = 7;
    }

    @Override
    public void bindWidgetContent(View view, List<String> keys) {
        // Requires a non-empty keys list, because only its first element is used. A missing data
        // object ends the method with nothing bound.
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

        // Synchronous load through the Universal Image Loader singleton that
        // AppApplication.onCreate initialises; the call waits for the bitmap before the texts are
        // set.
        weatherImage.setImageBitmap(ImageLoader.getInstance().loadImageSync(displayData.getWeatherImageUrl()));

        cityTitle.setText(displayData.getName());
        temp.setText(displayData.getTempString());
        aqiIcon.setText(displayData.getAqiShortString());

        // WeatherWidgetProvider.iconForIndex maps the air level to a drawable, which becomes the
        // background behind the short AQI text.
        aqiIcon.setBackgroundResource(WeatherWidgetProvider.iconForIndex(displayData.getAirLevel()));

        Calendar cal = Calendar.getInstance();
        // A single Calendar reading feeds all three strings. The view gets a 24-hour HH:mm time,
        // and an MM.dd month-day followed by a space and the localised weekday for DAY_OF_WEEK,
        // which runs from 1 for Sunday to 7 for Saturday.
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

        // Only element 0 of the Celsius or Fahrenheit arrays is shown. For example, a low of 3 and
        // a high of 9 gives a builder of 3°- that formatTemperature completes with 9 and °.
        if (AppSettings.isCelsius(getApplicationContext())) {
            tempG.setText(StringUtil.formatTemperature(new StringBuilder().append(tempL_C[0]).append(unit + "-"), tempH_C[0], unit));
        } else {
            tempG.setText(StringUtil.formatTemperature(new StringBuilder().append(tempL_F[0]).append(unit + "-"), tempH_F[0], unit));
        }
    }
}
