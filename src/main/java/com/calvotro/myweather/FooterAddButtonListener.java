/*
 * Click handler for the World page footer's add button; it starts the location screen already set
 * to the city tab.
 */
package com.calvotro.myweather;

import android.content.Intent;
import android.view.View;

import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.fragment.WorldFragment;

/**
 * The footer's add button opens AddLocationActivity on its city tab.
 */
public class FooterAddButtonListener implements View.OnClickListener {
    public final WorldFragment fragment;

    public FooterAddButtonListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AddLocationActivity.class);
        // AddLocationActivity reads ParamInitType to choose its starting tab.
        // FooterLeftButtonListener sends InitTypeContacts with the same key, so both values must
        // stay in step with that activity.
        intent.putExtra("ParamInitType", "InitTypeCity");
        fragment.startActivity(intent);
    }
}
