package com.calvotro.myweather;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow Gallery: the farther an item sits from the centre, the more it turns about its
 * vertical axis (up to maxRotation degrees), shrinks (to unselectedScale, about the point
 * scaleDownGravity down its height) and loses colour (to unselectedSaturation). The effect is
 * full at actionDistance pixels from the centre; Integer.MAX_VALUE takes half the view's width
 * plus half the item's.
 */
public class CarouselView extends Gallery {

    public int maxRotation = 75;
    public float unselectedScale = 1.0f;
    public float unselectedSaturation = 1.0f;
    public float scaleDownGravity = 0.5f;
    public int actionDistance = Integer.MAX_VALUE;

    private final Camera camera = new Camera();
    private final Paint saturationPaint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    public CarouselView(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /**
     * -1 to 1: how far the child is from the centre, in action distances; positive on the left.
     */
    private float effectOf(View child) {
        int center = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int distance = actionDistance == Integer.MAX_VALUE ? (getWidth() + child.getWidth()) / 2 : actionDistance;
        float effect = (center - (child.getLeft() + child.getWidth() / 2)) / (float) distance;
        return Math.max(-1.0f, Math.min(1.0f, effect));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        super.getChildStaticTransformation(child, t);
        float effect = effectOf(child);
        float halfWidth = child.getWidth() / 2.0f;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(effect * maxRotation);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-halfWidth, -child.getHeight() / 2.0f);
        matrix.postTranslate(halfWidth, child.getHeight() / 2.0f);
        float scale = 1.0f - (1.0f - unselectedScale) * Math.abs(effect);
        matrix.postScale(scale, scale, halfWidth, child.getHeight() * scaleDownGravity);
        t.setTransformationType(Transformation.TYPE_BOTH);
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (unselectedSaturation == 1.0f) {
            return super.drawChild(canvas, child, drawingTime);
        }
        colorMatrix.setSaturation(1.0f - (1.0f - unselectedSaturation) * Math.abs(effectOf(child)));
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        int count = canvas.saveLayer(null, saturationPaint);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return result;
    }
}
