/*
 * Receives the body of a weather request and hands it to a background CacheWriteTask, so the
 * network callback does no cache work itself. WeatherRequestManager.loadWeather creates one
 * instance per request and stores in it everything the task needs: the city tokens, the
 * if_modified_since stamp it sent, the preferences that hold those stamps, the plain URL used as
 * their key, and the refresh and notify flags.
 */
package com.calvotro.myweather;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;

import java.util.List;

public class CachedResponseListener implements Response.Listener {
    public final WeatherRequestManager weatherRequestManager;
    public final List tokens;
    /**
     * The stamp read from lastModifiedPrefs under url (1 when none was stored) and sent as
     * if_modified_since.
     */
    public final long lastModified;
    public final SharedPreferences lastModifiedPrefs;
    /**
     * The weather URL without the if_modified_since parameter; it is the key of the stamp in
     * lastModifiedPrefs.
     */
    public final String url;
    public final boolean refresh;
    public final boolean notifyResult;

    public CachedResponseListener(WeatherRequestManager weatherRequestManager, List tokens, long lastModified, SharedPreferences lastModifiedPrefs, String url, boolean refresh, boolean notifyResult) {
        this.weatherRequestManager = weatherRequestManager;
        this.tokens = tokens;
        this.lastModified = lastModified;
        this.lastModifiedPrefs = lastModifiedPrefs;
        this.url = url;
        this.refresh = refresh;
        this.notifyResult = notifyResult;
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds for the shown caller, which attaches this listener to a StringRequest.
        String body = (String) response;
        final CSThreadpoolExecutorHelper executorHelper = CSThreadpoolExecutorHelper.getInstance();
        // The task is given this listener as a whole, so the public fields above are its inputs.
        executorHelper.execute(new CacheWriteTask(this, body));
    }
}
