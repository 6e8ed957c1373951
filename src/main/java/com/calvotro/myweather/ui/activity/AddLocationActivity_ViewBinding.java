/*
 * Fills AddLocationActivity's four view fields from the given root view by id, casting each to the
 * field's type. findRequiredViewAsType throws IllegalStateException when an id is absent and puts
 * the quoted field name in the message, so the layout must contain all four ids. unbind leaves the
 * fields as they are.
 */
package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;
import com.google.android.material.tabs.TabLayout;

public class AddLocationActivity_ViewBinding implements Unbinder {
    public AddLocationActivity_ViewBinding(AddLocationActivity target, View source) {
        target.mTab = Utils.findRequiredViewAsType(source, R.id.activity_local_tab, "field 'mTab'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCursor = Utils.findRequiredViewAsType(source, R.id.cursor, "field 'mCursor'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
