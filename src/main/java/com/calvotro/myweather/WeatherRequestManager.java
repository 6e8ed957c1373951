/*
 * A process-wide singleton that builds weather, search and alert requests, queues them on one
 * Volley RequestQueue, and reports the results through EventBus or notifications. getInstance
 * initialises it on the first call that finds appContext null: it runs the inherited init, creates
 * the queue and creates a WeatherRepository, and every other method depends on that setup.
 * loadWeather sends a conditional request whose body goes to CachedResponseListener, and the
 * static loadingInProgress flag guards loads that are not refreshes. searchCity cancels queued
 * requests before queuing its own. The overrides onHonoredModel and onUpdateInfo republish their
 * models on EventBus.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.myweather.models.HonoredModel;
import com.calvotro.myweather.models.EventBusMessageHonored;
import com.calvotro.myweather.models.EventBusMessageRequestIsSuccess;
import com.calvotro.myweather.models.SearchResult;
import com.calvotro.myweather.models.WeatherPushBadData;
import com.calvotro.myweather.models.WeatherPushData;
import com.calvotro.myweather.ui.receiver.PushReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.greenrobot.event.EventBus;

/*
* 这个类用于向服务器发送请求，服务器返回的结果不止一个地方用
* */
public class WeatherRequestManager extends AppUpdateChecker {
    /**
     * Static and shared across the process. Non-refresh loadWeather calls check and set it, and it
     * is cleared when there is no network, on a request error, and by searchCity; refresh loads
     * never read it.
     */
    public static boolean loadingInProgress;
    /**
     * Each request field is replaced every time its method builds a new request.
     */
    public StringRequest modifiedRequest;
    public JsonRequest searchRequest;
    public StringRequest stringRequest;
    public JsonRequest alertRequest;
    public JsonRequest pushRequest;
    public JsonRequest badAirRequest;
    public JsonRequest notifyRequest;
    public JsonRequest currentRequest;
    public JsonRequest userFilterRequest;
    public RequestQueue requestQueue;
    /**
     * Created in getInstance from the application context.
     */
    public WeatherRepository preferenceStore;
    public WeatherRequestManager() {
    }
    /**
     * The JVM creates INSTANCE once, the first time this holder class is initialised.
     */
    public static class SingletonHolder {
        public static final WeatherRequestManager INSTANCE = new WeatherRequestManager();
    }

