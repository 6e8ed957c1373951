/*
 * Accessibility property whose framework value is the view's accessibility pane title; the
 * constructor arguments pass unchanged to the base class.
 */
package com.calvotro.myweather;

import android.view.View;

public final class PaneTitleProperty extends ViewSupport.AccessibilityProperty {
    public PaneTitleProperty(int i, Class cls, int i2, int i3) {
        super(i, cls, i2, i3);
    }

    @Override
    public Object getFrameworkValue(View view) {
        return view.getAccessibilityPaneTitle();
    }
}
