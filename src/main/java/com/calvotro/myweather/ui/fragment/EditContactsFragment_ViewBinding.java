/*
 * Wires the views of an inflated contact-editing layout into the fields of an
 * EditContactsFragment, using ButterKnife's lookup helpers. The constructor does all the binding
 * at once, and unbinding leaves the fields as they are.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;

public class EditContactsFragment_ViewBinding implements Unbinder {
  /**
   * Each findRequiredViewAsType call looks up the id under source and throws if the view is absent
   * or of another type. The quoted string names the field in that error message.
   */
  public EditContactsFragment_ViewBinding(EditContactsFragment target, View source) {
    target.mContactNameEditText = Utils.findRequiredViewAsType(source, R.id.contact_name_edit, "field 'mContactNameEditText'", EditText.class);
    target.mLocationNameEditText = Utils.findRequiredViewAsType(source, R.id.location_name_edit, "field 'mLocationNameEditText'", EditText.class);
    target.mContactNameText = Utils.findRequiredViewAsType(source, R.id.contact_name_text, "field 'mContactNameText'", TextView.class);
    target.mLocationNameText = Utils.findRequiredViewAsType(source, R.id.location_name_text, "field 'mLocationNameText'", TextView.class);
    target.mLocationIcon = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'mLocationIcon'", ImageView.class);
    target.mContactIcon = Utils.findRequiredViewAsType(source, R.id.contact_icon, "field 'mContactIcon'", ImageView.class);
    target.mCursor = Utils.findRequiredViewAsType(source, R.id.cursor, "field 'mCursor'", ImageView.class);
  }

  /**
   * Empty, so the fragment keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
