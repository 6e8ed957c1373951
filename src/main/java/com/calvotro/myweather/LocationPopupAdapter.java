/*
 * List adapter for the share page's city popup. It holds the saved locations and, through its own
 * WeatherRepository, turns each one into its display name. The list is assigned from outside and
 * may be null, in which case the popup is empty.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.myweather.models.LocationInfo;

import java.util.List;

/**
 * Rows of the share page's city popup: the display name of each saved location.
 */
public class LocationPopupAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public WeatherRepository locationStore;
    /**
     * Set directly by the owner; it is null until then. Changing it needs notifyDataSetChanged to
     * refresh the rows.
     */
    public List<LocationInfo> locations;

    public LocationPopupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Used only to format display names, so that rows match the name the share page shows in
        // its header.
        locationStore = new WeatherRepository(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. Because of this, getItem and getView, which assume the list
        // is set, are never asked for a row.
        if (locations == null) {
            return 0;
        }
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; otherwise inflates item_location_popup without
        // attaching it to the parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_location_popup, parent, false);
        }
        // The name view is looked up again on every bind, because no holder is cached on the row.
        TextView nameView = convertView.findViewById(R.id.location_popup_name);
        nameView.setText(locationStore.getDisplayName(locations.get(position)));
        return convertView;
    }
}
