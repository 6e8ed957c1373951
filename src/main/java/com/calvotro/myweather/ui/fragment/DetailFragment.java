/*
 * Shows the weather detail for one city, chosen by cityToken, in a pull-to-refresh pinned list: a
 * toolbar with title and subtitle, a header spacer holding the weather card and chart, timeline
 * rows, and a tab bar below. Data arrives as EventBus messages. The detail message whose wrapper
 * token matches cityToken fills the card, chart and timeline, and runs an ad pipeline. That
 * pipeline filters AdInfo entries, keeps per-ad state in AdState and a SharedPreferences file, and
 * swaps an ad header plus a sticky toolbar in above the spacer. Other messages restyle the views
 * or update the subtitle, tab badges, tip bubble and location title. The root view is cached
 * through a weak reference so onCreateView can hand back the same tree, and lifecycle callbacks
 * pause, restart or release the animated views.
 */
package com.calvotro.myweather.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.clover_common.IOHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.AdCloseClickListener;
import com.calvotro.myweather.AdImageClickListener;
import com.calvotro.myweather.AdPopupDialog;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.CacheLoadTask;
import androidx.core.content.ContextCompat;
import com.calvotro.myweather.DensityUtil;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.GestureListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.LoadDataRunnable;
import com.calvotro.myweather.PinnedListener;
import com.calvotro.myweather.PtrHeaderView;
import com.calvotro.myweather.PullRefreshHandler;
import com.calvotro.myweather.ScrollToTopRunnable;
import com.calvotro.myweather.ShowTipRunnable;
import com.calvotro.myweather.TabSelectListener;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.TimelineAdapter;
import com.calvotro.myweather.TipBubbleView;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.AdInfo;
import com.calvotro.myweather.models.AdState;
import com.calvotro.myweather.models.EventBusMessageDetailData;
import com.calvotro.myweather.models.EventBusMessageLocatedInfo;
import com.calvotro.myweather.models.EventBusMessageRequestIsSuccess;
import com.calvotro.myweather.models.EventBusMessageSetDoubleCard;
import com.calvotro.myweather.models.EventBusMessageSetOverviewFormat;
import com.calvotro.myweather.models.EventBusMessageStyleChange;
import com.calvotro.myweather.models.EventBusMessageTodaySubTitle;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.application.AppApplication;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvotro.myweather.ui.views.GuideTab;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;
import com.calvotro.myweather.ui.views.PinnedSectionListView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * Code below casts the host Activity to MainActivity and its Application to AppApplication, so the
 * fragment only works inside that pair.
 */
public class DetailFragment extends BaseFragment
{
    /**
     * Bound by ButterKnife on first view creation. Its header views are either the spacer alone,
     * or the ad view, sticky toolbar and spacer in that order. Code below tells the two layouts
     * apart with getHeaderViewsCount().
     */
    @BindView(R.id.today_timeline_weather)
    public PinnedSectionListView      mTimeLineList;
    /**
     * Created in initViews. Detail messages replace its timeLines and notify it, and a style
     * change sets it on the list again so every row is rebound.
     */
    public TimelineAdapter            timeLineAdapter;

    @BindView(R.id.frame_container)
    public FrameLayout                mContainer;

    @BindView(R.id.ptr_layout)
    public PtrFrameLayout             mPtrFrameLayout;

    @BindView(R.id.today_tabbar)
    public GuideTab                   mTabbar;

    @BindView(R.id.tab_background)
    public View                       mTabBackground;

    /**
     * The main toolbar comes from the layout. stickyToolbar is inflated the first time an ad
     * header is shown and then lives in the list as a header view.
     */
    public Toolbar                    toolbar;
    public Toolbar                    stickyToolbar;
    /**
     * These three title fields are reassigned by every initToolbar call. Once the sticky toolbar
     * has been built, they refer to its views rather than the main toolbar's.
     */
    public TextView                   titleView;
    public TextSwitcher               subtitleSwitcher;
    public MainWeatherCard            weatherCardView;
    public MainWeatherChart           chartView;
    /**
     * Marks the city as the device location. It controls the location icon and whether
     * EventBusMessageLocatedInfo is acted on.
     */
    public boolean                    located;
    public ImageView                  locationIcon;

    /**
     * Last successful detail payload for cityToken. If it is null, or its card, chart and timeline
     * parts are all null, there is nothing to show, and the retry view is used.
     */
    public EventBusMessageDetailData.DataWrapper dataWrapper;
    /**
     * Holds the inflated root, so a later onCreateView returns the same tree while it is still
     * reachable instead of inflating and binding again.
     */
    public WeakReference<View>        rootViewRef;
    public PtrHeaderView              refreshHeader;

    public ThemeManager       themeManager;
    public String cityName;
    public String cityNameEn;
    public String cityToken;

    public View                 headerSpacer;
    /**
     * Requests detail loads through loadDetail. It is nulled in onDestroy and recreated in
     * onCreate or onCreateView.
     */
    public WeatherRepository    adTracker;

    /**
     * Mirrors the last setUserVisibleHint value. It gates impression tracking, the cache reload on
     * style change, and handling of request-result messages.
     */
    public boolean              visibleToUser;

    /**
     * Time in milliseconds of the last impression ping. A value of 0 lets the next eligible
     * trackAdImpressions call fire at once.
     */
    public long                 lastTrackTime;
    /**
     * The stub is inflated at most once into emptyView, which is then shared by the retry state
     * and the add-location state.
     */
    public ViewStub             emptyStub;
    public ViewGroup            emptyView;
    public TipBubbleView tipView;
    /**
     * Style of the last applied EventBusMessageStyleChange. Starting at -1 means the first event
     * carrying any other style is applied.
     */
    public int styleId = -1;
    /**
     * Inflated on the first detail message and reused afterwards; hideAdHeader removes it from the
     * list and the ad path adds it back.
     */
    public View adView;
    /**
     * Copy of the chosen ad's tracking URLs used by trackAdImpressions. hideAdHeader clears it.
     */
    public List<String> trackUrls;

