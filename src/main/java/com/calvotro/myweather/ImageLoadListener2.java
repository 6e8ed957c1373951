/*
 * Image-loading callback for one timeline row. If loading fails, the row's right image is hidden.
 * If it succeeds, the image shows the bitmap and becomes clickable when the item has a picture
 * link, and a click is routed through Analytics.handleLink.
 */
package com.calvotro.myweather;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.calvotro.myweather.models.TimeLineData;

public class ImageLoadListener2 implements ImageLoadingListener {

    public final TimelineAdapter.ViewHolder holder;
    public final TimeLineData timeLineData;
    public final TimelineAdapter owner;

    public ImageLoadListener2(TimelineAdapter timelineAdapter,
                              TimelineAdapter.ViewHolder viewHolder, TimeLineData timeLineData) {
        owner = timelineAdapter;
        holder = viewHolder;
        this.timeLineData = timeLineData;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // DO NOTHING
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // GONE rather than INVISIBLE, so the row takes no space for a missing image.
        holder.rightImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // DO NOTHING
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.rightImage.setVisibility(View.VISIBLE);
        holder.rightImage.setImageBitmap(loadedImage);
        // The null check happens now, but the link is read again from timeLineData when the click
        // happens.
        if (timeLineData.getPicLink() != null) {
            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.handleLink(owner.context,
                            timeLineData.getBundleId(), timeLineData.getPicLink(), null);
                }
            });
        } else {
            // Clears any listener left from an earlier bind of this holder, so tapping an image
            // with no link does nothing.
            holder.rightImage.setOnClickListener(null);
        }
    }
}
