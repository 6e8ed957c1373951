/*
 * Sub-row checkbox listener that stores the sub-row's state and, when a sub-row becomes checked
 * under an unchecked row, checks the row and its item too. Unchecking a sub-row leaves the row as
 * it is.
 */
package com.calvotro.myweather;

import android.widget.CompoundButton;

import com.calvotro.myweather.models.ModuleListData;

public class NewSubItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ModuleListAdapter.ViewHolder holder;
    public final ModuleListData.SubData subData;
    public final ModuleListData item;

    public NewSubItemCheckListener(final ModuleListAdapter adapter, final ModuleListData.SubData subData, final ModuleListAdapter.ViewHolder holder, final ModuleListData item) {
        this.subData = subData;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        subData.setChecked(isChecked);

        if (isChecked) {
            if (!holder.checkBox.isChecked()) {
                // The row's listener is detached first so checking it here does not cascade to
                // every sibling; afterwards a NewParentSyncListener takes its place.
                holder.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
                holder.checkBox.setChecked(isChecked);
                item.setChecked(isChecked);
                holder.checkBox.setOnCheckedChangeListener(new NewParentSyncListener(this));
            }
        }
    }
}
