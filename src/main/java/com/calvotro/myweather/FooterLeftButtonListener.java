/*
 * Click handler for the World page footer's location button; it starts the same location screen as
 * the add button, but on the contacts tab.
 */
package com.calvotro.myweather;

import android.content.Intent;
import android.view.View;

import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.fragment.WorldFragment;

/**
 * The footer's location button opens AddLocationActivity on its contacts tab.
 */
public class FooterLeftButtonListener implements View.OnClickListener {
    public final WorldFragment fragment;

    public FooterLeftButtonListener(WorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AddLocationActivity.class);
        // The key is the one FooterAddButtonListener uses. Only the value differs, and it picks
        // which tab opens first.
        intent.putExtra("ParamInitType", "InitTypeContacts");
        fragment.startActivity(intent);
    }
}
