/*
 * Looks up the seven views Welcome1Fragment uses and assigns them to its public fields;
 * ButterKnife.bind in onCreateView runs it before any field is read.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.calvotro.clhaze.R;
import butterknife.internal.Utils;

public class Welcome1Fragment_ViewBinding implements Unbinder {
  public Welcome1Fragment_ViewBinding(Welcome1Fragment target, View source) {
    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type. The two card images and the two selection images are separate views.
    target.mImageDoubleCard = Utils.findRequiredViewAsType(source, R.id.img_double, "field 'mImageDoubleCard'", ImageView.class);
    target.mImageSingleCard = Utils.findRequiredViewAsType(source, R.id.img_single, "field 'mImageSingleCard'", ImageView.class);
    target.mImageSelect1 = Utils.findRequiredViewAsType(source, R.id.img_select1, "field 'mImageSelect1'", ImageView.class);
    target.mImageSelect2 = Utils.findRequiredViewAsType(source, R.id.img_select2, "field 'mImageSelect2'", ImageView.class);
    target.mButtonConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mButtonConfirm'", Button.class);
    target.mAreaDouble = Utils.findRequiredViewAsType(source, R.id.area_double, "field 'mAreaDouble'", LinearLayout.class);
    target.mAreaSingle = Utils.findRequiredViewAsType(source, R.id.area_single, "field 'mAreaSingle'", LinearLayout.class);
  }

  /**
   * Clears nothing; the fields keep their views until the fragment replaces them.
   */
  @Override
  public void unbind() {
  }
}
