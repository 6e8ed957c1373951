package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import com.calvotro.myweather.ViewFinder;

public class Welcome2Fragment_ViewBinding implements Unbinder {
  public Welcome2Fragment_ViewBinding(Welcome2Fragment target, View source) {
    // Binds all four views. onDestroyView later clears the three switchers but leaves
    // mButtonConfirm set.
    target.mButtonConfirm = ViewFinder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mButtonConfirm'", Button.class);
    target.mImageWidget1 = ViewFinder.findRequiredViewAsType(source, R.id.isw_widget1, "field 'mImageWidget1'", ImageSwitcher.class);
    target.mImageWidget2 = ViewFinder.findRequiredViewAsType(source, R.id.isw_widget2, "field 'mImageWidget2'", ImageSwitcher.class);
    target.mImageWidget3 = ViewFinder.findRequiredViewAsType(source, R.id.isw_widget3, "field 'mImageWidget3'", ImageSwitcher.class);
  }

  @Override
  public void unbind() {
  }
}
