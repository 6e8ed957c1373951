// Stand-in for the maker's clover_common IOHelper (not served by any registry): view snapshots
// and bitmap Uris (through the app's FileProvider) for sharing.
package com.calvotro.clover_common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /**
     * Stores the bitmap as a PNG in the cache and returns its content Uri from the app's
     * FileProvider (authority: package name + ".fileProvider"); null when it cannot be written.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(new File(context.getCacheDir(), "images"), "share_app.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
