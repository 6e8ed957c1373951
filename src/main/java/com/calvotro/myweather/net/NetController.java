/*
 * Sends the app's network calls through one shared Volley RequestQueue and turns the JSON replies
 * into model objects, cached preferences and EventBus messages. getInstance must run before any
 * request method: it lazily binds the singleton's application context, queue and Presenter, and
 * the request methods use all three. Results never return to callers; success listeners post
 * events, write SharedPreferences or schedule notifications, and most error listeners do nothing.
 * The static isWeatherRequesting flag is shared by requestWeatherInfo and cancelAllRequest, so
 * cancelling also reopens the weather guard.
 */
package com.calvotro.myweather.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.myweather.config.CommonApi;
import com.calvotro.myweather.models.AdInfo;
import com.calvotro.myweather.models.AdState;
import com.calvotro.myweather.models.EventBusMessageDetailData;
import com.calvotro.myweather.models.EventBusMessageHonored;
import com.calvotro.myweather.models.EventBusMessageLocatedInfo;
import com.calvotro.myweather.models.EventBusMessageRequestIsSuccess;
import com.calvotro.myweather.models.EventBusMessageUpdateInfo;
import com.calvotro.myweather.models.EventBusMessageUserFilter;
import com.calvotro.myweather.models.EventBusMessageWorldList;
import com.calvotro.myweather.models.ImportantCityInfo;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.SearchResult;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.models.UpdateInfoModel;
import com.calvotro.myweather.models.UserFilterData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.models.WeatherPushBadData;
import com.calvotro.myweather.models.WeatherPushData;
import com.calvotro.myweather.presenter.Presenter;
import com.calvotro.myweather.presenter.ThreadPoolController;
import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.receiver.PushReceiver;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;
import com.calvotro.myweather.utils.AlarmHelper;
import com.calvotro.myweather.utils.AnalyticsHelper;
import com.calvotro.myweather.utils.NetHelper;
import com.calvotro.myweather.utils.SharedPreferenceHelper;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance comes from ControllerHolder on first access but has no context, queue or Presenter
 * until getInstance supplies a context.
 */
public class NetController {

    // Guards against overlapping non-world-list weather requests
    static boolean isWeatherRequesting = false;

    /**
     * Filled by getInstance from VolleyRequest; cancelAllRequest cancels every request in it,
     * whichever method queued it.
     */
    RequestQueue requestQueue;
    /**
     * Each request field keeps only the most recently built request of its kind; a new call
     * overwrites the field without cancelling the request it held.
     */
    StringRequest weatherInfoRequest;
    StringRequest searchCityRequest;
    StringRequest locationNameRequest;
    StringRequest importantCityRequest;
    StringRequest honoredRequest;
    StringRequest updateInfoRequest;
    StringRequest pushInfoRequest;
    StringRequest pushBadInfoRequest;
    StringRequest userFilterRequest;
    /**
     * Built once in getInstance with the application context; used to cache weather JSON per city,
     * build world list data, build the tab subtitle and refresh widgets.
     */
    Presenter presenter;
    /**
     * Null until the first getInstance; that null check is what decides whether the singleton
     * still needs wiring.
     */
    private Context context;

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Stores only the application context, so an Activity passed in is not retained by the
     * singleton; a null argument throws NullPointerException.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Initialisation happens only while the stored context is null, so a later call with another
     * context returns the instance already bound to the first one's application context.
     */
    public static NetController getInstance(Context context) {
        if (ControllerHolder.instance.getContext() == null) {
            ControllerHolder.instance.setContext(context);
            ControllerHolder.instance.setRequestQueue(VolleyRequest.getInstance(context.getApplicationContext()).getRequestQueue());
            ControllerHolder.instance.setPresenter(new Presenter(context.getApplicationContext()));
        }
        return ControllerHolder.instance;
    }

    private NetController() {
    }

