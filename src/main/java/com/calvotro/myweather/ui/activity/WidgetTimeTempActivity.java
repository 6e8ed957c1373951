/*
 * Builds the time-and-temperature preview, which shows current conditions plus a three-day
 * forecast strip. createWidgetView inflates widget_time_temp and sets the inherited widgetView and
 * widgetType. bindWidgetContent takes the data for the first key and fills the header: name,
 * temperature joined with the weather text, a full air-quality label, an icon, the time and the
 * date. It then inflates a fresh forecast layout, fills three day slots from parallel arrays, and
 * swaps that layout into the upper_widget container.
 */
package com.calvotro.myweather.ui.activity;

import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

public class WidgetTimeTempActivity extends WidgetSettingActivity {

    @Override
    public void createWidgetView() {
        widgetView = getLayoutInflater().inflate(R.layout.widget_time_temp, null);
        // The value 6 keeps this preview distinct from the square (7) and single (8) previews.
        widgetType = 6;
    }

    @Override
    public void bindWidgetContent(View view, List<String> keys) {
        // keys must contain at least one element. When no data exists for it, the method returns
        // before touching any view, including the forecast container.
        WidgetSingleTempData displayData = dataProvider.getWidgetSingleTempData(keys.get(0));
        if (displayData == null)
            return;

        TextView cityTitle = (TextView) view.findViewById(R.id.location);
        TextView temp = (TextView) view.findViewById(R.id.current_weather);
        TextView aqiIcon = (TextView) view.findViewById(R.id.widget_top_air_quality);
        TextView timeText = (TextView) view.findViewById(R.id.air_quality);
        TextView dateText = (TextView) view.findViewById(R.id.text_time);

        ImageView weatherImage = (ImageView) view.findViewById(R.id.weather_image);
        FrameLayout forecastContainer = (FrameLayout) view.findViewById(R.id.upper_widget);

        weatherImage.setImageBitmap(ImageLoader.getInstance().loadImageSync(displayData.getWeatherImageUrl()));

        cityTitle.setText(displayData.getName());
        // The temperature and weather strings are joined with no separator. The badge uses
        // getAqiString here, where the other two previews use the short form.
        temp.setText(displayData.getTempString() + displayData.getWeatherString());
        aqiIcon.setText(displayData.getAqiString());

        aqiIcon.setBackgroundResource(WeatherWidgetProvider.iconForIndex(displayData.getAirLevel()));

        // One Calendar instant produces a 24-hour HH:mm time and an MM.dd date with the weekday
        // name appended.
        Calendar cal = Calendar.getInstance();
        String dateString = DateFormat.format("HH:mm", cal.getTime()).toString();
        String dateString1 = DateFormat.format("MM.dd", cal.getTime()).toString();
        String dateString2 = Analytics.getWeekdayName(this, cal.get(Calendar.DAY_OF_WEEK));
        String tempString = dateString1 + " " + dateString2;
        timeText.setText(dateString);
        dateText.setText(tempString);

        LayoutInflater inflater = getLayoutInflater();
        // A new forecast layout is inflated on every bind and is only attached at the end, so all
        // its slots are filled before it becomes visible.
        View fcContentView = inflater.inflate(R.layout.widget_time_temp_forecast, null);
        String tempG;

        // The week, temperature and icon arrays are parallel by day index. Each one is read at
        // indices 0 to 2, so each needs at least three elements.
        String[] week = displayData.getWeekString();
        int[] tempH_C = displayData.getTempHighC();
        int[] tempL_C = displayData.getTempLowC();
        int[] tempH_F = displayData.getTempHighF();
        int[] tempL_F = displayData.getTempLowF();
        String[] imgUrl = displayData.getIcons();

        // The unit is read once before the loop, so all three days share the same setting.
        boolean isCelsius = AppSettings.isCelsius(this);

        int weatherCount = 3;
        for (int i = 0; i < weatherCount; ++i) {

            if (isCelsius) {
                // For a day with a low of 5 and a high of 11, the builder holds 5°- and
                // formatTemperature receives 11 and ° to finish that slot's range.
                tempG = StringUtil.formatTemperature(new StringBuilder().append(tempL_C[i]).append("°-"), tempH_C[i], "°");
            } else {
                tempG = StringUtil.formatTemperature(new StringBuilder().append(tempL_F[i]).append("°-"), tempH_F[i], "°");
            }
            String weatherIconUrl = imgUrl[i];
            // Each day's icon is loaded synchronously, so this loop waits for three separate image
            // loads one after another.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(weatherIconUrl);

            // The index picks that day's three named views (time, temperature interval, icon),
            // since the layout defines separate IDs per slot rather than a repeatable row.
            switch (i) {
                case 0:
                    TextView weather_0_time = ((TextView) fcContentView.findViewById(R.id.weather_0_time));
                    weather_0_time.setText(week[i]);

                    TextView weather_0_temp_interval = ((TextView) fcContentView.findViewById(R.id.weather_0_temp_interval));
                    weather_0_temp_interval.setText(tempG);

                    ImageView weather_0_icon = ((ImageView) fcContentView.findViewById(R.id.weather_0_icon));
                    weather_0_icon.setImageBitmap(bitmap);
                    break;

                case 1:
                    TextView weather_1_time = ((TextView) fcContentView.findViewById(R.id.weather_1_time));
                    weather_1_time.setText(week[i]);

                    TextView weather_1_temp_interval = ((TextView) fcContentView.findViewById(R.id.weather_1_temp_interval));
                    weather_1_temp_interval.setText(tempG);

                    ImageView weather_1_icon = ((ImageView) fcContentView.findViewById(R.id.weather_1_icon));
                    weather_1_icon.setImageBitmap(bitmap);
                    break;

                case 2:
                    TextView weather_2_time = ((TextView) fcContentView.findViewById(R.id.weather_2_time));
                    weather_2_time.setText(week[i]);

                    TextView weather_2_temp_interval = ((TextView) fcContentView.findViewById(R.id.weather_2_temp_interval));
                    weather_2_temp_interval.setText(tempG);

                    ImageView weather_2_icon = ((ImageView) fcContentView.findViewById(R.id.weather_2_icon));
                    weather_2_icon.setImageBitmap(bitmap);
                    break;
            }
        }

        // Emptying the container first means a repeated bind replaces the old forecast strip
        // instead of stacking a second one on top.
        forecastContainer.removeAllViews();
        forecastContainer.addView(fcContentView);
    }
}
