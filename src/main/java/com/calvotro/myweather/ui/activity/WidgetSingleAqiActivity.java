/*
 * Settings screen for the air-quality widget (type 1). Binding fetches data for the first location
 * only and fills in the name, the AQI, the weather and temperature text, and the weather icon. It
 * then lays the table map out across two tables of three key/value rows each. At most six entries
 * appear, taken in the map's iteration order.
 */
package com.calvotro.myweather.ui.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.models.WidgetSingleAqiData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WidgetSingleAqiActivity extends WidgetSettingActivity {

    @Override
    public void createWidgetView() {
        widgetView = getLayoutInflater().inflate(R.layout.widget_single_aqi, null);
        widgetType = 1;
    }

    @Override
    public void bindWidgetContent(View layout, List<String> locations) {
        // locations must hold at least one element, since get(0) throws on an empty list. A null
        // result leaves the preview as inflated.
        WidgetSingleAqiData singleAqiData = dataProvider.getWidgetSingleAqiData(locations.get(0));
        if (singleAqiData == null) {
            return;
        }

        TextView name = (TextView) layout.findViewById(R.id.widget_inner_name);
        TextView aqi = (TextView) layout.findViewById(R.id.widget_inner_aqi);
        TextView temp = (TextView) layout.findViewById(R.id.widget_flow_temp);
        ImageView icon = (ImageView) layout.findViewById(R.id.widget_inner_icon);
        FrameLayout tableLeft = (FrameLayout) layout.findViewById(R.id.bottom_container);
        FrameLayout tableRight = (FrameLayout) layout.findViewById(R.id.bottom_container_right);

        name.setText(singleAqiData.getName());
        String mText;
        // A missing AQI string is shown as "--".
        if (singleAqiData.getAqiString() == null) {
            mText = "--";
        } else {
            mText = singleAqiData.getAqiString();
        }
        aqi.setText(mText);
        // Weather text and temperature text are joined with no separator.
        temp.setText(singleAqiData.getWeatherString() + singleAqiData.getTempString());
        Bitmap tempBmp = ImageLoader.getInstance().loadImageSync(
                singleAqiData.getWeatherImageUrl()
        );
        icon.setImageBitmap(tempBmp);
        Map<String, String> tableMap = singleAqiData.getTableMap();
        // With no table map, the bottom containers keep whatever they held before.
        if (tableMap != null) {
            int index = 0;
            LayoutInflater inflater = getLayoutInflater();
            // Both tables come from the same layout, each with three key/value row pairs.
            LinearLayout leftLayout = (LinearLayout) inflater.inflate(R.layout.table, null);
            LinearLayout rightLayout = (LinearLayout) inflater.inflate(R.layout.table, null);
            Set<Map.Entry<String, String>> entrySet = tableMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // index sends entries 0 to 2 to the left table and 3 to 5 to the right. For
                // example, the fifth entry (index 4) fills row 2 on the right, and entries from
                // index 6 on are dropped. Rows beyond the map's size keep their layout text.
                switch (index) {
                    case 0:
                        ((TextView) leftLayout.findViewById(R.id.textview_key1))
                                .setText(entry.getKey());
                        ((TextView) leftLayout.findViewById(R.id.textview_value1))
                                .setText(entry.getValue());
                        break;
                    case 1:
                        ((TextView) leftLayout.findViewById(R.id.textview_key2))
                                .setText(entry.getKey());
                        ((TextView) leftLayout.findViewById(R.id.textview_value2))
                                .setText(entry.getValue());
                        break;
                    case 2:
                        ((TextView) leftLayout.findViewById(R.id.textview_key3))
                                .setText(entry.getKey());
                        ((TextView) leftLayout.findViewById(R.id.textview_value3))
                                .setText(entry.getValue());
                        break;
                    case 3:
                        ((TextView) rightLayout.findViewById(R.id.textview_key1))
                                .setText(entry.getKey());
                        ((TextView) rightLayout.findViewById(R.id.textview_value1))
                                .setText(entry.getValue());
                        break;
                    case 4:
                        ((TextView) rightLayout.findViewById(R.id.textview_key2))
                                .setText(entry.getKey());
                        ((TextView) rightLayout.findViewById(R.id.textview_value2))
                                .setText(entry.getValue());
                        break;
                    case 5:
                        ((TextView) rightLayout.findViewById(R.id.textview_key3))
                                .setText(entry.getKey());
                        ((TextView) rightLayout.findViewById(R.id.textview_value3))
                                .setText(entry.getValue());
                        break;
                    default:
                        break;
                }
                index++;
            }

            // Existing tables are removed first so that rebinding replaces them instead of
            // stacking them.
            tableLeft.removeAllViews();
            tableRight.removeAllViews();
            tableLeft.addView(leftLayout);
            tableRight.addView(rightLayout);
        }
    }
}
