package com.calvotro.myweather;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calvotro.myweather.ui.fragment.MoreFragment;

/**
 * The More page's share item shares the app, asking for storage access first; the fragment's
 * permission result (code 1) shares once it is granted.
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    public final MoreFragment fragment;

    public ToolbarMenuListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                fragment.shareFromMenu();
            } else {
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return true;
        }
        return false;
    }
}
