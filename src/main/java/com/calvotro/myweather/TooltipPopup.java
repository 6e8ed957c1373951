/*
 * Holds a tooltip view built from the AppCompat tooltip layout, with window settings for a
 * translucent sub-panel that wraps its content. The view counts as showing while it has a parent,
 * and hide removes it through the WindowManager only in that case. The rect and the two position
 * arrays are allocated once and kept for reuse.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class TooltipPopup {
    public final Context mContext;
    public final View mContentView;
    public final TextView mMessageView;

    public final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    public final Rect mDisplayFrame = new Rect();
    public final int[] mAnchorPos = new int[2];
    public final int[] mAppPos = new int[2];

    public TooltipPopup(Context context)
    {
        this.mContext = context;
        this.mContentView = LayoutInflater.from(this.mContext).inflate(androidx.appcompat.R.layout.abc_tooltip, null);
        this.mMessageView = (TextView)this.mContentView.findViewById(androidx.appcompat.R.id.message);
        // The window gets the class's simple name as its title and the context's package name.
        this.mLayoutParams.setTitle(TooltipPopup.class.getSimpleName());
        this.mLayoutParams.packageName = this.mContext.getPackageName();
        this.mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        this.mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.mLayoutParams.format = PixelFormat.TRANSLUCENT;
        this.mLayoutParams.windowAnimations = androidx.appcompat.R.style.Animation_AppCompat_Tooltip;
        this.mLayoutParams.flags = 24;
    }

    public void hide()
    {
        // WindowManager.removeView throws IllegalArgumentException for a view that is not
        // attached, so hide returns early when nothing is shown.
        if (!isShowing()) {
            return;
        }
        ((WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE)).removeView(this.mContentView);
    }

    public boolean isShowing()
    {
        // A view attached to a window has a non-null parent; once removed it has none.
        if (this.mContentView.getParent() != null) {
            return true;
        }
        return false;
    }

}
