package com.calvotro.myweather;

import android.Manifest;
import android.content.DialogInterface;

import com.calvotro.myweather.ui.fragment.AddContactsFragment;

/**
 * OK on the contacts permission explanation: asks for READ_CONTACTS with request code 123, which
 * AddContactsFragment.onRequestPermissionsResult handles.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final AddContactsFragment fragment;

    public PermissionDialogClickListener(AddContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 123);
    }
}
