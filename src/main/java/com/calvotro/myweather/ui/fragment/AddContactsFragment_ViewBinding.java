/*
 * Binds the contacts list, the search result list and the search field of AddContactsFragment by
 * id; the search field uses the same id as the add-city search box. unbind clears the fields and
 * drops the fragment reference.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;
import com.calvotro.myweather.ui.views.PinnedSectionListView;

public class AddContactsFragment_ViewBinding implements Unbinder {
  private AddContactsFragment target;

  public AddContactsFragment_ViewBinding(AddContactsFragment target, View source) {
    this.target = target;
    target.mContactsList = Utils.findRequiredViewAsType(source, R.id.add_contacts_list, "field 'mContactsList'", PinnedSectionListView.class);
    target.mResultList = Utils.findRequiredViewAsType(source, R.id.add_contacts_result_list, "field 'mResultList'", ListView.class);
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.add_city_search_edit, "field 'mSearchEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    AddContactsFragment target = this.target;
    // A second unbind throws, because the reference is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactsList = null;
    target.mResultList = null;
    target.mSearchEditText = null;
  }
}
