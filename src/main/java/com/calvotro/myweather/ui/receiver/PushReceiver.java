/*
 * Handles a push broadcast off the main thread: it reads a token and a push type, then either asks
 * WeatherRequestManager for a today, tomorrow or bad-air push, or, for type 3, builds an ongoing
 * notification for the token's city from stored data. showForecastNotification and
 * showBadWeatherNotification take parsed push data and build a custom-layout notification. Each
 * has a collapsed and an expanded RemoteViews, with the text picked for Celsius or Fahrenheit and
 * the colours picked from the push style setting. Forecasts post under id 0 or 1 and bad weather
 * under id 3, so a new push of the same kind replaces the old one. On O and later,
 * createNotificationChannels has to run before either channel can show anything. The ongoing
 * notification is not posted here; it is built and handed to PushImageCallback together with its
 * layout.
 */
package com.calvotro.myweather.ui.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.myweather.AppSettings;
import com.nostra13.universalimageloader.core.ImageLoader;
import androidx.core.app.NotificationCompat;
import com.calvotro.myweather.PushImageCallback;
import com.calvotro.myweather.WeatherRequestManager;
import com.calvotro.myweather.WeatherIconResolver;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.models.WeatherPushBadData;
import com.calvotro.myweather.models.WeatherPushData;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.calvotro.myweather.ui.activity.MainActivity;

