/*
 * Settings screen for the list widget (type 5). It inflates widget_list as the preview and, when
 * bound, fills its list_container with one equally weighted column per location. Each column shows
 * the location name, the day's high and low in the unit chosen in AppSettings, and a weather icon
 * loaded synchronously from its URL.
 */
package com.calvotro.myweather.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.myweather.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.models.WidgetListData;

import java.util.List;

public class WidgetSettingListActivity extends WidgetSettingActivity {

    @Override
    public void createWidgetView() {
        // Inflated without a parent; the base activity adds it to the preview card.
        widgetView = getLayoutInflater().inflate(R.layout.widget_list, null);
        widgetType = 5;
    }

    @Override
    public void bindWidgetContent(View layout, List<String> locations) {
        List<WidgetListData> listDatas = dataProvider.buildWidgetList(locations);
        // A null or empty result returns early and leaves the container's current columns in
        // place.
        if (listDatas != null && listDatas.size() != 0) {
            final boolean isC = AppSettings.isCelsius(this);
            LinearLayout container = (LinearLayout) layout.findViewById(R.id.list_container);
            // Old columns are cleared so that rebinding replaces them instead of appending
            // duplicates.
            container.removeAllViews();
            for (int i = 0; i < listDatas.size(); i++) {
                LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.widget_list_item,
                        null);
                // Width 0 with weight 1 splits the row evenly, so three locations each get a
                // third.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                WidgetListData listData = listDatas.get(i);
                String iconUrl = listDatas.get(i).getWeatherIconUrl();
                // loadImageSync blocks the calling thread until the icon loads or fails, once per
                // location.
                Bitmap bm = ImageLoader.getInstance().loadImageSync(iconUrl);
                String high;
                String low;
                // The unit is read once before the loop; the Celsius or Fahrenheit getters are
                // then used for every column.
                if (isC) {
                    high = listData.getTempHighC() + "°";
                    low = listData.getTempLowC() + "°";
                } else {
                    high = listData.getTempHighF() + "°";
                    low = listData.getTempLowF() + "°";
                }
                TextView name = (TextView) item.findViewById(R.id.widget_inner_name);
                TextView tempHigh = (TextView) item.findViewById(R.id.item_int_temp);
                TextView tempLow = (TextView) item.findViewById(R.id.item_dec_temp);
                ImageView icon = (ImageView) item.findViewById(R.id.widget_inner_icon);
                name.setText(listData.getName());
                tempHigh.setText(high);
                tempLow.setText(low);
                icon.setImageBitmap(bm);
                container.addView(item, layoutParams);
            }
        }
    }
}
