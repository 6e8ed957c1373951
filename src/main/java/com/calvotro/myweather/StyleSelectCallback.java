/*
 * Keeps a reference to the MoreFragment as a StyleSelectView.ShareClickListener, and declares no
 * methods beyond its constructor.
 */
package com.calvotro.myweather;

import com.calvotro.myweather.ui.fragment.MoreFragment;
import com.calvotro.myweather.ui.views.StyleSelectView;

public class StyleSelectCallback implements StyleSelectView.ShareClickListener {
    public final MoreFragment fragment;

    public StyleSelectCallback(MoreFragment fragment) {
        this.fragment = fragment;
    }

}
