/*
 * Runs a Volley request whose body is turned into a String, handed to a raw listener, then parsed
 * by fastjson into the given response class. When decoding is enabled, the body first goes through
 * CLHaze.DecodeAPI with the fixed key and time header name, falling back to the header charset on
 * any exception. Every parsing failure becomes a ParseError. A success carries cache metadata from
 * the response headers and is delivered to the success listener.
 */
package com.calvotro.myweather;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.calvotro.clhaze.CLHaze;

public class JsonRequest<T> extends Request<T> {


    public final Class<T> responseClass;
    public final Response.Listener<T> successListener;
    public final RawResponseListener rawListener;
    public final boolean decodeEnabled;
    public final String decodeTimeTag;
    public final String decodeKey;

    public JsonRequest(int method, String url, Class<T> responseClass,
                Response.Listener<T> listener, RawResponseListener rawListener,
                Response.ErrorListener errorListener, Boolean decodeEnable) {
        super(method, url, errorListener);
        this.responseClass = responseClass;
        // Unboxes decodeEnable, so a null Boolean throws NullPointerException here.
        this.decodeEnabled = decodeEnable;
        this.successListener = listener;
        this.rawListener = rawListener;
        decodeTimeTag = "Mwtr-Time";
        decodeKey = "YOUR_DECODE_KEY";
        // Uses a 30000 ms timeout, one retry and a multiplier of 1.0, so the retry's timeout
        // becomes 30000 + 30000 × 1.0 = 60000 ms.
        setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
    }

    @Override
    public void deliverResponse(T response) {
        successListener.onResponse(response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse data) {

        try {
            String rawString = null;

            if (decodeEnabled) {
                try {
                    rawString = CLHaze.DecodeAPI(decodeKey, decodeTimeTag, data);
                } catch (Exception e) {
                    rawString = new String(data.data, HttpHeaderParser.parseCharset(data.headers));
                }
            } else {
                rawString = new String(data.data, HttpHeaderParser.parseCharset(data.headers));
            }

            // Runs before JSON parsing, so the raw text reaches this listener even when parsing
            // then fails.
            rawListener.onResponse(rawString);

            T parsedData;
            try {
                parsedData = JSON.parseObject(rawString, responseClass);
            } catch (JSONException e) {
                Analytics.logEvent(getClass().getName(), "JsonParseCrash",  rawString,"parseJson");
                ParseError pe = new ParseError();
                return Response.error(pe);
            }

            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(data);
            return Response.success(parsedData, cacheEntry);
        } catch (Exception e2) {
            ParseError pe = new ParseError();
            return Response.error(pe);
        }
    }

    public interface RawResponseListener {
        void onResponse(String response);
    }
}
