package com.calvotro.myweather;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.myweather.models.TimeLineData;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Objects;

/**
 * Puts a row's loaded right-hand picture in place and hides it when loading fails. A tap opens
 * the entry's link, and a row without one loses any earlier listener.
 */
public class RightImageCallback implements ImageLoadingListener {

    public final TimelineAdapter owner;
    public final ImageView rightImage;
    public final TimeLineData timeLineData;

    public RightImageCallback(TimelineAdapter timelineAdapter, ImageView rightImage, TimeLineData timeLineData) {
        owner = timelineAdapter;
        this.rightImage = rightImage;
        this.timeLineData = timeLineData;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (!Objects.equals(imageUri, rightImage.getTag())) return;
        rightImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A recycled row tagged with another URL has moved on; the late picture is dropped.
        if (!Objects.equals(imageUri, rightImage.getTag())) return;
        rightImage.setImageBitmap(loadedImage);
        if (timeLineData.getPicLink() != null) {
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.handleLink(owner.context, timeLineData.getBundleId(),
                            timeLineData.getPicLink(), null);
                }
            });
        } else {
            rightImage.setOnClickListener(null);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
