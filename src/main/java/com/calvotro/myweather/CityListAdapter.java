/*
 * Feeds the city search list. getCount reads cities and treats null as empty, and getView fills a
 * recycled or newly inflated row from the city at that position. Text styles are applied only when
 * a row is inflated.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.myweather.models.SearchResult;

import java.util.List;

/**
 * City search results: one row per city, its name over its subtitle parts (region, country).
 * AddCityFragment sets cities from each search answer.
 */
public class CityListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ThemeManager themeManager;
    public List<SearchResult.LsEntity> cities;

    public CityListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        themeManager = ThemeManager.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null cities list gives zero rows instead of a NullPointerException.
        if (cities != null) {
            return cities.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the same id can stand for a different city after each
        // search.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag and keeps its text styles, so
        // the styles are applied only here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_city, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.sub_title);
            themeManager.applyTextStyle(holder.nameView, 34);
            themeManager.applyTextStyle(holder.subtitleView, 35);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchResult.LsEntity city = cities.get(position);
        holder.nameView.setText(city.getName());
        // Subtitle parts such as region and country show as "region, country". A null subtitle
        // clears the text so that a recycled row does not keep the previous city's subtitle.
        if (city.getSubtitle() != null) {
            holder.subtitleView.setText(TextUtils.join(", ", city.getSubtitle()));
        } else {
            holder.subtitleView.setText("");
        }
        return convertView;
    }

    /**
     * Holds a row's two text views so that getView skips findViewById on recycled rows.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView subtitleView;
    }
}
