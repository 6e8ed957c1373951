package com.calvotro.myweather.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.calvotro.clhaze.CLHazeRequest;

/**
 * Each request is sent only once, so a timeout goes straight to the error listener; with zero
 * retries the backoff multiplier never takes effect.
 */
public class HazeRequest extends CLHazeRequest {

    /**
     * the only public constructor.
     *
     * @param method        the request method
     * @param url           the string to descripe the url you want to get
     * @param listener      the Listener which the final response happend
     * @param errorListener the ErrorListener called when the request fails
     */
    public HazeRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, "gundam", "Mwtr-Time", listener, errorListener);

        // 30 second timeout, no retries
        setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
