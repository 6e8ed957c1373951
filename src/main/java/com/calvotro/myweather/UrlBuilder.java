/*
 * Builds request URLs for the weather and location service. Endpoint strings are composed from a
 * base URL read from the "myweather.api" system property, and the builder methods pass URLs
 * through URLHelper.addUrlParams with a channel and build number 26. The channel comes from the
 * app's CHANNEL meta-data, falling back to "default".
 */
package com.calvotro.myweather;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.calvotro.clover_common.URLHelper;

import java.util.List;

public class UrlBuilder {
    public static String baseUrl = System.getProperty("myweather.api", "https://api.example");
    /**
     * These endpoints are computed once when the class loads, so a later assignment to baseUrl
     * does not change them.
     */
    final public static String searchUrl = baseUrl + "/api/ls/search?";
    final public static String importantUrl = baseUrl + "/api/ls/important";
    final public static String weatherUrl = baseUrl + "/api/ws/";
    public final static String locateUrl = baseUrl + "/api/ws/locate";
    final public static String userFiltersUrl = baseUrl + "/api/user_filters?";

    /**
     * Each id is followed by "|", so ["a","b"] yields weatherUrl + "a|b|"; an empty list yields
     * the bare weatherUrl before the channel parameters are added.
     */
    public static String buildWeatherUrl(Context context, List<String> ids) {
        StringBuilder cities = new StringBuilder();
        for (String id : ids) {
            cities.append(id + "|");
        }
        return buildUrlWithChannel(weatherUrl + cities.toString(), context);
    }

    public static String getFeedbackUrl(Context context) {
        String feedbackBaseUrl = URLHelper.addUrlParams(context, Analytics.getAppUrl(AppUrlType.CS_APP_URL_TYPE_FEEDBACK, "mwtr_android"), getChannel(context), 26);
        // Appends the Android ID, build 26, version 0.3.11, SDK level, and manufacturer, brand and
        // model joined without separators.
        return feedbackBaseUrl + "&app_udid=" + Settings.Secure.getString(context.getContentResolver(), "android_id")
                + "&app_build=26"
                + "&app_version=0.3.11"
                + "&app_os=" + Build.VERSION.SDK_INT
                + "&app_model=" + Build.MANUFACTURER + Build.BRAND + Build.MODEL;
    }

    public static String getDeviceTokenUrl(Context context) {
        return URLHelper.addUrlParams(context, Analytics.getAppUrl(AppUrlType.CS_APP_URL_TYPE_DEVICE_TOKEN, "mwtr_android"), getChannel(context), 26);
    }

    /**
     * Performs the same CHANNEL lookup and fallback as getChannel.
     */
    public static String buildUrlWithChannel(String url, Context context) {
        String channel = AppUtils.getMetaDataString(context, "CHANNEL");
        if (channel == null) {
            channel = "default";
        }
        return URLHelper.addUrlParams(context, url, channel, 26);
    }

    public static String getStoreName() {
        return "tencent";
    }

    public static String getChannel(Context context) {
        String channel = AppUtils.getMetaDataString(context, "CHANNEL");
        return channel == null ? "default" : channel;
    }
}
