package com.calvotro.myweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the side drawer under its header row, one per page of the main pager in page order:
 * Today, World, Share, More.
 */
public class DrawerAdapter extends BaseAdapter {

    public final Context context;
    public final String[] titles;

    public DrawerAdapter(Context context) {
        this.context = context;
        this.titles = new String[]{context.getString(R.string.today), context.getString(R.string.world),
                context.getString(R.string.new_this), context.getString(R.string.more)};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        row.setText(titles[position]);
        // Restyled on every bind, so setting the adapter again after a style change repaints the rows.
        ThemeManager.getInstance(context).applyStyle(row, 16);
        return row;
    }
}
