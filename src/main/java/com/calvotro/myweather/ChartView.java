package com.calvotro.myweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.view.AxisController;

import java.util.ArrayList;

/**
 * Base of the charts (williamchart 2.x shape): holds the sets, places their entries on every
 * draw and lets the subclass draw them. Axes and axis labels are not drawn; their setters only
 * record the choice.
 */
public abstract class ChartView extends View {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public final ArrayList<ChartSet> data = new ArrayList<>();
    public final AxisRenderer axisRenderer = new AxisRenderer();
    public Orientation orientation;
    /** Space kept between the top of the chart and the highest border value. */
    public float topSpacing;
    public boolean hasXAxis = true;
    public boolean hasYAxis = true;
    public AxisController.LabelPosition xLabels = AxisController.LabelPosition.OUTSIDE;
    public AxisController.LabelPosition yLabels = AxisController.LabelPosition.OUTSIDE;

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places each entry of every set, then hands the sets to the subclass. Only sets that show()
     * made visible are expected to be drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ChartSet set : data) {
            int count = set.getEntryCount();
            for (int i = 0; i < count; i++) {
                ChartPoint entry = set.getEntry(i);
                entry.x = axisRenderer.getEntryX(i, count);
                entry.y = axisRenderer.getValueY(entry.value);
            }
        }
        drawSeries(canvas, data);
    }

    public abstract void drawSeries(Canvas canvas, ArrayList<ChartSet> data);

    /** Touch regions around the entries, one list per set. */
    public abstract ArrayList<ArrayList<Region>> computeRegions(ArrayList<ChartSet> data);

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public ArrayList<ChartSet> getData() {
        return data;
    }

    public void addData(ChartSet set) {
        data.add(set);
    }

    /** Makes every set visible and redraws. */
    public void show() {
        for (ChartSet set : data) {
            set.visible = true;
        }
        invalidate();
    }

    /**
     * Values from min (chart bottom) to max (topSpacing below the top); step is the label step.
     */
    public void setAxisBorderValues(int min, int max, int step) {
        axisRenderer.minValue = min;
        axisRenderer.maxValue = max;
        axisRenderer.step = step;
    }

    public void setTopSpacing(float spacing) {
        topSpacing = spacing;
    }

    public void setXAxis(boolean hasAxis) {
        hasXAxis = hasAxis;
    }

    public void setYAxis(boolean hasAxis) {
        hasYAxis = hasAxis;
    }

    public void setXLabels(AxisController.LabelPosition position) {
        xLabels = position;
    }

    public void setYLabels(AxisController.LabelPosition position) {
        yLabels = position;
    }

    public float getInnerChartLeft() {
        return getPaddingLeft();
    }

    public float getInnerChartRight() {
        return getWidth() - getPaddingRight();
    }

    public float getInnerChartBottom() {
        return getHeight() - getPaddingBottom();
    }

    /**
     * Maps entries to the screen: the n entries sit at the centres of n equal columns, values
     * run linearly from the bottom border value to the top one.
     */
    public class AxisRenderer {
        /** The columns span the whole view width instead of the area inside the padding. */
        public boolean edgeToEdge;
        public int minValue;
        public int maxValue;
        public int step;

        public float getRightEdge() {
            return edgeToEdge ? getWidth() : getInnerChartRight();
        }

        public float getEntryX(int index, int count) {
            float left = edgeToEdge ? 0 : getInnerChartLeft();
            return left + (index + 0.5f) * (getRightEdge() - left) / count;
        }

        /**
         * For example, border values 8 and 32 on a 240 px chart without spacing put 20 at 120.
         */
        public float getValueY(float value) {
            float top = getPaddingTop() + topSpacing;
            float bottom = getInnerChartBottom();
            return bottom - (value - minValue) * (bottom - top) / (maxValue - minValue);
        }
    }
}
