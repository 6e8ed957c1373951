package com.calvotro.myweather;

/**
 * The app pages and services named by Analytics.getAppUrl/getUrl. path is the last segment of
 * the URL under {host}/api/app/.
 */
public enum AppUrlType {
    CS_APP_URL_TYPE_PRIVACY("privacy"),
    CS_APP_URL_TYPE_USER_AGENT("user_agent"),
    CS_APP_URL_TYPE_HONORED("honored"),
    CS_APP_URL_TYPE_VERSION("version"),
    CS_APP_URL_TYPE_FEEDBACK("feedback"),
    CS_APP_URL_TYPE_DEVICE_TOKEN("device_token");

    public final String path;

    AppUrlType(String path) {
        this.path = path;
    }
}
