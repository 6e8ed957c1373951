/*
 * Applies one weather response to the app's stored state and UI. run parses the JSON text and
 * replaces the stored ad entries. It then walks the session's tokens in order, saving each city's
 * weather JSON and keeping the parsed results. Afterwards it records the response's last_modified
 * value for the session URL and the refresh time. When any city produced a result, it posts an
 * EventBus message chosen by the session's refresh and notifyResult flags, updates widgets,
 * schedules push alarms and may set the application subtitle.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.myweather.models.AdInfo;
import com.calvotro.myweather.models.AdState;
import com.calvotro.myweather.models.EventBusMessageDetailData;
import com.calvotro.myweather.models.EventBusMessageRequestIsSuccess;
import com.calvotro.myweather.models.EventBusMessageWorldList;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class CacheWriteTask implements Runnable {
    /**
     * Supplies the manager, context, preferences, token order, URL, last_modified value and flags
     * that run reads.
     */
    public final CachedResponseListener session;
    /**
     * Raw response text, read as an object with last_modified, ws and ads members.
     */
    public final String json;

    public CacheWriteTask(CachedResponseListener paramCachedResponseListener, String paramString) {
        this.session = paramCachedResponseListener;
        this.json = paramString;
    }

    public void run() {
        // These stay null, and cachedLastModified stays 0, when parsing stops early; the steps
        // below then skip their part.
        JSONObject wsJsonObject = null;
        JSONObject wsJsonArray = null;
        int cachedLastModified = 0;
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            // Members are read in order, so a missing last_modified leaves both objects null, and
            // a missing ws leaves the ads object null as well.
            cachedLastModified = jsonObject.getInt("last_modified");
            wsJsonObject = jsonObject.getJSONObject("ws");
            // wsJsonArray receives the ads object, whose keys are ad ids.
            wsJsonArray = jsonObject.getJSONObject("ads");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cleared before the parse loop, so the loading state ends whatever the loop does. A refresh
        // never set the flag, so it leaves the flag of a load still running.
        if (!this.session.refresh) WeatherRequestManager.loadingInProgress = false;
        final List<WeatherInfo> weatherInfos = new ArrayList();
        final List<AdInfo> adInfos = new ArrayList();
        // One timestamp is taken here and reused for every refresh-time write in this run.
        Calendar cal = Calendar.getInstance();
        if (wsJsonArray != null) {
            try {
                // The ad preference file is cleared and rewritten from this response, so ads
                // absent from it are dropped; if a JSONException interrupts the loop, apply is
                // never reached and none of these edits are stored.
                SharedPreferences.Editor editor = this.session.weatherRequestManager.appContext.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_AD", 0).edit();
                editor.clear();
                Iterator iterator = wsJsonArray.keys();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    String itemJson = wsJsonArray.getJSONObject(key).toString();
                    // An AdState record is created the first time a key is seen; existing records
                    // are left as they are.
                    AdState adState = AdState.getAdState(this.session.weatherRequestManager.appContext, key);
                    if (adState == null) {
                        AdState.saveAdState(this.session.weatherRequestManager.appContext, new AdState(key));
                    }
                    // An entry is kept only if fastjson returns an object; its id is taken from
                    // the key before it is listed and stored.
                    AdInfo adInfo = JSON.parseObject(itemJson, AdInfo.class);
                    if (adInfo != null) {
                        adInfo.setId(key);
                        adInfos.add(adInfo);
                        editor.putString(key, JSON.toJSONString(adInfo));
                    }
                }
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Set only when the token at index 0 comes back with error 0; it gates the subtitle update
        // at the end.
        boolean first = false;
        if (wsJsonObject != null) {
            WeatherInfo weatherInfo = null;
            try {
                // Tokens are handled in the session's order; a JSONException inside ends the whole
                // loop and keeps the results gathered so far.
                for (int i = 0; i < this.session.tokens.size(); i++) {
                    String token = (String)this.session.tokens.get(i);
                    if (token != null && wsJsonObject.has(token)) {
                        // A token absent from "ws" is skipped, so later cities are still handled.
                        String itemJson = wsJsonObject.getJSONObject(token).toString();
                        if (itemJson != null) {
                            try {
                                weatherInfo = JSON.parseObject(itemJson, WeatherInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Analytics.logEvent(getClass().getName(), "JsonParseCrash", itemJson, "parseJson");
                                // An unparsable city is skipped; the remaining cities are still
                                // handled.
                                continue;
                            }
                            // The error field picks the handling; codes other than 0, 304, 404,
                            // 500 and 600 are neither saved nor listed.
                            switch (weatherInfo.getError()) {
                                case 304:
                                    // Nothing new for this city; only the refresh time is updated.
                                    Context refreshContext = this.session.weatherRequestManager.appContext;
                                    long refreshTime = AppSettings.lastRefreshTime = cal.getTimeInMillis();
                                    PreferenceManager.getDefaultSharedPreferences(refreshContext).edit().putLong("preference_last_refresh_time", refreshTime).apply();
                                    EventBus.getDefault().post(new EventBusMessageRequestIsSuccess(true, token));
                                    break;
                                case 0:
                                    // Fresh data is listed for the messages below and its raw JSON
                                    // is stored under the token.
                                    weatherInfos.add(weatherInfo);
                                    this.session.weatherRequestManager.preferenceStore.saveWeatherJson(token, itemJson);
                                    if (i == 0) {
                                        first = true;
                                    }
                                    break;
                                // These error results are also saved and listed, so the detail
                                // step can handle them, but they never set first.
                                case 404:
                                case 500:
                                case 600:
                                    weatherInfos.add(weatherInfo);
                                    this.session.weatherRequestManager.preferenceStore.saveWeatherJson(token, itemJson);
                                    break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When the response's last_modified differs from the session's, the preference file is
        // cleared and holds only this URL's value; for example, stored 100 and received 120 leaves
        // just the URL mapped to 120. A failed parse compares 0 here.
        if (cachedLastModified != this.session.lastModified) {
            SharedPreferences.Editor editor = this.session.lastModifiedPrefs.edit();
            editor.clear();
            editor.putInt(this.session.url, cachedLastModified);
            editor.apply();
        }

        Context context = this.session.weatherRequestManager.appContext;
        // The refresh time is written even when no city produced a result.
        long lastRefreshTime = AppSettings.lastRefreshTime = cal.getTimeInMillis();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_last_refresh_time", lastRefreshTime).apply();
        // Everything below runs only when at least one city was listed with error 0, 404, 500 or
        // 600.
        if (weatherInfos.size() != 0) {
            // The world-list event takes precedence; detail data is built only when the result is
            // to be notified.
            if (this.session.refresh) {
                EventBus.getDefault().post(new EventBusMessageWorldList(this.session.weatherRequestManager.preferenceStore.buildWorldList(this.session.weatherRequestManager.appContext, this.session.weatherRequestManager.preferenceStore.loadAllWeatherInfos())));
            } else if (this.session.notifyResult) {
                // Card, chart and timeline data are built on a pool thread; run no longer changes
                // the two lists it reads by this point.
                CSThreadpoolExecutorHelper.getInstance().execute(new Runnable() {
                    public void run() {
                        // One wrapper per listed city, in listing order.
                        List<EventBusMessageDetailData.DataWrapper> dataWrapperList = new ArrayList();
                        for (WeatherInfo weatherInfo : weatherInfos) {
                            String token = weatherInfo.getToken();
                            MainWeatherCard.CardData cardData = WeatherRepository.buildWeatherCardData(CacheWriteTask.this.session.weatherRequestManager.appContext.getApplicationContext(), weatherInfo);
                            MainWeatherChart.ChartData chartData = WeatherRepository.buildChartData(CacheWriteTask.this.session.weatherRequestManager.appContext.getApplicationContext(), weatherInfo);
                            List<TimeLineData> timeLineDataList = WeatherRepository.buildTimelineData(CacheWriteTask.this.session.weatherRequestManager.appContext, weatherInfo);
                            // For these error codes, a null card yields a wrapper holding only the
                            // token; otherwise, and for error 0 whatever the card, a full wrapper
                            // is added.
                            if (weatherInfo.getError() == 600 || weatherInfo.getError() == 500 || weatherInfo.getError() == 404) {
                                if (cardData == null) {
                                    dataWrapperList.add(new EventBusMessageDetailData.DataWrapper(token));
                                } else {
                                    List<AdInfo> adInfoList = null;
                                    // Ads are matched by id against the city's ad list, and
                                    // adInfoList stays null when nothing matches; for example,
                                    // stored ads a, b and c with city ads [b] give [b].
                                    if (adInfos != null && adInfos.size() > 0 && weatherInfo.getAds() != null && weatherInfo.getAds().size() > 0) {
                                        for (AdInfo adInfo : adInfos) {
                                            if (weatherInfo.getAds().contains(adInfo.getId())) {
                                                if (adInfoList == null) {
                                                    adInfoList = new ArrayList();
                                                }
                                                adInfoList.add(adInfo);
                                            }
                                        }
                                    }
                                    dataWrapperList.add(new EventBusMessageDetailData.DataWrapper(token, cardData, chartData, timeLineDataList, adInfoList));
                                }
                            } else {
                                // Same ad matching as above, for error 0 results.
                                List<AdInfo> adInfoList = null;
                                if (adInfos != null && adInfos.size() > 0 && weatherInfo.getAds() != null && weatherInfo.getAds().size() > 0) {
                                    for (AdInfo adInfo : adInfos) {
                                        if (weatherInfo.getAds().contains(adInfo.getId())) {
                                            if (adInfoList == null) {
                                                adInfoList = new ArrayList();
                                            }
                                            adInfoList.add(adInfo);
                                        }
                                    }
                                }
                                dataWrapperList.add(new EventBusMessageDetailData.DataWrapper(token, cardData, chartData, timeLineDataList, adInfoList));
                            }
                        }
                        // Posted once with all wrappers, after every listed city is built.
                        EventBus.getDefault().post(new EventBusMessageDetailData(dataWrapperList, false));
                    }
                });
            }
            // Widgets are updated on the calling thread, without waiting for the background detail
            // build.
            this.session.weatherRequestManager.preferenceStore.updateAllWidgets();
            // Any exception from alarm scheduling is swallowed, so the subtitle step still runs.
            try {
                AppUtils.schedulePushAlarms(this.session.weatherRequestManager.appContext);
            } catch (Exception e) {
            }
            // weatherInfos.get(0) is the index-0 token's result here, because first is set only
            // when that city was the first one listed.
            if (first) {
                ((AppApplication)this.session.weatherRequestManager.appContext.getApplicationContext()).setSubTitle(this.session.weatherRequestManager.preferenceStore.getTempRangeText(weatherInfos.get(0)));
            }
        }
    }
}
