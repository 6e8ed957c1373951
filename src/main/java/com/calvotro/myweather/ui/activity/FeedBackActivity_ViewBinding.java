/*
 * Fills FeedBackActivity's webViewContainer from the root view by id; a missing id makes
 * findRequiredViewAsType throw IllegalStateException naming the field.
 */
package com.calvotro.myweather.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.myweather.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
        target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webViewContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
