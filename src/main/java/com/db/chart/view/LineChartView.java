/*
 * Draws line charts, either as a view rendering its series or through static helpers that draw
 * straight onto any canvas. The view draws each visible series as straight segments or cubic
 * Bézier curves, with optional area fill, dots, dot outlines and icons. It uses shared paints in
 * ChartPaints, which are created by initPaints, nulled on detach, and recreated on attach or
 * lazily while drawing. The static helpers place entries in seven columns, scale values between
 * padded bounds, and draw one smoothed line or two masked filled areas. computeRegions turns each
 * entry's drawn position into a square touch region sized by clickablePointRadius.
 */
package com.db.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.ChartPoint;
import com.calvotro.myweather.ChartSet;
import com.calvotro.myweather.ChartSeries;
import com.calvotro.myweather.ChartView;
import com.calvotro.myweather.TextLabelStyle;
import com.db.williamchart.R;

import java.util.ArrayList;

/**
 * This class provides a line chart view.
 */
public class LineChartView extends ChartView {

    /**
     * Paint object used to set chart styles.
     */
    public final ChartPaints styles;

    /** Radius of the clickable region around each point. */
    public float clickablePointRadius;

    /**
     * Constructor.
     *
     * @param context the context.
     */
    public LineChartView(Context context) {
        super(context);
        setOrientation(Orientation.VERTICAL);
        styles = new ChartPaints();
        // The no-argument ChartPaints leaves every paint null, so initPaints must run before any
        // drawing.
        ChartPaints.initPaints(styles);
        clickablePointRadius = getResources().getDimension(R.dimen.dot_region_radius);
        axisRenderer.edgeToEdge = true;
    }

