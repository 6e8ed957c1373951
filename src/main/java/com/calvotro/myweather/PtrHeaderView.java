package com.calvotro.myweather;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header of the detail and world pages. It draws PullRefreshDrawable, whose pieces
 * follow the pull, and runs the drawable's loading frames while its frame layout refreshes.
 */
public class PtrHeaderView extends View implements PtrUIHandler {

    public PullRefreshDrawable drawable;
    public PtrFrameLayout ptrFrameLayout;

    public PtrHeaderView(Context context) {
        super(context);
        drawable = new PullRefreshDrawable(context, this);
    }

    public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
        this.ptrFrameLayout = ptrFrameLayout;
    }

    /**
     * Runs the loading frames again if the frame layout is still refreshing, as after the page was
     * hidden or stopped.
     */
    public void startAnimation() {
        if (ptrFrameLayout != null && ptrFrameLayout.isRefreshing()) {
            drawable.start();
        }
    }

    public void stopAnimation() {
        drawable.stop();
    }

    public void onShow() {
        startAnimation();
    }

    public void onHide() {
        stopAnimation();
    }

    /**
     * Frees the drawable's bitmaps. The header is hidden first, because the drawable must not be
     * drawn after that.
     */
    public void release() {
        drawable.stop();
        setVisibility(GONE);
        drawable.recycleBitmaps();
    }

    /**
     * The header is as tall as the drawable's resting offset plus the padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = drawable.offset + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.translate(0, getPaddingTop());
        drawable.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        drawable.stop();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        drawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        drawable.stop();
    }

    /**
     * The pieces follow the pulled distance, and the progress is that distance over the header
     * height.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        drawable.pullDistance = indicator.getCurrentPosY();
        drawable.setProgress(indicator.getCurrentPercent());
        invalidate();
    }
}
