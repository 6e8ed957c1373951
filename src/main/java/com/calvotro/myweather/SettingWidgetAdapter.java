/*
 * Lists widgets from the list given at construction until the first notifyDataSetChanged; after
 * that, from the repository on every call. getView titles each row with typeNames at the widget
 * type minus one. It lists the names of the widget's cities and wires a tap to the screen
 * getSettingsActivity picks, passing the widget id. The tap casts context to BaseActivity, so the
 * adapter must be built with such an activity.
 */
package com.calvotro.myweather;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.ui.activity.WidgetSettingListActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleAqiActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleSmallActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleTempActivity;
import com.calvotro.myweather.ui.activity.WidgetSingleWeekActivity;
import com.calvotro.myweather.ui.activity.WidgetTimeSingleActivity;
import com.calvotro.myweather.ui.activity.WidgetTimeSquareActivity;
import com.calvotro.myweather.ui.activity.WidgetTimeTempActivity;

import java.util.List;

/**
 * The configured widgets of SettingWidgetsActivity: each row shows the widget's kind and its
 * cities, and a tap opens that widget's settings screen for a result.
 */
public class SettingWidgetAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public ThemeManager themeManager;
    public WeatherRepository repository;
    /**
     * This list is replaced wholesale by notifyDataSetChanged; getCount, getItem and getItemId all
     * index it.
     */
    public List<WidgetInfo> widgets;
    /**
     * Indexed by widget type minus one, so type 1 reads entry 0.
     */
    public String[] typeNames;

    public SettingWidgetAdapter(Context context, List<WidgetInfo> widgets) {
        this.context = context;
        this.widgets = widgets;
        inflater = LayoutInflater.from(context);
        themeManager = ThemeManager.getInstance(context);
        // This adapter's own instance serves both the list reloads and the token-to-name lookups.
        repository = new WeatherRepository(context);
        typeNames = context.getResources().getStringArray(R.array.widget_type_names);
    }

    /**
     * Reads the stored widget settings again, so a widget changed on its settings screen shows
     * its new cities.
     */
    @Override
    public void notifyDataSetChanged() {
        // The list is reloaded before super, so the redraw that super triggers reads the fresh
        // list.
        widgets = repository.getWidgets();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return widgets.size();
    }

    @Override
    public Object getItem(int position) {
        return widgets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the widget id, so it stays tied to the widget even if the list order
        // changes.
        return widgets.get(position).getWidgetId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Text styles are applied only when a row is inflated; recycled rows keep the styles they
        // already have.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_setting, null);
            themeManager.applyTextStyle((TextView) convertView.findViewById(R.id.title), 50);
            themeManager.applyTextStyle((TextView) convertView.findViewById(R.id.value), 51);
        }
        // Declared final because the click listener below captures it.
        final WidgetInfo widget = widgets.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(typeNames[widget.getWidgetType() - 1]);

        // For tokens a, b and c where b has no saved name, the text is "NameA, NameC". The
        // separator is added only once a name is already present, so there is no leading comma.
        // Null tokens leave the text empty.
        StringBuilder cities = new StringBuilder();
        if (widget.getTokens() != null) {
            // Tokens of cities no longer saved have no name and are left out.
            for (String token : widget.getTokens()) {
                String name = repository.getDisplayNameByToken(token);
                if (name == null) {
                    continue;
                }
                if (cities.length() > 0) {
                    cities.append(", ");
                }
                cities.append(name);
            }
        }
        ((TextView) convertView.findViewById(R.id.value)).setText(cities);

        // The listener is set again on every getView, so a recycled row opens the widget it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, getSettingsActivity(widget.getWidgetType()));
                // The widget id travels as the standard app-widget extra, which tells the settings
                // screen which widget to edit.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.getWidgetId());
                ((BaseActivity) context).startActivityForResult(intent, 0);
            }
        });
        return convertView;
    }

    /** The settings screen of a widget type, as WidgetSettingActivity numbers them. */
    public static Class<?> getSettingsActivity(int widgetType) {
        // Types 1 to 7 map one to one. Any other value, such as 8, 0 or a negative number, falls
        // to WidgetTimeSingleActivity.
        switch (widgetType) {
            case 1:
                return WidgetSingleAqiActivity.class;
            case 2:
                return WidgetSingleSmallActivity.class;
            case 3:
                return WidgetSingleWeekActivity.class;
            case 4:
                return WidgetSingleTempActivity.class;
            case 5:
                return WidgetSettingListActivity.class;
            case 6:
                return WidgetTimeTempActivity.class;
            case 7:
                return WidgetTimeSquareActivity.class;
            default:
                return WidgetTimeSingleActivity.class;
        }
    }
}
