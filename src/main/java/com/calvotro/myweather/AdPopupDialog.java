package com.calvotro.myweather;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popup of the detail page's ad header; DetailFragment.showAdPopup fills it with the open,
 * ignore and close buttons.
 */
public class AdPopupDialog extends PopupWindow {

    public AdPopupDialog(Context context) {
        super(context);
    }
}
