package com.calvotro.myweather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvotro.myweather.ui.fragment.AddCityFragment;

/**
 * Searches the typed city name on the server; the answer arrives in
 * AddCityFragment.onEvent(SearchResult). An empty field hides the results and shows the city tags
 * again.
 */
public class SearchTextWatcher implements TextWatcher {
    public final AddCityFragment fragment;

    public SearchTextWatcher(AddCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        if (query.length() == 0) {
            fragment.mCityList.setVisibility(View.GONE);
            fragment.mEmptyView.setVisibility(View.GONE);
            fragment.mImportantList.setVisibility(View.VISIBLE);
            return;
        }
        WeatherRequestManager.getInstance(fragment.getActivity()).searchCity(query);
    }
}
