/*
 * Assigns Welcome2Fragment's confirm button and its three image switchers from the inflated
 * layout; it is constructed by ButterKnife.bind.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;

public class Welcome2Fragment_ViewBinding implements Unbinder {
  public Welcome2Fragment_ViewBinding(Welcome2Fragment target, View source) {
    target.mButtonConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mButtonConfirm'", Button.class);
    // Each lookup fails with an error naming the field when the id is missing or is not an
    // ImageSwitcher.
    target.mImageWidget1 = Utils.findRequiredViewAsType(source, R.id.isw_widget1, "field 'mImageWidget1'", ImageSwitcher.class);
    target.mImageWidget2 = Utils.findRequiredViewAsType(source, R.id.isw_widget2, "field 'mImageWidget2'", ImageSwitcher.class);
    target.mImageWidget3 = Utils.findRequiredViewAsType(source, R.id.isw_widget3, "field 'mImageWidget3'", ImageSwitcher.class);
  }

  @Override
  public void unbind() {
  }
}