    /**
     * Fetches weather for every city in the list with one GET. For the main list (isWorldList
     * false), the static flag makes a second call return silently until the first gets a reply,
     * fails or is cancelled. World-list calls never read or change the flag. Offline, a failed
     * RequestIsSuccess event is posted and the flag released without queuing anything.
     */
    public void requestWeatherInfo(final List<String> cityNameList, final boolean isWorldList) {
        if (!isWorldList) {
            if (isWeatherRequesting) return;
            else isWeatherRequesting = true;
        }
        if (!NetHelper.isNetConnected(context)) {
            EventBus.getDefault().post(new EventBusMessageRequestIsSuccess(false));
            if (!isWorldList) isWeatherRequesting = false;
        } else {
            // The last-modified stamp is keyed by the URL before the if_modified_since suffix is
            // added, so each distinct city list has its own key.
            SharedPreferences preferences = SharedPreferenceHelper.getLastModifiedPreference(context);
            String url = CommonApi.getWeatherInfoApi(context, cityNameList);
            final String urlFinal = url;
            // With nothing stored the default 1 is used, e.g. a first request ends in
            // "&if_modified_since=1".
            final long modified = preferences.getInt(urlFinal, 1);
            url += "&if_modified_since=" + modified;
            weatherInfoRequest = new HazeRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            int requestModified = 0;
                            JSONObject weatherInfoObject = null;
                            JSONObject ads = null;
                            // All three reads share one try, so a missing "last_modified" leaves
                            // requestModified at 0 and both objects null, and a missing "ws" also
                            // leaves ads null.
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                requestModified = jsonResponse.getInt("last_modified");
                                weatherInfoObject = jsonResponse.getJSONObject("ws");
                                ads = jsonResponse.getJSONObject("ads");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The guard is released as soon as any reply arrives, before it is
                            // processed, so a new main request may start while this one is still
                            // writing caches.
                            if (!isWorldList) isWeatherRequesting = false;
                            final List<WeatherInfo> weatherInfoList = new ArrayList<>();
                            List<AdInfo> adInfoList = new ArrayList<>();
                            Calendar now = Calendar.getInstance();
                            if (ads != null) {
                                try {
                                    // The ad cache is cleared and rebuilt from this reply, so ads
                                    // absent from it disappear; a JSONException midway skips
                                    // apply, keeping the previous cache, while adInfoList keeps
                                    // what was already parsed.
                                    SharedPreferences.Editor editor = SharedPreferenceHelper.getAdPreference(context).edit();
                                    editor.clear();
                                    Iterator<String> iterator = ads.keys();
                                    while (iterator.hasNext()) {
                                        String name = iterator.next();
                                        String s = ads.getJSONObject(name).toString();
                                        // An AdState is created only the first time an ad id
                                        // appears, so existing per-ad state survives later
                                        // refreshes.
                                        if (AdState.getAdState(context, name) == null) {
                                            AdState.saveAdState(context, new AdState(name));
                                        }
                                        AdInfo adInfo = JSON.parseObject(s, AdInfo.class);
                                        if (adInfo != null) {
                                            // The JSON key becomes the ad id; weather entries
                                            // later name their ads by this id.
                                            adInfo.setId(name);
                                            adInfoList.add(adInfo);
                                            editor.putString(name, JSON.toJSONString(adInfo));
                                        }
                                    }
                                    editor.apply();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Set only when the first requested city returns error 0; it later
                            // decides whether the Today tab subtitle is rebuilt.
                            boolean needRefreshSubTitle = false;
                            if (weatherInfoObject != null) {
                                try {
                                    for (int i = 0; i < cityNameList.size(); i++) {
                                        String name = cityNameList.get(i);
                                        // A city missing from "ws" is skipped, so later cities
                                        // are still handled.
                                        if (name == null || !weatherInfoObject.has(name)) continue;
                                        String s = weatherInfoObject.getJSONObject(name).toString();
                                        if (s == null) continue;
                                        WeatherInfo weatherInfo;
                                        try {
                                            weatherInfo = JSON.parseObject(s, WeatherInfo.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            AnalyticsHelper.sendJsonCrashEvent(getClass().getName(), s);
                                            // An unparsable city is skipped; the remaining
                                            // cities are still handled.
                                            continue;
                                        }
                                        // Codes 0, 500, 404 and 600 are all cached and shown, but
                                        // only 0 on the first city sets the subtitle flag. 304
                                        // adds nothing to the list, so that city keeps its earlier
                                        // display, and only a per-city success event is posted.
                                        // Any other code drops the city. Example: cities [A, B]
                                        // with A 304 and B 0 give a list holding only B, the flag
                                        // stays false, and A gets its own success event.
                                        switch (weatherInfo.getError()) {
                                            case 0:
                                                weatherInfoList.add(weatherInfo);
                                                presenter.saveWeatherInfoString(name, s);
                                                if (i == 0) needRefreshSubTitle = true;
                                                break;
                                            case 500:
                                            case 404:
                                            case 600:
                                                weatherInfoList.add(weatherInfo);
                                                presenter.saveWeatherInfoString(name, s);
                                                break;
                                            case 304:
                                                SharedPreferenceHelper.setLastRefreshTime(context, now.getTimeInMillis());
                                                EventBus.getDefault().post(new EventBusMessageRequestIsSuccess(true, name));
                                                break;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The stamp is rewritten only when it changed; clear() first means
                            // only the latest URL's stamp is kept, so switching city lists sends
                            // the default 1 for the other list next time. If "last_modified" was
                            // missing, 0 is stored and sent next time.
                            if (requestModified != modified) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.clear();
                                editor.putInt(urlFinal, requestModified);
                                editor.apply();
                            }
                            // Refresh time is recorded even when nothing parsed or every city
                            // answered 304.
                            SharedPreferenceHelper.setLastRefreshTime(context, now.getTimeInMillis());
                            // Widgets, push alarms and the subtitle are touched only when at least
                            // one city was added; an all-304 reply leaves them as they were.
                            if (weatherInfoList.size() != 0) {
                                if (isWorldList) {
                                    // World-list data is built on the listener's thread, passing
                                    // 10 to getWorldListData, and posted as a single event.
                                    EventBus.getDefault().post(new EventBusMessageWorldList(presenter.getWorldListData(context, weatherInfoList, 10)));
                                } else {
                                    // Card, chart and timeline data are built on the shared pool,
                                    // so the detail event is posted from a worker thread, possibly
                                    // after the widget refresh below has already run.
                                    ThreadPoolController.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            List<EventBusMessageDetailData.DataWrapper> wrappers = new ArrayList<>();
                                            for (WeatherInfo weatherInfo : weatherInfoList) {
                                                String token = weatherInfo.getToken();
                                                MainWeatherCard.MainWeatherCardData cardData = Presenter.getMainWeatherCardData(context.getApplicationContext(), weatherInfo);
                                                MainWeatherChart.MainWeatherChartData chartData = Presenter.getMainWeatherChartData(context.getApplicationContext(), weatherInfo);
                                                List<TimeLineData> t = Presenter.getTimeLineData(context, weatherInfo);
                                                // A city that came back 500, 404 or 600 and yields
                                                // no card data gets a token-only wrapper, so
                                                // subscribers can still match it by token.
                                                if ((weatherInfo.getError() == 600 || weatherInfo.getError() == 500 || weatherInfo.getError() == 404) && cardData == null) {
                                                    wrappers.add(new EventBusMessageDetailData.DataWrapper(token));
                                                } else {
                                                    List<AdInfo> adInfoListCurrent = null;
                                                    // Ads are attached only where the city's own ad list
                                                    // names an id found in this reply; adInfoListCurrent
                                                    // stays null, not empty, when nothing matches.
                                                    // Example: reply ads {x, y} and city ads [y, z] give
                                                    // [y].
                                                    if (adInfoList != null && adInfoList.size() > 0
                                                            && weatherInfo.getAds() != null && weatherInfo.getAds().size() > 0) {
                                                        for (AdInfo adInfo : adInfoList) {
                                                            if (weatherInfo.getAds().contains(adInfo.getId())) {
                                                                if (adInfoListCurrent == null) {
                                                                    adInfoListCurrent = new ArrayList<>();
                                                                }
                                                                adInfoListCurrent.add(adInfo);
                                                            }
                                                        }
                                                    }
                                                    wrappers.add(new EventBusMessageDetailData.DataWrapper(token, cardData, chartData, t, adInfoListCurrent));
                                                }
                                            }
                                            // One event carries a wrapper for each city in
                                            // weatherInfoList, in that list's order.
                                            EventBus.getDefault().post(new EventBusMessageDetailData(wrappers, false));
                                        }
                                    });
                                }
                                presenter.refreshAllWidgets();
                                AlarmHelper.resetAllPushAlarm(context);
                                // weatherInfoList.get(0) is the first requested city here, because
                                // the flag is only set when index 0 was added first.
                                if (needRefreshSubTitle)
                                    ((AppApplication) context.getApplicationContext()).setTabTodaySubTitle(presenter.getTabSubTitle(weatherInfoList.get(0)));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isWorldList) isWeatherRequesting = false;
                    EventBus.getDefault().post(new EventBusMessageRequestIsSuccess(false));
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    String locale;
                    switch (context.getApplicationContext().getResources().getConfiguration().locale.getCountry()) {
                        case "TW":
                        case "HK":
                            locale = "zh-Hant";
                            break;
                        case "CN":
                            locale = "zh-Hans";
                            break;
                        default:
                            locale = "en";
                    }
                    // Built as "android-" plus the device model, a dash and the OS release string.
                    headers.put("IC-Device", "android-" + Build.MODEL + "-" + Build.VERSION.RELEASE);
                    headers.put("IC-Locale", locale);
                    headers.put("IC-App", "MWTR-a23");
                    return headers;
                }
            };
            // Reached only on the online path; offline calls never create a request.
            requestQueue.add(weatherInfoRequest);
        }
    }

    /**
     * POSTs the caller's params and treats only the first key of the "ws" object as the located
     * city; other keys are ignored. The raw JSON is cached under the returned token, and a
     * LocationInfo built with that token, both names, true and -1 is saved and posted. Without a
     * token nothing is stored or posted.
     */
    public void requestLocationName(final Map<String, String> params) {
        String url = CommonApi.getLocationNameApi(context);
        locationNameRequest = new HazeRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject info = null;
                try {
                    JSONObject resultJSONObject = new JSONObject(response);
                    info = resultJSONObject.getJSONObject("ws");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WeatherInfo weatherInfo = null;
                // keys() is called twice, each giving a fresh iterator, so next() returns the same
                // first key that hasNext() checked.
                if (info != null && info.keys().hasNext()) {
                    try {
                        String name = info.keys().next();
                        String s = info.getJSONObject(name).toString();
                        weatherInfo = JSON.parseObject(s, WeatherInfo.class);
                        if (weatherInfo.getToken() != null)
                            presenter.saveWeatherInfoString(weatherInfo.getToken(), s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (weatherInfo != null && weatherInfo.getToken() != null) {
                    LocationInfo locationInfo = new LocationInfo(
                            weatherInfo.getToken()
                            , weatherInfo.getName()
                            , weatherInfo.getName_en()
                            , true
                            , -1);
                    // The located city goes to the default preferences under
                    // "preference_located_info", not to any SharedPreferenceHelper store.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("preference_located_info", JSON.toJSONString(locationInfo));
                    editor.apply();
                    EventBus.getDefault().post(new EventBusMessageLocatedInfo(locationInfo));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures post no event; the network time read here is discarded.
                error.getNetworkTimeMs();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, so later changes to the caller's
                // map before sending are included.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("IC-App", "MWTR-a23");
                return headers;
            }
        };
        requestQueue.add(locationNameRequest);
    }

    /**
     * Converts the name through UTF-8 and URL-encodes it; if an encoding exception occurs, the
     * name as processed so far is used. Every pending request is cancelled before queuing,
     * including a running weather request, which also resets the weather guard.
     */
    public void searchCity(String cityName) {
        try {
            cityName = new String(cityName.getBytes(), "utf-8");
            cityName = URLEncoder.encode(cityName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = CommonApi.getSearchLocationApi(context, cityName);
        searchCityRequest = new HazeRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The parsed SearchResult itself is posted, so subscribers receive it by
                        // its type; a null parse posts nothing.
                        SearchResult result = JSON.parseObject(response, SearchResult.class);
                        if (result != null) {
                            EventBus.getDefault().post(result);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Clearing the queue first means a faster typed query drops the earlier search instead of
        // letting both replies arrive.
        cancelAllRequest();
        requestQueue.add(searchCityRequest);
    }

    /**
     * Passes the coordinate strings unchanged to CommonApi and posts the parsed ImportantCityInfo
     * itself as the event; failures are silent.
     */
    public void requestImportantCity(String lat, String lng) {
        String url = CommonApi.getImportantCityApi(context, lat, lng);
        importantCityRequest = new HazeRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            ImportantCityInfo info = JSON.parseObject(response, ImportantCityInfo.class);
                            if (info != null) {
                                EventBus.getDefault().post(info);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(importantCityRequest);
    }

    /**
     * A null token does nothing. On a parse failure the raw reply goes to analytics and no
     * notification is set; getClass() there is the anonymous listener's class, so its nested class
     * name is what gets reported.
     */
    public void requestPushInfo(final String token, final boolean isToday) {
        if (token != null) {
            String url = CommonApi.getWeatherPushApi(context, token);
            pushInfoRequest = new HazeRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                WeatherPushData data;
                                try {
                                    data = JSON.parseObject(response, WeatherPushData.class);
                                } catch (Exception e) {
                                    AnalyticsHelper.sendJsonCrashEvent(getClass().getName(), response);
                                    return;
                                }
                                PushReceiver.setPushNotification(context, data, isToday, token);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            requestQueue.add(pushInfoRequest);
        }
    }

    /**
     * Checks every alert entry; each one with id "bad_air" notifies only when no next time is
     * stored (0) or the current time is past it. The stored value is treated as seconds, hence the
     * factor 1000 against milliseconds. Example: stored 1000 means 1,000,000 ms, so a check at
     * 1,000,001 ms notifies and stores that entry's next_time. Several "bad_air" entries in one
     * reply are each compared with the value the one before just stored.
     */
    public void requestPushBadInfo(final String token) {
        if (token != null) {
            String url = CommonApi.getWeatherPushEmergencyApi(context, token);
            pushBadInfoRequest = new HazeRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            WeatherPushBadData data;
                            try {
                                data = JSON.parseObject(response, WeatherPushBadData.class);
                            } catch (Exception e) {
                                AnalyticsHelper.sendJsonCrashEvent(getClass().getName(), response);
                                return;
                            }
                            for (int i=0; i<data.getA().size(); i++) {
                                if (data.getA().get(i).getId() != null
                                        && data.getA().get(i).getId().equals("bad_air")) {
                                    long currentTime = Calendar.getInstance().getTimeInMillis();
                                    long nextTime = SharedPreferenceHelper.getLastBadNextTime(context);
                                    if (nextTime == 0 || currentTime > nextTime*1000L) {
                                        PushReceiver.setPushBadNotification(context, data, token);
                                        SharedPreferenceHelper.setLastBadNextTime(context, data.getA().get(i).getNext_time());
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            requestQueue.add(pushBadInfoRequest);
        }
    }

    /**
     * Caches each language list present under "zh_hans", "en" or "zh_hant", each with its own
     * apply, then posts only the list for the device country: CN gives zh_hans, TW or HK gives
     * zh_hant, anything else gives en. If that list is missing, the cached copy is kept and
     * nothing is posted.
     */
    public void requestUserFilterInfo() {
        String url = CommonApi.getFilterApi(context);
        userFilterRequest = new HazeRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UserFilterData data;
                        try {
                            data = JSON.parseObject(response, UserFilterData.class);
                        } catch (Exception e) {
                            AnalyticsHelper.sendJsonCrashEvent(getClass().getName(), response);
                            return;
                        }
                        SharedPreferences userFilterPreferences = SharedPreferenceHelper.getUserFilterPreference(context);
                        if (data.getZh_hans() != null) {
                            userFilterPreferences.edit().putString("zh_hans", JSON.toJSONString(data.getZh_hans())).apply();
                        }
                        if (data.getEn() != null) {
                            userFilterPreferences.edit().putString("en", JSON.toJSONString(data.getEn())).apply();
                        }
                        if (data.getZh_hant() != null) {
                            userFilterPreferences.edit().putString("zh_hant", JSON.toJSONString(data.getZh_hant())).apply();
                        }
                        switch (context.getApplicationContext().getResources().getConfiguration().locale.getCountry()) {
                            case "CN":

                                if (data.getZh_hans() != null) {
                                    EventBus.getDefault().post(new EventBusMessageUserFilter(data.getZh_hans()));
                                }
                                break;
                            case "TW":
                            case "HK":
                                if (data.getZh_hant() != null) {
                                    EventBus.getDefault().post(new EventBusMessageUserFilter(data.getZh_hant()));
                                }
                                break;
                            default:
                                if (data.getEn() != null) {
                                    EventBus.getDefault().post(new EventBusMessageUserFilter(data.getEn()));
                                }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(userFilterRequest);
    }

    /**
     * Stores the raw reply under the request URL after clearing the preference, so only the latest
     * reply is kept. A fastjson parse failure is sent to analytics and leaves info null, so
     * nothing is stored or posted.
     */
    public void requestHonoredInfo() {
        final String url = CommonApi.getHonoredApi(context);
        honoredRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            HonoredModel info = null;
                            try {
                                info = JSON.parseObject(response, HonoredModel.class);
                            } catch (com.alibaba.fastjson.JSONException e) {
                                AnalyticsHelper.sendJsonCrashEvent(getClass().getName(), response);
                            }
                            if (info != null) {
                                SharedPreferences sharedPreferences = SharedPreferenceHelper.getHonoredPreference(context);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                editor.putString(url, response);
                                editor.apply();
                                EventBus.getDefault().post(new EventBusMessageHonored(info));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(honoredRequest);
    }

    /**
     * isMustShow controls whether a check with nothing to show still posts an event. A version
     * above 23 is posted with its info if it is above the ignored version or must be shown.
     * Example: version 25 with 25 ignored posts nothing on an automatic check but posts the info
     * when isMustShow is true. When it must be shown, a version of 23 or below posts an event
     * built with true, and a parse or request failure posts one built with false.
     */
    public void requestUpdateInfo(final boolean isMustShow) {
        final String url = CommonApi.getUpDateApi(context);
        updateInfoRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            UpdateInfoModel info = null;
                            try {
                                info = JSON.parseObject(response, UpdateInfoModel.class);
                            } catch (com.alibaba.fastjson.JSONException e) {
                                AnalyticsHelper.sendJsonCrashEvent(getClass().getName(), response);
                            }
                            int ignoreVersion = SharedPreferenceHelper.getIgnoreVersion(context);
                            if (info != null) {
                                if (info.getVersion() > 23) {
                                    if (info.getVersion() > ignoreVersion || isMustShow) {
                                        EventBus.getDefault().post(new EventBusMessageUpdateInfo(isMustShow, info));
                                    }
                                } else if (isMustShow) {
                                    EventBus.getDefault().post(new EventBusMessageUpdateInfo(true));
                                }
                            } else {
                                if (isMustShow) EventBus.getDefault().post(new EventBusMessageUpdateInfo(false));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isMustShow) {
                    EventBus.getDefault().post(new EventBusMessageUpdateInfo(false));
                }
            }
        });
        requestQueue.add(updateInfoRequest);
    }

    /**
     * Static, so it works without getInstance; it fetches the queue itself. Form-POSTs the
     * device's ANDROID_ID as uuid with version 23 and vendor 1, and ignores both the reply and any
     * error.
     */
    public static void postPhoneInfo(final Context context) {
        RequestQueue requestQueue = VolleyRequest.getInstance(context).getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST, "http://push-service.example/app/mwtr_android/device_token", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, not when postPhoneInfo is called.
                String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                int versionCode = 23;

                Map<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                params.put("version", String.valueOf(versionCode));
                params.put("vendor", String.valueOf(1));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        requestQueue.add(sr);
    }

    /**
     * Fires a GET to the URL exactly as given and ignores the outcome.
     */
    public void requestTrackUrl(String trackUrl) {
        StringRequest trackRequest = new StringRequest(Request.Method.GET, trackUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(trackRequest);
    }

    /**
     * Builds an SSLContext from the platform's default trust managers (a null KeyStore selects the
     * system store) and installs its factory as the default for every later HttpsURLConnection in
     * the process. Any exception is swallowed, leaving the previous default in place.
     */
    public static void handleSSLHandshake(Context context) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    /**
     * The filter accepts every request, so all pending requests in the shared queue are cancelled,
     * and Volley delivers no response or error for a cancelled request.
     */
    public void cancelAllRequest() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // A cancelled weather request never reaches the listeners that release the guard, so it is
        // released here; without this, later main-list requests would keep returning early.
        isWeatherRequesting = false;
    }

    /**
     * The instance is created once, when this class is first used inside getInstance, and starts
     * with no context, queue or Presenter.
     */
    private static class ControllerHolder {
        private static final NetController instance = new NetController();
    }
}
