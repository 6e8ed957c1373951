/*
 * Holds chart points in insertion order and exposes them by index, with a visibility flag and a
 * scale factor.
 */
package com.calvotro.myweather;

import android.util.Log;

import java.util.ArrayList;

/**
 * Base data set for a chart: an ordered list of entries.
 */
public abstract class ChartSet {

    public final ArrayList<ChartPoint> entries;
    public boolean visible;
    public float scale;

    /**
     * New sets start hidden with a scale of 1.
     */
    public ChartSet() {
        entries = new ArrayList<>();
        scale = 1f;
        visible = false;
    }

    public void addEntry(ChartPoint e) {
        if (e == null) {
            Log.e("chart.model.ChartSet", "Chart entry added can't be null object.", new IllegalArgumentException());
        }
        entries.add(e);
    }

    /**
     * Reads the point's y field; an index outside 0..size-1 throws IndexOutOfBoundsException from
     * the list.
     */
    public float getYValue(int index) {
        return entries.get(index).y;
    }

    @Override
    public String toString() {
        return entries.toString();
    }
    public ChartPoint getEntry(int index) {
        return entries.get(index);
    }


    public int getEntryCount() {
        return entries.size();
    }
}
