package com.calvotro.myweather;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * The app's image loading facade. DEFAULT hands every call on to the delegate that
 * AppApplication sets at start (Universal Image Loader with the app's options).
 */
public abstract class ImageLoader {

    public static ImageLoader delegate;

    public static final ImageLoader DEFAULT = new ImageLoader() {
        @Override
        public void display(String url, ImageLoadingListener listener) {
            delegate.display(url, listener);
        }
    };

    public static void setDelegate(ImageLoader loader) {
        delegate = loader;
    }

    /** Loads the image at url; the listener may be null. */
    public abstract void display(String url, ImageLoadingListener listener);

    public interface ImageLoadingListener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

        default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }
    }
}
