// Stand-in for the maker's clover_app AppPackageHelper (not served by any registry): opens a
// recommended app, or its link when it is not installed.
package com.calvotro.clover_app.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppPackageHelper {

    public static void getRecommendApp(Context context, String packageName, String url) {
        Intent intent = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
