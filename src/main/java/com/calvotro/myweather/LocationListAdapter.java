/*
 * A grid adapter that shows saved locations in one of three modes. Mode 0 shows both icons, mode 1
 * hides them and marks the row at selectedPosition, and mode 2 shows a checkbox per city whose
 * checked state is kept in selectedTokens. Callers set the list, the mode and the selection
 * directly through public fields. getCount and getView treat a null list as empty, but
 * getSelectedTokens needs locationInfos to be set. Rows reuse their views through ViewHolder.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calvotro.myweather.models.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<LocationInfo> locationInfos;
    public ThemeManager themeManager;
    /**
     * Takes the values 0, 1 and 2 handled in getView; any other value leaves the icons and the
     * checkbox as they were inflated or last bound.
     */
    public int mode;
    /**
     * The row that gets the mark icon in mode 1; it starts at 0, the first row.
     */
    public int selectedPosition;
    /**
     * Tokens of the checked cities in mode 2. The checkbox listeners add to it and remove from it,
     * and it can hold tokens of cities that are no longer in locationInfos.
     */
    public List<String> selectedTokens;

    public LocationListAdapter(Context context, int mode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        themeManager = ThemeManager.getInstance(context);
        this.mode = mode;
        selectedTokens = new ArrayList<>();
    }

    /**
     * Returns the checked tokens in list order and drops tokens whose city is no longer listed. A
     * token shared by several locations is added once for each of them.
     */
    public List<String> getSelectedTokens() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < locationInfos.size(); i++) {
            if (selectedTokens.contains(locationInfos.get(i).getToken()))
                result.add(locationInfos.get(i).getToken());
        }
        return result;
    }


    @Override
    public int getCount() {
        if (locationInfos != null) {
            return locationInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // getCount reports 0 for a null list, so this guard only matters for direct calls.
        if (locationInfos == null) {
            return new View(context);
        }
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the layout attributes on the layout's root view are
            // not applied against the grid.
            convertView = inflater.inflate(R.layout.griditem_add_location, null);
            holder.primaryIcon = convertView.findViewById(R.id.chat_location_primary_index);
            holder.secondaryIcon = convertView.findViewById(R.id.grid_item_location_more_options);
            holder.markIcon = convertView.findViewById(R.id.mark_icon);
            holder.checkBox = convertView.findViewById(R.id.city_check_box);
            holder.nameView = convertView.findViewById(R.id.name);
            // The text style is applied only when a row is first created, because a recycled row
            // keeps it.
            themeManager.applyTextStyle(holder.nameView, 41);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LocationInfo location = locationInfos.get(position);

        // A location with a city name always shows getName; otherwise getName is used in the
        // Chinese locale and getNameEn in any other locale.
        String name = null;
        if (location.getCityName() != null) {
            name = location.getName();
        } else {
            if (Analytics.isChineseLocale(context)) {
                name = location.getName();
            } else {
                name = location.getNameEn();
            }
        }
        holder.nameView.setText(name);
        switch (mode) {
            case 0:
                holder.primaryIcon.setVisibility(View.VISIBLE);
                holder.secondaryIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                break;
            case 1:
                holder.primaryIcon.setVisibility(View.GONE);
                holder.secondaryIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                // The mark is set only here, so the grid must be redrawn after selectedPosition
                // changes.
                if (selectedPosition == position) {
                    holder.markIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.markIcon.setVisibility(View.GONE);
                }
                break;
            case 2:
                holder.primaryIcon.setVisibility(View.GONE);
                holder.secondaryIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
                // 先移除复用视图上的旧监听，避免setChecked把状态写到上一个城市
                holder.checkBox.setOnCheckedChangeListener(null);
                if (selectedTokens != null && selectedTokens.size() > 0) {
                    if (selectedTokens.contains(location.getToken())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        buttonView.setChecked(isChecked);
                        // The token comes from the location captured for this bind, not from a
                        // position looked up later.
                        String token = location.getToken();
                        if (isChecked) {
                            // The contains checks keep duplicates out, and remove drops the single
                            // matching entry.
                            if (!selectedTokens.contains(token)) selectedTokens.add(token);
                        } else {
                            if (selectedTokens.contains(token)) selectedTokens.remove(token);
                        }
                    }
                });

                // A final copy lets the click listener reach this row's checkbox; tapping the name
                // toggles the box, which runs the listener above and updates selectedTokens.
                final ViewHolder v = holder;
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        v.checkBox.setChecked(!v.checkBox.isChecked());
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Holds the row's views, looked up once at inflation and kept as the row's tag for reuse.
     */
    public static class ViewHolder {
        public ImageView primaryIcon;
        public ImageView secondaryIcon;
        public ImageView markIcon;
        public TextView nameView;
        public AppCompatCheckBox checkBox;
    }
}
