package com.calvotro.myweather;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.SearchResult;
import com.calvotro.myweather.ui.fragment.AddCityFragment;

/**
 * A tapped search result becomes a location placed after the saved ones and is handed to
 * AddCityFragment.selectLocation, like a tapped city tag.
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
    public final AddCityFragment fragment;

    public CityItemClickListener(AddCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResult.LsEntity city = fragment.cityAdapter.cities.get(position);
        LocationInfo location = new LocationInfo();
        location.setName(city.getName());
        location.setNameEn(city.getName_en());
        location.setToken(city.getToken());
        location.setIndex(fragment.cityStore.getLocationList().size());
        AddCityFragment.selectLocation(fragment, location);
    }
}
