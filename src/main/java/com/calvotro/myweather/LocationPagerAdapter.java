/*
 * Supplies a pager with one DetailFragment per entry in locations, passing each entry's names,
 * token and isLocated flag. getItem builds new fragments, and instantiateItem refreshes whatever
 * fragment the base adapter hands back, so a reused or restored page matches the entry now at its
 * position. A null or empty list still yields one blank page.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.DetailFragment;

import java.util.List;

public class LocationPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference, not copied; getCount, getItem and instantiateItem read it at call time,
     * so positions always index the list as it is now.
     */
    public List<LocationInfo> locations;
    public Context context;

    public LocationPagerAdapter(Context context, FragmentManager fm, List<LocationInfo> locations) {
        super(fm);
        this.locations = locations;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives an argument-less fragment, matching the single placeholder
        // page counted by getCount.
        if (locations == null || locations.size() == 0) {
            return new DetailFragment();
        }
        LocationInfo locationInfo = locations.get(position);

        // An entry with a city name always shows its getName value; without one,
        // Analytics.useLocalName chooses between getName and getNameEn. getNameEn is always passed
        // second.
        if (locationInfo.getCityName() != null) {
            return DetailFragment.newInstance(
                    locationInfo.getName(), locationInfo.getNameEn(), locationInfo.getToken(), locationInfo.isLocated());
        } else if (Analytics.useLocalName(context)) {
            return DetailFragment.newInstance(
                    locationInfo.getName(), locationInfo.getNameEn(), locationInfo.getToken(), locationInfo.isLocated());
        } else {
            return DetailFragment.newInstance(
                    locationInfo.getNameEn(), locationInfo.getNameEn(), locationInfo.getToken(), locationInfo.isLocated());
        }
    }

    @Override
    public int getCount() {
        if (locations == null || locations.size() == 0) {
            return 1;
        }
        return locations.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may return an existing fragment without calling getItem, so every field
        // is set again below; the cast holds because getItem only ever returns DetailFragment.
        DetailFragment fragment = (DetailFragment) super.instantiateItem(container, position);
        // Placeholder page: every field is cleared so a reused fragment shows no earlier entry.
        if (locations == null || locations.size() == 0) {
            fragment.setCityName((String) null);
            fragment.setCityNameEn((String) null);
            fragment.setCityToken((String) null);
            fragment.setLocated(false);
            return fragment;
        }
        LocationInfo locationInfo = locations.get(position);

        // Same name choice as getItem, but the setting is read through the container's context.
        if (locationInfo.getCityName() != null) {
            fragment.setCityName(locationInfo.getName());
        } else if (Analytics.useLocalName(container.getContext())) {
            fragment.setCityName(locationInfo.getName());
        } else {
            fragment.setCityName(locationInfo.getNameEn());
        }
        fragment.setCityNameEn(locationInfo.getNameEn());
        fragment.setCityToken(locationInfo.getToken());
        fragment.setLocated(locationInfo.isLocated());

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 means "position none", so every page is recreated on a data change
        return -2;
    }
}
