/*
 * Sets up process-wide services when the app starts and holds a few shared string values for the
 * rest of the app. onCreate configures crash reporting with a fixed text attachment. It
 * initialises Universal Image Loader, on which the widget previews depend, and installs a delegate
 * for the app's own ImageLoader. It sets up Fresco with a disk cache and Firebase Analytics, then
 * hands notification-channel creation and a device-token request to a background executor. Finally
 * it schedules push alarms, applies the saved language and clears the image disk cache once after
 * an update. setSubTitle stores its value and announces it on the default EventBus.
 */
package com.calvotro.myweather.ui.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.microsoft.appcenter.AppCenter;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.AbstractCrashesListener;
import com.microsoft.appcenter.crashes.model.ErrorReport;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.calvotro.myweather.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.calvotro.myweather.NoOpCallback;
import com.calvotro.myweather.RequestQueueManager;
import com.calvotro.myweather.ResponseParser;
import com.calvotro.myweather.WeatherRequest;
import com.calvotro.myweather.UrlBuilder;
import com.calvotro.myweather.models.EventBusMessageTodaySubTitle;
import com.calvotro.myweather.ui.receiver.PushReceiver;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class AppApplication extends Application {
    /**
     * Assigned in onCreate, so it stays null for any code that runs before that.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    public static Map<String, Long> adSeenTimes;
    public static Map<String, Long> adClickTimes;
    public String subTitle;
    public String moreBadge;
    public String moreBubble;
    public String channel;
    public String deviceToken;

    public String getChannel() {
        return channel;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getTodaySubTitle() {
        return subTitle;
    }

    public String getMoreBadge() {
        return moreBadge;
    }

    /**
     * Plain setter; unlike setSubTitle, it posts no event, so readers must poll getMoreBadge.
     */
    public void setMoreBadge(String moreBadge) {
        this.moreBadge = moreBadge;
    }

    public String getMoreBubble() {
        return moreBubble;
    }

    public void setMoreBubble(String moreBubble) {
        this.moreBubble = moreBubble;
    }

    public final void schedulePushAlarms() {
        AppUtils.schedulePushAlarms(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String baseUrl = "https://crash-reports.example";
        AppCenter.setLogUrl(baseUrl);
        // The listener is registered before AppCenter.start so it is already in place when crash
        // reports are processed. Every report gets the same attachment: a fixed flavour label as
        // UTF-8 bytes, in a plain-text file named text.txt.
        Crashes.setListener(new AbstractCrashesListener() {
            @Override
            public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report) {
                String textAttachment = "Flavor:tencent";
                return Arrays.asList(ErrorAttachmentLog.attachmentWithBinary(textAttachment.getBytes(StandardCharsets.UTF_8), "text.txt", "text/plain"));
            }
        });
        AppCenter.start(this, "<APPCENTER_APP_SECRET>", Crashes.class);

        // Default options for Universal Image Loader keep images on disk only, not in memory.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // These defaults apply to any UIL call that passes no options of its own, including the
        // widgets' loadImageSync.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        DisplayImageOptions options = builder.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Up to 20 threads may run UIL loads at once.
        config.threadPoolSize(20);
        config.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration imageLoaderConfig = config.build();
        // Universal Image Loader is initialised here; the widget previews call
        // getInstance().loadImageSync and rely on this.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(imageLoaderConfig);
        // Routes ImageLoader.display through UIL with per-call options: memory and disk
        // caching, RGB_565 (2 bytes per pixel rather than 4) and IN_SAMPLE_INT scaling. No target
        // size or progress listener is passed.
        ImageLoader.setDelegate(new ImageLoader() {
            @Override
            public void display(String url, final ImageLoadingListener listener) {
                // New options are built on each call, overriding the disk-only defaults for loads
                // made through this delegate.
                DisplayImageOptions.Builder mBuilder = new DisplayImageOptions.Builder();
                mBuilder.cacheInMemory(true);
                mBuilder.cacheOnDisk(true);
                Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
                mBuilder.bitmapConfig(bitmapConfig);
                mBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
                DisplayImageOptions mOptions = mBuilder.build();
                // A null ImageSize leaves sizing to UIL, and each callback checks the caller's
                // listener for null. A cancelled load is not passed on, so callers hear only
                // start, failure or completion.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(url, (ImageSize) null, mOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imgUri, View iv_content) {
                        if (listener != null) {
                            listener.onLoadingStarted(imgUri, iv_content);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imgUri, View iv_content, FailReason loadFailure) {
                        if (listener != null) {
                            listener.onLoadingFailed(imgUri, iv_content, loadFailure);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imgUri, View iv_content, Bitmap bitmap) {
                        if (listener != null) {
                            listener.onLoadingComplete(imgUri, iv_content, bitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imgUri, View iv_content) {

                    }
                }, (ImageLoadingProgressListener) null);
            }
        });

        // Fresco's main disk cache sits in the app cache directory, capped at 1024 × 1024 × 30 =
        // 31,457,280 bytes.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setMainDiskCacheConfig(DiskCacheConfig
                        .newBuilder(this)
                        .setBaseDirectoryPath(getCacheDir())
                        .setMaxCacheSize(1024 * 1024 * 30)
                        .build()).build();

        Fresco.initialize(this, imagePipelineConfig);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // This runs on the helper's executor rather than the main thread. It creates the
        // notification channels and queues the device-token request, whose response goes to a
        // NoOpCallback.
        CSThreadpoolExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PushReceiver.createNotificationChannels(getApplicationContext());
                RequestQueueManager.getInstance(AppApplication.this)
                        .createRequestQueue()
                        .add(new WeatherRequest(1,
                                UrlBuilder.getDeviceTokenUrl(AppApplication.this),
                                new ResponseParser(), new NoOpCallback(), AppApplication.this));
            }
        });

        schedulePushAlarms();

        // The saved language index is turned into a Locale through AppUtils and applied to this
        // Application's resources.
        setLocale(AppUtils.getLocaleByIndex(AppSettings.getLanguageType(this)));

        // treated as a fresh install unless the install and update times differ
        boolean isFreshInstall = true;
        try {
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            // An app that has never been updated has equal install and update times. If the
            // package lookup fails, the flag stays true and no cache is cleared.
            isFreshInstall = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both conditions must hold. Resetting the flag afterwards makes the clear happen only
        // once per request, not on every later start.
        if (!isFreshInstall && AppSettings.isCacheResetNeeded(this)) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
            AppSettings.setCacheResetNeeded(this, false);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Returns this so the setter can be chained with setDeviceToken.
     */
    public AppApplication setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppApplication setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        return this;
    }

    /**
     * The field is set before the event is posted, so a subscriber that calls getTodaySubTitle
     * sees the new value.
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        EventBus.getDefault().post(new EventBusMessageTodaySubTitle(subTitle));
    }

    /**
     * Overwrites the locale in the resources' shared Configuration and pushes it back with the
     * current display metrics. Only resources resolved after this call use the new language.
     */
    public void setLocale(java.util.Locale newLocale) {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        conf.locale = newLocale;
        res.updateConfiguration(conf, dm);
    }

}
