package com.calvotro.myweather;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvotro.myweather.ui.fragment.WorldFragment;

/**
 * The footer's share button shares the city list as an image, asking for storage access first;
 * the fragment's permission result (code 234) shares once it is granted.
 */
public class FooterRightButtonListener implements View.OnClickListener {
    public final WorldFragment fragment;

    public FooterRightButtonListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            fragment.shareCityList();
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 234);
        }
    }
}
