/*
 * Row checkbox listener installed by SubItemCheckListener once it has checked the row, reading the
 * item and holder from that listener. It records the state on the item, hides the sub-row
 * container for a folded unchecked item, and sets each sub-row checkbox to match.
 */
package com.calvotro.myweather;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public class ParentSyncListener implements CompoundButton.OnCheckedChangeListener {
    public final SubItemCheckListener outer;

    public ParentSyncListener(final SubItemCheckListener outerInstance) {
        this.outer = outerInstance;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        outer.item.setChecked(isChecked);
        if (outer.item.isFold() && !isChecked) {
            outer.holder.subItemsContainer.setVisibility(View.GONE);
        } else {
            outer.holder.subItemsContainer.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < outer.holder.subItemsContainer.getChildCount(); i++) {
            View itemView = outer.holder.subItemsContainer.getChildAt(i);
            AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkBox);
            checkBox.setChecked(isChecked);
        }
    }
}
