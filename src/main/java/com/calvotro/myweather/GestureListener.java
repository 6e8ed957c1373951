package com.calvotro.myweather;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calvotro.myweather.ui.fragment.DetailFragment;

/**
 * Gestures on the detail timeline: a double tap scrolls it back to the top. Only the double tap is
 * consumed, so scrolling and row taps stay with the list.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final DetailFragment fragment;

    public GestureListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!fragment.isListAtTop()) {
            fragment.mTimeLineList.smoothScrollToPosition(0);
        }
        return true;
    }
}
