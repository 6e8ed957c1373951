/*
 * Volley string request that turns the network response into its body string through
 * CLHaze.DecodeAPI, using the stored key and header field name. The cache entry is still parsed
 * from the response headers.
 */
package com.calvotro.clhaze;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

public class CLHazeRequest extends StringRequest {
    public final String headerField;
    public final String key;
    public CLHazeRequest(int method, String url, String key, String headerField, Response.Listener<String> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.headerField = headerField;
        this.key = key;
    }
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse nr) {
        try {
            String body = CLHaze.DecodeAPI(key, headerField, nr);
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(nr);
            return Response.success(body, cacheEntry);
        } catch (Exception e) {
            VolleyError error = new VolleyError();
            return Response.error(error);
        }
    }
}
