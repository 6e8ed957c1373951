/*
 * Image-loader listener for the ongoing notification. On success it writes the bitmap into
 * remoteViews and then posts. On failure it posts without the bitmap. Start and cancel do nothing,
 * so a cancelled load never posts.
 */
package com.calvotro.myweather;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.calvotro.myweather.ui.receiver.PushReceiver;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Puts the loaded weather icon into the ongoing notification's layout and posts that notification
 * with id 2. When the icon cannot be loaded the notification is posted without it.
 */
public class PushImageCallback implements ImageLoadingListener {

    public final PushReceiver receiver;
    public final Context context;
    public final Notification notification;
    public final RemoteViews remoteViews;

    public PushImageCallback(PushReceiver receiver, Context context, Notification notification,
                             RemoteViews remoteViews) {
        this.receiver = receiver;
        this.context = context;
        this.notification = notification;
        this.remoteViews = remoteViews;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // DO NOTHING
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        notifyStay();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The bitmap is set into the layout before posting, so this post already carries the icon.
        remoteViews.setImageViewBitmap(R.id.small_push_icon, loadedImage);
        notifyStay();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // DO NOTHING
    }

    /**
     * Each post uses id 2, so it replaces any earlier notification with that id instead of adding
     * a second one. NotificationManager is looked up through the stored context on every call.
     */
    private void notifyStay() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(2, notification);
    }
}
