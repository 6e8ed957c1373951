/*
 * Fetches two kinds of data from the update server and hands them to subclass callbacks. The first
 * is an honored-list model, delivered first from the AppSettings cache and then refreshed over the
 * network. The second is version info, judged against the built-in version 26 and the version
 * stored in AppSettings. Both requests share one lazily built Retrofit service and the same common
 * query parameters. init must run first, because building parameters and showing the dialog both
 * read appContext; showUpdateDialog turns a delivered CSMessageUpdateInfo into a dialog or a
 * toast.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.myweather.models.HonoredModel;
import com.calvotro.clover_app.models.UpdateInfoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Subclasses receive results through onHonoredModel and onUpdateInfo; callers call init, then
 * fetchHonoredModel or checkVersion.
 */
public abstract class AppUpdateChecker {
    public Context appContext;
    public Retrofit retrofit;
    public UpdateService apiService;

    public AppUpdateChecker init(Context context) {
        // Keeps the application context rather than the passed one, so the checker never holds an
        // Activity; returning this lets init be chained into the next call.
        appContext = context.getApplicationContext();
        return this;
    }

    /** 荣耀名录数据回调 */
    public abstract void onHonoredModel(HonoredModel mHonoredModel);

    public String getPrivacyUrl() {
        return buildUrl(AppUrlType.CS_APP_URL_TYPE_PRIVACY);
    }

    public String getUserAgentUrl() {
        return buildUrl(AppUrlType.CS_APP_URL_TYPE_USER_AGENT);
    }

    /** 版本更新回调 */
    public abstract void onUpdateInfo(CSMessageUpdateInfo updateInfo);

    /**
     * Builds the HTTP client and Retrofit instance only on the first call and reuses them
     * afterwards; both request paths call this before touching apiService.
     */
    public void ensureRetrofit() {
        if (retrofit == null) {
                OkHttpClient.Builder Builder = new OkHttpClient.Builder();
                // Failed connections are retried, and reads and writes time out after 30 seconds;
                // the connect timeout keeps OkHttp's default.
                Builder.retryOnConnectionFailure(true);
                Builder.readTimeout(30L, TimeUnit.SECONDS);
                Builder.writeTimeout(30L, TimeUnit.SECONDS);
                OkHttpClient client = Builder.build();

            // The base URL must end in '/', which relative endpoint paths require. Retrofit tries
            // its built-in converters first, then Gson, then the platform defaults.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(System.getProperty("myweather.api", "https://static.example") + "/api/")
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }

        // Checked on its own, so a Retrofit instance assigned from outside still gets a service
        // created from it.
        if (apiService == null) {
            apiService = retrofit.create(UpdateService.class);
        }
    }

    /** 获取检查更新所需的参数 */
    public HashMap<String, String> buildCommonParams() {
        // A fresh map is built on each call, so callers may add to it freely; app_ver carries the
        // same constant 26 that checkVersion compares against, and lang comes from a localized
        // string resource.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_ver", String.valueOf(26));
        params.put("lang", appContext.getString(R.string.cs_app_locale));
        params.put("vendor", "tencent");
        return params;
    }

    public String buildUrl(AppUrlType type) {
        final HashMap<String, String> params = buildCommonParams();
        final String baseUrl = Analytics.getAppUrl(type, "YOUR_APP_ID");
        Uri.Builder uri = Uri.parse(baseUrl).buildUpon();
        // HashMap iteration order is unspecified, so the three query parameters may appear in any
        // order in the URL.
        for (String mapKey : params.keySet()) {
            uri.appendQueryParameter(mapKey, params.get(mapKey));
        }
        return uri.toString();
    }

