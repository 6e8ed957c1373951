package com.calvotro.myweather;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvotro.myweather.ui.fragment.ShareFragment;

/**
 * The share button shares the card in view, asking for storage access first; the fragment's
 * permission result (code 234) shares once it is granted.
 */
public class ShareButtonClickListener implements View.OnClickListener {
    public final ShareFragment fragment;

    public ShareButtonClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            fragment.shareCurrentPage();
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 234);
        }
    }
}
