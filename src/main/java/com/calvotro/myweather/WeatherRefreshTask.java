package com.calvotro.myweather;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Request filter of the manager's queue. It matches every request, so cancelAll drops everything
 * queued or in flight; cancelled requests deliver neither a response nor an error.
 */
public class WeatherRefreshTask implements RequestQueue.RequestFilter {

    public WeatherRefreshTask(WeatherRequestManager weatherRequestManager) {
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