    /**
     * Constructor called when inflated from xml file.
     *
     * @param context the context.
     * @param attrs   the attributes of the XML tag.
     */
    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(Orientation.VERTICAL);
        TypedArray chartAttrs = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ChartAttrs, 0, 0);
        // Only shadow settings are read here; the paints and the cached shadow color parts are
        // created later, by onAttachedToWindow or lazily in drawSeries.
        styles = new ChartPaints(chartAttrs);
        // The TypedArray is recycled right after the shadow values are copied out, so it is not
        // touched afterwards.
        chartAttrs.recycle();
        clickablePointRadius = getResources().getDimension(R.dimen.dot_region_radius);
        axisRenderer.edgeToEdge = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the paints that detaching nulled and recomputes the shadow color parts from
        // shadowColor.
        ChartPaints.initPaints(styles);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // drawSeries tests only linePaint before rebuilding, so nulling it here makes the next
        // draw recreate all paints.
        styles.linePaint = null;
        styles.areaPaint = null;
        styles.dotFillPaint = null;
    }

    @Override
    public void drawSeries(Canvas canvas, ArrayList<ChartSet> data) {

        float thisTop, nextTop, thisRight, nextRight;

        // The list is cast to ChartSeries through a raw type, so any element that is not a
        // ChartSeries throws ClassCastException here.
        for (ChartSeries set : (ArrayList<ChartSeries>) (ArrayList) data) {

            if (set.visible) {

                if (styles.linePaint == null) {
                    ChartPaints.initPaints(styles);
                }

                // applyShadow runs after setColor because setColor also sets alpha from the color;
                // the series scale then replaces that alpha.
                styles.linePaint.setColor(set.color);
                styles.linePaint.setStrokeWidth(set.thickness);
                applyShadow(styles.linePaint, set.scale);

                if (set.dashed) {
                    styles.linePaint.setPathEffect(new DashPathEffect(set.dashIntervals, set.dashPhase));
                } else {
                    styles.linePaint.setPathEffect(null);
                }

                if (!set.smooth) {

                    float currentBottom = getInnerChartBottom();
                    // min tracks the smallest y, which is the highest point on screen, starting
                    // from the inner chart bottom; fillArea starts its gradient there.
                    float min = currentBottom;

                    Path bezierPath = new Path();
                    Path bezierPathAreaLine = new Path();

                    for (int i = set.begin; i < set.getEnd(); i++) {

                        float currentRight = set.getEntry(i).x;

                        currentBottom = set.getEntry(i).y;
                        if (currentBottom < min) {
                            min = currentBottom;
                        }

                        // The first point starts a new contour and each later point adds a
                        // straight segment to it.
                        if (i == set.begin) {
                            bezierPath.moveTo(currentRight, currentBottom);
                            bezierPathAreaLine.moveTo(currentRight, currentBottom);

                        } else {
                            bezierPath.lineTo(currentRight, currentBottom);
                            bezierPathAreaLine.lineTo(currentRight, currentBottom);
                        }
                    }

                    // The area uses its own copy of the path because fillArea appends edges and
                    // closes it, while the stroke below needs the open line.
                    if (set.hasFill || set.hasGradientFill) {
                        fillArea(canvas, bezierPathAreaLine, set, min);
                    }

                    // Draw the line
                    canvas.drawPath(bezierPath, styles.linePaint);

                } else {

                    float currentBottom = getInnerChartBottom();
                    float min = currentBottom;
                    Path bezierPath = new Path();
                    // The smoothed line starts at x 0 at the first point's height, so a flat
                    // lead-in reaches the left edge.
                    bezierPath.moveTo(0f, set.getEntry(set.begin).y);
                    bezierPath.lineTo(set.getEntry(set.begin).x, set.getEntry(set.begin).y);
                    Path bezierPathAreaLine = new Path();
                    bezierPathAreaLine.moveTo(0f, set.getEntry(set.begin).y);
                    bezierPathAreaLine.lineTo(set.getEntry(set.begin).x, set.getEntry(set.begin).y);
                    int i = set.begin;
                    // One cubic segment joins each adjacent pair, so n entries give n−1 curves;
                    // set.begin must point at an existing entry.
                    while (i < set.getEnd() - 1) {
                        thisRight = set.getEntry(i).x;
                        thisTop = set.getEntry(i).y;

                        if(thisTop < min) {
                            min = thisTop;
                        }
                        nextRight = set.getEntry(i + 1).x;
                        nextTop = set.getEntry(i + 1).y;
                        // The control handles follow the slope between each point's neighbours,
                        // scaled by 0.15. For points at x 0, 100, 200, 300 and i = 1, the handles
                        // sit at x 100+0.15·200 = 130 and 200−0.15·200 = 170. At the ends
                        // clampIndex reuses the first or last entry.
                        float previousNextLeft = nextRight
                                - set.getEntry(clampIndex(set.getEntryCount(), i - 1)).x;
                        float previousNextTop = nextTop
                                - set.getEntry(clampIndex(set.getEntryCount(), i - 1)).y;
                        float previousThisRight = set.getEntry(clampIndex(set.getEntryCount(), i + 2)).x
                                - thisRight;
                        float previousThisTop = set.getEntry(clampIndex(set.getEntryCount(), i + 2)).y
                                - thisTop;

                        // Bezier path
                        bezierPath.cubicTo(thisRight + (previousNextLeft * 0.15f),
                                thisTop + (previousNextTop * 0.15f),
                                nextRight - (previousThisRight * 0.15f),
                                nextTop - (previousThisTop * 0.15f),
                                nextRight,
                                nextTop);

                        // Bezier path
                        bezierPathAreaLine.cubicTo(thisRight + (previousNextLeft * 0.15f),
                                thisTop + (previousNextTop * 0.15f),
                                nextRight - (previousThisRight * 0.15f),
                                nextTop - (previousThisTop * 0.15f),
                                nextRight,
                                nextTop);

                        i++;
                    }

                    // The loop only checks each segment's starting point, so the last point's y is
                    // compared here.
                    if (set.getEntry(set.getEnd() - 1).y < min) {
                        min = set.getEntry(set.getEnd() - 1).y;
                    }

                    // A flat run-out at the last point's height extends the line to the axis right
                    // edge.
                    bezierPath.lineTo(axisRenderer.getRightEdge(), set.getEntry(set.getEnd() - 1).y);
                    bezierPathAreaLine.lineTo(axisRenderer.getRightEdge(), set.getEntry(set.getEnd() - 1).y);

                    if (set.hasFill || set.hasGradientFill) {
                        fillArea(canvas, bezierPathAreaLine, set, min);
                    }

                    // Draw the line
                    canvas.drawPath(bezierPath, styles.linePaint);
                }

                // Draw the points
                for (int i = set.begin; i < set.getEnd(); i++) {
                    // Entries must be TextLabelStyle instances.
                    TextLabelStyle point = (TextLabelStyle) set.getEntry(i);
                    // Points with shown false get no circle, outline or icon, but they still shape
                    // the line.
                    if (point.shown) {
                        // Draw the fill circle
                        styles.dotFillPaint.setColor(point.color);
                        // The dot gets the same alpha and shadow as its series, set after its
                        // color for the reason given above the line paint.
                        applyShadow(styles.dotFillPaint, set.scale);
                        canvas.drawCircle(point.x, point.y, point.radius, styles.dotFillPaint);

                        // Draw the stroke circle
                        if (point.hasStroke) {
                            // Dots drawn with hasStroke set also get an outline over the fill, using
                            // the same radius.
                            styles.dotStrokePaint.setStrokeWidth(point.strokeThickness);
                            styles.dotStrokePaint.setColor(point.strokeColor);
                            applyShadow(styles.dotStrokePaint, set.scale);
                            canvas.drawCircle(point.x, point.y, point.radius, styles.dotStrokePaint);
                        }

                        Drawable icon = point.icon;
                        if (icon != null) {

                            // Draw the icon
                            Bitmap bitmapIcon = Analytics.drawableToBitmap(icon);
                            // Integer division happens before the float conversion, so a
                            // 25-pixel-wide bitmap gives a half-width of 12.
                            float bitmapHalfWidth = bitmapIcon.getWidth() / 2;
                            float bitmapHalfHeight = bitmapIcon.getHeight() / 2;
                            float left = point.x - bitmapHalfWidth;
                            // Despite its name, this is the top edge passed to drawBitmap, and
                            // together with left it centres the icon on the point.
                            float bottom = point.y - bitmapHalfHeight;
                            // Drawing with dotFillPaint gives the icon the alpha and shadow just
                            // set for the dot.
                            canvas.drawBitmap(bitmapIcon, left, bottom, styles.dotFillPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites x and y of every entry in the set from its value, then draws a smoothed line and
     * its dots with new paints and no shadow. Points are centred in seven equal columns across the
     * canvas width, with the value range padded by 2 above and below.
     */
    public static void drawLines(Canvas canvas, ChartSeries set, int max, int min) {
        int upper = max + 2;
        int lower = min - 2;
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Place the points in seven equal columns, scaled between the value bounds
        for (int k = 0; k < set.getEntryCount(); k++) {
            // Both operands are ints, so the column width is a whole number. For example, width 700
            // gives columns of 100 and x values 50, 150, 250 and so on.
            double columnWidth = canvasWidth / 7;
            float reverseScale = (float) canvasHeight / (upper - lower);
            // With max 30 and min 10 the bounds are 32 and 8; at height 240 each unit spans 10
            // pixels, so a value of 20 lands at y 240−12·10 = 120.
            float currentTop = canvasHeight - (set.getEntry(k).value - lower) * reverseScale;
            ChartPoint entry = set.getEntry(k);
            // Adding 0.5 centres each point in its column; an eighth entry or later falls past the
            // canvas width.
            entry.x = (float) ((k + 0.5) * columnWidth);
            entry.y = currentTop;
        }

        float thisRight, thisTop, nextTop;
        Path bezierPath = new Path();
        // As in drawSeries, the curve gets flat lead-in and run-out segments from x 0 to the
        // canvas width.
        bezierPath.moveTo(0f, set.getEntry(set.begin).y);
        bezierPath.lineTo(set.getEntry(set.begin).x, set.getEntry(set.begin).y);
        Path bezierPathAreaLine = new Path();
        bezierPathAreaLine.moveTo(0f, set.getEntry(set.begin).y);
        bezierPathAreaLine.lineTo(set.getEntry(set.begin).x, set.getEntry(set.begin).y);
        int i = set.begin;
        while (i < set.getEnd() - 1) {
            thisRight = set.getEntry(i).x;
            thisTop = set.getEntry(i).y;

            float nextRight = set.getEntry(i + 1).x;
            nextTop = set.getEntry(i + 1).y;
            float previousNextLeft = nextRight
                    - set.getEntry(clampIndex(set.getEntryCount(), i - 1)).x;
            float previousNextTop = nextTop
                    - set.getEntry(clampIndex(set.getEntryCount(), i - 1)).y;
            float previousThisRight = set.getEntry(clampIndex(set.getEntryCount(), i + 2)).x
                    - thisRight;
            float previousThisTop = set.getEntry(clampIndex(set.getEntryCount(), i + 2)).y
                    - thisTop;

            // Bezier path
            bezierPath.cubicTo(thisRight + (previousNextLeft * 0.15f),
                    thisTop + (previousNextTop * 0.15f),
                    nextRight - (previousThisRight * 0.15f),
                    nextTop - (previousThisTop * 0.15f),
                    nextRight,
                    nextTop);
            // Bezier path
            bezierPathAreaLine.cubicTo(thisRight + (previousNextLeft * 0.15f),
                    thisTop + (previousNextTop * 0.15f),
                    nextRight - (previousThisRight * 0.15f),
                    nextTop - (previousThisTop * 0.15f),
                    nextRight,
                    nextTop);

            i++;
        }

        bezierPath.lineTo(canvas.getWidth(), set.getEntry(set.getEnd() - 1).y);
        bezierPathAreaLine.lineTo(canvas.getWidth(), set.getEntry(set.getEnd() - 1).y);
        
        // These paints are full-alpha apart from the series color's own alpha, with no shadow,
        // unlike the view's drawing.
        final Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(set.thickness);
        linePaint.setColor(set.color);

        // Draw the line
        canvas.drawPath(bezierPath, linePaint);

        // Draw the points
        int j = set.begin;
        
        final Paint pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setAntiAlias(true);   
        final Paint pointPaint2 = new Paint();
        pointPaint2.setStyle(Paint.Style.STROKE);
        pointPaint2.setAntiAlias(true);   
        
        // Dots use the same show, outline and icon logic as drawSeries, only with the local paints
        // and no shadow.
        for (; j < set.getEnd(); j++) {
            TextLabelStyle point = (TextLabelStyle) set.getEntry(j);
            if (point.shown) {
                // Draw the fill circle
                pointPaint.setColor(point.color);
                canvas.drawCircle(point.x, point.y, point.radius, pointPaint);
    
                // Draw the stroke circle
                if (point.hasStroke) {
                    pointPaint2.setStrokeWidth(point.strokeThickness);
                    pointPaint2.setColor(point.strokeColor);
                    canvas.drawCircle(point.x, point.y, point.radius, pointPaint2);
                }
    
                Drawable icon = point.icon;
                if (icon != null) {
    
                    // Draw the icon
                    Bitmap bitmapIcon = Analytics.drawableToBitmap(icon);
                    float bitmapHalfWidth = bitmapIcon.getWidth() / 2;
                    float bitmapHalfHeight = bitmapIcon.getHeight() / 2;
                    float left = point.x - bitmapHalfWidth;
                    float bottom = point.y - bitmapHalfHeight;
                    canvas.drawBitmap(bitmapIcon, left, bottom, pointPaint);
                }
            }
        }
    }

    /**
     * Builds two curve paths, one per series, which also places their entries. When the first
     * series has fill settings, both areas are closed to the canvas bottom, filled and faded with
     * alpha masks. Both lines and their dots are then drawn over the fills.
     */
    public static void drawDualArea(Canvas canvas, ChartSeries dataset, ChartSeries dataset1, int max, int min) {
    	Path upperPath = buildCurvePath(canvas, dataset, max, min);
    	Path lowerPath = buildCurvePath(canvas, dataset1, max, min);
    	
        if (dataset.hasFill || dataset.hasGradientFill) {
            float height = canvas.getHeight();

            Paint areaPaint = new Paint();
            areaPaint.setStyle(Paint.Style.FILL);
            if (dataset.hasGradientFill) {
                areaPaint.setShader(new LinearGradient(0, 0, 0, height, dataset.gradientColors,
                        dataset.gradientPositions, Shader.TileMode.MIRROR));
            }
            if (dataset.hasFill) {
                areaPaint.setColor(dataset.fillColor);
            }
            // Alpha is set after the color because setColor would otherwise overwrite it.
            areaPaint.setAlpha((int) (255 * dataset.scale));

            // Each open curve is closed through the bottom-right and bottom-left corners, so the
            // fill covers everything below the line.
            upperPath.lineTo(canvas.getWidth(), height);
            upperPath.lineTo(0, height);
            lowerPath.lineTo(canvas.getWidth(), height);
            lowerPath.lineTo(0, height);
            
            upperPath.close();
            lowerPath.close();
            
            Paint lowerPaint = new Paint();
            // The lower area starts transparent, so only its gradient shader or fill color, when
            // enabled, makes it visible.
            lowerPaint.setColor(Color.TRANSPARENT);
            lowerPaint.setStyle(Paint.Style.FILL);
            if (dataset1.hasGradientFill) {
                lowerPaint.setShader(new LinearGradient(0, min / 2f, 0, height, dataset1.gradientColors,
                        dataset1.gradientPositions, Shader.TileMode.MIRROR));
            }
            if (dataset1.hasFill) {
                lowerPaint.setColor(dataset1.fillColor);
            }
            lowerPaint.setAlpha((int) (255 * dataset1.scale));
            
            Paint shaderPaint = new Paint();
            shaderPaint.setShader(null);
            // DST_IN multiplies the pixels already drawn by the mask's alpha. The mask therefore
            // fades earlier fills and draws no color of its own.
            shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            
            // Each vertical mask keeps full opacity down to 10% of its span, then falls to about
            // 81% or 62% at 70%, and to about 50% or 31% at the end.
            int[] upperColors = {0xff000000, 0xCF000000, 0x7F000000};
            float[] upperPositions = {0.1f, 0.7f, 1f};
            int[] lowerColors = {0xff000000, 0x9F000000, 0x4F000000};
            float[] lowerPositions = {0.1f, 0.7f, 1f};

            shaderPaint.setShader(
                    new LinearGradient(0, 0, 0, height, upperColors, upperPositions, Shader.TileMode.CLAMP));
            // The mask follows the fill it fades. The lower fill comes after the upper mask, so it
            // escapes that mask, but the lower mask also fades any upper fill within the lower
            // path.
            canvas.drawPath(upperPath, areaPaint);
            canvas.drawPath(upperPath, shaderPaint);
            
            canvas.drawPath(lowerPath, lowerPaint);            
            shaderPaint.setShader(
                    new LinearGradient(0, (float) (height * 0.5), 0, height, lowerColors, lowerPositions, Shader.TileMode.CLAMP));
            canvas.drawPath(lowerPath, shaderPaint);
        }
        // drawLines lays the entries out again with the same bounds, giving the same positions,
        // and strokes the lines over the masked fills.
        drawLines(canvas, dataset, max, min);
        drawLines(canvas, dataset1, max, min);
    }    
    
    /**
     * Fills the area between the given path and the bottom of the chart.
     *
     * @param canvas the canvas to draw on.
     * @param area the path outlining the top of the area.
     * @param set the series whose fill settings are used.
     * @param min the topmost y coordinate of the area, where the gradient starts.
     */
    public final void fillArea(Canvas canvas, Path area, ChartSeries set, float min) {
        // The gradient runs from the curve's highest point down to the inner chart bottom, so its
        // first color begins at the top of the line.
        float bottom = getInnerChartBottom();
        if (set.hasGradientFill) {
            styles.areaPaint.setShader(new LinearGradient(getInnerChartLeft(), min, getInnerChartLeft(), bottom, set.gradientColors,
                    set.gradientPositions, Shader.TileMode.MIRROR));
        } else {
            styles.areaPaint.setShader(null);
        }
        if (set.hasFill) {
            styles.areaPaint.setColor(set.fillColor);
        }
        // Alpha follows the color for the same setColor reason as the line paint.
        styles.areaPaint.setAlpha((int) (255 * set.scale));
        // These edges are appended to the caller's path and it is closed in place, which is why
        // drawSeries passes a separate path from the stroked one.
        area.lineTo(axisRenderer.getRightEdge(), bottom);
        area.lineTo(0, bottom);
        area.close();

        canvas.drawPath(area, styles.areaPaint);
    }

    /**
     * Method used to set the radius of each clickable region around a point.
     *
     * @param radius the radius in pixels.
     * @return the current object to set methods in chain.
     */
    public LineChartView setClickablePointRadius(float radius) {
        this.clickablePointRadius = radius;
        return this;
    }

    @Override
    public ArrayList<ArrayList<Region>> computeRegions(ArrayList<ChartSet> data) {
        // Returns one list per set with one square per entry. Each square is centred on the
        // entry's last drawn position, with side twice the radius, truncated to ints. A point at
        // (100.7, 50.2) with radius 20 gives the region (80, 30, 120, 70).
        ArrayList<ArrayList<Region>> regionsList = new ArrayList<>(data.size());
        for (ChartSet set : data) {
            ArrayList<Region> regions = new ArrayList<>(set.getEntryCount());
            // This walks the whole entries list, not only the begin-to-end range that drawSeries
            // draws.
            for (ChartPoint entry:set.entries) {
                float cX = entry.x;
                float cY = entry.y;
                regions.add(new Region(
                        (int) (cX - clickablePointRadius),
                        (int) (cY - clickablePointRadius),
                        (int) (cX + clickablePointRadius),
                        (int) (cY + clickablePointRadius)));
            }
            regionsList.add(regions);
        }
        return regionsList;
    }

    /**
     * Method that applies shadow layer.
     *
     * @param paint the paint that will receive the alpha and shadow.
     * @param alphaProportion the path alpha proportion of progress.
     */
    public final void applyShadow(Paint paint, float alphaProportion) {
        // Apply shadow
        int newAlpha = (int)(255 * alphaProportion);
        // alphaProportion 0.5 gives paint alpha 127. The shadow then uses the smaller of that and
        // the configured shadow alpha: 127 when shadowAlpha is 200, 80 when it is 80.
        paint.setAlpha(newAlpha);
        int alpha = newAlpha >= styles.shadowAlpha ? styles.shadowAlpha : newAlpha;
        paint.setShadowLayer(styles.shadowRadius, styles.shadowDx, styles.shadowDy, 
                Color.argb(alpha, styles.shadowRed, styles.shadowGreen, styles.shadowBlue));
    }

    /**
     * Paints that define the different styles to be applied when drawing the elements.
     */
    public static class ChartPaints {
        
        /**
         * Fill paint for the area under a line; its shader, color and alpha are reset per series
         * in fillArea.
         */
        public Paint areaPaint;
        
        /** Paint object used to set line styles. */
        public Paint linePaint;

        /** Paint object used to set point fill styles. */
        public Paint dotFillPaint;

        /** Paint object used to set point stroke styles. */
        public Paint dotStrokePaint;
        /**
         * Shadow radius.
         */
        public float shadowRadius = 0;
        /**
         * Shadow position: left/right.
         */
        public float shadowDx = 0;
        /**
         * Shadow position: top/bottom.
         */
        public float shadowDy = 0;
        /**
         * Shadow color.
         */
        public int shadowColor = Color.TRANSPARENT;
        /**
         * Parts of shadowColor cached by initPaints; they stay 0 until it runs and do not follow
         * later changes to shadowColor until it runs again.
         */
        public int shadowAlpha;
        public int shadowRed;
        public int shadowGreen;
        public int shadowBlue;

        /**
         * Leaves every paint null and the shadow at its defaults, which means no offset, zero
         * radius and a transparent color.
         */
        public ChartPaints(){}

        /**
         * Splits shadowColor into parts, then creates the four paints with their styles and
         * anti-aliasing. Calling it again replaces every paint with a new one.
         */
        public static void initPaints(ChartPaints paints) {
            
            paints.shadowAlpha = Color.alpha(paints.shadowColor);
            paints.shadowRed = Color.red(paints.shadowColor);
            paints.shadowGreen = Color.green(paints.shadowColor);
            paints.shadowBlue = Color.blue(paints.shadowColor);

            // Init point painters
            paints.dotFillPaint = new Paint();
            paints.dotFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            paints.dotFillPaint.setAntiAlias(true);

            paints.dotStrokePaint = new Paint();
            paints.dotStrokePaint.setStyle(Paint.Style.STROKE);
            paints.dotStrokePaint.setAntiAlias(true);

            // Init line painer
            paints.linePaint = new Paint();
            paints.linePaint.setStyle(Paint.Style.STROKE);
            paints.linePaint.setAntiAlias(true);
            
            paints.areaPaint = new Paint();
            paints.areaPaint.setStyle(Paint.Style.FILL);
        }
        
        /**
         * Reads the shadow settings from the chart attributes.
         */
        public ChartPaints(TypedArray chartAttrs) {

            // Get chart shadow attributes: (radius, distance (x & y) and color)
            shadowRadius = chartAttrs.getDimension(R.styleable.ChartAttrs_chart_shadowRadius, shadowRadius);
            // When an attribute is absent, the current field value (zero, or transparent for the
            // color) is kept.
            shadowDx = chartAttrs.getDimension(R.styleable.ChartAttrs_chart_shadowDx, shadowDx);
            shadowDy = chartAttrs.getDimension(R.styleable.ChartAttrs_chart_shadowDy, shadowDy);
            shadowColor = chartAttrs.getColor(R.styleable.ChartAttrs_chart_shadowColor, shadowColor);
        }
    }

	/**
	 * Places entries exactly as drawLines does and returns the smoothed curve without drawing it.
	 * The path runs open from x 0 to the canvas width, and the caller closes it.
	 */
	public static Path buildCurvePath(Canvas canvas, ChartSeries set, int max, int min) {
        int upper = max + 2;
        int lower = min - 2;
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Place the points in seven equal columns, scaled between the value bounds
        for (int i = 0; i < set.getEntryCount(); i++) {
            double columnWidth = canvasWidth / 7;
            float reverseScale = (float) canvasHeight / (upper - lower);
            float currentTop = canvasHeight - (set.getEntry(i).value - lower) * reverseScale;
            ChartPoint entry = set.getEntry(i);
            entry.x = (float) ((i + 0.5) * columnWidth);
            entry.y = currentTop;
        }

        Path bezierPath = new Path();
        bezierPath.moveTo(0f, set.getEntry(set.begin).y);
        bezierPath.lineTo(set.getEntry(set.begin).x, set.getEntry(set.begin).y);

        // Uses the same neighbour-based control handles as drawSeries, with one cubic segment per
        // adjacent pair.
        for (int i = set.begin; i < set.getEnd() - 1; i++) {
            final float thisRight = set.getEntry(i).x;
            final float thisTop = set.getEntry(i).y;
            final float nextRight = set.getEntry(i + 1).x;
            float nextTop = set.getEntry(i + 1).y;
            float previousNextLeft = nextRight
                    - set.getEntry(clampIndex(set.getEntryCount(), i - 1)).x;
            float previousNextTop = nextTop
                    - set.getEntry(clampIndex(set.getEntryCount(), i - 1)).y;
            float previousThisRight = set.getEntry(clampIndex(set.getEntryCount(), i + 2)).x
                    - thisRight;
            float previousThisTop = set.getEntry(clampIndex(set.getEntryCount(), i + 2)).y
                    - thisTop;

            // Bezier path
            bezierPath.cubicTo(thisRight + (previousNextLeft * 0.15f),
                    thisTop + (previousNextTop * 0.15f),
                    nextRight - (previousThisRight * 0.15f),
                    nextTop - (previousThisTop * 0.15f),
                    nextRight,
                    nextTop);
        }

        bezierPath.lineTo(canvas.getWidth(), set.getEntry(set.getEnd() - 1).y);
		return bezierPath;
	}

	/**
	 * Clamps index into 0..max−1; with max 7, −1 becomes 0, 8 becomes 6 and 3 stays 3.
	 */
	public static int clampIndex(int max, int index) {
		int newMax = max-1;
		return (index > newMax) ? newMax : ((index < 0) ? 0 : index);
	}   

}
