package com.calvotro.myweather;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.calvotro.myweather.ui.fragment.EditCityFragment;

/**
 * The auto-locate switch of the city list. Turning it on needs both location permissions: when
 * one is missing they are requested with code 123 and the switch goes back off until
 * EditCityFragment.onRequestPermissionsResult ticks it on a grant. Every stored change marks the
 * list for saving in onPause, which also asks for a weather refresh.
 */
public class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final EditCityFragment fragment;

    public CheckedChangeHandler(EditCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isChecked
                && (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            buttonView.setChecked(false);
            return;
        }
        AppSettings.setLocationEnabled(fragment.getActivity(), isChecked);
        fragment.permissionApprovedByUser = true;
    }
}
