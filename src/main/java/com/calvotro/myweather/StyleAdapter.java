package com.calvotro.myweather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Sample pictures of the styles for the style carousel. The list repeats without end, so the
 * carousel can be swiped both ways; position i shows resourceIds[i % size]. With no list there
 * are no items.
 */
public class StyleAdapter extends BaseAdapter {
    public List<Integer> resourceIds;

    @Override
    public int getCount() {
        if (resourceIds == null) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return resourceIds.get(position % resourceIds.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style, parent, false);
        }
        ImageView sample = convertView.findViewById(R.id.style_sample);
        sample.setImageResource(resourceIds.get(position % resourceIds.size()));
        return convertView;
    }
}