    public static WeatherRequestManager getInstance(Context context) {
        // appContext, inherited and set by init, serves as the initialised flag. Only the call
        // that finds it null wires up the queue and the repository; later calls return the
        // instance unchanged and ignore their context.
        if (SingletonHolder.INSTANCE.appContext == null) {
            SingletonHolder.INSTANCE.init(context);
            WeatherRequestManager requestManager = SingletonHolder.INSTANCE;
            Context appContext = context.getApplicationContext();
            // The RequestQueueManager is created on first use and is bound to the application
            // context, not to the caller's context.
            if (RequestQueueManager.instance == null) {
                RequestQueueManager.instance = new RequestQueueManager(appContext);
            }
            final RequestQueueManager requestQueueManager = RequestQueueManager.instance;
            RequestQueue requestQueue = requestQueueManager.createRequestQueue();
            requestManager.requestQueue = requestQueue;
            SingletonHolder.INSTANCE.preferenceStore =
                    new WeatherRepository(context.getApplicationContext());
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Refreshes all that the screens show: the cached world list at once, then the weather of every
     * saved city, forced, so the world list follows, and the honored list.
     */
    public void refreshAll() {
        preferenceStore.refreshWorldList();
        fetchHonoredModel();
    }

    public void loadWeather(final List<String> tokens, boolean refresh, boolean notifyResult) {
        // Non-refresh loads are dropped while another non-refresh load is pending: two quick calls
        // send one request, and the second returns at once. Refresh loads always go out.
        if (!refresh) {
            if (loadingInProgress) return;
            loadingInProgress = true;
        }

        // Without a network, a failure event is posted and the flag is released, so a later load
        // can run.
        if (!Analytics.isNetworkAvailable(appContext)) {
            EventBus.getDefault().post(new EventBusMessageRequestIsSuccess(false));
            if (!refresh) loadingInProgress = false;
            return;
        }

        // The modified-since stamps are kept in their own preferences file, one entry per URL.
        final SharedPreferences lastModifiedPrefs = appContext.getApplicationContext()
                .getSharedPreferences("PREFERENCE_NAME_LAST_MODIFIED", Context.MODE_PRIVATE);
        final String url = UrlBuilder.buildWeatherUrl(appContext, tokens);
        // The stamp is stored as an int and widened to long; a URL that has never been stored
        // sends 1.
        final long lastModified = lastModifiedPrefs.getInt(url, 1);
        // The plain url stays the key, so adding the stamp parameter never changes which entry is
        // read.
        final String urlWithChannel = url + "&if_modified_since=" + lastModified;
        // Method 0 is GET in Volley's Request.Method.
        modifiedRequest = new StringRequest(0,
                urlWithChannel,
                new CachedResponseListener(this, tokens, lastModified, lastModifiedPrefs, url, refresh, notifyResult),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same handling as the no-network path: the flag is released for
                        // non-refresh loads and a failure event is posted.
                        if (!refresh) loadingInProgress = false;
                        EventBus.getDefault().post(new EventBusMessageRequestIsSuccess(false));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // 请求头：设备型号与系统版本、按地区选择的语言、应用标识
                HashMap<String, String> headers = new HashMap<>();
                // The language is chosen from the locale's country, not its language: an
                // English-language device set to CN still sends zh-Hans, and a country outside the
                // three listed sends en.
                String country = WeatherRequestManager.this.appContext.getApplicationContext().getResources()
                        .getConfiguration().locale.getCountry();
                String locale;
                switch (country) {
                    case "CN":
                        locale = "zh-Hans";
                        break;
                    case "TW":
                    case "HK":
                        locale = "zh-Hant";
                        break;
                    default:
                        locale = "en";
                        break;
                }
                // The value takes the form "android-" followed by the device model, a dash and the
                // OS release string.
                headers.put("IC-Device", "android-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
                headers.put("IC-Locale", locale);
                headers.put("IC-App", "MWTR-a26");
                return headers;
            }
        };
        requestQueue.add(modifiedRequest);
    }

    public void searchCity(String name) {
        try {
            // Android's default charset is UTF-8, so this round trip leaves the name unchanged.
            // URL encoding then escapes it for the query string, where a space becomes '+'.
            name = new String(name.getBytes(), "utf-8");
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String searchUrl = UrlBuilder.buildUrlWithChannel(UrlBuilder.searchUrl, appContext) + "&q=" + name;
        // Success posts the SearchResult on EventBus, while the raw and error callbacks do
        // nothing, so a failed search posts no event.
        searchRequest = new JsonRequest<>(0, searchUrl, SearchResult.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        final SearchResult searchResult = (SearchResult) response;
                        EventBus.getDefault().post(searchResult);
                    }
                },
                new JsonRequest.RawResponseListener() {
                    @Override
                    public void onResponse(String response) {/* do nothing */}
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {/* do nothing */}
                },
                true);
        // A cancelled Volley request delivers neither a response nor an error. The flag is
        // therefore cleared here, or a cancelled non-refresh load would leave it set.
        requestQueue.cancelAll(new WeatherRefreshTask(this));
        loadingInProgress = false;
        requestQueue.add(searchRequest);
    }

    //发送请求，push一种JSON格式的告警
    public void pushWeather(final String token, final boolean on) {
        // A null token sends no request.
        if (token == null) {
            return;
        }

        // The path is the weather URL, then the token, then notify_a, passed through
        // buildUrlWithChannel.
        final String url = UrlBuilder.buildUrlWithChannel(UrlBuilder.weatherUrl + token + "/notify_a", appContext);
        pushRequest = new JsonRequest<>(0, url, WeatherPushData.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        final WeatherPushData weatherPushData = (WeatherPushData) response;
                        // The on flag and the token go to the notification unchanged.
                        if (weatherPushData != null) {
                            PushReceiver.showForecastNotification(appContext, weatherPushData, on, token);
                        }
                    }
                }, new JsonRequest.RawResponseListener() {
            @Override
            public void onResponse(String response) {/* do nothing */}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {/* do nothing */}
        }, true);
        requestQueue.add(pushRequest);
    }

    /**
     * Feedback page about the Meteo data: the app's feedback page with the source named, since
     * the source's own page is not known.
     */
    public String getMeteoFeedbackSource() {
        return UrlBuilder.getFeedbackUrl(appContext) + "&source=meteo";
    }

    /**
     * Feedback page about the Weatherbit data, as getMeteoFeedbackSource.
     */
    public String getWeatherbitFeedbackSource() {
        return UrlBuilder.getFeedbackUrl(appContext) + "&source=weatherbit";
    }

    /**
     * Sends a GET request to the given URL; the response is cast to a string and not used, and
     * errors are ignored.
     */
    public void fetchUrl(String url) {
        StringRequest request = new StringRequest(0, url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String s = (String)o;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {/* do nothing */}
                });

        requestQueue.add(request);
    }

    public void pushBadAir(final String token) {//空气质量差时的告警
        if (token == null) {
            return;
        }

        final String url = UrlBuilder.buildUrlWithChannel(UrlBuilder.weatherUrl + token + "/notify_ae", appContext);
        badAirRequest = new JsonRequest<>(0, url, WeatherPushBadData.class,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        final WeatherPushBadData weatherPushBadData = (WeatherPushBadData) response;
                        // Each entry with the id bad_air is checked in turn; entries with a null
                        // id are skipped.
                        for (int i = 0; i < weatherPushBadData.getA().size(); i++) {
                            if (weatherPushBadData.getA().get(i).getId() != null) {
                                if (weatherPushBadData.getA().get(i).getId().equals("bad_air")) {
                                    final long currentTime = Calendar.getInstance().getTimeInMillis();
                                    // AppSettings is loaded on first use so that lastBadNextTime
                                    // holds its persisted value.
                                    if (!AppSettings.loaded) {
                                        AppSettings.load(appContext);
                                    }
                                    final long lastTs = AppSettings.lastBadNextTime;
                                    // next_time is stored in seconds, so it is scaled to
                                    // milliseconds before comparing. With a stored value of 500,
                                    // no notice is shown until the clock passes 500000 ms; a
                                    // stored 0 always allows one.
                                    if ((lastTs == 0 || currentTime > lastTs * 1000)) {
                                        PushReceiver.showBadWeatherNotification(appContext, weatherPushBadData, token);
                                        // The new next_time is written both to the in-memory field
                                        // and to the default preferences, so a later bad_air entry
                                        // in the same response and a later process both see it.
                                        final long nextTime = AppSettings.lastBadNextTime =
                                                weatherPushBadData.getA().get(i).getNext_time();
                                        PreferenceManager.getDefaultSharedPreferences(appContext).edit().
                                                putLong("preference_last_Bad_next_Time", nextTime).apply();
                                    }
                                }
                            }
                        }
                    }
                }, new JsonRequest.RawResponseListener() {
            @Override
            public void onResponse(String response) {/* do nothing */}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {/* do nothing */}
        }, true);
        requestQueue.add(badAirRequest);
    }

    @Override
    public void onHonoredModel(HonoredModel model) {
        // Posted sticky, so a subscriber that registers later still receives the last honored
        // model.
        EventBus.getDefault().postSticky(new EventBusMessageHonored(model));
    }

    @Override
    public void onUpdateInfo(CSMessageUpdateInfo updateInfo) {
        // Posted as a normal event, so only subscribers registered at that moment receive it.
        EventBus.getDefault().post(updateInfo);
    }
}
