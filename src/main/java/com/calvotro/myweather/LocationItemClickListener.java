/*
 * Item click handler for the share page's city popup. It holds the fragment, the popup's adapter
 * and the popup, so it can map a row to its location, update the page and then close the popup.
 */
package com.calvotro.myweather;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.ShareDetailFragment;
import com.calvotro.myweather.ui.fragment.ShareFragment;

/**
 * A city picked in the popup becomes the share page's city: its name goes to the header, its
 * token to both cards, and the popup closes.
 */
public class LocationItemClickListener implements AdapterView.OnItemClickListener {
    public final ShareFragment shareFragment;
    public final LocationPopupAdapter locationAdapter;
    public final ListPopupWindow popupWindow;

    public LocationItemClickListener(ShareFragment shareFragment,
                                     LocationPopupAdapter locationAdapter, ListPopupWindow popupWindow) {
        this.shareFragment = shareFragment;
        this.locationAdapter = locationAdapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list directly, so it must be the same list the popup is
        // showing.
        LocationInfo location = locationAdapter.locations.get(position);
        shareFragment.cityNameText.setText(shareFragment.locationStore.getDisplayName(location));
        // The token is stored on the fragment first, so that later reads of the page's city agree
        // with what the cards receive.
        shareFragment.currentToken = location.getToken();
        // Each detail fragment, meaning both share cards, reloads its content for the new city.
        for (ShareDetailFragment f : shareFragment.detailFragments) {
            f.setContent(shareFragment.currentToken);
        }
        // Dismissed last, after the header and cards are updated.
        popupWindow.dismiss();
    }
}
