/*
 * Fills the card, shadow, info text, hint and card container fields of a ShareDetailFragment from
 * its inflated layout by id, using ButterKnife helpers.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.calvotro.myweather.R;
import butterknife.internal.Utils;
import com.calvotro.myweather.ui.views.MainWeatherCard;

public class ShareDetailFragment_ViewBinding implements Unbinder {
  /**
   * Called through ButterKnife.bind in onCreateView, before setupCard needs these fields. Each
   * lookup throws if its id is absent or of another type.
   */
  public ShareDetailFragment_ViewBinding(ShareDetailFragment target, View source) {
    target.mMainWeatherCard = Utils.findRequiredViewAsType(source, R.id.main_weather_card, "field 'mMainWeatherCard'", MainWeatherCard.class);
    target.mInnerShadow = Utils.findRequiredViewAsType(source, R.id.inner_shadow, "field 'mInnerShadow'", ImageView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoText'", EditText.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'mHintText'", TextView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mCard'", CardView.class);
  }

  /**
   * Empty, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
