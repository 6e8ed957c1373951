// Stand-in for the maker's clover_common URLHelper (not served by any registry). The real query
// names are unknown; these plain names carry the channel, app version and language.
package com.calvotro.clover_common;

import android.content.Context;
import android.net.Uri;

public class URLHelper {

    /** Appends channel, app_ver and lang, so the result always holds a query callers can extend with "&...". */
    public static String addUrlParams(Context context, String url, String channel, int versionCode) {
        String separator = !url.contains("?") ? "?" : (url.endsWith("?") || url.endsWith("&")) ? "" : "&";
        String lang = context.getResources().getConfiguration().locale.toLanguageTag();
        return url + separator + "channel=" + Uri.encode(channel) + "&app_ver=" + versionCode
                + "&lang=" + Uri.encode(lang);
    }
}
