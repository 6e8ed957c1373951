/*
 * On each click, reloads the location list from the share fragment's store into the popup adapter,
 * tells the adapter its data changed, and then shows the popup window. The list is therefore
 * refreshed every time the popup opens.
 */
package com.calvotro.myweather;

import android.view.View;
import android.widget.ListPopupWindow;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.ShareFragment;

import java.util.List;

public class LocationListClickListener implements View.OnClickListener {
  public final ShareFragment shareFragment;
  public final LocationPopupAdapter locationAdapter;
  public final ListPopupWindow popupWindow;

  public LocationListClickListener(ShareFragment shareFragment,
                            LocationPopupAdapter locationAdapter, ListPopupWindow popupWindow) {
    this.shareFragment = shareFragment;
    this.locationAdapter = locationAdapter;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    List<LocationInfo> locationList = shareFragment.locationStore.getLocationList();

    locationAdapter.locations = locationList;
    // Notifying before show lets the popup's list draw the newly assigned locations rather than
    // the previous ones.
    locationAdapter.notifyDataSetChanged();

    popupWindow.show();
  }
}
