// Stand-in for the maker's clover_common IOHelper (not served by any registry): view snapshots
// and bitmap Uris for sharing.
package com.calvotro.clover_common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

public class IOHelper {

    public static Bitmap viewToBitmap(View view) {
        return viewToBitmap(view, view.getWidth(), view.getHeight());
    }

    /** Draws the view into a new width x height bitmap; null when either size is 0. */
    public static Bitmap viewToBitmap(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Stores the bitmap in the media store and returns its content Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
        return Uri.parse(path);
    }
}
