/*
 * Looks up the drag-sort list under the add_city_list id and stores it in EditCityFragment; unbind
 * has an empty body, so the field is left as it is.
 */
package com.calvotro.myweather.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;
import com.mobeta.android.dslv.DragSortListView;

public class EditCityFragment_ViewBinding implements Unbinder {
  public EditCityFragment_ViewBinding(EditCityFragment target, View source) {
    target.mDragSortListView = Utils.findRequiredViewAsType(source, R.id.add_city_list, "field 'mDragSortListView'", DragSortListView.class);
  }

  public void unbind() {}
}
