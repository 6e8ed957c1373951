/*
 * Two-level lookup: finds an inner map by URI string, then a value within it by key.
 */
package com.calvotro.myweather;

import android.net.Uri;

import java.util.Map;

public final class UriMetadataLookup {
    public final Map<String, Map<String, String>> uriMap;

    public UriMetadataLookup(Map<String, Map<String, String>> map) {
        this.uriMap = map;
    }

    public final String lookup(Uri uri, String str, String str2, String str3) {
        if (uri != null) {
            // A non-null uri overrides str; when both are null there is no key and the result is
            // null.
            str = uri.toString();
        } else if (str == null) {
            return null;
        }
        Map<String, String> map = this.uriMap.get(str);
        if (map == null) {
            return null;
        }
        if (str2 != null) {
            String valueOf = String.valueOf(str3);
            // With a prefix, the key becomes prefix plus key: "a" and "b" give "ab", and a null
            // key gives "anull".
            str3 = valueOf.length() != 0 ? str2.concat(valueOf) : new String(str2);
        }
        return map.get(str3);
    }
}
