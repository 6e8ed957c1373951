package com.calvotro.myweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.myweather.ui.views.HonoredView;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * The honored card of the More page: HonoredView's image pairs and banners, with the images
 * fetched through the ImageLoader given to setImageLoader. hide and release drop the rows,
 * resume builds them again from the last data.
 */
public class HonoredCardView extends HonoredView {

    public ImageLoader loader;

    public HonoredCardView(Context context) {
        super(context);
    }

    public void setImageLoader(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void loadImage(String uri, final ImageView imageView,
                             final com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        loader.display(uri, new ImageLoader.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, imageView);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                listener.onLoadingComplete(imageUri, imageView, bitmap);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onLoadingFailed(imageUri, imageView, failReason);
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
        releaseImage();
    }

    public void resume() {
        setVisibility(VISIBLE);
        resetImage();
    }

    public void release() {
        releaseImage();
        clear();
    }
}
