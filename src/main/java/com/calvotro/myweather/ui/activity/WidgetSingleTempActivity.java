/*
 * Settings screen for the single-location temperature widget (type 4). Binding shows the first
 * location's name, its temperature followed by weather text, and an AQI label.
 * WeatherWidgetProvider.iconForIndex picks the label's background from the air level. Below it, a
 * freshly inflated table lists three days, each with weekday, low-to-high range and icon, and
 * replaces whatever the bottom container held.
 */
package com.calvotro.myweather.ui.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myweather.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.models.WidgetSingleTempData;

import java.util.List;

public class WidgetSingleTempActivity extends WidgetSettingActivity {

    @Override
    public void createWidgetView() {
        widgetView = getLayoutInflater().inflate(R.layout.widget_single_temp, null);
        widgetType = 4;
    }

    @Override
    public void bindWidgetContent(View layout, List<String> locations) {
        // Needs a non-empty list; null data returns early and leaves the preview as inflated.
        WidgetSingleTempData singleTempData = dataProvider.getWidgetSingleTempData(
                locations.get(0));
        if (singleTempData == null){
            return;
        }
        TextView name = (TextView) layout.findViewById(R.id.widget_inner_name);
        TextView temp = (TextView) layout.findViewById(R.id.widget_inner_temp);
        TextView aqi = (TextView) layout.findViewById(R.id.widget_flow_temp);
        ImageView icon = (ImageView) layout.findViewById(R.id.widget_inner_icon);
        FrameLayout container = (FrameLayout) layout.findViewById(R.id.bottom_container);
        Bitmap tempBmp = ImageLoader.getInstance().loadImageSync(
                singleTempData.getWeatherImageUrl());

        icon.setImageBitmap(tempBmp);

        name.setText(singleTempData.getName());
        // Temperature and weather text are joined with no separator.
        temp.setText(singleTempData.getTempString() + singleTempData.getWeatherString());
        aqi.setText(singleTempData.getAqiString());
        aqi.setBackgroundResource(
                WeatherWidgetProvider
                        .iconForIndex(singleTempData.getAirLevel()));

        LayoutInflater inflater = getLayoutInflater();
        View table = inflater.inflate(R.layout.widget_single_temp_table, null);
        String[] weekStringArray = singleTempData.getWeekString();
        int[] cTempHigh = singleTempData.getTempHighC();
        int[] cTempLow = singleTempData.getTempLowC();
        int[] fTempHigh = singleTempData.getTempHighF();
        int[] fTempLow = singleTempData.getTempLowF();
        String[] iconUrl = singleTempData.getIcons();
        boolean isCelsius = AppSettings.isCelsius(this);
        Bitmap bm;
        // Reads indices 0 to 2 of the weekday, temperature and icon arrays, so each array needs at
        // least three entries.
        for (int i = 0; i < 3; i++) {
            String week;
            String temperature;
            if (isCelsius) {
                week = weekStringArray[i];
                // The low value and "°-" are put in a builder, which StringUtil.formatTemp
                // receives along with the high value and a degree suffix.
                temperature = StringUtil.formatTemp(new StringBuilder(
                        String.valueOf(cTempLow[i])).append("°-"), cTempHigh[i], "°");
            } else {
                week = weekStringArray[i];
                temperature = StringUtil.formatTemp(new StringBuilder(
                        String.valueOf(fTempLow[i])).append("°-"), fTempHigh[i], "°");
            }
            String icon_url = iconUrl[i];
            // Each day's icon is loaded synchronously, blocking until it loads or fails.
            bm = ImageLoader.getInstance().loadImageSync(icon_url);
            // Each index fills its own numbered row of the table.
            switch (i) {
                case 0:
                    ((TextView) table.findViewById(R.id.textview_week1)).setText(week);
                    ((TextView) table.findViewById(R.id.textview_temp1)).setText(temperature);
                    ((ImageView) table.findViewById(R.id.imageview_icon1)).setImageBitmap(bm);
                    break;
                case 1:
                    ((TextView) table.findViewById(R.id.textview_week2)).setText(week);
                    ((TextView) table.findViewById(R.id.textview_temp2)).setText(temperature);
                    ((ImageView) table.findViewById(R.id.imageview_icon2)).setImageBitmap(bm);
                    break;
                case 2:
                    ((TextView) table.findViewById(R.id.textview_week3)).setText(week);
                    ((TextView) table.findViewById(R.id.textview_temp3)).setText(temperature);
                    ((ImageView) table.findViewById(R.id.imageview_icon3)).setImageBitmap(bm);
                    break;
            }
        }
        // The old table is removed before the new one is added, so a rebind leaves exactly one
        // table.
        container.removeAllViews();
        container.addView(table);
    }
}
