/*
 * Marker type for animatable icons; adds nothing to Animatable's start, stop and isRunning.
 */
package com.calvotro.myweather;

import android.graphics.drawable.Animatable;

public interface AnimatedIcon extends Animatable {
}
