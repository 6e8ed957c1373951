package com.calvotro.myweather;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;

import java.util.Map;

/**
 * Form POST of the locate request: the parameters go in the body and the answer is read as a
 * JSON object. A failure is ignored.
 */
public class WeatherPostRequest extends JsonRequest<JSONObject> {
    public final Map<String, String> parameters;

    public WeatherPostRequest(WeatherRequestManager weatherRequestManager, int method, String url,
                              Response.Listener listener, RawResponseListener rawListener,
                              Map<String, String> parameters) {
        super(method, url, JSONObject.class, listener, rawListener, null, true);
        this.parameters = parameters;
    }

    @Override
    protected Map<String, String> getParams() {
        return parameters;
    }
}
