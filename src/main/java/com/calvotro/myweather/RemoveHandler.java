/*
 * A confirmation step for DragSortListView's remove. It reads the city at the given row and opens
 * a dialog that only its two buttons can close. adapter.locationInfos changes only when the user
 * confirms, and both buttons redraw the adapter.
 */
package com.calvotro.myweather;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.EditCityFragment;
import com.mobeta.android.dslv.DragSortListView;

/**
 * A city's remove button asks first: the dialog is titled with the city's name; confirming takes
 * the city off the list and marks the list for saving in onPause, cancelling keeps it.
 */
public class RemoveHandler implements DragSortListView.RemoveListener {
    public final EditCityFragment fragment;
    public final String cancelText;
    public final String confirmText;

    public RemoveHandler(EditCityFragment fragment, String cancelText, String confirmText) {
        this.fragment = fragment;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    public void remove(final int which) {
        // The entry is captured now and later removed by equality, not by position, so the removal
        // targets the city the dialog names.
        final LocationInfo info = fragment.adapter.locationInfos.get(which);
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.cityStore.getDisplayName(info));
        builder.setMessage(R.string.remove_city_message);
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Nothing was taken out of the list, so redrawing from it draws the city's row
                // again.
                fragment.adapter.notifyDataSetChanged();
            }
        });
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                fragment.adapter.locationInfos.remove(info);
                fragment.adapter.notifyDataSetChanged();
                fragment.permissionApprovedByUser = true;
            }
        });
        // Back presses and outside taps cannot close the dialog. One of the two buttons therefore
        // always runs, and the list is always redrawn.
        builder.setCancelable(false);
        builder.show();
    }
}
