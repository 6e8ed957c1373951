package com.calvotro.myweather;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Objects;

/**
 * Puts a loaded time picture into its row.
 */
public class TimelineImageCallback implements ImageLoadingListener {

    public final TimelineAdapter owner;
    public final TimelineAdapter.ViewHolder holder;

    public TimelineImageCallback(TimelineAdapter timelineAdapter, TimelineAdapter.ViewHolder viewHolder) {
        owner = timelineAdapter;
        holder = viewHolder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A recycled row tagged with another URL has moved on; the late picture is dropped.
        if (Objects.equals(imageUri, holder.timeImage.getTag())) {
            holder.timeImage.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
