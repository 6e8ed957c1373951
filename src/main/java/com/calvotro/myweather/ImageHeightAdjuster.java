/*
 * Runnable that sets an ImageView's height to half its current width, so it has to run after the
 * view has been laid out.
 */
package com.calvotro.myweather;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageHeightAdjuster implements Runnable {

    public final ImageView imageView;

    public ImageHeightAdjuster(HonoredCardView honoredCardView, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (imageView == null) return;
        // The cast requires the view's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams imagelayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        double widthStarthalf = imageView.getWidth();
        // Example: a width of 600 gives a height of 300, and a width of 0 gives 0.
        imagelayoutParams.height = (int) (widthStarthalf * 0.5);
        imageView.setLayoutParams(imagelayoutParams);
    }

}
