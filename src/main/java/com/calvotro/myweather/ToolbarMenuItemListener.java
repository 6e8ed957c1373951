package com.calvotro.myweather;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvotro.myweather.ui.activity.EditCityActivity;
import com.calvotro.myweather.ui.fragment.WorldFragment;

/**
 * The toolbar's manage item opens EditCityActivity. Its share item shares the city list as an
 * image, asking for storage access first; the fragment's permission result (code 123) shares once
 * it is granted.
 */
public class ToolbarMenuItemListener implements Toolbar.OnMenuItemClickListener {
    public final WorldFragment fragment;

    public ToolbarMenuItemListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_manage) {
            fragment.startActivity(new Intent(fragment.getActivity(), EditCityActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.main_menu_share) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                fragment.shareCityList();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
            return true;
        }
        return false;
    }
}
