// Stand-in for the maker's clover_common ViewHelper (not served by any registry): screen sizes,
// dp conversion and a click listener that ignores repeated taps.
package com.calvotro.clover_common;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

public class ViewHelper {
    private static final long DUPLICATE_CLICK_MS = 500;

    public static int getAppScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** A click within DUPLICATE_CLICK_MS of the last handled one is ignored. */
    public static void setOnClickListenerWithoutDuplicate(View view, final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -DUPLICATE_CLICK_MS; // the first click always passes

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick >= DUPLICATE_CLICK_MS) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
