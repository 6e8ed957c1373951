package com.calvotro.myweather;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit service of AppUpdateChecker: a GET of a full app URL (version or honored list) with the
 * common parameters as query.
 */
public interface UpdateService {
    @GET
    Call<ResponseBody> fetch(@Url String url, @QueryMap Map<String, String> params);
}
