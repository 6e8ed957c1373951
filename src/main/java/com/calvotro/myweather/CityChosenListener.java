/*
 * Receives the city picked in AddCityFragment, copies its name, token and English name into the
 * fields of the EditContactsFragment, and shows the name in that fragment's location text box; a
 * null selection changes nothing.
 */
package com.calvotro.myweather;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.AddCityFragment;
import com.calvotro.myweather.ui.fragment.EditContactsFragment;

public class CityChosenListener implements AddCityFragment.SelectionCallback {
    public final EditContactsFragment fragment;

    public CityChosenListener(EditContactsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCitySelected(LocationInfo info) {
        if (info != null) {
            fragment.cityName = info.getName();
            fragment.cityToken = info.getToken();
            fragment.cityNameEn = info.getNameEn();
            fragment.mLocationNameEditText.setText(fragment.cityName);
        }
    }
}
