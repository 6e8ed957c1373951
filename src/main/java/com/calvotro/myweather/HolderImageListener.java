/*
 * Sizes a card's image view to the loaded bitmap's aspect ratio and then shows the bitmap. The
 * view work runs on the main thread, either directly or by posting to a shared main-thread handler
 * that is created on first use.
 */
package com.calvotro.myweather;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

public class HolderImageListener  implements ImageLoader.ImageLoadingListener
    {
        public final CardController holder;

        public HolderImageListener(CardController holder)
        {
            this.holder = holder;
        }

        @Override
        public void onLoadingStarted(String s, View view)
        {

        }

        @Override
        public void onLoadingComplete(String s, View view, final Bitmap bitmap)
        {
            Runnable runnable = () ->
            {
                // Height over width: a 400x300 bitmap gives 0.75, so an image view 800 pixels wide
                // gets a height of 600.
                float aspectRatio = bitmap.getHeight() / (float) bitmap.getWidth();
                int width = holder.imageView.getWidth();
                int height = (int) (width * aspectRatio);
                // The cast requires the image view's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                layoutParams.height = height;
                holder.imageView.setImageBitmap(bitmap);
            };
            // View changes must happen on the main thread, and comparing loopers shows whether the
            // caller is already on it.
            if (Looper.getMainLooper() == Looper.myLooper())
            {
                runnable.run();
            }
            else
            {
                // Обработчик главного потока создаётся лениво при первом обращении
                if (MainThreadHandler.mainHandler == null)
                {
                    MainThreadHandler.mainHandler = new MainThreadHandler();
                }
                MainThreadHandler.mainHandler.handler.post(runnable);
            }
        }
    }
