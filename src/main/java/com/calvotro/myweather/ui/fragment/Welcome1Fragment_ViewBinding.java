package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import com.calvotro.myweather.ViewFinder;

public class Welcome1Fragment_ViewBinding implements Unbinder {
  public Welcome1Fragment_ViewBinding(Welcome1Fragment target, View source) {
    // All seven views are assigned here because onCreateView uses them right after bind without
    // null checks.
    target.mImageDoubleCard = ViewFinder.findRequiredViewAsType(source, R.id.img_double, "field 'mImageDoubleCard'", ImageView.class);
    target.mImageSingleCard = ViewFinder.findRequiredViewAsType(source, R.id.img_single, "field 'mImageSingleCard'", ImageView.class);
    target.mImageSelect1 = ViewFinder.findRequiredViewAsType(source, R.id.img_select1, "field 'mImageSelect1'", ImageView.class);
    target.mImageSelect2 = ViewFinder.findRequiredViewAsType(source, R.id.img_select2, "field 'mImageSelect2'", ImageView.class);
    target.mButtonConfirm = ViewFinder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mButtonConfirm'", Button.class);
    target.mAreaDouble = ViewFinder.findRequiredViewAsType(source, R.id.area_double, "field 'mAreaDouble'", LinearLayout.class);
    target.mAreaSingle = ViewFinder.findRequiredViewAsType(source, R.id.area_single, "field 'mAreaSingle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
