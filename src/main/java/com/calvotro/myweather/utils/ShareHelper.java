/*
 * Opens the platform share chooser for plain text or for text with an image, and composes share
 * pictures by drawing a source bitmap and three logo bitmaps over a repeating background tile. The
 * two image builders differ only in layout, and both recycle the source bitmap they are given, so
 * callers must not use it afterwards. shareApp loads a bundled picture through Universal Image
 * Loader; once it is ready, it turns the picture into a Uri and shares it with shareTextImage.
 */
package com.calvotro.myweather.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_common.IOHelper;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ui.fragment.MoreFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShareHelper {

    public static void shareText(Context context, String subject, String text, String chooserTitle) {
        Intent intent;
        intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static void shareTextImage(Context context, String subject, String text, String chooserTitle, Uri imageUri) {
        // A null context makes this a no-op.
        if (context != null) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(Intent.createChooser(intent, chooserTitle));
        }
    }

    public static Bitmap getMainShareImage(Context context, Bitmap bitmapSrc) {
        final int VERTICAL_MARGIN = 25;
        final int HORIZONTAL_MARGIN = 55;
        Bitmap bitmapResult = null;
        // A null source returns null without decoding any resource.
        if (bitmapSrc == null) {
            return bitmapResult;
        }
        Bitmap bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.classic_background_main);
        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmapBg);
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        background.setDither(true);

        Bitmap bitmapShareL = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo_free);
        Bitmap bitmapShareR = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo);
        Bitmap bitmapShareA = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo_apple);
        // The result is the source plus 55 px on each side. Vertically it holds a 25 px top
        // margin, the source, a 25 px gap, ic_share_logo and 25 px at the bottom. For example, a
        // 500x800 source with a 60 px logo gives 610x935, and the logo row starts at y 850.
        int result_height = bitmapSrc.getHeight() + bitmapShareR.getHeight() + 75;
        int result_width = bitmapSrc.getWidth() + 110;
        // The drawable's bounds must cover the whole result, because a BitmapDrawable's bounds
        // start empty and nothing would be tiled.
        background.setBounds(0, 0, result_width, result_height);
        bitmapResult = Bitmap.createBitmap(result_width, result_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapResult);
        background.draw(canvas);
        canvas.drawBitmap(bitmapSrc, HORIZONTAL_MARGIN, VERTICAL_MARGIN, null);
        canvas.drawBitmap(bitmapShareR, HORIZONTAL_MARGIN, bitmapSrc.getHeight() + 50, null);
        // Both small logos are right-aligned on one row, 23 px below the large logo's top.
        // ic_share_logo_apple ends 55 px from the right edge. ic_share_logo_free ends 82 px ((int)
        // of 1.5 × 55) plus the apple logo's width from the edge, leaving a 27 px gap between
        // them.
        canvas.drawBitmap(bitmapShareL, result_width - (int) (1.5 * HORIZONTAL_MARGIN) - bitmapShareL.getWidth() - bitmapShareA.getWidth(), bitmapSrc.getHeight() + 50 + 23, null);
        canvas.drawBitmap(bitmapShareA, result_width - HORIZONTAL_MARGIN - bitmapShareA.getWidth(), bitmapSrc.getHeight() + 50 + 23, null);
        canvas.save();
        canvas.restore();
        // Recycles the caller's source bitmap and every decoded resource; only the returned bitmap
        // stays usable.
        bitmapSrc.recycle();
        bitmapBg.recycle();
        bitmapShareL.recycle();
        bitmapShareR.recycle();
        bitmapShareA.recycle();
        return bitmapResult;
    }

    public static Bitmap getTimeLineShareImage(Context context, Bitmap bitmapSrc) {
        final int VERTICAL_MARGIN = 25;
        final int HORIZONTAL_MARGIN = 20;
        Bitmap result = null;
        if (context == null || bitmapSrc == null) {
            return result;
        }
        context = context.getApplicationContext();

        Bitmap bitmapBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.classic_background_main);
        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmapBg);
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        background.setDither(true);

        Bitmap bitmapShareL = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo_free);
        Bitmap bitmapShareR = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo);
        Bitmap bitmapShareA = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_logo_apple);
        int result_height = bitmapSrc.getHeight() + bitmapShareR.getHeight() + 75;
        // Keeps the source's width and puts a header above it: 25 px, ic_share_logo, then 25 px.
        // Another 25 px remain below the source. For example, a 720x1000 source with a 60 px logo
        // gives 720x1135, with the source starting at y 110.
        int result_width = bitmapSrc.getWidth();
        background.setBounds(0, 0, result_width, result_height);
        result = Bitmap.createBitmap(result_width, result_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        background.draw(canvas);
        canvas.drawBitmap(bitmapShareR, HORIZONTAL_MARGIN, VERTICAL_MARGIN, null);
        canvas.drawBitmap(bitmapSrc, 0, bitmapShareR.getHeight() + 50, null);
        // The two small logos sit in the header at y 48, right-aligned. The apple logo ends 20 px
        // from the right edge, and the free logo ends 40 px plus the apple logo's width from it,
        // leaving a 20 px gap.
        canvas.drawBitmap(bitmapShareL, (result_width - 40 - bitmapShareL.getWidth() - bitmapShareA.getWidth()), 48, null);
        canvas.drawBitmap(bitmapShareA, (result_width - HORIZONTAL_MARGIN - bitmapShareA.getWidth()), 48, null);

        canvas.save();
        canvas.restore();
        bitmapSrc.recycle();
        bitmapBg.recycle();
        bitmapShareL.recycle();
        bitmapShareR.recycle();
        bitmapShareA.recycle();

        return result;
    }

    public static String getShareShortString(Context context, String title) {
        context = context.getApplicationContext();
        // The result is the title, " @ ", today's date in the date_format_string_date pattern, a
        // newline and "--". The app name then follows, with share_url appended directly and no
        // separator.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.date_format_string_date));
        String sDateNow = sdf.format(Calendar.getInstance().getTime());
        String result = title + " @ " + sDateNow + "\n--" + context.getString(R.string.app_name) + context.getString(R.string.share_url);
        return result;
    }

    public static void shareApp(final Context context, final MoreFragment moreFragment) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final String imageUrl = "drawable://" + R.drawable.ic_share_app;
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(imageUrl, new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.NONE).build(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            // On failure or cancellation nothing is shared and no error is reported.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The fragment is flagged before the chooser opens; a null fragment only skips
                // that step.
                if (moreFragment != null) {
                    moreFragment.setUnlockPending();
                }
                Uri imageUri2 = IOHelper.getImageUri(context, loadedImage);
                shareTextImage(context, context.getString(R.string.share), context.getString(R.string.share_app), context.getString(R.string.app_name), imageUri2);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Passes straight through to AppPackageHelper.getRecommendApp.
     */
    public static void getRecommendApp(Context context, String name, String url) {
        AppPackageHelper.getRecommendApp(context, name, url);
    }
}
