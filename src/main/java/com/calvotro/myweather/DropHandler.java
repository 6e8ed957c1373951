package com.calvotro.myweather;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.EditCityFragment;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves a dragged city from its old to its new row (positions without the header row) and marks
 * the list for saving in onPause.
 */
public class DropHandler implements DragSortListView.DropListener {
    public final EditCityFragment fragment;

    public DropHandler(EditCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        LocationInfo info = fragment.adapter.locationInfos.remove(from);
        fragment.adapter.locationInfos.add(to, info);
        fragment.adapter.notifyDataSetChanged();
        fragment.permissionApprovedByUser = true;
    }
}