    /**
     * Replaces the list with the stub's message and a retry button. Callers only use it when no
     * detail data is held.
     */
    public final void showRetryView() {
        if (emptyView == null) { emptyView = (ViewGroup)emptyStub.inflate(); }
        emptyView.setVisibility(View.VISIBLE);
        mTimeLineList.setVisibility(View.GONE);
        final TextView message = (TextView)emptyView.findViewById(R.id.tv_message);
        final Button button = (Button)emptyView.findViewById(R.id.button);
        message.setText(getString(R.string.cannot_load_details));
        button.setText(getString(R.string.btn_retry));
        button.setVisibility(View.VISIBLE);
        // Clicking asks adTracker to load details again and switches to the loading text. The
        // button is hidden so the request is not repeated while one is pending.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adTracker.loadDetail("");
                message.setText(DetailFragment.this.getString(R.string.loading_location_weather));
                button.setVisibility(View.GONE);
            }
        });
        themeManager.applyStyle(emptyView, 0);
        if (themeManager.viewStyler != null) {
            themeManager.viewStyler.styleTextView(message, 11);
        }
        if (themeManager.viewStyler != null) {
            themeManager.viewStyler.styleButton(button, 11);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the bus registration made in onCreate(). adTracker is recreated in onCreateView()
        // if the view is built again.
        EventBus.getDefault().unregister(this);
        if (mTabBackground != null) {
            this.mTabBackground.setBackgroundResource(0);
        }
        adTracker = null;
    }

    /**
     * Relies on the card, header and chart views still being set. They are only nulled later, in
     * onDetach.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        weatherCardView.pauseAnimations();
        refreshHeader.stopAnimation();
        chartView.stopAnimation();
    }

    /**
     * Drops references to the listeners that were built with this fragment (PinnedListener,
     * PullRefreshHandler, TabSelectListener) and to the animated views, so none of them keep
     * pointing back here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getView() != null) {
            ((ViewGroup)getView()).removeAllViews();
        }
        if (refreshHeader != null) {
            refreshHeader.stopAnimation();
            refreshHeader.release();
            refreshHeader = null;
        }
        if (weatherCardView != null) {
            weatherCardView.pauseAnimations();
            weatherCardView.release();
            weatherCardView = null;
        }
        if (chartView != null) {
            chartView.stopAnimation();
            chartView = null;
        }
        if (mTimeLineList != null) {
            mTimeLineList.setPinnedListener(null);
            mTimeLineList = null;
        }
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setPtrHandler(null);
            mPtrFrameLayout.removeAllViews();
            mPtrFrameLayout = null;
        }
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(null);
            toolbar = null;
        }
        if (headerSpacer != null) { headerSpacer = null; }
        if (timeLineAdapter != null) { timeLineAdapter = null; }
        if (mTabbar != null) { mTabbar.clearOnTabSelectedListeners(); mTabbar = null; }
    }

    /**
     * The argument keys here must match the ones read back in onCreate().
     */
    public static DetailFragment newInstance(String cityName, String cityNameEn, String cityId, boolean located) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString("arg_city_name", cityName);
        args.putString("arg_city_name_en", cityNameEn);
        args.putString("arg_city_token", cityId);
        args.putBoolean("arg_city_located", located);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to onCreate and onDestroy rather than to the view. Events keep
        // arriving while the view is torn down, which is why most handlers null-check views first.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            cityName = getArguments().getString("arg_city_name");
            cityNameEn = getArguments().getString("arg_city_name_en");
            cityToken = getArguments().getString("arg_city_token");
            located = getArguments().getBoolean("arg_city_located");
            // When both names are equal, the subtitle is set to a single space so it does not
            // repeat the title.
            if (cityName != null && cityName.equals(cityNameEn)) {
                cityNameEn = " ";
            }
        }
        setHasOptionsMenu(true);
        themeManager = ThemeManager.getInstance(getActivity());
        adTracker = new WeatherRepository(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onDestroy nulls adTracker. It is rebuilt here if the instance gets a view again without
        // passing through onCreate.
        if (adTracker == null) {
            adTracker = new WeatherRepository(getActivity());
        }
        if (themeManager == null) {
            themeManager = ThemeManager.getInstance(getActivity());
        }
        // Reusing the cached root means detaching it from its old parent. Otherwise adding it to
        // the new container would fail because it still has a parent.
        if ((rootViewRef != null) && (rootViewRef.get() != null)) {
            ViewGroup parent = (ViewGroup) rootViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(rootViewRef.get());
            }
        } else {
            // First build only: ButterKnife binding and initViews run here. rootViewRef makes
            // later calls skip this branch.
            View view = inflater.inflate(R.layout.fragment_detail, container, false);
            ButterKnife.bind(this, view);
            initViews(inflater, view);
            rootViewRef = new WeakReference<>(view);
        }
        // Animations stopped in onDestroyView() are restarted on every call, including when the view is
        // reused.
        refreshHeader.startAnimation();
        chartView.startAnimation();
        return rootViewRef.get();
    }

    public void setCityToken(String cityToken) {
        // A detail load is triggered only when the token really changes, and only while the
        // fragment is attached and has a repository.
        if ((cityToken != null) && (!cityToken.equals(this.cityToken))) {
            if ((isAdded()) && (adTracker != null)) {
                adTracker.loadDetail(cityToken);
            }
        }

        // Picks the empty state to show. A null token shows the add-location prompt, no data at
        // all shows retry, and otherwise any visible empty view is hidden and the list restored.
        if ((cityToken == null) && (emptyStub != null)) {
            showAddLocationView();
        } else if (((dataWrapper == null) || ((dataWrapper.mMainWeatherCardData == null) && (dataWrapper.mMainWeatherChartDataData == null) && (dataWrapper.mTimeLineDatas == null))) && (emptyStub != null))
        {
            showRetryView();
        } else if ((emptyView != null) && (emptyView.getVisibility() == View.VISIBLE)) {
            emptyView.setVisibility(View.GONE);
            mTimeLineList.setVisibility(View.VISIBLE);
        }

        // The field is updated last because the checks above compare the new token against the old
        // one.
        this.cityToken = cityToken;
    }

    public void setCityName(String cityName) {
        if ((cityName != null) && (!cityName.equals(this.cityToken))) {
            if (titleView != null) {
                titleView.setText(cityName);
            }
        }
        // A null name clears the title. The stored name is also what shareScreenshot puts at the
        // head of the shared text.
        if (cityName == null) {
            if (titleView != null) {
                titleView.setText("");
            }
        }
        this.cityName = cityName;
    }

    public void setCityNameEn(String cityNameEn) {
        // A null name clears the subtitle immediately. A non-null name is only stored, and it
        // appears the next time showSubtitleLater runs or a toolbar is built.
        if ((cityNameEn == null) &&
                (subtitleSwitcher != null)) {
            subtitleSwitcher.setText("");
        }
        this.cityNameEn = cityNameEn;
    }

    /**
     * Shows the tab-bar tip bubble at the bottom of the container, with its arrow pointing at a
     * fixed part of the tab bar.
     */
    public void showTipText(String tip) {
        if (tipView == null) {
            tipView = new TipBubbleView(getContext());
        }
        tipView.setTextHint(tip);
        // Arrow offset is the gap beside the centred tab bar plus an eighth of the bar's width.
        // For a 1080 px container and a 960 px tab bar: 60 + 120 = 180.
        int margin = (mContainer.getWidth() - mTabbar.getWidth()) / 2 + mTabbar.getWidth() / 8;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM.
        FrameLayout.LayoutParams mTipLayoutParams = new FrameLayout.LayoutParams(-1,
                -2);
        mTipLayoutParams.gravity = 80;
        tipView.setArrowRightMargin(margin);
        // The bubble is removed before being added again, because addView throws when the view
        // already has a parent, as it does on a second tip.
        mContainer.removeView(tipView);
        mContainer.addView(tipView, mTipLayoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Card animations are resumed here and paused in onStop, so they only run while the
        // fragment is started and resumed.
        if (weatherCardView != null) {
            weatherCardView.setAnimPaused(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // On leaving the page, any running pull-to-refresh is finished and the header animation
        // stopped, so a hidden page is never left showing a refresh.
        if (!isVisibleToUser) {
            if (weatherCardView != null) {
                if (mPtrFrameLayout != null) {
                    if (mPtrFrameLayout.isRefreshing()) {
                        mPtrFrameLayout.refreshComplete();
                    }
                    refreshHeader.stopAnimation();
                }
            }
        } else {
            if (weatherCardView != null) {
                refreshHeader.startAnimation();
            }
            // Impressions are counted when the page becomes visible, subject to the 10 second
            // throttle in trackAdImpressions.
            trackAdImpressions();
            Analytics.logEvent("app/" + cityToken, null, null, null);
        }
    }

    public void setLocated(boolean located) {
        // The icon is only touched when the flag changes; the icon image comes from the theme's
        // image URL.
        if (located != this.located) {
            if (locationIcon != null) {
                if (located) {
                    locationIcon.setVisibility(View.VISIBLE);
                    String iconUri = themeManager.getImageUrl(26);
                    ImageLoader.getInstance().displayImage(iconUri, locationIcon);
                } else {
                    locationIcon.setVisibility(View.GONE);
                }
            }
        }
        this.located = located;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weatherCardView != null) {
            weatherCardView.setAnimPaused(true);
        }
    }

    /**
     * Delivered on the posting thread, because the greenrobot name onEvent does not request the
     * main thread, unlike the onEventMainThread handlers below.
     */
    public void onEvent(EventBusMessageStyleChange event) {
        if (event.getStyle() == styleId) { return; }
        styleId = event.getStyle();
        themeManager = ThemeManager.getInstance(getActivity());
        if (visibleToUser) {
            // Cached data is reloaded only for the visible page, so a style change does not start
            // a load for every page.
            new CacheLoadTask(getActivity()).execute(new String[] { "" });
        }
        themeManager.applyStyle(mTimeLineList, 0);
        themeManager.applyStyle(headerSpacer, 0);
        themeManager.applyStyle(mTabBackground, 2);
        themeManager.applyStyle(toolbar, 1);
        // Title views here are looked up in the main toolbar's title container. The titleView and
        // subtitleSwitcher fields styled below may refer to the sticky toolbar's views, so after
        // an ad header exists both toolbars are restyled.
        if (stickyToolbar != null) {
            if (themeManager.viewStyler != null) {
                themeManager.viewStyler.styleToolbar(stickyToolbar, 1);
            }
            ViewGroup toolbarContainer = (ViewGroup)toolbar.findViewById(R.id.toolbar_title_text);
            if (toolbarContainer != null) {
                TextView stickTitleView = (TextView)toolbarContainer.getChildAt(0).findViewById(R.id.location_name);
                TextSwitcher stickTitleSwitcher = (TextSwitcher)toolbarContainer.getChildAt(0).findViewById(R.id.location_subtitle);
                themeManager.applyStyle(stickTitleView, 26);
                themeManager.applyStyle((TextView)stickTitleSwitcher.getChildAt(0), 27);
                themeManager.applyStyle((TextView)stickTitleSwitcher.getChildAt(1), 27);
            }
        }
        themeManager.applyStyle(titleView, 26);
        themeManager.applyStyle((TextView)subtitleSwitcher.getChildAt(0), 27);
        themeManager.applyStyle((TextView)subtitleSwitcher.getChildAt(1), 27);
        mTabbar.updateStyle();
        weatherCardView.applyStyles();

        // Setting the same adapter again makes the list rebind every row under the new style.
        mTimeLineList.setAdapter(timeLineAdapter);

        if (located) {
            locationIcon.setVisibility(View.VISIBLE);
            String iconUri = themeManager.getImageUrl(26);
            ImageLoader.getInstance().displayImage(iconUri, locationIcon);
        } else {
            locationIcon.setVisibility(View.GONE);
        }

        if (emptyView != null) {
            themeManager.applyStyle((TextView)emptyView.findViewById(R.id.tv_message), 60);
            themeManager.applyStyle((Button)emptyView.findViewById(R.id.button), 0);
            themeManager.applyStyle(emptyView, 0);
        }
    }
    
    /**
     * Handles detail results. Only the wrapper whose token equals cityToken is used; the others
     * belong to other city pages.
     */
    public void onEventMainThread(EventBusMessageDetailData event) {
        if (!isAdded()) { return; }
        List<EventBusMessageDetailData.DataWrapper> evtMsgs = event.mDataWrappers;
        if ((evtMsgs == null) || (evtMsgs.size() == 0)) { return; }
        for (EventBusMessageDetailData.DataWrapper tmpDataWrapper : evtMsgs) {
            if (tmpDataWrapper != null) {
                String token = tmpDataWrapper.token;
                if ((token != null) && (token.equals(cityToken))) {
                    if (!tmpDataWrapper.isSuccess) {
                        if ((mPtrFrameLayout != null) && (mPtrFrameLayout.isRefreshing())) {
                            mPtrFrameLayout.refreshComplete();
                        }
                        // Failure briefly shows the not-updated text, then showSubtitleLater puts
                        // the English name back after a second. The retry view appears only when
                        // no earlier data is on screen.
                        subtitleSwitcher.setText(getActivity().getString(R.string.not_updated));
                        showSubtitleLater();
                        if (((dataWrapper == null) || ((dataWrapper.mMainWeatherCardData == null) && (dataWrapper.mMainWeatherChartDataData == null) && (dataWrapper.mTimeLineDatas == null))) && (emptyStub != null))
                        {
                            showRetryView();
                        }
                        return;
                    }
                    // A successful wrapper becomes the current data before any view updates, so
                    // later checks such as setCityToken see it.
                    dataWrapper = tmpDataWrapper;
                    if ((emptyView != null) && (emptyView.getVisibility() == View.VISIBLE)) {
                        emptyView.setVisibility(View.GONE);
                        mTimeLineList.setVisibility(View.VISIBLE);
                    }
                    if (weatherCardView != null) {
                        weatherCardView.resetCodes();
                        weatherCardView.setData(tmpDataWrapper.mMainWeatherCardData);
                        chartView.setData(tmpDataWrapper.mMainWeatherChartDataData);
                    }
                    List<AdInfo> adInfos = tmpDataWrapper.mAdInfos;
                    AdInfo adInfo = null;
                    // The ad header is inflated without a parent because it is later added to the
                    // list with addHeaderView.
                    if (adView == null) {
                        adView = LayoutInflater.from(getContext()).inflate(R.layout.ad_header_view, null);
                    }
                    // With no ads, hideAdHeader runs with a null AdInfo. It clears tracking and
                    // removes any ad headers, but stores no hidden flag and starts no reload.
                    if ((adInfos == null) || (adInfos.size() == 0)) {
                        hideAdHeader(getContext(), null, adView, stickyToolbar, mTimeLineList);
                    } else {
                        Context context = getContext();
                        // Drop ads that are out of their time window, hidden by the user or not meant for this device
                        if (adInfos.size() != 0) {
                            // Per-ad hidden flags are keyed by ad id in this file, and
                            // hideAdHeader writes them when the user dismisses an ad.
                            SharedPreferences pref = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_AD_HIDE", 0);
                            ListIterator<AdInfo> itr = adInfos.listIterator();
                            while (itr.hasNext()) {
                                AdInfo a = itr.next();
                                long timestamp = System.currentTimeMillis();
                                // The ad stays only while now in milliseconds lies between
                                // getTime2d() and getTime2h(), both given in seconds. For example,
                                // values of 100 and 200 keep it at now = 150000 ms and drop it at
                                // 250000 ms.
                                if ((a.getTime2h() * 1000L >= timestamp) && (a.getTime2d() * 1000L <= timestamp)) {
                                    AdState as = AdState.getAdState(context, a.getId());
                                    // A hidden ad comes back only if it has a positive close delay
                                    // and that many seconds have passed since its last show. With
                                    // a 60 second delay and the last show 30 s ago, it is still
                                    // removed.
                                    if (pref.getBoolean(a.getId(), false)) {
                                        boolean shouldKeep = false;
                                        if (a.getClose_delay() > 0) {
                                            long lastShow = as != null ? as.getLastShow() : 0;
                                            if (System.currentTimeMillis() - lastShow > a.getClose_delay() * 1000) {
                                                shouldKeep = true;
                                            }
                                        }
                                        if (!shouldKeep) {
                                            itr.remove();
                                            // State is deleted only for ads without a close delay,
                                            // because those with one need lastShow kept for the
                                            // check above.
                                            if (a.getClose_delay() <= 0) {
                                                AdState.deleteAdState(context, a.getId());
                                            }
                                            continue;
                                        }
                                    }
                                    // Ads with a startup count are skipped until the stored count
                                    // reaches it. A missing state is created with a count of 1,
                                    // and the ad is dropped on this load either way.
                                    if ((a.getStartup_times() > 0) && ((as != null ? as.getStartUpAppTimes() : 0) < a.getStartup_times())) {
                                        if (as == null) {
                                            as = new AdState(a.getId());
                                            as.setStartUpAppTimes(1);
                                            AdState.saveAdState(context, as);
                                        }
                                        itr.remove();
                                        continue;
                                    }
                                    if ((a.getOn_locales() != null) && (a.getOn_locales().size() > 0)) {
                                        // Country codes are mapped to the locale tags used in
                                        // getOn_locales(). CN becomes zh-Hans, TW and HK become
                                        // zh-Hans-HK, and every other country becomes en. The ad
                                        // is kept only if its list contains that tag.
                                        String localeStr = "en";
                                        String ct = context.getApplicationContext().getResources().getConfiguration().locale.getCountry();
                                        switch (ct) {
                                        case "CN":
                                            localeStr = "zh-Hans";
                                            break;
                                        case "TW":
                                        case "HK":
                                            localeStr = "zh-Hans-HK";
                                            break;
                                        }
                                        boolean canMatched = false;
                                        for (String ml: a.getOn_locales()) {
                                            if (localeStr.equals(ml)) {
                                                canMatched = true;
                                            }
                                        }
                                        if (!canMatched) {
                                            itr.remove();
                                            continue;
                                        }
                                    }
                                    // A non-empty device list must contain the entry "android" for
                                    // the ad to stay.
                                    if ((a.getOn_devices() != null) && (a.getOn_devices().size() > 0)) {
                                        boolean canMatched = false;
                                        for (String de: a.getOn_devices()) {
                                            if ((de != null) && (de.equals("android"))) {
                                                canMatched = true;
                                            }
                                        }
                                        if (!canMatched) {
                                            itr.remove();
                                            continue;
                                        }
                                    }
                                    // Here matching works the other way round: an ad is dropped if
                                    // any of its variant entries is "debug", and any other list
                                    // keeps it.
                                    if ((a.getOn_variants() != null) && (a.getOn_variants().size() > 0)) {
                                        boolean canMatched = true;
                                        for (String vr: a.getOn_variants()) {
                                            if ((vr != null) && (vr.equals("debug"))) {
                                                canMatched = false;
                                            }
                                        }
                                        if (!canMatched) {
                                            itr.remove();
                                            continue;
                                        }
                                    }
                                } else {
                                    // Ads outside their time window are removed along with their
                                    // stored state.
                                    itr.remove();
                                    AdState.deleteAdState(context, a.getId());
                                }
                            }
                            // Only the first remaining ad is shown. Its lastShow time is saved so
                            // the close-delay check above can use it on later loads.
                            if (adInfos.size() > 0) {
                                adInfo = adInfos.get(0);
                                AdState a = AdState.getAdState(context, adInfo.getId());
                                if (a == null) { a = new AdState(adInfo.getId()); }
                                a.setLastShow(System.currentTimeMillis());
                                AdState.saveAdState(context, a);
                            }
                        }

                        if (adInfo == null) {
                            hideAdHeader(getContext(), null, adView, stickyToolbar, mTimeLineList);
                        } else {
                            List<String> tu = adInfo.getTrack_urls();
                            if ((tu != null) && (tu.size() != 0)) {
                                if (trackUrls == null) {
                                    this.trackUrls = new ArrayList<String>();
                                }
                                trackUrls.clear();
                                trackUrls.addAll(tu);
                            }
                            AdInfo.PicEntity pe = adInfo.getPic();
                            if (pe != null) {
                                SimpleDraweeView adImageView = (SimpleDraweeView)adView.findViewById(R.id.ad_image);
                                TextView disableView = (TextView)adView.findViewById(R.id.not_interested);
                                TextView adWebSite = (TextView)adView.findViewById(R.id.ad_url);
                                // The image height follows the ad's aspect ratio at full screen
                                // width. A 600x200 picture on a 1080 px wide screen gets a height
                                // of 200 / 600 * 1080 = 360.
                                if ((pe.getAnimated() == 1) && (pe.getAnimated_url() != null)) {
                                    if ((pe.getAnimated_height() != 0) && (pe.getAnimated_width() != 0)) {
                                        ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
                                        float r = DensityUtil.getScreenWidth(getContext());
                                        layoutParams.height = ((int)((float)pe.getAnimated_height() / (float)pe.getAnimated_width() * r));
                                    }
                                    Uri uri = Uri.parse(pe.getAnimated_url());
                                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                                                                .setUri(uri)
                                                                                .setAutoPlayAnimations(true).build();
                                    adImageView.setController(controller);
                                } else {
                                    if ((pe.getHeight() != 0) && (pe.getWidth() != 0)) {
                                        ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
                                        float r = DensityUtil.getScreenWidth(getContext());
                                        layoutParams.height = ((int)((float)pe.getHeight() / (float)pe.getWidth() * r));
                                    }
                                    adImageView.setImageURI(Uri.parse(pe.getUrl()));
                                }
                                adImageView.setOnClickListener(new AdImageClickListener(this, adInfo));
                                // The not-interested link appears only for ads with a non-zero
                                // close delay. Its listener hides the ad through hideAdHeader.
                                if (adInfo.getClose_delay() != 0) {
                                    disableView.setVisibility(View.VISIBLE);
                                    disableView.setOnClickListener(new AdCloseClickListener(this, adInfo));
                                } else {
                                    disableView.setVisibility(View.GONE);
                                }
                                if (adInfo.getHide_website() == 1) {
                                    adWebSite.setVisibility(View.GONE);
                                } else if ((adInfo.getWebsite_title() != null) && (adInfo.getWebsite_title().length() > 0)) {
                                    adWebSite.setText(adInfo.getWebsite_title());
                                }
                            }
                            adView.setVisibility(View.VISIBLE);
                            // A single header means only the spacer is in the list. The headers
                            // are rebuilt as ad, sticky toolbar, spacer, so the spacer is removed
                            // first and added back last.
                            if (mTimeLineList.getHeaderViewsCount() == 1) {
                                adView.post(new ScrollToTopRunnable(this));
                                mTimeLineList.removeHeaderView(headerSpacer);
                                mTimeLineList.addHeaderView(adView);
                                // The sticky toolbar is built once. The delayed subtitle runnable
                                // reads subtitleSwitcher when it runs, and by then initToolbar
                                // below has pointed that field at the sticky toolbar's switcher.
                                if (stickyToolbar == null) {
                                    stickyToolbar = (Toolbar)LayoutInflater.from(getContext()).inflate(R.layout.main_toolbar_sticky, null);
                                    showSubtitleLater();
                                    initToolbar(LayoutInflater.from(getContext()), stickyToolbar);
                                    themeManager.applyStyle((View)stickyToolbar, 4);
                                }
                                mTimeLineList.addHeaderView(stickyToolbar);
                                mTimeLineList.addHeaderView(headerSpacer);
                                // The list gets the main toolbar. hideAdHeader later makes it
                                // visible again and clears it when the ad is removed.
                                mTimeLineList.setToolbarView(toolbar);
        
                                // Scroll the ad out of view when it was seen before or is hidden for now
                                scrollCheck: {
                                    // An only-first-seen ad that was seen before in this process
                                    // scrolls to position 1, the sticky toolbar, which moves the
                                    // ad at position 0 out of view. No impression is tracked.
                                    if (adInfo.getOnly_first_seen() == 1) {
                                        if (AppApplication.adSeenTimes == null) {
                                            AppApplication.adSeenTimes = new HashMap<String, Long>();
                                        }
                                        if (AppApplication.adSeenTimes.keySet().contains(adInfo.getId())) {
                                            mTimeLineList.smoothScrollToPositionFromTop(1, 0, 0);
                                            break scrollCheck;
                                        }
                                    }
                                    if (adInfo.getTmp_hide_delay() != 0) {
                                        if (AppApplication.adSeenTimes == null) {
                                            AppApplication.adSeenTimes = new HashMap<String, Long>();
                                        }
                                        // Temporary hiding applies unless the ad is
                                        // only-first-seen without first_seen_allow_tmp_hide. That
                                        // case leaves the block without scrolling or tracking.
                                        if ((adInfo.getFirst_seen_allow_tmp_hide() == 1) || (adInfo.getOnly_first_seen() != 1)) {
                                            // A delay of -1 or less, or a previous sighting within
                                            // the delay, restamps the sighting and scrolls past
                                            // the ad. With a 300 s delay and a sighting 100 s ago,
                                            // 100000 <= 300000 holds; at 400 s ago it does not,
                                            // and the code goes on to the click check.
                                            if (((adInfo.getTmp_hide_delay() <= 0) || (AppApplication.adSeenTimes.containsKey(adInfo.getId()) && System.currentTimeMillis() - AppApplication.adSeenTimes.get(adInfo.getId()) <= adInfo.getTmp_hide_delay() * 1000)) && (adInfo.getTmp_hide_delay() != 0)) {
                                                AppApplication.adSeenTimes.put(adInfo.getId(), System.currentTimeMillis());
                                                mTimeLineList.smoothScrollToPositionFromTop(1, 0, 0);
                                                break scrollCheck;
                                            } else {
                                                if (adInfo.getTmp_hide_delay() == -1) {
                                                    mTimeLineList.smoothScrollToPositionFromTop(1, 0, 0);
                                                    break scrollCheck;
                                                }
                                            }
                                        } else {
                                            break scrollCheck;
                                        }
                                    }
                                    if (adInfo.getClick_hide_delay() > 0) {
                                        if (AppApplication.adClickTimes == null) {
                                            AppApplication.adClickTimes = new HashMap<String, Long>();
                                        }
                                        // A previously clicked ad is scrolled out of view once
                                        // more than click_hide_delay seconds have passed since the
                                        // click. With a 60 s delay, a click 90 s ago scrolls; a
                                        // click 30 s ago does not.
                                        if ((AppApplication.adClickTimes.keySet().contains(adInfo.getId())) && (adInfo.getClick_hide_delay() * 1000 < System.currentTimeMillis() - AppApplication.adClickTimes.get(adInfo.getId()))) {
                                            mTimeLineList.smoothScrollToPositionFromTop(1, 0, 0);
                                            break scrollCheck;
                                        }
                                    }
            
                                    // Reached only when the ad stays in view. It pings the
                                    // tracking URLs and records the first sighting time, which the
                                    // only-first-seen and temporary-hide checks read on later
                                    // loads.
                                    trackAdImpressions();
                                    if (AppApplication.adSeenTimes == null) {
                                        AppApplication.adSeenTimes = new HashMap<String, Long>();
                                    }
                                    if (!AppApplication.adSeenTimes.keySet().contains(adInfo.getId())) {
                                        AppApplication.adSeenTimes.put(adInfo.getId(), System.currentTimeMillis());
                                    }
                                }
                            }
                        }
                    }

                    if (timeLineAdapter != null) {
                        timeLineAdapter.timeLines = tmpDataWrapper.mTimeLineDatas;
                        timeLineAdapter.notifyDataSetChanged();
                    }
                    // Cached results keep the current subtitle; only fresh data shows the updated
                    // text.
                    if (!event.isCache && subtitleSwitcher != null) {
                        subtitleSwitcher.setText(getActivity().getString(R.string.updated));
                        showSubtitleLater();
                    }
                    if ((mPtrFrameLayout != null) && (mPtrFrameLayout.isRefreshing())) {
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        }

        // Runs even when no wrapper matched this city, so a pull-to-refresh never stays spinning
        // after a detail message.
        if ((mPtrFrameLayout != null) && (mPtrFrameLayout.isRefreshing())) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    /**
     * True only when the first visible row is position 0 and its top edge is at 0. An empty list
     * has no child 0 and counts as not at top.
     */
    public boolean isListAtTop() {
        return (mTimeLineList.getChildAt(0) != null) &&
                (mTimeLineList.getFirstVisiblePosition() == 0) &&
                (mTimeLineList.getChildAt(0).getTop() == 0);
    }

    /**
     * Stacks the toolbar title, the header spacer and the first timeline row into one bitmap,
     * frames it with a tiled pattern and icons, then shares it together with a text summary.
     */
    public void shareScreenshot() {
        Bitmap imageBitmap = null;

        if (getActivity() == null) {
            return;
        }
        
        FrameLayout toolbarTitle = (FrameLayout)toolbar.findViewById(R.id.toolbar_title_text);
        TimelineAdapter adapter = timeLineAdapter;

        if ((mTimeLineList != null) && (mTimeLineList.getWidth() != 0) && (adapter != null)) {
            adapter.getCount();
            List<Bitmap> bitmaps = new ArrayList<>();
            int totalHeight = 0;
            Bitmap b;
            // The view bitmap is copied and the source recycled, so only the copy is kept in the
            // list.
            if ((toolbarTitle != null) && (b = IOHelper.viewToBitmap(toolbarTitle)) != null) {
                int height = b.getHeight();
                bitmaps.add(Bitmap.createBitmap(b, 0, 0, b.getWidth(), height));
                b.recycle();
                totalHeight += toolbarTitle.getMeasuredHeight();
            }

            if (headerSpacer != null) {
                b = IOHelper.viewToBitmap(headerSpacer);
                if (b != null) {
                    int height = b.getHeight();
                    // The top 20 dp of the spacer is cut off, and totalHeight is reduced by the
                    // same offset to match.
                    int offset = DensityUtil.dpToPx(20.0F);
                    bitmaps.add(Bitmap.createBitmap(b, 0, offset, b.getWidth(), height - offset));
                    b.recycle();
                    totalHeight += (headerSpacer.getMeasuredHeight() - offset);
                }
            }

            // Only the first timeline item goes into the screenshot
            for (int i = 0; i < 1; i++) {
                if (adapter.getCount() > i) {
                    View view = adapter.bindItemView(i, null, true);
                    if (view != null) {
                        // The row is measured at the list's exact width with no height limit, then
                        // laid out so its drawing cache has a real size.
                        view.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                        mTimeLineList.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        view.layout(0, 0, view.getMeasuredWidth(),
                                view.getMeasuredHeight());
                        view.setDrawingCacheEnabled(true);
                        view.buildDrawingCache();
                        Bitmap tmpBitmap  = view.getDrawingCache();
                        bitmaps.add(tmpBitmap);
                        totalHeight += view.getMeasuredHeight();
                    }
                }
            }

            // Pieces are drawn top to bottom, each centred horizontally. Heights of 150, 1200 and
            // 300 give a 1650 px image, with pieces starting at y 0, 150 and 1350.
            if (totalHeight != 0) {
                imageBitmap = Bitmap.createBitmap(mTimeLineList.getWidth(),
                        totalHeight, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(imageBitmap);
                Paint paint = new Paint();
                int iHeight = 0;
                for (int j = 0; j < bitmaps.size(); j++) {
                    Bitmap bitmap = bitmaps.get(j);
                    canvas.drawBitmap(bitmap, (imageBitmap.getWidth() - bitmap.getWidth()) / 2, iHeight,
                            paint);
                    iHeight += bitmap.getHeight();
                    bitmap.recycle();
                }
            }
        }

        Resources res;
        Context context = getActivity();
        Bitmap watermark = null;
        if ((context != null) && (imageBitmap != null)) {
            context = context.getApplicationContext();
            res = context.getResources();
            Bitmap patternBitmap = BitmapFactory.decodeResource(res, R.drawable.pattern_bg);
            BitmapDrawable patterDrawable = new BitmapDrawable(res, patternBitmap);
            patterDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            patterDrawable.setDither(true);


            Bitmap watermarkReport = BitmapFactory.decodeResource(res, R.drawable.share_ic_report);
            Bitmap watermarkLogo = BitmapFactory.decodeResource(res, R.drawable.share_ic_info_black);
            Bitmap watermarkFeedback = BitmapFactory.decodeResource(res, R.drawable.share_ic_rate_black);

            int heightPadding = 75;
            // The frame adds the logo height plus 75 px to the screenshot. For a 1000 px
            // screenshot and a 60 px logo the frame is 1135 px high: the logo sits at y 25, the
            // screenshot from 110 to 1110, and 25 px of pattern remains below.
            int totalHeight = imageBitmap.getHeight() + watermarkLogo.getHeight() + heightPadding;
            int totalWidth = imageBitmap.getWidth();

            patterDrawable.setBounds(0, 0, totalWidth, totalHeight);
            watermark = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(watermark);
            patterDrawable.draw(canvas);

            canvas.drawBitmap(watermarkLogo, 20, 25, null);
            canvas.drawBitmap(imageBitmap, 0, 50 + watermarkLogo.getHeight(), null);

            // Both icons are right-aligned at y 48. With a 1080 px width and 48 px icons, feedback
            // starts at 1012 and report at 944, leaving 20 px between them.
            canvas.drawBitmap(watermarkReport, totalWidth - 40 - watermarkReport.getWidth() - watermarkFeedback.getWidth(), 48, null);
            canvas.drawBitmap(watermarkFeedback, totalWidth - 20 - watermarkFeedback.getWidth(), 48, null);

            canvas.save();
            canvas.restore();
            imageBitmap.recycle();
            patternBitmap.recycle();
            watermarkReport.recycle();
            watermarkLogo.recycle();
            watermarkFeedback.recycle();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(getActivity().getString(R.string.date_format_share));
        String fdate = dateFormat.format(Calendar.getInstance().getTime());
        // The text begins with the city name, the date in the localized share format, and a dash.
        // The weather summary follows when data is held.
        StringBuilder message = new StringBuilder().append(cityName).append(" @ ").append(fdate).append(" - ");
        Context context2 = getActivity();

        String infoMessage = "";
        if (dataWrapper != null) {
            context2 = context2.getApplicationContext();
            StringBuilder builder = new StringBuilder();
            if (dataWrapper.mMainWeatherCardData != null) {
                MainWeatherCard.CardData todayCardData = dataWrapper.mMainWeatherCardData;

                if (todayCardData.today != null) {
                    builder.append(todayCardData.today.summary).append(" ").append(todayCardData.today.temperature);
                    builder.append(" / ").append(context2.getString(R.string.tomorrow) + " ").append(todayCardData.today.tomorrowSummary).append(" ").append(todayCardData.today.daySummary);
                    builder.append(" / ").append("AQI " + todayCardData.today.badgeText);
                }
            }

            List<TimeLineData> timeLineDatas = dataWrapper.mTimeLineDatas;
            if ((timeLineDatas != null) && (timeLineDatas.size() != 0)) {
                for (TimeLineData t: timeLineDatas) {
                    // Only timeline entries of type 1 that carry table data add their row titles
                    // to the text.
                    if ((t.getType() == 1) && (t.getCardTableDatas() != null)) {
                        for (int i=0; i<t.getCardTableDatas().size(); i++) {
                            builder.append(" / ").append(t.getCardTableDatas().get(i).getTitle());
                        }
                    }
                }
            }
            infoMessage = builder.append(context2.getString(R.string.main_url)).append(context2.getString(R.string.landing_url)).toString();
        }
        message.append(infoMessage);
        // The bitmap may be null when nothing could be captured, in which case only the text is
        // passed on. The last argument is the FileProvider authority used for the image.
        CSShareHelper.shareTextImage(getActivity(), getString(R.string.app_name), message.toString(), getString(R.string.app_name), watermark, "com.calvotro.myweather.fileProvider");

        if (imageBitmap != null) {
            imageBitmap.recycle();
        }
        if (watermark != null) {
            watermark.recycle();
        }
    }

    /**
     * Dropping tipView means the next showTipText builds a fresh bubble.
     */
    public void hideTipView() {
        if ((mContainer != null) && (tipView != null)) {
            mContainer.removeView(tipView);
            tipView = null;
        }
    }

    public final void trackAdImpressions() {
        // Pings at most once every 10 seconds and only while the page is visible. A call 5 s after
        // the last ping does nothing; one 12 s after does.
        if ((visibleToUser) && (trackUrls != null) && (trackUrls.size() > 0) && (System.currentTimeMillis() - lastTrackTime > 10000L))
        {
            WeatherRepository.trackUrls(getContext(), trackUrls, DetailFragment.class.getName());
            lastTrackTime = System.currentTimeMillis();
        }
    }

    public final void showSubtitleLater() {
        // Shows the English name a second after a status text. The name is read when the runnable
        // runs, so a change made in the meantime is picked up.
        subtitleSwitcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                DetailFragment.this.subtitleSwitcher.setText(DetailFragment.this.cityNameEn);
            }
        }, 1000L);
    }

    /**
     * Builds the view state on first inflation. The spacer is inflated without a parent because it
     * is added to the list as a header, and it holds the card and chart.
     */
    public final void initViews(LayoutInflater inflater, View view) {
        headerSpacer = inflater.inflate(R.layout.main_list_header_spacer, null);
        toolbar = (Toolbar) view.findViewById(R.id.main_toolbar);
        chartView = (MainWeatherChart) headerSpacer.findViewById(R.id.main_weather_chart);
        weatherCardView = (MainWeatherCard) headerSpacer.findViewById(R.id.main_weather_card_view);
        weatherCardView.configure(AppSettings.isDoubleCard(getActivity()), false);
        emptyStub = (ViewStub) view.findViewById(R.id.empty_stub);

        if (cityToken == null) {
            showAddLocationView();
        }

        // A zero delay still defers loading until after the current main-thread message, once the
        // view tree is set up.
        mTimeLineList.postDelayed(new LoadDataRunnable(this), 0);
        // When the gesture detector consumes an event, a copy marked ACTION_CANCEL is passed to
        // the list. This stops its own scroll and press tracking, and the touch is reported as
        // handled.
        if (Build.VERSION.SDK_INT >= 21) {
            GestureDetector g = new GestureDetector(getActivity(), new GestureListener(this));
            mTimeLineList.setOnTouchListener(
                    (v, event) -> {
                        if ((g != null) && (g.onTouchEvent(event))) {
                            MotionEvent cancelEvent = MotionEvent.obtain(event);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            v.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                            return true;
                        }
                        return false;
                    });
        }
        initToolbar(inflater, toolbar);
        timeLineAdapter = new TimelineAdapter(getActivity());
        mTimeLineList.setPinnedListener(new PinnedListener(this));
        // Pinned section headers are pushed down 56 dp so they sit below the toolbar.
        mTimeLineList.setPinnedViewPaddingTop(DensityUtil.dpToPx(56.0F));
        mTabbar.setViewPager(((MainActivity) getActivity()).getViewPager());
        mTabbar.setTodaySubTitle(((AppApplication) getActivity().getApplication()).getTodaySubTitle());
        mTabbar.setCurrentTab(0);
        if (((AppApplication) getActivity().getApplication()).getMoreBadge() != null) {
            mTabbar.setMoreSubTitle(((AppApplication) getActivity().getApplication()).getMoreBadge());
        }
        mTabbar.addOnTabSelectedListener(new TabSelectListener(this));
        this.refreshHeader = new PtrHeaderView(getActivity());
        this.refreshHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        this.refreshHeader.setPadding(0, DensityUtil.dpToPx(15.0F), 0, DensityUtil.dpToPx(10.0F));
        this.refreshHeader.setPtrFrameLayout(this.mPtrFrameLayout);
        this.mPtrFrameLayout.setLoadingMinTime(0);
        this.mPtrFrameLayout.setHeaderView(this.refreshHeader);
        this.mPtrFrameLayout.addPtrUIHandler(this.refreshHeader);
        this.mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // passes the threshold. The header stays visible while loading.
        this.mPtrFrameLayout.setPullToRefresh(false);
        this.mPtrFrameLayout.setPtrHandler(new PullRefreshHandler(this));
        // Posted because showTipText reads the widths of mContainer and mTabbar, and those are 0
        // before layout.
        if (((AppApplication) getActivity().getApplication()).getMoreBubble() != null) {
            this.mContainer.post(new ShowTipRunnable(this));
        }
        this.themeManager.applyStyle(this.mTimeLineList, 0);
        this.themeManager.applyStyle(this.headerSpacer, 0);
        this.themeManager.applyStyle(this.mTabBackground, 2);
    }

    /**
     * A card height of 0 means no ad header. The spacer then fills the screen minus the short
     * header, the tab bar and 4 dp, and gets a 52 dp top padding. For example, 1920 - 168 - 144 -
     * 12 = 1596 px.
     */
    public void setSpacerHeight(int cardHeight) {
        int screenHeight = ViewHelper.getAppScreenHeight(getActivity());
        boolean needReset = false;
        if (cardHeight == 0) {
            cardHeight = (int) (screenHeight - this.getResources().getDimension(R.dimen
                    .header_view_height_short) - this.getResources().getDimension(R.dimen.tab_height) - DensityUtil.dpToPx(4.0F));
            int paddingTop = DensityUtil.dpToPx(52.0F);
            this.headerSpacer.setPadding(0, paddingTop, 0, 0);
            needReset = true;
        } else {
            this.headerSpacer.setPadding(0, 0, 0, 0);
        }

        this.headerSpacer.setLayoutParams(new AbsListView.LayoutParams(-1, cardHeight));
        // After 300 ms the adapter is set again, which makes the list lay out its headers with the
        // new spacer height. The runnable returns early if the list has been released.
        if (needReset) {
            this.mTimeLineList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DetailFragment.this.mTimeLineList == null) return;
                    if (DetailFragment.this.mTimeLineList.getHeaderViewsCount() > 0) {
                        DetailFragment.this.mTimeLineList.setAdapter(DetailFragment.this.timeLineAdapter);
                    }
                }
            }, 300L);
        }
    }

    /**
     * Shows the empty state with a button that opens AddLocationActivity. The message keeps
     * whatever text the layout or an earlier state gave it.
     */
    public final void showAddLocationView() {
        if (emptyView == null) {
            emptyView = (ViewGroup)emptyStub.inflate();
        }
        emptyView.setVisibility(View.VISIBLE);
        mTimeLineList.setVisibility(View.GONE);
        TextView message = (TextView)emptyView.findViewById(R.id.tv_message);
        Button button = (Button)emptyView.findViewById(R.id.button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(DetailFragment.this.getActivity(), AddLocationActivity.class);
                DetailFragment.this.startActivity(mIntent);
            }
        });
        themeManager.applyStyle(emptyView, 0);
        themeManager.applyStyle(message, 60);
        if (themeManager.viewStyler != null) {
            themeManager.viewStyler.styleButton(button, 0);
        }
    }

    /**
     * Fills a toolbar with the location title view, menu and listeners. Both the main and the
     * sticky toolbar go through it, and each call repoints the title fields at that toolbar's
     * views.
     */
    public final void initToolbar(LayoutInflater inflater, Toolbar toolbar) {
        if (toolbar == null) { return; }
        FrameLayout toolbarView = (FrameLayout) toolbar.findViewById(R.id.toolbar_title_text);
        // Inflated with the toolbar as layout parent, without attaching, so its layout params
        // resolve before it is added to the title frame.
        View toolbarTitleView = inflater.inflate(R.layout.location_toolbar_title, toolbar, false);
        titleView = (TextView) toolbarTitleView.findViewById(R.id.location_name);
        locationIcon = (ImageView) toolbarTitleView.findViewById(R.id.location_icon);
        subtitleSwitcher = (TextSwitcher) toolbarTitleView.findViewById(R.id.location_subtitle);
        titleView.setText(cityName);
        // The switcher needs two children, and the factory creates each of them as a 12 sp centred
        // text view (gravity 1 is CENTER_HORIZONTAL).
        subtitleSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(DetailFragment.this.getActivity());
                t.setTextSize(12.0F);
                t.setGravity(1);
                if (themeManager.viewStyler != null) {
                    themeManager.viewStyler.styleTextView(t, 27);
                }
                return t;
            }
        });
        subtitleSwitcher.setText(cityNameEn);
        if (located) {
            locationIcon.setVisibility(View.VISIBLE);
            String iconUri = themeManager.getImageUrl(26);
            ImageLoader.getInstance().displayImage(iconUri, locationIcon);
            // A located page with no name yet shows the current-location text until
            // EventBusMessageLocatedInfo supplies one.
            if (cityName == null) {
                titleView.setText(getString(R.string.current_location));
            }
        } else {
            locationIcon.setVisibility(View.GONE);
        }
        toolbarView.addView(toolbarTitleView);
        toolbar.inflateMenu(R.menu.main);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout mDrawerLayout = ((MainActivity)getActivity()).getDrawerLayout();
                LinearLayout mLinearDrawer = ((MainActivity)getActivity()).getDrawer();
                if (mDrawerLayout.isDrawerOpen(mLinearDrawer)) {
                    mDrawerLayout.closeDrawers();
                    Analytics.logEvent(getClass().getName(), "Sections", "DrawerOpen", null);
                } else {
                    mDrawerLayout.openDrawer(mLinearDrawer);
                    Analytics.logEvent(getClass().getName(), "Sections", "DrawerClose", null);
                }
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu item with id action_settings starts screenshot sharing. On API 23 and
                // up, storage permission is checked first, and the result arrives in
                // onRequestPermissionsResult.
                if (item.getItemId() == R.id.action_settings) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A result of 0 is PERMISSION_GRANTED. The request code 234 must match the
                        // one handled in onRequestPermissionsResult.
                        int permissionCheck = ContextCompat.checkSelfPermission(DetailFragment.this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (permissionCheck == 0) {
                            DetailFragment.this.shareScreenshot();
                        } else {
                            DetailFragment.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 234);
                        }
                    } else {
                        DetailFragment.this.shareScreenshot();
                    }
                    Analytics.logEvent(getClass().getName(), "Sections", "Share", null);
                    return true;
                }
                return false;
            }
        });
        // Tapping the toolbar scrolls the list back to the top.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailFragment.this.mTimeLineList.smoothScrollToPosition(0);
            }
        });
        themeManager.applyStyle(titleView, 26);
        if (themeManager.viewStyler != null) {
            themeManager.viewStyler.styleToolbar(toolbar, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 234: {
                // An empty result array, which a cancelled request produces, is ignored.
                if (grantResults.length == 0)
                    return;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot();
                } else {
                    Toast.makeText(getActivity(), this.getString(R.string.permission_denied_save_images), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Shows the ad popup dialog. If the ad allows hiding on close and was already opened once, the
     * header is hidden straight away instead. The context must be an Activity, because the posted
     * runnable casts it.
     */
    public final void showAdPopup(Context context, View anchor, AdInfo adInfo, View adView, View stickyToolbar, ListView mTimeLineList) {
        boolean isFirstLoad = true;
        AdState as = null;
        if ((adInfo.getClose_allow_hide() == 1) && ((as = AdState.getAdState(context, adInfo.getId())) != null) && (as.getLastOpen() > 0L)) {
            isFirstLoad = false;
            hideAdHeader(context, adInfo, adView, stickyToolbar, mTimeLineList);
        }

        if (isFirstLoad) {
            AdPopupDialog dialog = new AdPopupDialog(context);
            View popupView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_popup_view, null);
            TextView btnOpen = (TextView)popupView.findViewById(R.id.btn_ad_popup_open);
            TextView btnIgnore = (TextView)popupView.findViewById(R.id.btn_ad_popup_ignore);
            ImageView btnClose = (ImageView)popupView.findViewById(R.id.btn_ad_popup_close);
            btnOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening records the open time through openAdLink, closes the dialog and
                    // removes the ad header. The stored time makes a later showAdPopup take the
                    // hide path.
                    DetailFragment.openAdLinkFor(DetailFragment.this, context, adInfo);
                    dialog.dismiss();
                    DetailFragment.hideAdHeaderFor(DetailFragment.this, context, adInfo, adView, stickyToolbar, mTimeLineList);
                }
            });
            btnIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignoring hides the header only when the ad permits it; otherwise the dialog
                    // just closes.
                    if (adInfo.getAllow_ignore() == 1) {
                        DetailFragment.hideAdHeaderFor(DetailFragment.this, context, adInfo, adView, stickyToolbar, mTimeLineList);
                    }
                    dialog.dismiss();
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(popupView);
            dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setTouchable(true);
            dialog.setFocusable(true);
            dialog.setOutsideTouchable(true);
            // Posted to the anchor and skipped if the Activity is finishing, since showing a popup
            // on a finishing window fails.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (!((Activity) context).isFinishing()){
                        dialog.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * Removes the ad header and stops its tracking. A non-null AdInfo also stores a hidden flag
     * for that ad and triggers a reload; a null one only tidies up the views.
     */
    public final void hideAdHeader(Context context, AdInfo adInfo, View adView, View stickyToolbar, ListView mTimeLineList) {
        boolean needSetHeaderSpacer = true;
        if (trackUrls != null) {
            trackUrls.clear();
        }
        // Resetting the throttle lets the next ad's impression be tracked at once.
        lastTrackTime = 0L;
        if (adInfo != null) {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_AD_HIDE", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(adInfo.getId(), true);
            editor.apply();
        }
        if (adView != null) {
            adView.setVisibility(View.GONE);
            // More than one header means the ad and sticky toolbar are present. Only then are they
            // removed and the spacer resized; with the spacer alone, nothing in the header layout
            // changes.
            if (mTimeLineList.getHeaderViewsCount() > 1) {
                mTimeLineList.removeHeaderView(adView);
                if (stickyToolbar != null) { mTimeLineList.removeHeaderView(stickyToolbar); }
            } else {
                needSetHeaderSpacer = false;
            }
        } else {
            needSetHeaderSpacer = false;
        }
        // Gives the main toolbar back its visibility and detaches it from the list, which was
        // handed it when the ad header was added.
        if ((mTimeLineList instanceof PinnedSectionListView)) {
            PinnedSectionListView pinnedList = (PinnedSectionListView)mTimeLineList;
            if (pinnedList.getToolbarView() != null) {
                pinnedList.getToolbarView().setVisibility(View.VISIBLE);
                pinnedList.setToolbarView(null);
            }
        }
        if (needSetHeaderSpacer) {
            setSpacerHeight(0);
            if (adInfo != null) { adTracker.loadDetail(""); }
        }
    }

    /**
     * Does nothing for an empty or missing link. Otherwise it stores the open time, which
     * showAdPopup checks, before opening the link.
     */
    public final void openAdLink(Context context, AdInfo adInfo) {
        if ((adInfo.getLink() != null) && (adInfo.getLink().length() > 0)) {
            AdState as = AdState.getAdState(context, adInfo.getId());
            if (as == null) as = new AdState(adInfo.getId());
            as.setLastOpen(System.currentTimeMillis());
            AdState.saveAdState(context, as);
            WeatherRepository.linkUrl(context, adInfo.getLink());
        }
    }

    public void onEventMainThread(EventBusMessageRequestIsSuccess event) {
        // Any running refresh is finished first, even for hidden pages or other cities.
        if ((mPtrFrameLayout != null) && (mPtrFrameLayout.isRefreshing())) {
            mPtrFrameLayout.refreshComplete();
        }
        if (!visibleToUser) { return; }
        // A message with a token only applies to the page showing that token. A message without a
        // token applies to the visible page whatever its city.
        if ((event.getToken() != null) && ((cityToken == null) || (!cityToken.equals(event.getToken())))) { return; }
        if (event.isSuccess()) {
            subtitleSwitcher.setText(getActivity().getString(R.string.updated));
            showSubtitleLater();
        } else {
            subtitleSwitcher.setText(getActivity().getString(R.string.not_updated));
            showSubtitleLater();
        }
    }

    public void onEventMainThread(EventBusMessageLocatedInfo event) {
        // Only the page for the device location reacts. Its name and token are replaced from the
        // located info, and the title keeps the authorize prompt when the token is null.
        if (located) {
            FrameLayout toolbarView = (FrameLayout) toolbar.findViewById(R.id.toolbar_title_text);
            View locationView = toolbarView.getChildAt(0);
            if (locationView != null) {
                // This local variable shadows the field and always reads the main toolbar's title,
                // not the sticky one.
                TextView titleView = (TextView) locationView.findViewById(R.id.location_name);
                LocationInfo info = event.locationInfo;
                if (info.getToken() == null) {
                    titleView.setText(getString(R.string.must_authorize_location));
                }
                cityName = info.getName();
                cityNameEn = info.getNameEn();
                cityToken = info.getToken();
                if (cityName != null && cityName.equals(cityNameEn)) {
                    cityNameEn = " ";
                }
                if (cityToken != null) {
                    titleView.setText(cityName);
                }
            }
        }
    }

    public void onEventMainThread(EventBusMessageTodaySubTitle event) {
        if (mTabbar != null) {
            String title = event.subtitle;
            String moreBadge = event.moreBadge;
            String moreBubble = event.moreBubble;
            if (title != null) {
                mTabbar.setTodaySubTitle(title);
            }
            // A missing badge or bubble clears the tab bar's current one only when the application
            // holds none either. A value kept at application level therefore stays on screen.
            if (moreBadge != null) {
                mTabbar.setMoreSubTitle(moreBadge);
            } else if (((AppApplication) getActivity().getApplication()).getMoreBadge() == null) {
                mTabbar.resetMoreSubTitle();
            }

            if (moreBubble != null) {
                showTipText(moreBubble);
            } else if (((AppApplication) getActivity().getApplication()).getMoreBubble() == null) {
                hideTipView();
            }
        }
    }

    public void onEventMainThread(EventBusMessageSetOverviewFormat event) {
        if (weatherCardView != null) {
            weatherCardView.setDisplaySide(event.getFormatType());
        }
    }

    /**
     * The card is released before switching between single and double layout.
     */
    public void onEventMainThread(EventBusMessageSetDoubleCard event) {
        if (weatherCardView != null) {
            weatherCardView.release();
            weatherCardView.setIsDoubleCard(event.isDoubleCard());
        }
    }

    /**
     * Left empty because the menu is inflated straight into the toolbar in initToolbar, not
     * through the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }
    
    /**
     * Static forwarders to the instance methods; the popup button listeners above call them with
     * the fragment passed explicitly.
     */
    public static void openAdLinkFor(DetailFragment fragment, Context context, AdInfo adInfo) {
        fragment.openAdLink(context, adInfo);
    }

    public static void hideAdHeaderFor(DetailFragment fragment, Context context, AdInfo adInfo, View adView, View toolbar, ListView mTimeLineList) {
        fragment.hideAdHeader(context, adInfo, adView, toolbar, mTimeLineList);
    }

    public static void trackAdImpressionsFor(DetailFragment fragment) {
        fragment.trackAdImpressions();
    }
    
}
