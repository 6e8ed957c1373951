package com.calvotro.myweather;

import android.graphics.Color;

/**
 * A line of the chart: its entries are dots (TextLabelStyle) joined by a straight or smooth
 * line, optionally dashed and with the area below filled.
 */
public class ChartSeries extends ChartSet {

    public int color;
    public float thickness;
    public boolean smooth;
    public boolean dashed;
    public float[] dashIntervals;
    public int dashPhase;
    public boolean hasFill;
    public int fillColor;
    public boolean hasGradientFill;
    public int[] gradientColors;
    public float[] gradientPositions;
    /** Index of the first entry drawn. */
    public int begin;

    public ChartSeries() {
        color = Color.BLACK;
        thickness = Analytics.dpToPx(4.0F);
    }

    public void addPoint(String label, float value) {
        addEntry(new TextLabelStyle(label, value));
    }

    /**
     * Index after the last entry drawn: the line always runs to its last entry.
     */
    public int getEnd() {
        return getEntryCount();
    }

    /** Each setDots* call also shows the dots. */
    public ChartSeries setDotsColor(int color) {
        for (ChartPoint e : entries) {
            e.shown = true;
            e.color = color;
        }
        return this;
    }

    public ChartSeries setDotsRadius(float radius) {
        for (ChartPoint e : entries) {
            e.shown = true;
            ((TextLabelStyle) e).radius = radius;
        }
        return this;
    }

    public ChartSeries setDotsStrokeThickness(float thickness) {
        for (ChartPoint e : entries) {
            TextLabelStyle point = (TextLabelStyle) e;
            point.shown = true;
            point.hasStroke = true;
            point.strokeThickness = thickness;
        }
        return this;
    }

    public ChartSeries setDotsStrokeColor(int color) {
        for (ChartPoint e : entries) {
            TextLabelStyle point = (TextLabelStyle) e;
            point.shown = true;
            point.hasStroke = true;
            point.strokeColor = color;
        }
        return this;
    }
}
