/*
 * When a city row is tapped, records that city's token as the fragment's only token, saves the
 * result and finishes the hosting activity.
 */
package com.calvotro.myweather;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.myweather.ui.fragment.EditCityFragment;

/** 城市列表项的点击监听器。 */
public class EditCityItemClickListener implements AdapterView.OnItemClickListener {

    public final EditCityFragment fragment;

    public EditCityItemClickListener(EditCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int i, long l) {
        // Position i indexes fragment.cities directly, so the adapter must list cities in the same
        // order as that list.
        fragment.tokens =
                new String[] { ((fragment.cities).get(i)).getToken() };
        // 保存所选城市并关闭页面。
        fragment.saveResult();
        fragment.getActivity().finish();
    }
}
