// Stand-in for the maker's clover_common CSShareHelper (not served by any registry): shares a
// text with a bitmap through the app's FileProvider.
package com.calvotro.clover_common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CSShareHelper {

    /**
     * Writes the bitmap to the cache dir before returning, so callers may recycle it afterwards,
     * and opens a chooser for ACTION_SEND. Nothing is shared when the file cannot be written.
     */
    public static void shareTextImage(Context context, String subject, String text, String chooserTitle,
                                      Bitmap bitmap, String authority) {
        File file = new File(new File(context.getCacheDir(), "images"), "share.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
