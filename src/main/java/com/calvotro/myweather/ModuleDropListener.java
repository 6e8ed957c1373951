package com.calvotro.myweather;

import com.calvotro.myweather.models.ModuleListData;
import com.calvotro.myweather.ui.activity.SettingModuleActivity;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves a dragged module from its old to its new row. The new order is saved in onStop.
 */
public class ModuleDropListener implements DragSortListView.DropListener {
    public final SettingModuleActivity activity;

    public ModuleDropListener(SettingModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        ModuleListData item = activity.moduleAdapter.items.remove(from);
        activity.moduleAdapter.items.add(to, item);
        activity.moduleAdapter.notifyDataSetChanged();
    }
}
