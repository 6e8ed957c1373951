/*
 * Retrofit callback for the honored-list request. It reads the body as text, parses it with Gson
 * into a HonoredModel, caches the text in memory and in shared preferences, and then notifies the
 * checker. Any earlier exit keeps the previous cache and does not notify.
 */
package com.calvotro.myweather;

import android.content.Context;

import com.calvotro.myweather.models.HonoredModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of the honored-list request: a parsable list is cached (AppSettings.honoredJson and the
 * PREFERENCE_NAME_HONORED file) and handed to the checker's onHonoredModel. A failure or an
 * unparsable answer leaves the cached list in place.
 */
public class HonoredModelCallback implements Callback<ResponseBody> {
    public final AppUpdateChecker checker;

    public HonoredModelCallback(AppUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A response with no body, such as an error response, caches nothing.
        if (response.body() == null) {
            return;
        }
        String json;
        HonoredModel honoredModel;
        try {
            json = response.body().string();
            // One adapter is registered for both primitive and boxed booleans, so every boolean
            // field of the model is read the same way.
            BooleanTypeAdapter typeAdapter = new BooleanTypeAdapter();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(boolean.class, typeAdapter)
                    .registerTypeAdapter(Boolean.class, typeAdapter)
                    .create();
            honoredModel = gson.fromJson(json, HonoredModel.class);
        } catch (IOException | RuntimeException e) {
            return;
        }
        // Gson yields null for empty input, so an empty body does not overwrite the cache.
        if (honoredModel == null) {
            return;
        }
        // The cache is written before onHonoredModel runs, so the checker can rely on honoredJson
        // holding the text it was given.
        AppSettings.honoredJson = json;
        checker.appContext.getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE).edit()
                .putString("PREFERENCE_HONORED", json).apply();
        checker.onHonoredModel(honoredModel);
    }

    /**
     * Network failures are ignored, and the cached list stays in use.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