import java.util.Calendar;
import java.util.List;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Created on the pool thread on the first broadcast and then reused for as long as this
     * receiver instance lives. Only the type 3 path reads it.
     */
    public WeatherRepository weatherStore;

    /**
     * Holds the type of the latest broadcast. It is overwritten before each dispatch, and any
     * value outside 0 to 3 falls to the default case and does nothing.
     */
    public int pushType = 0;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The body runs on the shared pool, so onReceive returns as soon as the task is queued.
        // The synchronous image loads and repository reads below would otherwise run on the main
        // thread.
        CSThreadpoolExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The repository is built before the action check, so even a broadcast with
                // another action creates it.
                if (weatherStore == null) {
                    weatherStore = new WeatherRepository(context);
                }

                String action = intent.getAction();
                // Any other action ends the task without doing anything.
                if (!"com.calvotro.myweather.ACTION_PUSH".equals(action)) {
                    return;
                }
                // When the extra is missing this is null, and it is passed on unchanged.
                String token = intent.getStringExtra("EXTRA_TOKEN");

                // A missing extra reads as 0 and so takes the today path.
                pushType = intent.getIntExtra("EXTRA_PUSH_TYPE", 0);

                switch (pushType) {
                    case 0:
                        moreWeatherTodayAlert(token);
                        break;
                    case 1:
                        moreWeatherTomorrowAlert(token);
                        break;
                    case 2:
                        moreBadAirAlert(token);
                        break;
                    case 3:
                        stayAtHomeAlert(token);
                        break;
                    default:
                        break;
                }
            }

            private void moreWeatherTodayAlert(String token) {
                // The boolean is the only difference between the today and tomorrow requests.
                WeatherRequestManager.getInstance(context).pushWeather(token, true);
            }

            private void moreWeatherTomorrowAlert(String token) {
                WeatherRequestManager.getInstance(context).pushWeather(token, false);
            }

            private void moreBadAirAlert(String token) {
                WeatherRequestManager.getInstance(context).pushBadAir(token);
            }

            private void stayAtHomeAlert(String token) {
                // Falls back to the first stored token when the given token has no data. For
                // example, with an unknown token "x" and tokens ["a", "b"], the push city becomes
                // "a" and the data for "a" is used. With no tokens, or no data for "a" either,
                // nothing is shown.
                WidgetSingleTempData widgetData = weatherStore.getWidgetSingleTempData(token);
                if (widgetData == null) {
                    List<String> tokens = weatherStore.getTokens();
                    if (tokens.size() > 0) {
                        // The setting is saved before the second lookup, so it changes even when
                        // that lookup then returns null.
                        AppSettings.setPushCityToken(context, tokens.get(0));
                        widgetData = weatherStore.getWidgetSingleTempData(tokens.get(0));
                        if (widgetData == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                }

                // The small icon set here is replaced further down by the icon for the current
                // condition.
                NotificationCompat.Builder stayAtHomeNotificationBuilder = new NotificationCompat.Builder(context,
                        "CHANNEL_ID_STAY");
                stayAtHomeNotificationBuilder.setSmallIcon(2131623956);
                stayAtHomeNotificationBuilder.setContentTitle(context.getString(R.string.app_name));
                stayAtHomeNotificationBuilder.setContentText(context.getString(2131755238));
                int sdkInt = Build.VERSION.SDK_INT;
                // VISIBILITY_PUBLIC lets the full content show on the lock screen. The setting
                // only exists from Lollipop on.
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    stayAtHomeNotificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                }

                Intent mainIntent = new Intent(context, MainActivity.class);
                // Every notification in this class uses request code 0 with the same intent, so
                // they share one PendingIntent. FLAG_IMMUTABLE states its mutability, which
                // Android 12 and later require.
                PendingIntent pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                stayAtHomeNotificationBuilder.setContentIntent(pi);

                RemoteViews rv = new RemoteViews(context.getPackageName(), 2131493008);
                // Styles 1 and 2 pick fixed colour pairs. Any other value reads textColor from two
                // styles, and when a style has none, the colours of case 1 are used instead.
                int nightMode = AppSettings.getPushStyle(context);
                int primaryTextColor, secondaryTextColor;
                switch (nightMode) {
                    case 1:
                        primaryTextColor = context.getResources().getColor(2131099924);
                        secondaryTextColor = context.getResources().getColor(2131099925);
                        break;
                    case 2:
                        primaryTextColor = context.getResources().getColor(2131099923);
                        secondaryTextColor = context.getResources().getColor(2131099922);
                        break;
                    default:
                        int textColorAttr[] = {android.R.attr.textColor};
                        // Index 0 in getColor refers to the single attribute in textColorAttr.
                        // Each TypedArray is recycled before the variable is reused for the second
                        // style.
                        TypedArray a = context.obtainStyledAttributes(2131820746, textColorAttr);
                        primaryTextColor = a.getColor(0, context.getResources().getColor(2131099924));
                        a.recycle();
                        a = context.obtainStyledAttributes(2131820747, textColorAttr);
                        secondaryTextColor = a.getColor(0, context.getResources().getColor(2131099925));
                        a.recycle();
                        break;
                }
                rv.setTextViewText(R.id.small_push_title, widgetData.getName());
                rv.setTextViewText(R.id.small_push_summary, widgetData.getTempString() + " " + widgetData.getWeatherString());
                // A null AQI string hides the smog view altogether, so no empty badge is drawn.
                if (widgetData.getAqiString() != null) {
                    rv.setViewVisibility(R.id.small_push_smog, View.VISIBLE);
                    rv.setTextViewText(R.id.small_push_smog, widgetData.getAqiString());
                } else {
                    rv.setViewVisibility(R.id.small_push_smog, View.GONE);
                }
                rv.setTextColor(R.id.small_push_title, primaryTextColor);
                rv.setTextColor(R.id.small_push_summary, secondaryTextColor);
                // The badge background comes from the air level through
                // WeatherWidgetProvider.iconForIndex, and it is set even when the view is hidden.
                rv.setInt(R.id.small_push_smog, "setBackgroundResource", WeatherWidgetProvider.iconForIndex(widgetData.getAirLevel()));

                // The forecast row has exactly two slots, so the day, temperature and icon arrays
                // must each hold at least two entries.
                RemoteViews forecastRv = new RemoteViews(context.getPackageName(), 2131492970);
                String[] weekDays = widgetData.getWeekString();
                int[] highCs = widgetData.getTempHighC();
                int[] lowCs = widgetData.getTempLowC();
                int[] highFs = widgetData.getTempHighF();
                int[] lowFs = widgetData.getTempLowF();
                String[] weatherIconUrls = widgetData.getIcons();
                boolean isC = AppSettings.isCelsius(context);
                for (int i = 0; i < 2; i++) {
                    String day, temp;
                    if (isC) {
                        day = weekDays[i];
                        // The format is the low then the high, for example a low of 12 and a high
                        // of 20 gives "12°-20°".
                        temp = lowCs[i] + "°-" + highCs[i] + "°";
                    } else {
                        day = weekDays[i];
                        temp = lowFs[i] + "°-" + highFs[i] + "°";
                    }
                    String url = weatherIconUrls[i];
                    ImageLoader imgLoader = ImageLoader.getInstance();
                    // loadImageSync blocks the pool thread until the icon for this day has been
                    // fetched.
                    Bitmap iconBitmap = imgLoader.loadImageSync(url);
                    // The loop index picks the fixed slot views, 0 for the first day and 1 for the
                    // second.
                    switch (i) {
                        case 0:
                            forecastRv.setTextViewText(R.id.forecast_item_1_day, day);
                            forecastRv.setTextViewText(R.id.forecast_item_1_temp, temp);
                            forecastRv.setTextColor(R.id.forecast_item_1_day, primaryTextColor);
                            forecastRv.setTextColor(R.id.forecast_item_1_temp, secondaryTextColor);
                            forecastRv.setImageViewBitmap(R.id.forecast_item_1_icon, iconBitmap);
                            break;
                        case 1:
                            forecastRv.setTextViewText(R.id.forecast_item_2_day, day);
                            forecastRv.setTextViewText(R.id.forecast_item_2_temp, temp);
                            forecastRv.setTextColor(R.id.forecast_item_2_day, primaryTextColor);
                            forecastRv.setTextColor(R.id.forecast_item_2_temp, secondaryTextColor);
                            forecastRv.setImageViewBitmap(R.id.forecast_item_2_icon, iconBitmap);
                            break;
                    }
                }
                // Clears whatever the container holds before the forecast row is added, so that
                // only one row appears.
                rv.removeAllViews(R.id.small_push_forecast_layout);
                rv.addView(R.id.small_push_forecast_layout, forecastRv);

                int smallIconRes = widgetData.getNotificationSmallIcon();

                Notification notify;
                // From O on, the layout becomes the expanded view; before O it is the collapsed
                // view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stayAtHomeNotificationBuilder.setCustomBigContentView(rv);
                } else {
                    stayAtHomeNotificationBuilder.setCustomContentView(rv);
                }
                // Replaces the placeholder icon set when the builder was created with the icon for
                // the current condition.
                stayAtHomeNotificationBuilder.setSmallIcon(smallIconRes);
                notify = stayAtHomeNotificationBuilder.build();
                // This is an assignment, not an OR, so FLAG_NO_CLEAR replaces every flag that
                // build() set and the notification can't be swiped or cleared.
                notify.flags = Notification.FLAG_NO_CLEAR;

                // 使用imageloader下载图片，回调中完成对rv的视图加载
                ImageLoader.getInstance().loadImage(widgetData.getWeatherImageUrl(), null, null,
                        new PushImageCallback(PushReceiver.this, context, notify, rv),
                        null);
            }
        });
    }

    /**
     * Only one unit's block is read: Celsius when isCelsius is true, otherwise Fahrenheit. A
     * missing block, a missing day entry, null data or an unknown location leaves pushContent null
     * and shows nothing.
     */
    public static void showForecastNotification(Context context, WeatherPushData weatherBean,
                                         boolean isToday, String token) {
        PushContent pushContent = null;
        // Runs exactly once, and each break jumps past the loop with pushContent still null.
        do {
            if (weatherBean == null) {
                break;
            }

            boolean isTempModeC = AppSettings.isCelsius(context);

            String weatherTitle = null;
            String weatherSubtitle = null;
            String weatherCaption = null;
            int weatherCode = 0;

            if (isToday) {
                WeatherPushData.TodayEntity today = weatherBean.getToday();
                if (today == null) {
                    break;
                }
                if (isTempModeC) {
                    // A missing block for the chosen unit aborts the notification; the other unit
                    // is not tried.
                    if (today.getC() == null) {
                        break;
                    }
                    weatherTitle = today.getC().getTitle();
                    weatherSubtitle = today.getC().getSubtitle();
                    weatherCaption = today.getC().getCaption();
                } else {
                    if (today.getF() == null) {
                        break;
                    }
                    weatherTitle = today.getF().getTitle();
                    weatherSubtitle = today.getF().getSubtitle();
                    weatherCaption = today.getF().getCaption();
                }
                weatherCode = today.getCode();
            } else {
                WeatherPushData.TomorrowEntity tomorrow = weatherBean.getTomorrow();
                if (tomorrow == null) {
                    break;
                }
                if (isTempModeC) {
                    if (tomorrow.getC() == null) {
                        break;
                    }
                    weatherTitle = tomorrow.getC().getTitle();
                    weatherSubtitle = tomorrow.getC().getSubtitle();
                    weatherCaption = tomorrow.getC().getCaption();
                } else {
                    if (tomorrow.getF() == null) {
                        break;
                    }
                    weatherTitle = tomorrow.getF().getTitle();
                    weatherSubtitle = tomorrow.getF().getSubtitle();
                    weatherCaption = tomorrow.getF().getCaption();
                }
                weatherCode = tomorrow.getCode();
            }

            // A null name aborts the whole notification, even though only the caption uses it.
            String locationName = new WeatherRepository(context).getDisplayNameByToken(token);
            if (locationName == null) {
                break;
            }
            if (weatherCaption != null) {
                // Replaces every "{%location}" with the name, so "Rain in {%location}" for Oslo
                // becomes "Rain in Oslo".
                weatherCaption = weatherCaption.replace("{%location}", locationName);
            }

            // "H:mm" is a 24-hour clock with no leading zero on the hour, so 09:05 shows as "9:05"
            // and 21:05 as "21:05".
            String time = DateFormat.format("H:mm", Calendar.getInstance()).toString();

            pushContent = new PushContent(weatherTitle,
                    weatherSubtitle, weatherCaption, time, weatherCode);
        } while (false);

        if (pushContent != null) {
            String title = pushContent.title;
            String subTitle = pushContent.subtitle;
            String caption = pushContent.caption;
            String time = pushContent.time;
            int code = pushContent.code;

            NotificationCompat.Builder smallWeatherNotification = new NotificationCompat.Builder(context, "CHANNEL_ID_PUSH");
            String appName = context.getString(R.string.app_name);
            smallWeatherNotification.setSmallIcon(2131623959);
            smallWeatherNotification.setContentTitle(appName);
            smallWeatherNotification.setContentText(title);
            // Auto-cancel removes the notification once it is tapped, unlike the ongoing one.
            smallWeatherNotification.setAutoCancel(true);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                smallWeatherNotification.setVisibility(Notification.VISIBILITY_PUBLIC);
            }

            Intent mainIntent = new Intent(context, MainActivity.class);
            PendingIntent pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            smallWeatherNotification.setContentIntent(pi);

            // This is the collapsed layout. An empty or null subtitle hides the summary view
            // rather than leaving a blank line.
            RemoteViews rv = new RemoteViews(context.getPackageName(), 2131493007);
            rv.setTextViewText(R.id.small_push_title, title);
            if (subTitle != null && subTitle.length() != 0) {
                rv.setTextViewText(R.id.small_push_summary, subTitle);
            } else {
                rv.setViewVisibility(R.id.small_push_summary, View.GONE);
            }
            rv.setTextViewText(R.id.small_push_smog, caption);
            rv.setTextViewText(R.id.small_push_time, time);

            int nightMode = AppSettings.getPushStyle(context);
            int primaryTextColor, secondaryTextColor;
            switch (nightMode) {
                case 1:
                    primaryTextColor = context.getResources().getColor(2131099924);
                    secondaryTextColor = context.getResources().getColor(2131099925);
                    break;
                case 2:
                    primaryTextColor = context.getResources().getColor(2131099923);
                    secondaryTextColor = context.getResources().getColor(2131099922);
                    break;
                default:
                    int textColorAttr[] = {android.R.attr.textColor};
                    TypedArray a = context.obtainStyledAttributes(2131820746, textColorAttr);
                    primaryTextColor = a.getColor(0, context.getResources().getColor(2131099924));
                    a.recycle();
                    a = context.obtainStyledAttributes(2131820747, textColorAttr);
                    secondaryTextColor = a.getColor(0, context.getResources().getColor(2131099925));
                    a.recycle();
                    break;
            }
            // Title and summary take the secondary colour while caption and time take the primary
            // one, the reverse of the ongoing notification.
            rv.setTextColor(R.id.small_push_title, secondaryTextColor);
            rv.setTextColor(R.id.small_push_summary, secondaryTextColor);
            rv.setTextColor(R.id.small_push_smog, primaryTextColor);
            rv.setTextColor(R.id.small_push_time, primaryTextColor);

            ImageLoader imgLoader = ImageLoader.getInstance();
            WeatherIconResolver weatherIconResolver = new WeatherIconResolver();

            // The icon is loaded synchronously on the caller's thread, so this method blocks until
            // the image is fetched.
            String bitmapUrl = weatherIconResolver.getIconUrl(code, false);
            Bitmap iconBitmap = imgLoader.loadImageSync(bitmapUrl);
            rv.setImageViewBitmap(R.id.small_push_icon, iconBitmap);

            int smallIconRes = weatherIconResolver.getIconResId(code, false);
            smallWeatherNotification.setSmallIcon(smallIconRes);
            smallWeatherNotification.setCustomContentView(rv);

            int cmpVersion = Build.VERSION.SDK_INT;
            // The expanded layout repeats the text, colours and bitmap of the collapsed one, and
            // both views are set on every Android version.
            rv = new RemoteViews(context.getPackageName(), 2131493006);
            rv.setTextViewText(R.id.small_push_title, title);

            if (subTitle != null && subTitle.length() != 0) {
                rv.setTextViewText(R.id.small_push_summary, subTitle);
            } else {
                rv.setViewVisibility(R.id.small_push_summary, View.GONE);
            }
            rv.setTextViewText(R.id.small_push_smog, caption);
            rv.setTextViewText(R.id.small_push_time, time);
            rv.setTextColor(R.id.small_push_title, secondaryTextColor);
            rv.setTextColor(R.id.small_push_summary, secondaryTextColor);
            rv.setTextColor(R.id.small_push_smog, primaryTextColor);
            rv.setTextColor(R.id.small_push_time, primaryTextColor);
            rv.setImageViewBitmap(R.id.small_push_icon, iconBitmap);
            smallWeatherNotification.setCustomBigContentView(rv);
            Notification notify = smallWeatherNotification.build();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Id 0 is for today and 1 for tomorrow, so each push replaces the earlier one for
                // the same day while the two can show side by side.
                manager.notify(isToday ? 0 : 1, notify);
            }
        }
    }

    /**
     * Only the first entry of the list is used. With a C block, Celsius mode reads C and
     * Fahrenheit mode needs F. Without a C block, D is read in either mode. Any missing piece, or
     * an unknown location, returns without a notification.
     */
    public static void showBadWeatherNotification(Context context, WeatherPushBadData weatherBean, String token) {
        if (weatherBean == null) {
            return;
        }

        List<WeatherPushBadData.AEntity> awb = weatherBean.getA();
        if (awb == null || awb.size() == 0) {
            return;
        }
        WeatherPushBadData.AEntity a = awb.get(0);
        if (a == null) {
            return;
        }

        String weatherTitle = null;
        String weatherSubtitle = null;
        String weatherCaption = null;
        int weatherCode = 0;

        boolean isTempModeC = AppSettings.isCelsius(context);
        if (a.getC() != null) {
            if (isTempModeC) {
                weatherTitle = a.getC().getTitle();
                weatherSubtitle = a.getC().getSubtitle();
                weatherCaption = a.getC().getCaption();
            } else {
                if (a.getF() == null) {
                    return;
                }
                weatherTitle = a.getF().getTitle();
                weatherSubtitle = a.getF().getSubtitle();
                weatherCaption = a.getF().getCaption();
            }
        } else {
            if (a.getD() == null) {
                return;
            }
            weatherTitle = a.getD().getTitle();
            weatherSubtitle = a.getD().getSubtitle();
            weatherCaption = a.getD().getCaption();
        }
        weatherCode = a.getCode();

        String locationName = new WeatherRepository(context).getDisplayNameByToken(token);
        if (locationName == null) {
            return;
        }
        if (weatherCaption != null) {
            weatherCaption = weatherCaption.replace("{%location}", locationName);
        }

        String time = DateFormat.format("H:mm", Calendar.getInstance()).toString();
        NotificationCompat.Builder smallWeatherNotification = new NotificationCompat.Builder(context, "CHANNEL_ID_PUSH");
        String appName = context.getString(R.string.app_name);
        smallWeatherNotification.setSmallIcon(2131623959);
        smallWeatherNotification.setContentTitle(appName);
        smallWeatherNotification.setContentText(weatherTitle);
        smallWeatherNotification.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallWeatherNotification.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        Intent mainIntent = new Intent(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallWeatherNotification.setContentIntent(pi);

        RemoteViews rv = new RemoteViews(context.getPackageName(), 2131493007);
        rv.setTextViewText(R.id.small_push_title, weatherTitle);
        // Unlike the forecast path, the summary is set even when the subtitle is null or empty, so
        // it is never hidden.
        rv.setTextViewText(R.id.small_push_summary, weatherSubtitle);
        rv.setTextViewText(R.id.small_push_smog, weatherCaption);
        rv.setTextViewText(R.id.small_push_time, time);

        int nightMode = AppSettings.getPushStyle(context);
        int primaryTextColor, secondaryTextColor;
        switch (nightMode) {
            case 1:
                primaryTextColor = context.getResources().getColor(2131099924);
                secondaryTextColor = context.getResources().getColor(2131099925);
                break;
            case 2:
                primaryTextColor = context.getResources().getColor(2131099923);
                secondaryTextColor = context.getResources().getColor(2131099922);
                break;
            default:
                int textColorAttr[] = {android.R.attr.textColor};
                TypedArray ta = context.obtainStyledAttributes(2131820746, textColorAttr);
                primaryTextColor = ta.getColor(0, context.getResources().getColor(2131099924));
                ta.recycle();
                ta = context.obtainStyledAttributes(2131820747, textColorAttr);
                secondaryTextColor = ta.getColor(0, context.getResources().getColor(2131099925));
                ta.recycle();
                break;
        }
        rv.setTextColor(R.id.small_push_title, secondaryTextColor);
        rv.setTextColor(R.id.small_push_summary, secondaryTextColor);
        rv.setTextColor(R.id.small_push_smog, primaryTextColor);
        rv.setTextColor(R.id.small_push_time, primaryTextColor);

        ImageLoader imgLoader = ImageLoader.getInstance();
        WeatherIconResolver weatherIconResolver = new WeatherIconResolver();

        String bitmapUrl;
        // Code 201 gets no URL. Codes 341 to 346 map to an assets icon whose index is the code
        // minus 341, so 343 gives index 2. Every other code goes through getIconUrl.
        if (weatherCode == 201) {
            bitmapUrl = null;
        } else if (weatherCode >= 341 && weatherCode <= 346) {
            bitmapUrl = "assets://push_ico/" + weatherIconResolver.getAqiIconName(weatherCode - 341);
        } else {
            bitmapUrl = weatherIconResolver.getIconUrl(weatherCode, false);
        }
        Bitmap iconBitmap = imgLoader.loadImageSync(bitmapUrl);
        rv.setImageViewBitmap(R.id.small_push_icon, iconBitmap);

        // The small icon comes from getIconResId for every code, including 201 and the 341 to 346
        // range.
        int smallIconRes = weatherIconResolver.getIconResId(weatherCode, false);
        smallWeatherNotification.setSmallIcon(smallIconRes);
        smallWeatherNotification.setCustomContentView(rv);

        int cmpVersion = Build.VERSION.SDK_INT;
        rv = new RemoteViews(context.getPackageName(), 2131493006);
        rv.setTextViewText(R.id.small_push_title, weatherTitle);
        rv.setTextViewText(R.id.small_push_summary, weatherSubtitle);
        rv.setTextViewText(R.id.small_push_smog, weatherCaption);
        rv.setTextViewText(R.id.small_push_time, time);
        rv.setTextColor(R.id.small_push_title, secondaryTextColor);
        rv.setTextColor(R.id.small_push_summary, secondaryTextColor);
        rv.setTextColor(R.id.small_push_smog, primaryTextColor);
        rv.setTextColor(R.id.small_push_time, primaryTextColor);
        rv.setImageViewBitmap(R.id.small_push_icon, iconBitmap);
        smallWeatherNotification.setCustomBigContentView(rv);
        Notification notify = smallWeatherNotification.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 3 sits apart from the forecast ids 0 and 1, so a bad-weather note sits alongside them
        // and only replaces an earlier bad-weather note.
        manager.notify(3, notify);
    }

    /**
     * Channels exist only from O on. The ongoing notification goes to "CHANNEL_ID_STAY", which has
     * low importance and no badge; pushes go to "CHANNEL_ID_PUSH", which has high importance and a
     * badge. The ids must match the ones passed to NotificationCompat.Builder.
     */
    public static void createNotificationChannels(Context context) {
        // Creating a channel whose id already exists keeps that channel and any settings the user
        // has changed, so this can run again with the same ids.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "CHANNEL_ID_STAY";
            String name = context.getString(2131755095);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel nc = new NotificationChannel(id, name, importance);
            nc.setShowBadge(false);
            nc.setDescription(context.getString(2131755093));

            id = "CHANNEL_ID_PUSH";
            name = context.getString(2131755094);
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel sc = new NotificationChannel(id, name, importance);
            sc.setShowBadge(true);
            sc.setDescription(context.getString(2131755092));

            // getSystemService with a class argument needs API 23, which the O check already
            // ensures.
            NotificationManager nm = context.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(nc);
            nm.createNotificationChannel(sc);
        }
    }

    /**
     * Holds the four strings and the code that the do block collects, so that the code after it
     * reads one object that is non-null only on success.
     */
    public static class PushContent {
        public String title = null;
        public String subtitle = null;
        public String caption = null;
        public String time = null;
        public int code;

        public PushContent(String title, String subtitle, String caption, String time, int code) {
            this.title = title;
            this.subtitle = subtitle;
            this.caption = caption;
            this.time = time;
            this.code = code;
        }

        @Override
        public String toString() {
            // All five fields go on one line, for example "title:Rain,subTitle:null,caption:Rain
            // in Oslo,time:9:05,code:3".
            return "title:" + title + ",subTitle:" + subtitle + ",caption:" + caption
                    + ",time:" + time + ",code:" + code;
        }
    }
}
