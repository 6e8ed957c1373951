package com.calvotro.myweather;

import android.graphics.Color;

/**
 * One entry of a chart set: a label, a value and the screen position the chart gave it.
 */
public abstract class ChartPoint {

    public final String label;
    public float value;
    /** Screen position, written by the chart when it places the entry. */
    public float x;
    public float y;
    public int color;
    /** Whether the chart draws this entry. */
    public boolean shown;

    public ChartPoint(String label, float value) {
        this.label = label;
        this.value = value;
        color = Color.BLACK;
        shown = true;
    }
}
