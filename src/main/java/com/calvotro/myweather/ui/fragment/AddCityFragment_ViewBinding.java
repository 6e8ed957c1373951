/*
 * Looks up each view of the add-city layout by id inside the inflated root and stores it in the
 * matching public field of AddCityFragment; unbind sets those fields back to null. The constructor
 * runs during ButterKnife.bind, so the fields are filled before that call returns.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;

public class AddCityFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the same fragment whose fields the constructor filled.
   */
  private AddCityFragment target;

  public AddCityFragment_ViewBinding(AddCityFragment target, View source) {
    this.target = target;

    // The required-view helpers throw when an id is absent from the layout or when the view is not
    // of the given class, and the quoted field text names the field in that message.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.add_city_search_edit, "field 'mSearchEditText'", EditText.class);
    target.mCityList = Utils.findRequiredViewAsType(source, R.id.add_city_list, "field 'mCityList'", ListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.add_city_empty, "field 'mEmptyView'");
    target.mReportText = Utils.findRequiredViewAsType(source, R.id.add_city_report_text, "field 'mReportText'", TextView.class);
    target.mReportButton = Utils.findRequiredViewAsType(source, R.id.add_city_report_button, "field 'mReportButton'", Button.class);
    target.mReportImage = Utils.findRequiredViewAsType(source, R.id.add_city_report_image, "field 'mReportImage'", ImageView.class);
    target.mImportantList = Utils.findRequiredView(source, R.id.add_city_list_container, "field 'mImportantList'");
    target.mNearCityView = Utils.findRequiredView(source, R.id.add_city_near_city, "field 'mNearCityView'");
    target.mImportantCityView = Utils.findRequiredView(source, R.id.add_city_importantCity, "field 'mImportantCityView'");
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.add_city_search_hint, "field 'mHintText'", TextView.class);
  }

  /**
   * Clears the fragment's view fields so they no longer point at the old views after onDestroyView.
   */
  public void unbind() {
    AddCityFragment target = this.target;
    target.mSearchEditText = null;
    target.mCityList = null;
    target.mEmptyView = null;
    target.mReportText = null;
    target.mReportButton = null;
    target.mReportImage = null;
    target.mImportantList = null;
    target.mNearCityView = null;
    target.mImportantCityView = null;
    target.mHintText = null;
  }
}
