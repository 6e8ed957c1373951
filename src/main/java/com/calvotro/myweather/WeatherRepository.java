/*
 * Reads and writes the stored locations, cached weather JSON and module and widget settings in
 * SharedPreferences. It also turns cached WeatherInfo into view models for the main card, chart,
 * timeline, world list and home-screen widgets. Every token lookup scans getLocationList, so
 * cached weather for a token is only returned while that token is in the location list. Network
 * refreshes go through WeatherRequestManager, while background work runs on the static executor
 * and reports back by posting EventBus messages. saveModuleSettings writes the module preferences
 * that buildModuleList reads back, and its target and priority files are also read by
 * buildTimelineData, so the key scheme must match in all three.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calvotro.myweather.models.ChartDateModel;
import com.calvotro.myweather.models.EventBusMessageDetailData;
import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.EventBusMessageWorldList;
import com.calvotro.myweather.models.ImportantCityInfo;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.ModuleListData;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.models.UserFilterData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetListData;
import com.calvotro.myweather.models.WidgetSingleAqiData;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.calvotro.myweather.models.WorldListData;
import com.calvotro.myweather.ui.activity.FeedBackActivity;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;
import com.calvotro.myweather.ui.widget.WidgetList;
import com.calvotro.myweather.ui.widget.WidgetSingleAqi;
import com.calvotro.myweather.ui.widget.WidgetSingleSmall;
import com.calvotro.myweather.ui.widget.WidgetSingleTemp;
import com.calvotro.myweather.ui.widget.WidgetSingleWeek;
import com.calvotro.myweather.ui.widget.WidgetTimeSingle;
import com.calvotro.myweather.ui.widget.WidgetTimeSquare;
import com.calvotro.myweather.ui.widget.WidgetTimeTemp;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import de.greenrobot.event.EventBus;
import androidx.core.content.ContextCompat;

public class WeatherRepository {

    /**
     * Static, and every constructor call replaces it with a new cached pool, so all instances
     * submit to whichever pool was created last.
     */
    public static ExecutorService executor;

    /**
     * Application context only, so holding it in a long-lived object does not keep an Activity
     * alive; MainCardTask reads it directly.
     */
    public Context appContext;

    /**
     * The executor is static, so it is set here for every repository at once.
     */
    public WeatherRepository(Context context) {
        appContext = context.getApplicationContext();
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Returns the device-located entry, or null when location is disabled or nothing was ever
     * stored under preference_located_info in the default preferences.
     */
    public LocationInfo getLocatedInfo() {
        SharedPreferences sharePreferenceLocated = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (AppSettings.isLocationEnabled(appContext)) {

            String json = sharePreferenceLocated.getString("preference_located_info", null);

            if (json == null) {
                return null;
            }

            LocationInfo locationInfo = null;
            try {
                locationInfo = JSON.parseObject(json, LocationInfo.class);
            } catch (Exception e) {
                // Ignore
            }
            // When the stored JSON fails to parse, an empty entry flagged as located is returned
            // instead, so callers still see a located slot.
            if (locationInfo == null) {
                locationInfo = new LocationInfo();
                locationInfo.setLocated(true);
            }
            // Every located entry returned carries index -1, whether it was parsed or built as a
            // fallback.
            locationInfo.setIndex(-1);

            return locationInfo;
        } else {
            return null;
        }
    }

    /**
     * Persists the editor's module list: list position as order, checked flags, target mappings
     * and non-zero priorities, for each module and its sub-modules. A null list writes nothing; an
     * empty list changes nothing.
     */
    public void saveModuleSettings(List<ModuleListData> moduleDatas) {
        if (moduleDatas == null) {
            return;
        }

        // 加载所有状态储值
        SharedPreferences prefChecked = AppSettings.getCheckedPrefs(appContext);
        SharedPreferences prefTargetF = appContext.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_TARGET", Context.MODE_PRIVATE);
        SharedPreferences prefOrder = AppSettings.getOrderPrefs(appContext);
        SharedPreferences prefPriority = appContext.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_PRIORITY", Context.MODE_PRIVATE);

        SharedPreferences.Editor editorOrder = prefOrder.edit();
        SharedPreferences.Editor editorChecked = prefChecked.edit();
        SharedPreferences.Editor editorTargetF = prefTargetF.edit();
        SharedPreferences.Editor editorPriority = prefPriority.edit();

        // The position i in the list becomes the stored order, so the list must already be in
        // display order.
        for (int i = 0; i < moduleDatas.size(); i++) {
            ModuleListData moduleListData = moduleDatas.get(i);
            // 储存序位
            editorOrder.putInt(moduleListData.getKey(), i);
            // 储存选择布尔值
            editorChecked.putBoolean(moduleListData.getKey(), moduleListData.isChecked());

            // 开父模块
            if (moduleListData.getTarget_f() != null && moduleListData.getTarget_p() != null) {
                // A checked parent stores target_p under target_f. An unchecked parent stores
                // null, which removes the key on Android. buildTimelineData reads this file by an
                // entry's user_filter and clears the TimelineEntity field named by the stored
                // value.
                if (moduleListData.isChecked()) {
                    editorTargetF.putString(moduleListData.getTarget_f(), moduleListData.getTarget_p());
                } else {
                    editorTargetF.putString(moduleListData.getTarget_f(), null);
                }
            }

            // 储存子模块状态、序位、父模块逻辑
            List<ModuleListData.SubData> subDatas = moduleListData.getSubDatas();
            if (subDatas != null) {
                for (ModuleListData.SubData subData : subDatas) {
                    // Sub-modules reuse their parent's position i, so they read back with the same
                    // order as the parent.
                    editorOrder.putInt(subData.getKey(), i);
                    editorChecked.putBoolean(subData.getKey(), subData.isChecked());
                    // 子开父模块
                    if (subData.getTarget_f() != null && subData.getTarget_p() != null) {
                        // Sub-modules work the other way round: a checked sub removes the mapping,
                        // and an unchecked one stores it. When a sub shares its parent's target_f,
                        // the sub's write comes later in the same editor and wins.
                        if (subData.isChecked()) {
                            editorTargetF.putString(subData.getTarget_f(), null);
                        } else {
                            editorTargetF.putString(subData.getTarget_f(), subData.getTarget_p());
                        }
                    }
                    // 子模块优先级
                    if (subData.getPriority() != 0) {
                        // A priority of 0 is never written, so any priority stored earlier for
                        // that key stays in place.
                        editorPriority.putInt(subData.getKey(), subData.getPriority());
                    }
                }
            }
            // 储存优先级
            if (moduleListData.getPriority() != 0) {
                editorPriority.putInt(moduleListData.getKey(), moduleListData.getPriority());
            }
        }

        // The four files are applied one by one, so a reader between these calls can see order
        // updated before the checked flags.
        editorOrder.apply();
        editorChecked.apply();
        editorTargetF.apply();
        editorPriority.apply();

    }

    /**
     * Stores the location as JSON under its id, or under its token when the id is null. Saving
     * again with the same key replaces the earlier entry.
     */
    public void saveLocation(LocationInfo info) {
        SharedPreferences prefLocation = AppSettings.getLocationPrefs(appContext);
        SharedPreferences.Editor editor = prefLocation.edit();

        if (info.getId() != null) {
            editor.putString(info.getId(), JSON.toJSONString(info));
        } else {
            editor.putString(info.getToken(), JSON.toJSONString(info));
        }
        editor.apply();

        // Posted after apply so that listeners refreshing now already see the new entry in memory;
        // the flag passed is true.
        EventBus.getDefault().post(new EventBusMessageRefreshWeather(true));
    }

    /**
     * Combines the located entry, when one exists, with every saved location, then sorts them by
     * LocationInfo's own ordering. Each call re-reads and re-parses all entries.
     */
    public List<LocationInfo> getLocationList() {
        SharedPreferences sharePreferenceLocation = AppSettings.getLocationPrefs(appContext);
        Map<String, ?> locations = sharePreferenceLocation.getAll();

        List<LocationInfo> locationInfos = new ArrayList<>();
        LocationInfo locationInfo = getLocatedInfo();

        if (locationInfo != null) {
            locationInfos.add(locationInfo);
        }

        for (String key : locations.keySet()) {
            // The location file may only hold strings; any other stored type throws
            // ClassCastException here.
            String json = (String) locations.get(key);
            LocationInfo info = JSON.parseObject(json, LocationInfo.class);
            locationInfos.add(info);
        }
        // The sort runs after the located entry is added, so its final position depends only on
        // LocationInfo's comparison, not on being added first.
        Collections.sort(locationInfos);
        return locationInfos;
    }

    /**
     * 获取顶部标题栏显示的城市名
     *
     * @param token token
     * @return 城市名
     */
    public String getDisplayNameByToken(String token) {
        if (token == null) {
            return null;
        }
        // Linear scan of the full location list; the first entry with an equal token decides the
        // name.
        List<LocationInfo> locationList = getLocationList();
        if (locationList.size() > 0) {
            for (int i = 0; i < locationList.size(); i++) {
                LocationInfo locationInfo = locationList.get(i);
                if (token.equals(locationInfo.getToken())) {
                    return getDisplayName(locationInfo);
                }
            }
        }
        return null;
    }

    /**
     * A location with a city name always shows getName. Otherwise the Chinese locale gets getName
     * and every other locale gets getNameEn, which may be null.
     */
    public String getDisplayName(LocationInfo locationInfo) {
        if (locationInfo.getCityName() != null) {
            return locationInfo.getName();
        } else {
            if (Analytics.isChineseLocale(appContext)) {
                return locationInfo.getName();
            } else {
                return locationInfo.getNameEn();
            }
        }
    }

    /**
     * Tokens in the sorted order of getLocationList; entries with a null token are skipped.
     */
    public List<String> getTokens() {
        List<LocationInfo> locationInfos = getLocationList();
        List<String> tokens = new ArrayList<>();
        for (LocationInfo locationInfo : locationInfos) {
            String key = locationInfo.getToken();
            if (key != null) {
                tokens.add(key);
            }
        }
        return tokens;
    }

    /**
     * Queues a request for important cities, adding lat and lng only when location is enabled, a
     * permission allows reading, and the network provider has a last known fix.
     */
    public void requestImportantCities() {
        String latitude = null;
        String longitude = null;
        if (AppSettings.isLocationEnabled(appContext)) {
            Location location = null;
            Context context = appContext;
            // On API 23 and above, reading is skipped only when both fine and coarse permission
            // are denied; on older versions it always reads.
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                // 没有定位权限时不带坐标请求
            } else {
                // 读取网络定位的最后位置
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                String provider = LocationManager.NETWORK_PROVIDER;
                // getLastKnownLocation can return null (no fix yet), and then the request is sent
                // without coordinates.
                location = locationManager.getLastKnownLocation(provider);
            }
            if (location != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }
        }

        WeatherRequestManager dataManager = WeatherRequestManager.getInstance(appContext);

        String baseUrl = UrlBuilder.buildUrlWithChannel(UrlBuilder.importantUrl, dataManager.appContext);
        if (latitude != null && longitude != null) {
            // The coordinates are joined with '&' as extra query parameters after the URL built
            // for the channel.
            baseUrl = baseUrl + "&lat=" + latitude + "&lng=" + longitude;
        }
        // The request is kept in alertRequest on the shared manager before being queued, so a
        // later request replaces the stored reference.
        dataManager.alertRequest = new JsonRequest<>(0, baseUrl, ImportantCityInfo.class, new WeatherResponseListener(dataManager), new NoopStringListener(dataManager), new WeatherCompleteListener(dataManager), true);
        dataManager.requestQueue.add(dataManager.alertRequest);
    }

    public void refreshWeather() {
        WeatherRequestManager dataManager = WeatherRequestManager.getInstance(appContext);
        dataManager.refreshAll();
    }

    /**
     * Reloads weather for every token currently in the location list; force is passed through and
     * the third argument is always true.
     */
    public void refreshWeatherData(boolean force) {
        WeatherRequestManager dataManager = WeatherRequestManager.getInstance(appContext);
        dataManager.loadWeather(getTokens(), force, true);
    }

    /**
     * Starts the cache read for this token first, then either asks for a network refresh of all
     * tokens or, when offline, posts a detail message holding only this token with flag false.
     */
    public void loadDetail(final String token) {
        if (token == null) {
            return;
        }
        CacheLoadTask task = new CacheLoadTask(appContext);
        task.execute(token);
        // The refresh here is not forced; only the offline branch posts a detail message directly.
        if (Analytics.isNetworkAvailable(appContext)) {
            refreshWeatherData(false);
        } else {
            List<EventBusMessageDetailData.DataWrapper> dataWrappers = new ArrayList<>();
            dataWrappers.add(new EventBusMessageDetailData.DataWrapper(token));

            EventBus.getDefault().post(new EventBusMessageDetailData(dataWrappers, false));
        }
    }

    /**
     * With no locations, a null world list is posted at once so listeners can show an empty state.
     * Otherwise the cached list is built in the background and a forced refresh is started at the
     * same time.
     */
    public void refreshWorldList() {
        if (getTokens().size() == 0) {
            EventBus.getDefault().post(new EventBusMessageWorldList(null));
            return;
        }
        // Nothing is posted when no weather or no rows come back; loadAllWeatherInfos returns one
        // entry per location, so this only happens when the list is empty at that moment.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<WeatherInfo> weatherInfos = loadAllWeatherInfos();
                if (weatherInfos.size() > 0) {
                    List<WorldListData> worldList = buildWorldList(appContext, weatherInfos);
                    if (worldList.size() > 0) {
                        EventBus.getDefault().post(new EventBusMessageWorldList(worldList));
                    }
                }
            }
        });
        // Runs on the calling thread while the cached build is still running, so the cached list
        // and fresh network data can arrive in either order.
        refreshWeatherData(true);
    }

    /**
     * One row per entry of getLocationList, in that order. Each row is matched to its weather by
     * token, falls back to a placeholder built from the location's names, and shows the current
     * reading plus the forecast days from local midnight on.
     */
    public List<WorldListData> buildWorldList(Context context, List<WeatherInfo> weatherInfoList) {

        List<WorldListData> worldDataList = new ArrayList<>();

        ThemeManager manager = ThemeManager.getInstance(context);

        List<LocationInfo> locationList = getLocationList();

        boolean celsius = AppSettings.isCelsius(context);

        for (LocationInfo locationInfo : locationList) {
            WeatherInfo weatherInfo = null;
            // The loop does not stop at a match, so when two entries share a token the last one
            // wins.
            for (int i = 0; i < weatherInfoList.size(); i++) {
                if (weatherInfoList.get(i).getToken() == null) {
                    continue;
                }
                if (weatherInfoList.get(i).getToken().equals(locationInfo.getToken())) {
                    weatherInfo = weatherInfoList.get(i);
                }
            }

            // The placeholder only carries token and names, and then goes through the same
            // forecast check below.
            if (weatherInfo == null) { // no weatherinfo for this location
                weatherInfo = new WeatherInfo();
                weatherInfo.setToken(locationInfo.getToken());
                weatherInfo.setName(locationInfo.getName());
                weatherInfo.setName_en(locationInfo.getNameEn());
            }

            WorldListData worldListData = new WorldListData();
            // Same naming rule as getDisplayName: the city name wins, otherwise the locale picks
            // Chinese or English.
            if (locationInfo.getCityName() != null) {
                worldListData.setTitle(locationInfo.getName());
            } else {
                if (Analytics.isChineseLocale(context)) {
                    worldListData.setTitle(locationInfo.getName());
                } else {
                    worldListData.setTitle(locationInfo.getNameEn());
                }
            }

            List<WorldListData.DateInfoData> dateInfoData = new ArrayList<>();

            // Without a forecast the row gets ten placeholder days (icon for code 0, "--" high and
            // low) and no current temperature or air text.
            if (weatherInfo.getFuture() == null) {
                // empty data
                for (int i = 0; i < 10; i++) {

                    dateInfoData.add(new WorldListData.DateInfoData(manager.getIconUri(0), "--", "--"));
                }

                worldListData.setDateInfoList(dateInfoData);
                worldDataList.add(worldListData);

                continue;
            }

            boolean hasAqi = weatherInfo.isHas_aqi();
            worldListData.setHasAqi(hasAqi);

            if (celsius) {
                worldListData.setCurrentTemperatureText(weatherInfo.getCur_c() + "℃");
            } else {
                worldListData.setCurrentTemperatureText(weatherInfo.getCur_f() + "℉");
            }
            worldListData.setTitleAirText(weatherInfo.getAir_quality() + " " + Analytics.airLevelShortText(context, weatherInfo.getAir_level()));
            worldListData.setAirLevel(weatherInfo.getAir_level());
            worldListData.setWeatherImageUri(manager.getIconUri(weatherInfo.getCur_code()));

            // Forecast days are compared in the location's own zone, so "today" is the location's
            // date, not the device's.
            TimeZone tz = TimeZone.getTimeZone(weatherInfo.getTimezone());

            // Truncated to 00:00:00.000 local time. For a location at UTC+8 at 10:00 local, an
            // entry stamped 00:00 today is kept and yesterday's is dropped.
            Calendar nowCalendar = new GregorianCalendar(tz);
            nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
            nowCalendar.set(Calendar.MINUTE, 0);
            nowCalendar.set(Calendar.SECOND, 0);
            nowCalendar.set(Calendar.MILLISECOND, 0);

            List<WeatherInfo.FutureEntity> futureEntities = weatherInfo.getFuture();

            for (WeatherInfo.FutureEntity futureEntity : futureEntities) {
                Calendar futureCalendar = Calendar.getInstance(tz);
                futureCalendar.setTimeInMillis(futureEntity.getTime() * 1000L);

                // Forecast times are epoch seconds, multiplied by 1000 above; entries before local
                // midnight are skipped and the rest are kept in list order.
                if (futureCalendar.compareTo(nowCalendar) < 0) {
                    continue;
                }

                WorldListData.DateInfoData dateInfoData1;
                if (celsius) {
                    dateInfoData1 = new WorldListData.DateInfoData(manager.getIconUri(futureEntity.getCode()), futureEntity.getHigh_c() + "°", futureEntity.getLow_c() + "°");
                } else {
                    dateInfoData1 = new WorldListData.DateInfoData(manager.getIconUri(futureEntity.getCode()), futureEntity.getHigh_f() + "°", futureEntity.getLow_f() + "°");
                }
                dateInfoData.add(dateInfoData1);
            }

            worldListData.setDateInfoList(dateInfoData);

            worldDataList.add(worldListData);
        }

        return worldDataList;
    }

    /**
     * Replaces the cached weather JSON for a token. The remove and put are in the same editor, so
     * the new value is what gets stored; a null json removes the key, as putString with null does
     * on Android.
     */
    public void saveWeatherJson(String token, String json) {
        SharedPreferences prefWeather = AppSettings.getWeatherPrefs(appContext);

        SharedPreferences.Editor editor = prefWeather.edit();

        editor.remove(token);
        editor.putString(token, json);

        editor.apply();
    }

    /**
     * Uses only the first forecast entry as today, formatted low-high with the unit, e.g. low 12
     * and high 20 in Celsius give "12-20℃"; "--" when no forecast exists.
     */
    public String getTempRangeText(WeatherInfo weatherInfo) {

        if (weatherInfo == null || weatherInfo.getFuture() == null || weatherInfo.getFuture().size() == 0) {
            return "--";
        }
        WeatherInfo.FutureEntity futureEntity = weatherInfo.getFuture().get(0);

        if (AppSettings.isCelsius(appContext)) {
            return futureEntity.getLow_c() + "-" + futureEntity.getHigh_c() + "℃";
        } else {
            return futureEntity.getLow_f() + "-" + futureEntity.getHigh_f() + "℉";
        }
    }

    /**
     * Builds the single-location widget model from cached weather: name, current text, icon for
     * day or night, temperature, air quality and up to seven forecast days from the location's
     * local midnight. Returns null when the token has no cached weather.
     */
    public WidgetSingleTempData getWidgetSingleTempData(String token) {

        WeatherInfo weatherInfo = loadWeatherInfo(token);
        if (weatherInfo == null) {
            return null;
        }

        boolean celsius = AppSettings.isCelsius(appContext);

        WidgetSingleTempData widgetData = new WidgetSingleTempData();
        TimeZone timeZone;
        // Without a stored zone the device default is used for both the midnight cut-off and the
        // sun times.
        if (weatherInfo.getTimezone() != null) {
            timeZone = TimeZone.getTimeZone(weatherInfo.getTimezone());
        } else {
            timeZone = TimeZone.getDefault();
        }

        Calendar today = Calendar.getInstance(timeZone);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        widgetData.setToken(token);
        if (Analytics.isChineseLocale(appContext)) {
            widgetData.setName(weatherInfo.getName());
        } else {
            widgetData.setName(weatherInfo.getName_en());
        }
        // Code 0 leaves the weather string unset rather than looking up text for it.
        if (weatherInfo.getCur_code() != 0) {
            widgetData.setWeatherString(Analytics.getWeatherText(appContext, weatherInfo.getCur_code()));

        }
        WeatherIconResolver iconResolver = new WeatherIconResolver();
        // The sunrise and sunset for the location decide whether the day or night icon is used for
        // both the image URL and the notification icon.
        SunTimes sun = new SunTimes(weatherInfo.getLatitude(), weatherInfo.getLongitude(), Calendar.getInstance().getTime(), timeZone);
        boolean night = sun.isNight(Calendar.getInstance());
        widgetData.setWeatherImageUrl(iconResolver.getIconUrl(weatherInfo.getCur_code(), night));
        widgetData.setNotificationSmallIcon(iconResolver.getIconResId(weatherInfo.getCur_code(), night));

        if (celsius) {
            widgetData.setTempString(weatherInfo.getCur_c() + "℃");
        } else {
            widgetData.setTempString(weatherInfo.getCur_f() + "℉");
        }
        // Without AQI the long string is set to null and the short string is left unset.
        if (weatherInfo.isHas_aqi()) {
            widgetData.setAqiString(weatherInfo.getAir_quality() + " " + Analytics.airLevelText(appContext, weatherInfo.getAir_level()));
            widgetData.setAqiShortString(weatherInfo.getAir_quality() + " " + Analytics.airLevelShortText(appContext, weatherInfo.getAir_level()));

        } else {
            widgetData.setAqiString(null);
        }

        // Fixed at seven slots; days that are missing leave 0 temperatures and null icon and label
        // in their slots.
        int[] high_c = new int[7];
        int[] low_c = new int[7];
        int[] high_f = new int[7];
        int[] low_f = new int[7];
        String[] resource_img_uri = new String[7];
        String[] weekString = new String[7];

        int index = 0;

        if (weatherInfo.getFuture() != null) {
            for (int i = 0; i < weatherInfo.getFuture().size(); i++) {
                // 读取七日天气，储存在数组中
                WeatherInfo.FutureEntity futureEntity = weatherInfo.getFuture().get(i);
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTimeInMillis(futureEntity.getTime() * 1000L);

                // Only entries at or after local midnight fill slots. With ten entries whose first
                // is yesterday, the next seven fill slots 0 to 6 and the loop stops at the eighth
                // kept entry.
                if (calendar.compareTo(today) >= 0) {
                    if (index > 6) {
                        break;
                    }
                    high_c[index] = futureEntity.getHigh_c();
                    high_f[index] = futureEntity.getHigh_f();
                    low_c[index] = futureEntity.getLow_c();
                    low_f[index] = futureEntity.getLow_f();
                    resource_img_uri[index] = iconResolver.getIconUrl(futureEntity.getCode(), false);
                    // Comparing day of year inside the same zone marks the slot for today's date
                    // as today; every other slot gets its weekday name.
                    if (calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                        weekString[index] = appContext.getString(R.string.str_today);
                    } else {
                        weekString[index] = Analytics.getWeekdayName(appContext, calendar.get(Calendar.DAY_OF_WEEK));
                    }

                    index++;

                }
            }
        }

        widgetData.setAirLevel(weatherInfo.getAir_level());
        widgetData.setTempHighC(high_c);
        widgetData.setTempLowC(low_c);
        widgetData.setTempHighF(high_f);
        widgetData.setTempLowF(low_f);
        widgetData.setIcons(resource_img_uri);
        widgetData.setWeekString(weekString);

        return widgetData;
    }

    /**
     * Builds the air-quality widget model from cached weather, returning null when nothing is
     * cached. The pollutant table is taken from the first timeline entry of type 5 that has air
     * fields.
     */
    public WidgetSingleAqiData getWidgetSingleAqiData(String token) {

        WeatherInfo weatherInfo = loadWeatherInfo(token);
        if (weatherInfo == null) {
            return null;
        }

        boolean celsius = AppSettings.isCelsius(appContext);

        WidgetSingleAqiData widgetData = new WidgetSingleAqiData();
        WeatherIconResolver iconResolver = new WeatherIconResolver();

        widgetData.setToken(token);
        if (Analytics.isChineseLocale(appContext)) {
            widgetData.setName(weatherInfo.getName());
        } else {
            widgetData.setName(weatherInfo.getName_en());
        }
        if (weatherInfo.getCur_code() != 0) {
            widgetData.setWeatherString(Analytics.getWeatherText(appContext, weatherInfo.getCur_code()));
        }
        // The icon URL is set only when latitude, longitude and zone are all present, because the
        // day or night choice needs them; otherwise it stays unset.
        if (weatherInfo.getLatitude() != 0.0 && weatherInfo.getLongitude() != 0.0 && weatherInfo.getTimezone() != null) {
            SunTimes sun = new SunTimes(weatherInfo.getLatitude(), weatherInfo.getLongitude(), Calendar.getInstance().getTime(), TimeZone.getTimeZone(weatherInfo.getTimezone()));
            widgetData.setWeatherImageUrl(iconResolver.getIconUrl(weatherInfo.getCur_code(), sun.isNight(Calendar.getInstance())));
        }

        if (celsius) {
            widgetData.setTempString(weatherInfo.getCur_c() + "℃");
        } else {
            widgetData.setTempString(weatherInfo.getCur_f() + "℉");
        }
        if (weatherInfo.isHas_aqi()) {
            widgetData.setAqiString(weatherInfo.getAir_quality() + " " + Analytics.airLevelText(appContext, weatherInfo.getAir_level()));
        } else {
            // Missing AQI shows " --" with a leading space, matching the space that joins value
            // and level text above.
            widgetData.setAqiString(" --");
        }

        // 取空气质量卡片的各项指标
        // An answer without a timeline has no air table.
        if (weatherInfo.getTimeline() == null) {
            return widgetData;
        }
        // Only the first type-5 entry with air fields is used; the break stops later ones.
        for (WeatherInfo.TimelineEntity entity : weatherInfo.getTimeline()) {
            if (entity.getType() != 5) {
                continue;
            }
            List<WeatherInfo.TimelineEntity.AirFieldsEntity> airFields = entity.getAir_fields();
            if (airFields == null) {
                continue;
            }
            // LinkedHashMap keeps the server's field order for display. A repeated key keeps its
            // first position but takes the later value.
            Map<String, String> tableMap = new LinkedHashMap<>();
            for (int i = 0; i < airFields.size(); i++) {
                tableMap.put(airFields.get(i).getK(), String.valueOf(airFields.get(i).getV()));
            }
            widgetData.setTableMap(tableMap);
            break;
        }

        return widgetData;
    }

    /**
     * Redraws every placed home-screen widget by asking AppWidgetManager for the ids of each of
     * the eight providers and calling that provider's static update method for each id.
     */
    public void updateAllWidgets() {
        ComponentName componentName = new ComponentName(appContext, WidgetList.class);

        // 获得所有WidgetSingleAqi的标识
        ComponentName componentName2 = new ComponentName(appContext, WidgetSingleAqi.class);

        // 获得所有WidgetSingleTemp的标识
        ComponentName componentName3 = new ComponentName(appContext, WidgetSingleTemp.class);

        // 获得所有WidgetSingleWeek的标识
        ComponentName componentName4 = new ComponentName(appContext, WidgetSingleWeek.class);

        // 获得所有WidgetSingleSmall的标识
        ComponentName componentName5 = new ComponentName(appContext, WidgetSingleSmall.class);

        ComponentName componentName6 = new ComponentName(appContext, WidgetTimeTemp.class);
        ComponentName componentName7 = new ComponentName(appContext, WidgetTimeSquare.class);
        ComponentName componentName8 = new ComponentName(appContext, WidgetTimeSingle.class);


        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(appContext);

        // 通过标识获得所有的widgetID
        int[] widgetIds2 = mAppWidgetManager.getAppWidgetIds(componentName);
        int[] widgetIds3 = mAppWidgetManager.getAppWidgetIds(componentName2);
        int[] widgetIds4 = mAppWidgetManager.getAppWidgetIds(componentName3);
        int[] widgetIds5 = mAppWidgetManager.getAppWidgetIds(componentName4);
        int[] widgetIds6 = mAppWidgetManager.getAppWidgetIds(componentName5);
        int[] widgetIds7 = mAppWidgetManager.getAppWidgetIds(componentName6);
        int[] widgetIds8 = mAppWidgetManager.getAppWidgetIds(componentName7);
        int[] widgetIds9 = mAppWidgetManager.getAppWidgetIds(componentName8);

        // Providers are updated one type after another; a type with no placed widgets gets an
        // empty id array and is skipped.
        for (int i = 0; i < widgetIds2.length; i++) {
            WidgetList.updateListWidget(appContext, mAppWidgetManager, widgetIds2[i]);
        }

        for (int i = 0; i < widgetIds3.length; i++) {
            WidgetSingleAqi.updateSingleAqiWidget(appContext, mAppWidgetManager, widgetIds3[i]);
        }
        for (int i = 0; i < widgetIds4.length; i++) {
            WidgetSingleTemp.updateSingleTempWidget(appContext, mAppWidgetManager, widgetIds4[i]);
        }
        for (int i = 0; i < widgetIds5.length; i++) {
            WidgetSingleWeek.updateWeekWidget(appContext, mAppWidgetManager, widgetIds5[i]);
        }
        for (int i = 0; i < widgetIds6.length; i++) {
            WidgetSingleSmall.updateSingleSmallWidget(appContext, mAppWidgetManager, widgetIds6[i]);

        }

        for (int i = 0; i < widgetIds7.length; i++) {
            WidgetTimeTemp.updateWidget(appContext, mAppWidgetManager, widgetIds7[i]);

        }

        for (int i = 0; i < widgetIds8.length; i++) {
            WidgetTimeSquare.updateTimeSquareWidget(appContext, mAppWidgetManager, widgetIds8[i]);
        }
        for (int i = 0; i < widgetIds9.length; i++) {
            WidgetTimeSingle.updateTimeSingleWidget(appContext, mAppWidgetManager, widgetIds9[i]);
        }
    }

    /**
     * Same eight providers as updateAllWidgets, concatenated in the same fixed order; getWidgets
     * relies on this order.
     */
    public List<Integer> getAllWidgetIds() {
        ComponentName componentName = new ComponentName(appContext, WidgetList.class);

        // 获得所有WidgetSingleAqi的标识
        ComponentName componentName2 = new ComponentName(appContext, WidgetSingleAqi.class);

        // 获得所有WidgetSingleTemp的标识
        ComponentName componentName3 = new ComponentName(appContext, WidgetSingleTemp.class);

        // 获得所有WidgetSingleWeek的标识
        ComponentName componentName4 = new ComponentName(appContext, WidgetSingleWeek.class);

        // 获得所有WidgetSingleSmall的标识
        ComponentName componentName5 = new ComponentName(appContext, WidgetSingleSmall.class);

        ComponentName componentName6 = new ComponentName(appContext, WidgetTimeTemp.class);
        ComponentName componentName7 = new ComponentName(appContext, WidgetTimeSquare.class);
        ComponentName componentName8 = new ComponentName(appContext, WidgetTimeSingle.class);


        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(appContext);

        // 通过标识获得所有的widgetID
        int[] widgetIds2 = mAppWidgetManager.getAppWidgetIds(componentName);
        int[] widgetIds3 = mAppWidgetManager.getAppWidgetIds(componentName2);
        int[] widgetIds4 = mAppWidgetManager.getAppWidgetIds(componentName3);
        int[] widgetIds5 = mAppWidgetManager.getAppWidgetIds(componentName4);
        int[] widgetIds6 = mAppWidgetManager.getAppWidgetIds(componentName5);
        int[] widgetIds7 = mAppWidgetManager.getAppWidgetIds(componentName6);
        int[] widgetIds8 = mAppWidgetManager.getAppWidgetIds(componentName7);
        int[] widgetIds9 = mAppWidgetManager.getAppWidgetIds(componentName8);

        // Ids are added per provider type, so the list is grouped by type, not sorted by id.
        List<Integer> allIds = new ArrayList<>();

        for (int i = 0; i < widgetIds2.length; i++) {
            allIds.add(widgetIds2[i]);
        }

        for (int i = 0; i < widgetIds3.length; i++) {
            allIds.add(widgetIds3[i]);
        }
        for (int i = 0; i < widgetIds4.length; i++) {
            allIds.add(widgetIds4[i]);
        }
        for (int i = 0; i < widgetIds5.length; i++) {
            allIds.add(widgetIds5[i]);
        }
        for (int i = 0; i < widgetIds6.length; i++) {
            allIds.add(widgetIds6[i]);

        }

        for (int i = 0; i < widgetIds7.length; i++) {
            allIds.add(widgetIds7[i]);

        }

        for (int i = 0; i < widgetIds8.length; i++) {
            allIds.add(widgetIds8[i]);
        }
        for (int i = 0; i < widgetIds9.length; i++) {
            allIds.add(widgetIds9[i]);
        }
        return allIds;
    }

    /**
     * The configured widgets: the stored settings (PREFERENCE_NAME_WIDGET, keyed by the widget id
     * in decimal) of every placed widget, in the order of getAllWidgetIds. Placed widgets that were
     * never configured are left out.
     */
    public List<WidgetInfo> getWidgets() {
        SharedPreferences widgetPreferences = appContext.getSharedPreferences("PREFERENCE_NAME_WIDGET", Context.MODE_PRIVATE);
        List<WidgetInfo> widgets = new ArrayList<>();
        for (int widgetId : getAllWidgetIds()) {
            String json = widgetPreferences.getString(String.valueOf(widgetId), null);
            if (json != null) {
                // Unlike loadWeatherInfo, a malformed stored entry is not caught here and the
                // parse exception reaches the caller.
                widgets.add(JSON.parseObject(json, WidgetInfo.class));
            }
        }
        return widgets;
    }

    /**
     * One row per token, in the order given, for the list widget. Tokens without cached weather
     * are skipped, so the result can be shorter than the input, and a null or empty input returns
     * null.
     */
    public List<WidgetListData> buildWidgetList(List<String> tokens) {

        if (tokens == null || tokens.size() == 0) {
            return null;
        }

        List<WidgetListData> dataList = new ArrayList<>();

        WeatherIconResolver iconResolver = new WeatherIconResolver();
        for (int i = 0; i < tokens.size(); i++) {

            WeatherInfo weatherInfo = loadWeatherInfo(tokens.get(i));
            // loadWeatherInfo also returns null for tokens no longer in the location list, so
            // removed locations drop out here.
            if (weatherInfo == null) {
                continue;
            }

            WidgetListData listData = new WidgetListData();
            WeatherInfo.FutureEntity todayEntity = null;
            // The first forecast entry is treated as today; without one the row keeps its default
            // temperatures.
            if (weatherInfo.getFuture() != null && weatherInfo.getFuture().size() > 0) {
                todayEntity = weatherInfo.getFuture().get(0);
            }
            listData.setToken(tokens.get(i));
            if (Analytics.isChineseLocale(appContext)) {
                listData.setName(weatherInfo.getName());
            } else {
                listData.setName(weatherInfo.getName_en());
            }

            if (todayEntity != null) {
                listData.setTempHighC(todayEntity.getHigh_c());
                listData.setTempLowC(todayEntity.getLow_c());
                listData.setTempHighF(todayEntity.getHigh_f());
                listData.setTempLowF(todayEntity.getLow_f());
            }

            // The night flag for each row's icon comes from that location's own sunrise and
            // sunset.
            SunTimes sun = new SunTimes(weatherInfo.getLatitude(), weatherInfo.getLongitude(), Calendar.getInstance().getTime(), TimeZone.getTimeZone(weatherInfo.getTimezone()));
            boolean night = sun.isNight(Calendar.getInstance());

            listData.setWeatherIconUrl(iconResolver.getIconUrl(weatherInfo.getCur_code(), night));

            dataList.add(listData);
        }
        return dataList;
    }

    // 在后台生成主卡片数据并通过事件发送
    public void loadWeatherInBackground(final String token) {
        if (token == null) {
            return;
        }
        // The result comes back as an EventBus message posted by MainCardTask, not as a return
        // value.
        executor.execute(new MainCardTask(this, token));
    }

    /**
     * Safe to call with a null activity; the dialog is queued rather than shown at once.
     */
    public static void showPrivacyDialogDelayed(final Activity activity) {
        if (activity == null) {
            return;
        }
        // View.post runs the lambda later on the UI thread, after the current callbacks, so the
        // decor view is attached by the time the popup is shown.
        activity.getWindow().getDecorView().post(() -> showPrivacyDialog(activity));
    }

    /**
     * Needs at least two forecast entries: index 0 becomes today and index 1 tomorrow, each built
     * by buildDayCardData. The card-wide night flag comes from the location's sun times at the
     * current moment.
     */
    public static MainWeatherCard.CardData buildWeatherCardData(Context context, WeatherInfo weatherInfo) {

        // Returns null for one forecast day or fewer, so callers must handle a missing card.
        if (weatherInfo == null || weatherInfo.getFuture() == null || weatherInfo.getFuture().size() <= 1) {
            return null;
        }
        MainWeatherCard.CardData cardData = new MainWeatherCard.CardData();
        WeatherInfo.FutureEntity todayEntity = weatherInfo.getFuture().get(0);
        WeatherInfo.FutureEntity tmrEntity = weatherInfo.getFuture().get(1);

        MainWeatherCard.CardData.DayInfo today = buildDayCardData(context, todayEntity, weatherInfo, false);
        MainWeatherCard.CardData.DayInfo tmr = buildDayCardData(context, tmrEntity, weatherInfo, true);

        cardData.today = today;
        cardData.tomorrow = tmr;
        boolean isNight = false;

        // The stored zone is used as given here; no device-default fallback is applied.
        TimeZone timeZone = TimeZone.getTimeZone(weatherInfo.getTimezone());

        SunTimes sunTimes = new SunTimes(weatherInfo.getLatitude(), weatherInfo.getLongitude(),
                Calendar.getInstance().getTime(), timeZone);

        Calendar nowTime = Calendar.getInstance();

        if (sunTimes.isNight(nowTime)) {
            isNight = true;
        }

        cardData.isNight = isNight;
        return cardData;
    }

    /**
     * Builds the chart columns: an optional yesterday column, then one column per forecast day
     * from the location's local midnight on. Returns null when fewer than two forecast entries
     * exist.
     */
    public static MainWeatherChart.ChartData buildChartData(Context context, WeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.getFuture() == null || weatherInfo.getFuture().size() <= 1) {
            return null;
        }

        MainWeatherChart.ChartData chartData = new MainWeatherChart.ChartData();
        List<ChartDateModel> chartDateModels = new ArrayList<>();

        ChartDateModel lastChartModel = null;

        boolean celsius = AppSettings.isCelsius(context);

        // Local midnight in the location's zone is the cut-off between yesterday and the shown
        // days.
        Calendar todayCalendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimezone()));
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        // Dates are shown as month.day in the location's zone, e.g. "04.10".
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        sdf.setTimeZone(TimeZone.getTimeZone(weatherInfo.getTimezone()));

        Calendar pastCalendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimezone()));

        List<WeatherInfo.PastEntity> pastEntities = weatherInfo.getPast();

        if (pastEntities != null && pastEntities.size() > 0) {
            pastCalendar.setTimeInMillis(pastEntities.get(0).getTime() * 1000L);

            // Only the first past entry is checked. With today at day of year 100 and that entry
            // at day 99, it becomes the yesterday column with its own high and low.
            if (pastCalendar.get(Calendar.DAY_OF_YEAR) + 1 == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                if (celsius) {
                    lastChartModel = new ChartDateModel(context.getString(R.string.str_yesterday), sdf.format(pastCalendar.getTime()),
                            ThemeManager.getInstance(context).getIconUri(pastEntities.get(0).getCode()),
                            pastEntities.get(0).getHigh_c(), pastEntities.get(0).getLow_c());
                } else {
                    lastChartModel = new ChartDateModel(context.getString(R.string.str_yesterday), sdf.format(pastCalendar.getTime()),
                            ThemeManager.getInstance(context).getIconUri(pastEntities.get(0).getCode()),
                            pastEntities.get(0).getHigh_f(), pastEntities.get(0).getLow_f());
                }
            }
        }

        if (lastChartModel != null) {
            chartDateModels.add(lastChartModel);
        }

        for (int i = 0; i < weatherInfo.getFuture().size(); i++) {
            WeatherInfo.FutureEntity futureEntity = weatherInfo.getFuture().get(i);
            Calendar futureCalendar = Calendar.getInstance(TimeZone.getTimeZone(weatherInfo.getTimezone()));
            futureCalendar.setTimeInMillis(futureEntity.getTime() * 1000L);
            // Forecast entries before today are dropped. The one dated yesterday makes the
            // yesterday column from its own data when the past data made none above (only while
            // there is past data); at most one yesterday column is ever added.
            if (futureCalendar.compareTo(todayCalendar) < 0) {
                // may get yesterday's entry but no history one
                if (lastChartModel == null && futureCalendar.get(Calendar.DAY_OF_YEAR) + 1 == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                    // get yesterday from here
                    if (pastEntities != null && pastEntities.size() > 0) {
                        if (celsius) {
                            lastChartModel = new ChartDateModel(context.getString(R.string.str_yesterday), sdf.format(futureCalendar.getTime()),
                                    ThemeManager.getInstance(context).getIconUri(futureEntity.getCode()),
                                    futureEntity.getHigh_c(), futureEntity.getLow_c());
                        } else {
                            lastChartModel = new ChartDateModel(context.getString(R.string.str_yesterday), sdf.format(futureCalendar.getTime()),
                                    ThemeManager.getInstance(context).getIconUri(futureEntity.getCode()),
                                    futureEntity.getHigh_f(), futureEntity.getLow_f());
                        }
                        chartDateModels.add(lastChartModel);
                    }
                }
            } else {
                String title;
                // A kept entry on today's day of year is titled today; every other one gets its
                // weekday name.
                if (futureCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
                    title = context.getString(R.string.str_today);
                } else {
                    title = Analytics.getWeekdayName(context, futureCalendar.get(Calendar.DAY_OF_WEEK));
                }

                if (celsius) {
                    chartDateModels.add(new ChartDateModel(title,
                            sdf.format(futureCalendar.getTime()),
                            ThemeManager.getInstance(context).getIconUri(futureEntity.getCode()),
                            futureEntity.getHigh_c(), futureEntity.getLow_c()));

                } else {
                    chartDateModels.add(new ChartDateModel(title,
                            sdf.format(futureCalendar.getTime()),
                            ThemeManager.getInstance(context).getIconUri(futureEntity.getCode()),
                            futureEntity.getHigh_f(), futureEntity.getLow_f()));
                }
            }
        }

        chartData.models = chartDateModels;

        return chartData;
    }

    /**
     * Builds one day's block of the main card. Tomorrow takes its icon code from tomorrow's
     * encounter entry when one applies; today uses today's encounter for the day code and the
     * current code for the night code, plus current temperature and air badge. Both then get
     * encounter timing text, probability, weekday, date and temperature range.
     */
    public static MainWeatherCard.CardData.DayInfo buildDayCardData(Context context, WeatherInfo.FutureEntity futureEntity, WeatherInfo weatherInfo, boolean isTmr) {
        MainWeatherCard.CardData.DayInfo dayInfo = new MainWeatherCard.CardData.DayInfo();

        boolean hasBadge = false;
        String dayDesc;
        String nightDesc;

        TimeZone timeZone = TimeZone.getTimeZone(weatherInfo.getTimezone());
        Calendar nowTime = Calendar.getInstance(timeZone);
        Calendar tmrTime = Calendar.getInstance(timeZone);

        SunTimes sunTimes = new SunTimes(weatherInfo.getLatitude(), weatherInfo.getLongitude(),
                nowTime.getTime(), timeZone);

        // tmrTime is now plus one day in the location's zone, used only for the weekday title.
        tmrTime.add(Calendar.DAY_OF_YEAR, 1);

        boolean celsius = AppSettings.isCelsius(context);

        WeatherInfo.EncounteringEntity encountering;
        // The tomorrow block leaves iconUrl, nightIconCode, daySummary and the badge fields unset
        // and never gets a badge.
        if (isTmr) {
            encountering = getEncounteringEntity(weatherInfo, isTmr);
            int code = futureEntity.getCode();
            if (encountering != null) {
                code = encountering.getCode();
            }

            nightDesc = Analytics.getWeatherText(context, code);
            ViewStyler mainViewStyle = ThemeManager.getInstance(context).styler;
            dayInfo.nightLabel = mainViewStyle != null ? mainViewStyle.getHdIconUrl(code) : null;
            dayInfo.dayIconCode = code;

            dayDesc = null;
        } else {
            // Only today's block can carry an AQI badge, and only when the weather has AQI.
            hasBadge = weatherInfo.isHas_aqi();

            encountering = getEncounteringEntity(weatherInfo, isTmr);
            int dayCode = futureEntity.getCode();
            int nightCode = futureEntity.getCode();
            if (encountering != null) {
                dayCode = encountering.getCode();
            }
            // The night slot shows the current condition when its code is non-zero, otherwise the
            // forecast code; both descriptions use whether it is night now.
            if (weatherInfo.getCur_code() != 0) {
                nightCode = weatherInfo.getCur_code();
            }
            dayDesc = Analytics.describeWeather(context, dayCode, sunTimes.isNight(nowTime));
            ViewStyler mainViewStyle = ThemeManager.getInstance(context).styler;
            dayInfo.iconUrl = mainViewStyle != null ? mainViewStyle.buildHdIconUrl(dayCode, sunTimes.isNight(nowTime)) : null;
            nightDesc = Analytics.describeWeather(context, nightCode, sunTimes.isNight(nowTime));
            mainViewStyle = ThemeManager.getInstance(context).styler;
            dayInfo.nightLabel = mainViewStyle != null ? mainViewStyle.buildHdIconUrl(nightCode, sunTimes.isNight(nowTime)) : null;

            dayInfo.dayIconCode = dayCode;
            dayInfo.nightIconCode = nightCode;


            // The summary is the current reading, not the forecast range set further down.
            if (celsius) {
                dayInfo.daySummary = weatherInfo.getCur_c() + "℃";
            } else {
                dayInfo.daySummary = weatherInfo.getCur_f() + "℉";
            }

            dayInfo.badgeText = weatherInfo.getAir_quality() + " " + Analytics.airLevelText(context, weatherInfo.getAir_level());

            dayInfo.badgeStyle = weatherInfo.getAir_level();
        }

        String precipitation = null;
        String highProbability = null;
        // Timing text is built only while an encounter entry applies; otherwise precipitation and
        // highProbability stay null.
        if (encountering != null) {

            Calendar calendarAt = Calendar.getInstance(timeZone);
            calendarAt.setTimeInMillis(encountering.getTime() * 1000L);

            Calendar calendarEnd = Calendar.getInstance(timeZone);
            calendarEnd.setTimeInMillis(encountering.getEnd() * 1000L);

            // Before the encounter starts, a server time text wins. Otherwise a time range of 0
            // means the text is computed from the gap, and any other range is turned into text by
            // rangeText.
            if (nowTime.compareTo(calendarAt) < 0) {
                // not yet started

                if (encountering.getTime_text() != null) {
                    precipitation = encountering.getTime_text();
                } else if (encountering.getTime_range() == 0) {
                    // The gap is in milliseconds. 9,000,000 ms (2.5 hours) divides by 3,600,000 to
                    // 2, so the later-start text is formatted with 2; any gap up to one hour uses
                    // the within-one-hour string.
                    long millIgap = calendarAt.getTimeInMillis() - nowTime.getTimeInMillis();

                    if (millIgap <= 3600 * 1000) {
                        precipitation = context.getString(R.string.str_start1h);
                    } else {
                        precipitation = MessageFormat.format(context.getString(R.string.str_start_later), millIgap / 3600000);
                    }
                } else {
                    precipitation = Analytics.rangeText(context, encountering.getTime_range());
                }

            } else if (nowTime.compareTo(calendarEnd) < 0) {
                // ongoing

                if (encountering.getTime_text() != null) {
                    // While the encounter is ongoing and a time text is present, the end text is
                    // shown instead.
                    precipitation = encountering.getEnd_text();
                } else {

                    StringBuilder subString = null;
                    // With end range 0, the time left until the end uses the same one-hour rule
                    // and strings as the start case.
                    if (encountering.getEnd_range() == 0) {
                        // 距离结束的时间
                        long millIgap = calendarEnd.getTimeInMillis() - nowTime.getTimeInMillis();
                        if (millIgap <= 3600 * 1000) {
                            subString = StringUtil.newBuilder(context.getString(R.string.str_start1h));
                        } else {
                            subString = StringUtil.newBuilder(
                                    MessageFormat.format(context.getString(R.string.str_start_later), millIgap / 3600000));
                        }
                    } else {
                        subString = StringUtil.newBuilder(Analytics.rangeText(context, encountering.getEnd_range()));
                    }

                    // A non-zero next code adds the following weather: Chinese puts it after the
                    // time phrase, other locales put it before. With no next code, the end string
                    // is appended.
                    if (encountering.getNext_code() != 0) {
                        if (Analytics.isChineseLocale(context)) {
                            subString.append(Analytics.getWeatherText(context, encountering.getNext_code()));
                            precipitation = subString.toString();
                        } else {
                            precipitation = Analytics.getWeatherText(context, encountering.getNext_code()) + subString.toString();
                        }
                    } else {
                        subString.append(context.getString(R.string.str_end));
                        precipitation = subString.toString();
                    }
                }
            }
            // The probability string is copied whenever an encounter entry applies, even when no
            // timing text was built.
            highProbability = encountering.getPop();
        }
        // title gets tomorrow's weekday and nightSummary today's weekday, for both today and
        // tomorrow blocks.
        dayInfo.title = Analytics.getWeekdayName(context, tmrTime.get(Calendar.DAY_OF_WEEK));
        dayInfo.nightSummary = Analytics.getWeekdayName(context, nowTime.get(Calendar.DAY_OF_WEEK));
        if (celsius) {
            dayInfo.temperature = futureEntity.getLow_c() + " - " + futureEntity.getHigh_c() + "℃";
        } else {
            dayInfo.temperature = futureEntity.getLow_f() + " - " + futureEntity.getHigh_f() + "℉";
        }
        // nightTemp and dayLabel both describe the current date, not the forecast entry's date.
        dayInfo.nightTemp = Analytics.dateText(context, nowTime);

        // The pattern ends with a space, so the label reads e.g. "04-10 " in the location's zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd ");
        sdf.setTimeZone(nowTime.getTimeZone());
        dayInfo.dayLabel = sdf.format(nowTime.getTime());
        dayInfo.tomorrowSummary = nightDesc;
        dayInfo.summary = dayDesc;
        dayInfo.hasBadge = hasBadge;
        dayInfo.lowTemp = precipitation;
        dayInfo.highTemp = highProbability;

        return dayInfo;
    }

    // 根据token读取缓存的天气信息
    public WeatherInfo loadWeatherInfo(String token) {
        if (token == null) {
            return null;
        }

        // Weather is only returned for tokens still in the location list, so cached JSON of a
        // removed location is ignored.
        List<LocationInfo> locationInfos = getLocationList();

        for (int i = 0; i < locationInfos.size(); i++) {
            LocationInfo info = locationInfos.get(i);
            if (token.equals(info.getToken())) {
                String json = AppSettings.getWeatherPrefs(appContext).getString(token, null);
                if (json == null) {
                    return null;
                }
                WeatherInfo weatherInfo = null;
                // Only JSONException is caught, and then null is returned just as for a missing
                // cache.
                try {
                    weatherInfo = JSON.parseObject(json, WeatherInfo.class);
                } catch (JSONException e) {
                    // Ignore
                }
                return weatherInfo;
            }
        }

        return null;
    }

    /**
     * Returns one WeatherInfo per location, in location-list order. A location without cached JSON
     * gets a placeholder holding only token and names, so the result is never shorter than the
     * location list.
     */
    public List<WeatherInfo> loadAllWeatherInfos() {
        List<WeatherInfo> weatherInfos = new ArrayList<>();
        List<LocationInfo> locationInfos = getLocationList();
        SharedPreferences sharedPreferencesWeather = AppSettings.getWeatherPrefs(appContext);

        for (LocationInfo info : locationInfos) {
            String token = info.getToken();
            // An empty-string default marks a missing cache; a present but malformed JSON is not
            // caught here.
            String json = sharedPreferencesWeather.getString(token, "");
            if (json.equals("")) {
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setToken(info.getToken());
                weatherInfo.setName(info.getName());
                weatherInfo.setName_en(info.getNameEn());

                weatherInfos.add(weatherInfo);
            } else {
                WeatherInfo weather = JSON.parseObject(json, WeatherInfo.class);
                weatherInfos.add(weather);
            }
        }
        return weatherInfos;
    }

    /**
     * Turns server filter entities into editor rows sorted by ModuleListData's ordering. With
     * isLoaded true the stored checked flags and orders override the server defaults; with false
     * only server defaults are used. Returns null for a null or empty list.
     */
    public List<ModuleListData> buildModuleList(List<UserFilterData.FilterEntity> entities, boolean isLoaded) {

        if (entities == null || entities.size() == 0) {
            return null;
        }

        List<ModuleListData> moduleListDatas = new ArrayList<>();

        SharedPreferences prefChecked = AppSettings.getCheckedPrefs(appContext);
        SharedPreferences prefOrder = AppSettings.getOrderPrefs(appContext);

        for (UserFilterData.FilterEntity entity : entities) {
            ModuleListData listData = new ModuleListData();

            listData.setKey(entity.getKey());

            listData.setTitle(entity.getTitle());
            listData.setSubTitle(entity.getCaption());

            listData.setPriority(entity.getPriority());

            // 不支持变换位置
            listData.setFixed(entity.getFixed() == 2);
            // 带有折叠导航按钮
            listData.setFold(entity.getFold() == 1);
            listData.setTarget_p(entity.getTarget_p());
            listData.setTarget_f(entity.getTarget_f());

            // The server default counts as checked only when defaultX is 1, and the stored value
            // falls back to it for keys never saved.
            listData.setChecked(isLoaded ? prefChecked.getBoolean(entity.getKey(), entity.getDefaultX() == 1) : entity.getDefaultX() == 1);

            int order = entity.getOrder();
            // The server order is the fallback for keys saveModuleSettings has never written.
            if (isLoaded) {
                order = prefOrder.getInt(entity.getKey(), order);
            }
            listData.setIndex(order);

            List<UserFilterData.FilterEntity.SubsEntity> subsEntities = entity.getSubs();
            if (subsEntities != null && subsEntities.size() > 0) {
                List<ModuleListData.SubData> subDatas = new ArrayList<>();

                for (UserFilterData.FilterEntity.SubsEntity subEntity : subsEntities) {
                    boolean checked = subEntity.getDefaultX() == 1;
                    if (isLoaded) {
                        checked = prefChecked.getBoolean(subEntity.getKey(), checked);
                    }

                    // Sub-rows take their parent's priority; saveModuleSettings later stores it
                    // under the sub's key when non-zero.
                    ModuleListData.SubData subData = new ModuleListData.SubData(subEntity.getKey(), subEntity.getTitle(),
                            subEntity.getCaption(), subEntity.getTarget_f(), subEntity.getTarget_p(), entity.getPriority(), checked);
                    subDatas.add(subData);
                }
                listData.setSubDatas(subDatas);
            }
            moduleListDatas.add(listData);
        }
        // Sorting happens after indexes are set, so stored orders decide the final position.
        Collections.sort(moduleListDatas);
        return moduleListDatas;
    }

    /**
     * Opens a link either inside the app or in an external viewer; null context or url does
     * nothing.
     */
    public static void linkUrl(Context context, String url) {
        if (context == null)
            return;

        if (url == null)
            return;

        // Any URL containing "#inapp" anywhere opens in FeedBackActivity with the full URL.
        if (url.contains("#inapp")) {
            FeedBackActivity.start(context, url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Sends one tracking request per URL through WeatherRequestManager, logging each URL before it
     * is changed; null context or an empty list sends nothing.
     */
    public static void trackUrls(Context context, List<String> urls, String adId) {
        if (context == null) {
            return;
        }
        if (urls == null || urls.size() <= 0) {
            return;
        }
        for (String url : urls) {
            Analytics.logEvent(adId, "APP", "TRACK", url);
            // Every occurrence of {timestamp} is replaced with the current time in epoch
            // milliseconds as decimal digits, so repeated hits get distinct URLs.
            String finalUrl = url.replace("{timestamp}", String.valueOf(System.currentTimeMillis()));
            WeatherRequestManager dataManager = WeatherRequestManager.getInstance(context);
            dataManager.fetchUrl(finalUrl);
        }
    }

    /**
     * Converts the timeline entries into display cards. Each entry passes the ad-hide, type, time
     * and user-filter checks, gets date titles, a detail table, a weather title, media fields, an
     * optional four-slot overview and an icon. Sunrise and sunset cards may follow "future_hours"
     * entries, and the list is sorted at the end. User-filter settings can clear fields on the
     * caller's WeatherInfo entries in place. Returns null for a null context, weather or timeline.
     */
    public static List<TimeLineData> buildTimelineData(Context context, WeatherInfo weatherInfo) {

        if (context == null || weatherInfo == null) {
            return null;
        }

        Resources resources = context.getResources();

        List<WeatherInfo.TimelineEntity> timelineEntityList = weatherInfo.getTimeline();

        if (timelineEntityList == null) {
            return null;
        }

        List<TimeLineData> timeLineDataList = new ArrayList<>();

        TimeZone timeZone;
        if (weatherInfo.getTimezone() != null) {
            timeZone = TimeZone.getTimeZone(weatherInfo.getTimezone());
        } else {
            timeZone = TimeZone.getDefault();
        }

        // The location's zone, or the device zone without one, is used for all comparisons and
        // formatting below.
        Calendar nowTime = Calendar.getInstance(timeZone);

        Calendar todayTime = Calendar.getInstance(timeZone);
        todayTime.set(Calendar.HOUR_OF_DAY, 0);
        todayTime.set(Calendar.MINUTE, 0);
        todayTime.set(Calendar.SECOND, 0);
        todayTime.set(Calendar.MILLISECOND, 0);

        // Reused across entries rather than created per entry; its starting value is the current
        // time.
        Calendar timeLineCalendar = Calendar.getInstance(timeZone);
        Calendar timeLine2dCalendar = Calendar.getInstance(timeZone);

        // Sun times start at today's date and are recomputed when an entry falls on another day.
        SunTimes sun = new SunTimes(weatherInfo.getLatitude(), weatherInfo.getLongitude(), todayTime.getTime(), timeZone);

        Calendar sunriseCalendar = sun.getSunrise();
        Calendar sunsetCalendar = sun.getSunset();

        // 建立日期格式
        String pattern = context.getString(R.string.str_date_format);
        SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
        sdf1.setTimeZone(timeZone);

        // 模块开关、目标字段、序位、优先级的数据
        SharedPreferences userFilterCustomEnabledPrefs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_CUSTOM_ENABLED", Context.MODE_PRIVATE);
        SharedPreferences userFilterTargetFReversePrefs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_TARGET", Context.MODE_PRIVATE);
        SharedPreferences userFilterOrderPrefs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_CUSTOM_ORDER", Context.MODE_PRIVATE);
        SharedPreferences userFilterPriorityPrefs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_USER_FILTER_PRIORITY", Context.MODE_PRIVATE);
        // Set when the previous card was a stick-top card or a sunrise or sunset card was just
        // added; the next type-11 entry then becomes the second stick-top card.
        boolean lastIsNow = false;
        for (WeatherInfo.TimelineEntity entity : timelineEntityList) {

            // Entries whose ad id is flagged in PREFERENCE_NAME_AD_HIDE are skipped entirely.
            boolean hidden = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_AD_HIDE", Context.MODE_PRIVATE).getBoolean(entity.getAd_id(), false);
            if (hidden) {
                continue;
            }

            // 不支持的timeline模块
            if (entity.getType() > 11) {
                continue;
            }

            // An is_now entry keeps the calendar's current value: the creation time for the first
            // such entry, otherwise the time of the previous entry that set it.
            if (entity.getIs_now() != 1) {
                timeLineCalendar.setTimeInMillis(entity.getTime() * 1000L);
            }

            // A non-zero time2d hides the entry until that moment. After that, filter 0 drops
            // entries earlier than now, and filter 1 drops entries before local midnight.
            if (entity.getTime2d() != 0) {
                timeLine2dCalendar.setTimeInMillis(entity.getTime2d() * 1000L);
                if (nowTime.compareTo(timeLine2dCalendar) < 0) {
                    continue;
                }
            }

            // 过滤已经过去的时间
            if (entity.getFilter() == 0 && timeLineCalendar.compareTo(nowTime) < 0) {
                continue;
            }
            // 过滤已经过去的日期
            if (entity.getFilter() == 1 && timeLineCalendar.compareTo(todayTime) < 0) {
                continue;
            }

            // This is the difference of day-of-month numbers: an entry on the 15th seen on the
            // 14th gives 1 and is titled tomorrow.
            int diffD = timeLineCalendar.get(Calendar.DAY_OF_MONTH) - nowTime.get(Calendar.DAY_OF_MONTH);

            String dateForDay;
            String dateForText;

            // When an entry falls on another day than the current sunrise, sun times are
            // recomputed for that day; the new sun is also used for the night icon further down.
            if (sunriseCalendar != null && sunsetCalendar != null) {
                if (timeLineCalendar.get(Calendar.DAY_OF_MONTH) != sunriseCalendar.get(Calendar.DAY_OF_MONTH)) {
                    sun = new SunTimes(weatherInfo.getLatitude(), weatherInfo.getLongitude(), timeLineCalendar.getTime(), timeZone);

                    sunriseCalendar = sun.getSunrise();
                    sunsetCalendar = sun.getSunset();
                }
            }
            // A custom time text replaces the computed title and leaves no subtitle.
            if (entity.getTime_custom() != null) {
                dateForDay = entity.getTime_custom();
                dateForText = null;
            } else {
                // Type 0 gets a time-of-day title from the sun times. Types 1 and 3 get today with
                // the this-week string, or tomorrow or a weekday name with an MM.dd subtitle. Any
                // other type has no date text.
                switch (entity.getTime_type()) {
                    case 0:
                        dateForDay = Analytics.formatDayTitle(context, timeLineCalendar, sunriseCalendar, sunsetCalendar);
                        dateForText = null;
                        break;
                    case 1:
                    case 3: {
                        if (diffD == 0) {
                            dateForDay = resources.getString(R.string.str_today);
                            dateForText = resources.getString(R.string.str_this_week);
                        } else {
                            if (diffD == 1) {
                                dateForDay = resources.getString(R.string.str_tomorrow);
                            } else {
                                dateForDay = Analytics.getWeekdayName(context, timeLineCalendar.get(Calendar.DAY_OF_WEEK));
                            }
                            dateForText = DateFormat.format("MM.dd", timeLineCalendar.getTime()).toString();
                        }
                        break;
                    }
                    default:
                        dateForDay = null;
                        dateForText = null;
                }
            }
            boolean today = diffD == 0;
            TimeLineData timeLineData = new TimeLineData();

            String userFilter = entity.getUser_filter();
            // 个性化排序导入
            int priority = entity.getPriority();
            // An entry with a user filter is dropped unless its key is enabled (missing counts as
            // disabled); its order comes from the stored order (default -1) and its priority from
            // the stored priority (default is the entry's own).
            if (userFilter != null) {
                // 全局选择判断
                if (!userFilterCustomEnabledPrefs.getBoolean(userFilter, false)) {
                    continue;
                }
                timeLineData.setOrder(userFilterOrderPrefs.getInt(userFilter, -1));
                priority = userFilterPriorityPrefs.getInt(userFilter, priority);
                // 通过反射把目标字段清空
                String reflect = userFilterTargetFReversePrefs.getString(userFilter, null);
                // The field named by the stored value is set to null by reflection on the entry
                // itself, so the caller's WeatherInfo keeps the change. A name that matches no
                // declared field, or a primitive field, throws and is ignored.
                if (reflect != null) {
                    try {
                        Field field = entity.getClass().getDeclaredField(reflect);
                        field.setAccessible(true);
                        field.set(entity, null);
                    } catch (Exception e) {
                        // Ignore
                    }
                }
            }

            timeLineData.setCode(entity.getCode());
            timeLineData.setPriority(priority);
            timeLineData.setUserFilterManage(entity.getUser_filters_manage() == 1);

            timeLineData.setDateTitle(dateForDay);
            timeLineData.setDateSubTitle(dateForText);

            timeLineData.setAirQuality(entity.getAir_quality());

            List<TimeLineData.CardTableData> tableDatas = new ArrayList<>();
            Resources res = context.getResources();

            // 加载快讯标签
            // 使用kv_pairs模式
            List<WeatherInfo.TimelineEntity.KvPairsEntity> kvPairs = entity.getKv_pairs();
            List<WeatherInfo.TimelineEntity.AirFieldsEntity> airFieldsEntities;

            // kv_pairs take precedence over air fields, and air fields over the standard weather
            // fields; exactly one of the three builds the table.
            if (kvPairs != null) {
                // 分别获得k和v，判断键值对k的模块开关状态
                for (int k = 0; k < kvPairs.size(); k++) {
                    if (userFilterCustomEnabledPrefs == null) {
                        continue;
                    }
                    WeatherInfo.TimelineEntity.KvPairsEntity kvPair = kvPairs.get(k);
                    // Here a missing key counts as enabled, unlike the entry-level check above
                    // where missing means disabled.
                    if (!userFilterCustomEnabledPrefs.getBoolean(kvPair.getUser_filter(), true)) {
                        continue;
                    }
                    int kvCode = kvPair.getCode();
                    String kvText = kvPair.getKey() + " " + kvPair.getValue();
                    if (kvPair.getPic() != null) {
                        // A picture pair is dropped when any of its variants is exactly "debug";
                        // pairs without variants always pass.
                        if (kvPair.getOn_variants() != null && kvPair.getOn_variants().size() > 0) {
                            boolean dv = true;
                            for (String variant : kvPair.getOn_variants()) {
                                if (variant != null && variant.equals("debug")) {
                                    dv = false;
                                }
                            }
                            if (!dv) {
                                continue;
                            }
                        }
                        String kvPairPicUrl = kvPair.getPic().getUrl();
                        String kvPairPicLink = kvPair.getLink();
                        List<String> trackUrls = kvPair.getTrack_urls();
                        tableDatas.add(new TimeLineData.CardTableData(kvText, kvPairPicUrl, kvPairPicLink, trackUrls, 1));
                    } else {
                        String kvPairPicLink = kvPair.getLink();
                        tableDatas.add(new TimeLineData.CardTableData(kvCode, kvText, kvPairPicLink, 1));
                    }
                }
            } else if ((airFieldsEntities = entity.getAir_fields()) != null) {
                // Known pollutant keys get fixed icon codes and any other key gets 0; keys must
                // match exactly, including the subscript characters.
                for (int k = 0; k < airFieldsEntities.size(); k++) {
                    String text = airFieldsEntities.get(k).getK() + " " + airFieldsEntities.get(k).getV();
                    int iconCode = 0;
                    switch (airFieldsEntities.get(k).getK()) {
                        case "PM10":
                            iconCode = 12;
                            break;
                        case "CO":
                            iconCode = 13;
                            break;
                        case "PM2.5":
                            iconCode = 14;
                            break;
                        case "SO₂":
                            iconCode = 15;
                            break;
                        case "NO₂":
                            iconCode = 17;
                            break;
                        case "O₃":
                            iconCode = 16;
                            break;
                        default:
                            iconCode = 0;
                            break;
                    }
                    tableDatas.add(new TimeLineData.CardTableData(iconCode, text));
                }
            } else {
                // Type 2 shows bare values; every other type prefixes each value with its label
                // string.
                boolean addWord = entity.getType() != 2;
                // 降水概率
                if (entity.getPop() != null) {
                    if (addWord) {
                        String popText = res.getString(R.string.str_pop) + " " + entity.getPop();
                        tableDatas.add(new TimeLineData.CardTableData(1, popText));
                    } else {
                        String popText = entity.getPop();
                        tableDatas.add(new TimeLineData.CardTableData(1, popText));
                    }
                }
                // 湿度key和value的icon
                if (entity.getHumidity() != null) {
                    String humidity = entity.getHumidity();
                    int iconHumidity = 0;
                    // The last character is dropped before parsing, so "65%" gives 65 and icon 9.
                    // Any other format throws, and the exception reaches the caller; values below
                    // 0 or above 100 keep icon 0.
                    int per = Integer.valueOf(humidity.substring(0, humidity.length() - 1));
                    if (per >= 0 && per < 20) {
                        iconHumidity = 7;
                    }
                    if (per >= 20 && per < 60) {
                        iconHumidity = 8;
                    }
                    if (per >= 60 && per < 80) {
                        iconHumidity = 9;
                    }
                    if (per >= 80 && per < 90) {
                        iconHumidity = 10;
                    }
                    if (per >= 90 && per <= 100) {
                        iconHumidity = 11;
                    }
                    if (addWord) {
                        String humidityText = res.getString(R.string.str_humidity) + " " + entity.getHumidity();
                        tableDatas.add(new TimeLineData.CardTableData(iconHumidity, humidityText));
                    } else {
                        String humidityText = entity.getHumidity();
                        tableDatas.add(new TimeLineData.CardTableData(iconHumidity, humidityText));
                    }
                }
                // 风速
                if (entity.getWspd() != 0.0) {
                    double wspd = entity.getWspd();
                    int wdir = entity.getWdir();
                    String[] windDir = context.getResources().getStringArray(R.array.wind_direction_names);
                    int icWdir = 18;
                    // Directions 0 to 8 map to their icons; any other value is reset to 1 so the
                    // name lookup stays in range and uses icon 18.
                    switch (wdir) {
                        case 0:
                            icWdir = 0;
                            break;
                        case 1:
                            icWdir = 18;
                            break;
                        case 2:
                            icWdir = 19;
                            break;
                        case 3:
                            icWdir = 20;
                            break;
                        case 4:
                            icWdir = 21;
                            break;
                        case 5:
                            icWdir = 22;
                            break;
                        case 6:
                            icWdir = 23;
                            break;
                        case 7:
                            icWdir = 24;
                            break;
                        case 8:
                            icWdir = 25;
                            break;
                        default:
                            wdir = 1;
                            icWdir = 18;
                            break;
                    }
                    // The direction-name array must hold at least nine entries, for indexes 0 to
                    // 8.
                    String wspdText = windDir[wdir] + " ";
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    // windSpeed is a static AppSettings value, so settings are loaded first if
                    // nothing has loaded them yet.
                    if (!AppSettings.loaded) {
                        AppSettings.load(context);
                    }
                    String speedText = null;
                    // The speed is taken as km/h and converted to the unit chosen in settings; a
                    // setting outside 0 to 3 leaves speedText null.
                    switch (AppSettings.windSpeed) {
                        case 0:
                            // kph
                            speedText = wspd + "km/h";
                            break;
                        case 1:
                            // m/s
                            speedText = decimalFormat.format(wspd * 5 / 18) + "m/s";
                            break;
                        case 2:
                            // mph
                            speedText = decimalFormat.format(wspd * 0.6214) + "mph";
                            break;
                        case 3:
                            // Bft
                            String[] bfts = context.getResources().getStringArray(R.array.wind_bft_names);
                            // Lower bounds are inclusive, e.g. 36 km/h falls in 29 to below 39 and
                            // picks entry 5; the name array needs thirteen entries.
                            if (wspd < 1.0) {
                                speedText = bfts[0];
                            } else if (wspd < 6) {
                                speedText = bfts[1];
                            } else if (wspd < 12) {
                                speedText = bfts[2];
                            } else if (wspd < 20) {
                                speedText = bfts[3];
                            } else if (wspd < 29) {
                                speedText = bfts[4];
                            } else if (wspd < 39) {
                                speedText = bfts[5];
                            } else if (wspd < 50) {
                                speedText = bfts[6];
                            } else if (wspd < 62) {
                                speedText = bfts[7];
                            } else if (wspd < 75) {
                                speedText = bfts[8];
                            } else if (wspd < 89) {
                                speedText = bfts[9];
                            } else if (wspd < 103) {
                                speedText = bfts[10];
                            } else if (wspd < 117) {
                                speedText = bfts[11];
                            } else {
                                speedText = bfts[12];
                            }
                            break;
                    }
                    wspdText = wspdText + speedText;
                    tableDatas.add(new TimeLineData.CardTableData(icWdir, wspdText));
                }
                if (entity.getVisibility() != null) {
                    if (addWord) {
                        String visibilityText = res.getString(R.string.str_visibility) + " " + entity.getVisibility();
                        tableDatas.add(new TimeLineData.CardTableData(3, visibilityText));
                    } else {
                        String visibilityText = entity.getVisibility();
                        tableDatas.add(new TimeLineData.CardTableData(3, visibilityText));
                    }
                }
                // 体感温度
                boolean celsius = AppSettings.isCelsius(context);
                String feelslike = celsius ? String.valueOf(entity.getFeelslike_c()) : String.valueOf(entity.getFeelslike_f());
                // Shown only when the Celsius value is non-zero, even in Fahrenheit mode; the
                // degree sign is added only together with the label.
                if (entity.getFeelslike_c() != 0) {
                    if (addWord) {
                        String feelslikeText = res.getString(R.string.str_feelslike) + " " + feelslike + "°";//体感
                        tableDatas.add(new TimeLineData.CardTableData(4, feelslikeText));
                    } else {
                        tableDatas.add(new TimeLineData.CardTableData(4, feelslike));
                    }
                }

                // 紫外线指数
                if (entity.getUv() != null) {
                    if (addWord) {
                        String uvText = res.getString(R.string.str_uv) + " " + entity.getUv();
                        tableDatas.add(new TimeLineData.CardTableData(6, uvText));
                    } else {
                        String uvText = entity.getUv();
                        tableDatas.add(new TimeLineData.CardTableData(6, uvText));
                    }
                }
            }

            timeLineData.setCardTableDatas(tableDatas);

            timeLineData.setToday(today);

            String weatherTitle = null;
            int code = entity.getCode();

            // Codes up to 32 index AppUtils' code texts, so that array needs at least 33
            // entries. The current c/f values take precedence over the high/low range; when all of
            // them are 0, no title is built here.
            if (code <= 32) {
                if (entity.getC() != 0 || entity.getF() != 0) {
                    if (AppSettings.isCelsius(context)) {
                        weatherTitle = AppUtils.getResourceStrings(context)[code] + " " + entity.getC() + "℃";
                    } else {
                        weatherTitle = AppUtils.getResourceStrings(context)[code] + " " + entity.getF() + "℉";
                    }
                } else if (entity.getHigh_c() != 0 || entity.getHigh_f() != 0) {
                    if (AppSettings.isCelsius(context)) {
                        weatherTitle = AppUtils.getResourceStrings(context)[code] + entity.getLow_c() + " - " + entity.getHigh_c() + "℃";
                    } else {
                        weatherTitle = AppUtils.getResourceStrings(context)[code] + entity.getLow_f() + " - " + entity.getHigh_f() + "℉";
                    }
                }
            }
            // Type 5 and type 9 replace the code-based title, and a server title below replaces
            // everything.
            switch (entity.getType()) {
                case 5:
                    weatherTitle = context.getString(R.string.str_aqi);//空气质量
                    break;
                case 9:
                    weatherTitle = sdf1.format(timeLineCalendar.getTime()) + " " + Analytics.getWeekdayName(context, timeLineCalendar.get(Calendar.DAY_OF_WEEK));
                    break;
            }
            if (entity.getTitle() != null) {
                weatherTitle = entity.getTitle();
            }

            // 输入文字的逻辑
            String weatherSubTitle = null;
            if (entity.getCaption() != null) {
                weatherSubTitle = entity.getCaption();
            }
            // When both are present, text wins over caption.
            if (entity.getText() != null) {
                weatherSubTitle = entity.getText();
            }
            timeLineData.setWeatherSubTitle(weatherSubTitle);

            timeLineData.setWeatherTitle(weatherTitle);

            //添加右图
            if (entity.getPic() != null) {
                timeLineData.setRightPic(entity.getPic());
            }
            //添加广告
            if (entity.getAd_pic() != null) {
                timeLineData.setAdPic(entity.getAd_pic());
            }
            //添加时卡图
            if (entity.getTime_pic() != null) {
                timeLineData.setTimePic(entity.getTime_pic());
            }
            //添加卡片链接
            if (entity.getLink() != null) {
                timeLineData.setPicLink(entity.getLink());
            }
            //添加点击追踪
            if (entity.getTrack_urls() != null && entity.getTrack_urls().size() > 0) {
                timeLineData.setTrackUrls(entity.getTrack_urls());
            }
            //添加视频
            if (entity.getVideo() != null) {
                timeLineData.setVideo(entity.getVideo());
            }
            // 广告id
            timeLineData.setAdId(entity.getAd_id());

            timeLineData.setBadges(entity.getBadges());
            timeLineData.setType(entity.getType());

            // 处理第二条置顶卡片
            if (entity.getType() == 11 && (entity.getMicro_bold() == 1 || lastIsNow)) {
                // The second stick-top card is shown as type 0, and gets a forced badge only when
                // the entry asks for one.
                timeLineData.setSecondStickTop(true);
                timeLineData.setType(0);

                if (entity.getForce_badge() == 1) {
                    timeLineData.setForceBadge(true);
                }
            }

            // Set after the type-11 check, so it affects only the next entry.
            lastIsNow = entity.getStick_top() != null;

            WeatherInfo.TimelineEntity.HoursEntity hours = entity.getHours();
            ChartContainer.TimeLineOverviewData timeLineOverviewData = null;
            // Four fixed slots at zero, six, twelve and eighteen hours; a missing slot gives 0
            // temperature, code 0 and a null icon.
            if (hours != null) {
                timeLineOverviewData = new ChartContainer.TimeLineOverviewData();

                int[] overViewTemperatures = new int[4];
                int[] overViewWeatherCode = new int[4];
                int[] overViewDayNight = new int[4];
                int[] overViewTemperatureC = new int[4];
                String[] resLabel = new String[4];

                if (AppSettings.isCelsius(context)) {
                    overViewTemperatures[0] = hours.getZero() != null ? hours.getZero().getC() : 0;
                    overViewTemperatures[1] = hours.getSix() != null ? hours.getSix().getC() : 0;
                    overViewTemperatures[2] = hours.getTwelve() != null ? hours.getTwelve().getC() : 0;
                    overViewTemperatures[3] = hours.getEighteen() != null ? hours.getEighteen().getC() : 0;
                } else {
                    overViewTemperatures[0] = hours.getZero() != null ? hours.getZero().getF() : 0;
                    overViewTemperatures[1] = hours.getSix() != null ? hours.getSix().getF() : 0;
                    overViewTemperatures[2] = hours.getTwelve() != null ? hours.getTwelve().getF() : 0;
                    overViewTemperatures[3] = hours.getEighteen() != null ? hours.getEighteen().getF() : 0;
                }

                overViewTemperatureC[0] = hours.getZero() != null ? hours.getZero().getC() : 0;
                overViewTemperatureC[1] = hours.getSix() != null ? hours.getSix().getC() : 0;
                overViewTemperatureC[2] = hours.getTwelve() != null ? hours.getTwelve().getC() : 0;
                overViewTemperatureC[3] = hours.getEighteen() != null ? hours.getEighteen().getC() : 0;

                overViewWeatherCode[0] = hours.getZero() != null ? hours.getZero().getCode() : 0;
                overViewWeatherCode[1] = hours.getSix() != null ? hours.getSix().getCode() : 0;
                overViewWeatherCode[2] = hours.getTwelve() != null ? hours.getTwelve().getCode() : 0;
                overViewWeatherCode[3] = hours.getEighteen() != null ? hours.getEighteen().getCode() : 0;

                // The first and last slots pass true as the second argument to getIconUri; the
                // middle two use the one-argument form.
                resLabel[0] = hours.getZero() != null ? ThemeManager.getInstance(context).getIconUri(hours.getZero().getCode(), true) : null;
                resLabel[1] = hours.getSix() != null ? ThemeManager.getInstance(context).getIconUri(hours.getSix().getCode()) : null;
                resLabel[2] = hours.getTwelve() != null ? ThemeManager.getInstance(context).getIconUri(hours.getTwelve().getCode()) : null;
                resLabel[3] = hours.getEighteen() != null ? ThemeManager.getInstance(context).getIconUri(hours.getEighteen().getCode(), true) : null;

                // Codes 6 to 21 inclusive set the slot's flag to 1; all others set 0.
                for (int i = 0; i < overViewWeatherCode.length; i++) {
                    if (overViewWeatherCode[i] >= 0x06 && overViewWeatherCode[i] <= 0x15) {
                        overViewDayNight[i] = 1;
                    } else {
                        overViewDayNight[i] = 0;
                    }
                }

                timeLineOverviewData.temperatures = overViewTemperatures;
                timeLineOverviewData.dayNight = overViewDayNight;
                timeLineOverviewData.temperaturesC = overViewTemperatureC;
                timeLineOverviewData.iconUris = resLabel;
                timeLineOverviewData.isToday = today;
            }
            timeLineData.setTimeLineOverviewData(timeLineOverviewData);

            timeLineData.setAirLevel(entity.getAir_level());
            // Air cards take their icon from the air level through the styler, null without one;
            // all other cards use the weather code and whether it is night at the entry's time.
            if (entity.getType() == 5) {
                ViewStyler mainViewStyle = ThemeManager.getInstance(context).styler;
                timeLineData.setImageUri(mainViewStyle != null ? mainViewStyle.getDetailIconUrlForCode(entity.getAir_level()) : null);
            } else {
                timeLineData.setImageUri(ThemeManager.getInstance(context).getIconUri(entity.getCode(), sun.isNight(timeLineCalendar)));
            }

            timeLineData.setStickTop(entity.getStick_top() != null);

            timeLineDataList.add(timeLineData);


            // 添加日出日落卡片
            if (entity.getUser_filter() != null && entity.getUser_filter().equals("future_hours")) {
                // After a "future_hours" entry whose hour matches the sunrise hour, a sunrise card
                // is added if "future_sun" is enabled (missing counts as disabled). For example,
                // sunrise at 06:12 and an entry at 06:00 share hour 6.
                if (sunriseCalendar != null) {
                    String sunFilterKey = "future_sun";
                    if (timeLineCalendar.get(Calendar.HOUR_OF_DAY) == sunriseCalendar.get(Calendar.HOUR_OF_DAY)
                            && userFilterCustomEnabledPrefs.getBoolean(sunFilterKey, false)) {
                        TimeLineData timeLineDataSunrise = new TimeLineData();
                        timeLineDataSunrise.setToday(today);
                        timeLineDataSunrise.setDateTitle(Analytics.formatDayTitle(context, sunriseCalendar, sunriseCalendar, sunsetCalendar));
                        timeLineDataSunrise.setWeatherTitle(context.getString(R.string.str_sunrise));

                        timeLineDataSunrise.setImageUri(ThemeManager.getInstance(context).getIconUri(101));
                        timeLineDataSunrise.setOrder(userFilterOrderPrefs.getInt(sunFilterKey, -1));
                        timeLineDataSunrise.setPriority(userFilterPriorityPrefs.getInt(sunFilterKey, 0));
                        timeLineDataList.add(timeLineDataSunrise);
                        // The next type-11 entry after a sun card becomes the second stick-top
                        // card.
                        lastIsNow = true;
                    }
                }
                if (sunsetCalendar != null) {
                    String sunFilterKey = "future_sun";
                    if (timeLineCalendar.get(Calendar.HOUR_OF_DAY) == sunsetCalendar.get(Calendar.HOUR_OF_DAY)
                            && userFilterCustomEnabledPrefs.getBoolean(sunFilterKey, false)) {
                        TimeLineData timeLineDataSunset = new TimeLineData();
                        timeLineDataSunset.setToday(today);
                        timeLineDataSunset.setDateTitle(Analytics.formatDayTitle(context, sunsetCalendar, sunriseCalendar, sunsetCalendar));
                        timeLineDataSunset.setWeatherTitle(context.getString(R.string.str_sunset));

                        timeLineDataSunset.setImageUri(ThemeManager.getInstance(context).getIconUri(102));
                        timeLineDataSunset.setOrder(userFilterOrderPrefs.getInt(sunFilterKey, -1));
                        timeLineDataSunset.setPriority(userFilterPriorityPrefs.getInt(sunFilterKey, 0));
                        timeLineDataList.add(timeLineDataSunset);
                        lastIsNow = true;
                    }
                }
            }
        }
        // Position is decided by TimeLineData's own ordering here, so the insertion order above
        // matters only where that ordering ties.
        Collections.sort(timeLineDataList);
        return timeLineDataList;
    }

    /**
     * Returns the first entry of today's or tomorrow's encounter list that has not ended and whose
     * time2d has passed, or null. For example, at 14:00 an entry that ended at 13:00 is skipped,
     * and one with time2d 12:00 and end 16:00 is returned.
     */
    public static WeatherInfo.EncounteringEntity getEncounteringEntity(WeatherInfo weatherInfo, boolean isTommorrow) {
        if (!isTommorrow && weatherInfo.getEncountering() == null) {
            return null;
        }
        if (isTommorrow && weatherInfo.getEncountering_tmr() == null) {
            return null;
        }

        TimeZone timeZone = TimeZone.getTimeZone(weatherInfo.getTimezone());

        List<WeatherInfo.EncounteringEntity> entityList = !isTommorrow ? weatherInfo.getEncountering() : weatherInfo.getEncountering_tmr();

        Calendar nowTime = Calendar.getInstance(timeZone);
        Calendar encounterCalendar = Calendar.getInstance(timeZone);
        Calendar encounter2dCalendar = Calendar.getInstance(timeZone);

        // List order decides, so the first entry that qualifies wins even if a later one starts
        // sooner; a time2d of 0 is the epoch and never hides an entry.
        for (WeatherInfo.EncounteringEntity entity : entityList) {
            encounterCalendar.setTimeInMillis(entity.getEnd() * 1000L);
            if (nowTime.compareTo(encounterCalendar) > 0) {
                continue;
            }
            encounter2dCalendar.setTimeInMillis(entity.getTime2d() * 1000L);

            if (nowTime.compareTo(encounter2dCalendar) < 0) {
                continue;
            }
            return entity;
        }
        return null;
    }

    /**
     * Shows the privacy popup only for a CN country locale, only when the app has never been
     * updated since install, and only while AppSettings.shown is false.
     */
    public static void showPrivacyDialog(Activity activity) {
        View fragmentRootView = activity.getWindow().getDecorView();

        PrivacyDialogActions.PrivacyDialogCallback callback = new PrivacyDialogActions.PrivacyDialogCallback() {
        };

        Locale locale = Build.VERSION.SDK_INT >= 24
                ? activity.getResources().getConfiguration().getLocales().get(0)
                : activity.getResources().getConfiguration().locale;
        // The check uses the country of the first configured locale, not the language.
        boolean isCn = locale.getCountry().equals("CN");

        if (!isCn) {
            return;
        }

        // 仅在首次安装后显示
        try {
            // Equal install and update times mean the app was never updated. If the package lookup
            // fails, the trace is printed and the dialog continues.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Settings are loaded first so the shown flag is read from storage and not from a default.
        if (!AppSettings.loaded) {
            AppSettings.load(activity);
        }

        if (AppSettings.shown) {
            return;
        }

        final PopupWindow fragmentDialog = new PopupWindow(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View contentView = layoutInflater.inflate(com.calvotro.clover_app.R.layout.cs_privacy_dialog, null);

        View viewContainer = contentView.findViewById(com.calvotro.clover_app.R.id.view_container);
        TextView textContent = contentView.findViewById(com.calvotro.clover_app.R.id.text_content);
        TextView textConfirm = contentView.findViewById(com.calvotro.clover_app.R.id.text_confirm);
        TextView textCancel = contentView.findViewById(com.calvotro.clover_app.R.id.text_cancel);

        textConfirm.setOnClickListener(view -> PrivacyDialogActions.onConfirm(callback, activity, fragmentDialog, view));
        textCancel.setOnClickListener(view -> PrivacyDialogActions.onCancel(callback, activity, fragmentDialog, view));

        SpannableString spannableString = new SpannableString(textContent.getText());
        // Fixed character offsets mark the agreement span as [5, 13) and the policy span as [14,
        // 22); the dialog text must be at least 22 characters or setSpan throws.
        int start1 = 5;
        int end1 = 13;
        int start2 = 14;
        int end2 = 22;
        spannableString.setSpan(new UserAgreementSpan(callback, activity), start1, end1, 0);
        spannableString.setSpan(new PrivacyPolicySpan(callback, activity), start2, end2, 0);
        textContent.setText(spannableString);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The container is 80 percent of the screen width, truncated, and capped at the value
        // dpToPx gives for 400. If screenWidth gives 1440 and the cap is 1050, the width is 1050;
        // with 1080 it is 864.
        double containerWidth = Analytics.screenWidth(activity) * 0.8;

        int targetWidth = (int) containerWidth;

        int maxDialogWidth = Analytics.dpToPx(400f);

        if (targetWidth > maxDialogWidth) {
            targetWidth = maxDialogWidth;
        }

        viewContainer.getLayoutParams().width = targetWidth;

        fragmentDialog.setContentView(contentView);
        // The popup fills the window while the content container keeps the width computed above.
        fragmentDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fragmentDialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        fragmentDialog.setTouchable(true);
        // The popup is not focusable and ignores touches outside it, so only the two buttons and
        // the links respond.
        fragmentDialog.setFocusable(false);
        fragmentDialog.setOutsideTouchable(false);
        fragmentDialog.showAtLocation(fragmentRootView, Gravity.CENTER, 0, 0);
    }

}