    /** 先读取本地缓存的荣耀名录并回调，再向服务器请求最新名录。 */
    public void fetchHonoredModel() {
        // The executor lives in Analytics and is created on first use as a cached pool shared with
        // any other user of that field.
        if (Analytics.executor == null) {
            Analytics.executor = Executors.newCachedThreadPool();
        }

        Analytics.executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = appContext;
                // AppSettings is loaded on first use, here on the executor thread.
                if (!AppSettings.loaded) {
                    AppSettings.load(context);
                }
                final String json = AppSettings.honoredJson;
                HonoredModel mHonoredModel = null;

                // One adapter instance handles both primitive and boxed boolean fields of the
                // cached model.
                BooleanTypeAdapter typeAdapter = new BooleanTypeAdapter();

                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(boolean.class, typeAdapter)
                        .registerTypeAdapter(Boolean.class, typeAdapter)
                        .create();

                // Malformed or absent cached JSON is swallowed and leaves mHonoredModel null, so
                // nothing cached is delivered, yet the network refresh below still runs.
                try {
                    mHonoredModel = gson.fromJson(json, HonoredModel.class);
                } catch (Exception ignores) {
                }

                if (mHonoredModel != null) {
                    // This delivery runs on the executor thread, and HonoredModelCallback may
                    // deliver a second result, so onHonoredModel can fire twice per fetch.
                    onHonoredModel(mHonoredModel);
                }

                ensureRetrofit();
                HashMap<String, String> params = buildCommonParams();
                apiService.fetch(Analytics.getAppUrl(AppUrlType.CS_APP_URL_TYPE_HONORED,
                        "YOUR_APP_ID"),
                        params).enqueue(new HonoredModelCallback(AppUpdateChecker.this));
            }
        });
    }

    /** 检查版本更新；showNoUpdate 为 true 时无更新或失败也会回调 */
    public void checkVersion(final boolean showNoUpdate) {
        // Unlike fetchHonoredModel, setup and enqueue happen on the calling thread; only the
        // request itself runs asynchronously.
        ensureRetrofit();
        HashMap<String, String> params = buildCommonParams();
        apiService.fetch(Analytics.getAppUrl(AppUrlType.CS_APP_URL_TYPE_VERSION,
                "YOUR_APP_ID"),
                params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response == null) {
                    return;
                }

                String responseBody = null;
                UpdateInfoModel mUpdateInfoModel = null;
                Gson gson = new Gson();

                // An unreadable or missing body leaves responseBody null and follows the same path
                // as unparsable data: failure, reported only when showNoUpdate is true.
                try {
                    if (response.body() != null) {
                        responseBody = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (responseBody != null) {
                    try {
                        mUpdateInfoModel = gson.fromJson(responseBody, UpdateInfoModel.class);
                    } catch (Exception ignores) {
                        // 服务器数据返回错误的情况。
                    }
                }

                // Maps the outcomes onto the three CSMessageUpdateInfo constructors;
                // showUpdateDialog later checks getInfo first and isSuccess second.
                UpdateCheckCallback callback = new UpdateCheckCallback() {
                            @Override
                            public void onResult(boolean success,
                                                             UpdateInfoModel innerUpdateInfoModel) {
                                if (success) {
                                    if (innerUpdateInfoModel != null) {
                                        onUpdateInfo(new CSMessageUpdateInfo(innerUpdateInfoModel));
                                    } else {
                                        onUpdateInfo(new CSMessageUpdateInfo(true));
                                    }
                                } else {
                                    onUpdateInfo(new CSMessageUpdateInfo(false));
                                }
                            }
                        };

                // Settings are loaded on demand here too, because this callback does not depend on
                // fetchHonoredModel having run.
                if (!AppSettings.loaded) {
                    AppSettings.load(appContext);
                }
                int savedVersion = AppSettings.savedVersion;
                // Example: server version 28 with savedVersion 27 is reported even when
                // showNoUpdate is false; with savedVersion 28 it is reported only when
                // showNoUpdate is true; server version 26 or lower gives a success without info
                // only when showNoUpdate is true.
                if (mUpdateInfoModel != null) {
                    if (mUpdateInfoModel.getVersion() > 26) {
                        if (mUpdateInfoModel.getVersion() > savedVersion || showNoUpdate) {
                            callback.onResult(true, mUpdateInfoModel);
                        }
                    } else if (showNoUpdate) {
                        callback.onResult(true, null);
                    }
                } else if (showNoUpdate) {
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures stay silent unless showNoUpdate is true.
                if (showNoUpdate) {
                    onUpdateInfo(new CSMessageUpdateInfo(false));
                }
            }
        });
    }

    /**
     * Does nothing when either argument is null; the dialog is built on the passed context, while
     * the strings come from appContext.
     */
    public void showUpdateDialog(Context activity, CSMessageUpdateInfo message) {
        if (activity != null && message != null) {
            final String packageName = "com.calvotro.myweather";

            String cancel = appContext.getString(R.string.cancel);
            String ignore = appContext.getString(R.string.cs_ignore);
            String updated = appContext.getString(R.string.cs_already_updated);
            String failed = appContext.getString(R.string.cs_update_failed);

            if (message.getInfo() != null) {
                UpdateInfoModel info = message.getInfo();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                String title = info.getTitle();
                String body = info.getDesc();

                builder.setTitle(title);
                builder.setMessage(body);

                // The confirm label comes from the server's update info; the neutral button passes
                // that info to IgnoreUpdateListener, and a null negative listener simply dismisses
                // the dialog.
                builder.setPositiveButton(info.getConfirm(),
                        new UpdateConfirmListener(info, activity, packageName));

                builder.setNegativeButton(cancel, null);

                builder.setNeutralButton(ignore, new IgnoreUpdateListener(activity, info));
                builder.show();
            } else if (message.isSuccess()) {
                Toast.makeText(activity, updated, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
