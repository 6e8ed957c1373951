/*
 * Fills the toolbar, tab bar, wrapper, picker and button fields of a MoreFragment from its
 * inflated layout by id, through ButterKnife's Utils helpers. Unbinding clears nothing.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.calvotro.myweather.R;
import butterknife.internal.Utils;
import com.calvotro.myweather.ui.views.GuideTab;
import com.calvotro.myweather.ui.views.StyleSelectView;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * ButterKnife.bind in onCreateView runs this constructor, so every field below is set before
   * setUserVisibleHint uses them. A missing id or a wrong type throws here.
   */
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabbar = Utils.findRequiredViewAsType(source, R.id.tabbar_top, "field 'mTabbar'", GuideTab.class);
    target.mWarpper = Utils.findRequiredViewAsType(source, R.id.warpper, "field 'mWarpper'", LinearLayout.class);
    // Looked up with findRequiredView, without a type check, because the field is a plain View.
    target.mViewTab = Utils.findRequiredView(source, R.id.v_tab, "field 'mViewTab'");
    target.mStyleSelectView = Utils.findRequiredViewAsType(source, R.id.style_select_view, "field 'mStyleSelectView'", StyleSelectView.class);
    target.mButtonSetting = Utils.findRequiredViewAsType(source, R.id.bt_setting, "field 'mButtonSetting'", TextView.class);
    target.mButtonFeedback = Utils.findRequiredViewAsType(source, R.id.bt_feedback, "field 'mButtonFeedback'", TextView.class);
    target.mButtonShare = Utils.findRequiredViewAsType(source, R.id.bt_share, "field 'mButtonShare'", TextView.class);
  }

  /**
   * Empty, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
