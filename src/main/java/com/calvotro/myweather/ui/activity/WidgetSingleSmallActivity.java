/*
 * Settings screen for the small single-location widget (type 2). Binding strips the preview card's
 * background, elevation and corner radius. It then shows the first location's name, weather icon
 * and a temperature whose format comes from the stored widget style.
 */
package com.calvotro.myweather.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myweather.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.models.WidgetSingleTempData;

import java.util.List;

public class WidgetSingleSmallActivity extends WidgetSettingActivity {

    @Override
    public void createWidgetView() {
        widgetView = getLayoutInflater().inflate(R.layout.widget_single_small, null);
        widgetType = 2;
    }

    @Override
    public void bindWidgetContent(View layout, List<String> locations) {
        // Needs a non-empty list. Null data returns before the card is restyled, so the card keeps
        // its look.
        WidgetSingleTempData singleTempData = dataProvider.getWidgetSingleTempData(locations.get(0));
        if (singleTempData == null){
            return;
        }
        // The small widget is previewed flat on a transparent card with no shadow and square
        // corners.
        mWidgetContainer.setCardBackgroundColor(getResources().getColor(
                android.R.color.transparent));
        mWidgetContainer.setCardElevation(0);
        mWidgetContainer.setMaxCardElevation(0);
        mWidgetContainer.setRadius(0);
        TextView name = (TextView) layout.findViewById(R.id.widget_inner_name);
        TextView temp = (TextView) layout.findViewById(R.id.widget_mini_temp);
        ImageView icon = (ImageView) layout.findViewById(R.id.widget_inner_icon);
        Bitmap tempBmp = ImageLoader.getInstance().loadImageSync(singleTempData.getWeatherImageUrl());
        icon.setImageBitmap(tempBmp);
        name.setText(singleTempData.getName());
        // With no widgetInfo or no stored style, style 0 is used.
        int tempStyle = widgetInfo != null && widgetInfo.getWidgetStyle() != null ?
                widgetInfo.getWidgetStyle().getMiniTempStyle() : 0;
        // Style 0 shows the data's temperature string. Style 1 shows index 0 of the low and high
        // arrays as a range, so a low of 18 and a high of 26 read "18°-26°". Other styles leave
        // the text as inflated.
        switch (tempStyle) {
            case 0:
                temp.setText(singleTempData.getTempString());
                break;
            case 1:
                int[] cHigh = singleTempData.getTempHighC();
                int[] cLow = singleTempData.getTempLowC();
                int[] fHigh = singleTempData.getTempHighF();
                int[] fLow = singleTempData.getTempLowF();
                if (AppSettings.isCelsius(this)) {
                    temp.setText(cLow[0] + "°-" + cHigh[0] + "°");
                } else {
                    temp.setText(fLow[0] + "°-" + fHigh[0] + "°");
                }
                break;
            default:
                break;
        }
    }
}
