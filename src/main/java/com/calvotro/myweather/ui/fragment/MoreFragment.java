/*
 * Drives a tab page that holds a style picker, a card fed by honored-data events, and share,
 * setting and feedback buttons. onCreate registers the fragment on EventBus and gets the theme
 * manager and a repository. onCreateView inflates and binds the layout once and reuses it on later
 * calls. The first setUserVisibleHint(true) after the layout exists builds the toolbar header, the
 * listeners and the card, and applies theme styles. An unlock request made through
 * setUnlockPending is checked across onPause, onStop and onResume using a time stamp. Each visible
 * show also consumes a pending badge from the application object and saves it to shared
 * preferences.
 */
package com.calvotro.myweather.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.calvotro.myweather.models.HonoredModel;
import com.calvotro.myweather.models.EventBusMessageHonored;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.BaseFragment;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.FeedbackButtonListener;
import com.calvotro.myweather.HonoredCardView;
import com.calvotro.myweather.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.SettingButtonListener;
import com.calvotro.myweather.ShareButtonListener;
import com.calvotro.myweather.StyleSelectCallback;
import com.calvotro.myweather.TabSelectListener2;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.ToolbarMenuListener;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.EventBusMessageStyleChange;
import com.calvotro.myweather.models.EventBusMessageTodaySubTitle;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.views.GuideTab;
import com.calvotro.myweather.ui.views.StyleSelectView;
import com.calvotro.myweather.utils.ShareHelper;

import java.util.Calendar;

public class MoreFragment
        extends BaseFragment {

    /**
     * Stays true until the one-time setup in setUserVisibleHint runs. That setup needs the layout,
     * so a show before onCreateView leaves this flag true.
     */
    public boolean firstShow = true;

    /**
     * Set by setUnlockPending and cleared at the end of every onResume call, so one request gives at
     * most one unlock toast.
     */
    public boolean pendingUnlock = false;
    /**
     * Timestamp of the latest badge carried by an EventBusMessageHonored. It is written to
     * preferences when a pending badge is consumed.
     */
    public long honoredTimestamp;

    public View rootView;

    /**
     * Created in onCreate. refreshWeather is called on it once, during first-show setup.
     */
    public WeatherRepository shareImageSaver;

    public Toolbar mToolbar;
    public GuideTab mTabbar;
    public LinearLayout mWarpper;
    public View mViewTab;
    public StyleSelectView mStyleSelectView;
    public TextView mButtonSetting;
    public TextView mButtonFeedback;
    public TextView mButtonShare;

    /**
     * Built during first-show setup, so it is null before then, and every use null-checks it.
     */
    public HonoredCardView honoredCardView;
    public ThemeManager themeStyler;
    /**
     * Stamped in onPause while an unlock is pending. 0 means there is no stamp.
     */
    public long resumeTimeMillis;

    /**
     * When true, the next share passes this fragment to ShareHelper and then resets the flag.
     * Otherwise null is passed.
     */
    public boolean shareRequested = false;

    /**
     * Header added to the toolbar container on first show. It is kept so a style change can
     * restyle its two text views.
     */
    public View toolbarExtraView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers can run before
        // the views exist. Most of them null-check the views for that reason.
        EventBus.getDefault().register(this);
        themeStyler = ThemeManager.getInstance(getActivity());
        shareImageSaver = new WeatherRepository(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (honoredCardView != null) {
            honoredCardView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tab subtitle from the application object on every resume, alongside the
        // event handler that sets it when a message arrives.
        mTabbar.setTodaySubTitle(((AppApplication) getActivity().getApplication()).getTodaySubTitle());
        // More than 5000 ms since the onPause stamp counts as an unlock. For example, a stamp at 10000
        // checked at 16000 passes. Clearing the stamp keeps it from firing twice.
        if (pendingUnlock && resumeTimeMillis != 0 && Calendar.getInstance().getTimeInMillis() - resumeTimeMillis > 5000) {
            mStyleSelectView.markUnlocked();
            resumeTimeMillis = 0;
        }
        // checkUnlock runs on every resume, whether or not an unlock was requested.
        if (mStyleSelectView != null) mStyleSelectView.checkUnlock();
        // The toast shows only when this resume follows a request and the picker now reports
        // itself unlocked, whichever path unlocked it.
        if (mStyleSelectView != null && pendingUnlock && mStyleSelectView.isUnlocked()) {
            Toast.makeText(getActivity(), getActivity().getString(com.calvotro.clover_app.R.string.cs_unlock_success), Toast.LENGTH_SHORT).show();
        }
        pendingUnlock = false;
    }

    /**
     * A null model hides the card. Otherwise the card shows the model, the picker gets its themes,
     * and the badge timestamp is kept for later storage.
     */
    public void onEventMainThread(EventBusMessageHonored message) {
        if (message.getHonoredModel() == null) {
            if (honoredCardView != null) {
                honoredCardView.hide();
            }
        } else {
            if (honoredCardView != null) {
                honoredCardView.setVisibility(View.VISIBLE);
                honoredCardView.setData(message.getHonoredModel());
            }

            if (mStyleSelectView != null) {
                mStyleSelectView.setThemesEntityList(message.getHonoredModel().getThemes());
            }

            // A model without a badge leaves honoredTimestamp at its previous value.
            HonoredModel.BadgeEntity unlockedRecentBadge = message.getHonoredModel().getBadge();
            if (unlockedRecentBadge != null) {
                honoredTimestamp = unlockedRecentBadge.getTimestamp();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only on the first call. Later calls return the same view,
        // so bound fields stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_more, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            // A reused view may still be attached to its old container. It is detached because a
            // View can have only one parent, and attaching it again would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean show) {
        super.setUserVisibleHint(show);
        if (show) {
            if (firstShow) {
                // If the layout is not yet created, nothing is set up and firstShow stays true, so
                // the setup runs on a later show.
                if (rootView != null) {

                    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    // The header is inflated with the toolbar as parent for its layout params, but
                    // it is attached to the toolbar's inner FrameLayout.
                    FrameLayout flltContainer = (FrameLayout)mToolbar.findViewById(R.id.fl_toolbar_container);
                    toolbarExtraView = layoutInflater.inflate(R.layout.style_header_top, mToolbar, false);
                    TextView titleText = (TextView)toolbarExtraView.findViewById(R.id.tv_xy_style_name);
                    TextView dateText = (TextView)toolbarExtraView.findViewById(R.id.tv_xy_date);
                    titleText.setText(getString(R.string.style_themes));
                    dateText.setText(getString(R.string.more_today_text));
                    flltContainer.addView(toolbarExtraView);

                    mToolbar.inflateMenu(R.menu.menu_with_share);
                    mToolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

                    // viewStyler may be null, in which case the two header texts are not styled
                    // here.
                    if (themeStyler.viewStyler != null) {
                        themeStyler.viewStyler.styleTextView(titleText, 24);
                    }
                    if (themeStyler.viewStyler != null) {
                        themeStyler.viewStyler.styleTextView(dateText, 25);
                    }

                    themeStyler.applyStyle(mToolbar, 3);
                    // The cast requires the host to be a MainActivity. The tab bar follows its
                    // ViewPager and marks index 3 as current.
                    mTabbar.setViewPager(((MainActivity) getActivity()).getViewPager());
                    mTabbar.setCurrentTab(3);
                    mTabbar.addOnTabSelectedListener(new TabSelectListener2(this));
                    mStyleSelectView.setOnShareClickListener(new StyleSelectCallback(this));
                    mButtonShare.setOnClickListener(new ShareButtonListener(this));
                    mButtonSetting.setOnClickListener(new SettingButtonListener(this));
                    mButtonFeedback.setOnClickListener(new FeedbackButtonListener(this));


                    // The card is created in code and appended to the wrapper layout, matching its
                    // width and wrapping its content height.
                    honoredCardView = new HonoredCardView(getActivity());
                    honoredCardView.setImageLoader(ImageLoader.DEFAULT);
                    honoredCardView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    mWarpper.addView(honoredCardView);

                    themeStyler.applyStyle(rootView, 0);

                    themeStyler.applyStyle(mButtonShare, 62);
                    themeStyler.applyStyle(mButtonSetting, 61);
                    themeStyler.applyStyle(mButtonFeedback, 63);
                    themeStyler.applyStyle(mViewTab, 7);


                    themeStyler.applyStyle(mStyleSelectView, 1);
                    shareImageSaver.refreshWeather();
                    firstShow = false;
                }
            } else {

                // On later shows the existing card and picker are resumed and restored instead of
                // rebuilt.
                if (honoredCardView != null) {
                    honoredCardView.resume();
                }
                if (mStyleSelectView != null) {
                    mStyleSelectView.restoreItems();
                }
            }

            // Consumes the pending badge. It clears the badge and its bubble, marks the style
            // screen checked, stores the last badge timestamp and posts a subtitle event.
            if (getActivity() != null && ((AppApplication) getActivity().getApplication()).getMoreBadge() != null) {
                ((AppApplication) getActivity().getApplication()).setMoreBadge(null);
                ((AppApplication) getActivity().getApplication()).setMoreBubble(null);

                Context context = getContext();
                // Loads the settings if they are not loaded yet, so moreStyleChecked holds the
                // stored value before it is tested.
                if (!AppSettings.loaded) {
                    AppSettings.load(context);
                }
                // The preference is written only once, when the flag changes from false to true.
                if (!AppSettings.moreStyleChecked) {
                    AppSettings.moreStyleChecked = true;
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_more_style_checked", true).apply();
                }
                // This is 0 when no EventBusMessageHonored carrying a badge has arrived yet.
                AppSettings.lastBadgeTime = honoredTimestamp;
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preference_time_stamp", honoredTimestamp).apply();

                // Posted for every subscriber. This fragment's own handler acts only if the
                // message carries a non-null subtitle.
                EventBus.getDefault().post(new EventBusMessageTodaySubTitle());
            }
        } else {
            // When the tab is hidden, the picker selection is reset and the card hidden. Both are
            // null before first-show setup.
            if (mStyleSelectView != null) {
                mStyleSelectView.resetSelection();
            }
            if (honoredCardView != null) {
                honoredCardView.hide();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The stamp is taken only while an unlock is pending. onResume measures the time away from
        // it.
        if (pendingUnlock) {
            resumeTimeMillis = Calendar.getInstance().getTimeInMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Reaching onStop with an unlock pending marks the picker unlocked at once, without the
        // 5000 ms check that onResume applies.
        if (pendingUnlock) {

            mStyleSelectView.markUnlocked();
        }
    }


    /**
     * Both branches share through ShareHelper and then log a Sections/Share analytics event.
     */
    public void share() {
        if (shareRequested) {
            ShareHelper.shareApp(getContext(), this);
            shareRequested = false;
        } else {
            ShareHelper.shareApp(getContext(), null);
        }
        Analytics.logEvent(MoreFragment.class.getName(), "Sections", "Share", null);
    }

    /**
     * Menu entry point that behaves the same as share.
     */
    public void shareFromMenu() {
        share();
    }

    /**
     * Returns this for chaining. The flag is consumed by the next onResume call.
     */
    public MoreFragment setUnlockPending() {
        pendingUnlock = true;
        return this;
    }

    /**
     * Ignored before the tab bar is bound or when the message has no subtitle.
     */
    public void onEventMainThread(EventBusMessageTodaySubTitle event) {
        if (mTabbar != null && event.subtitle != null) {
            mTabbar.setTodaySubTitle(event.subtitle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. An empty result array, which Android gives when the
        // request is interrupted, is ignored. A grant shares, and a denial shows a toast.
        if (requestCode == 1) {
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                share();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_permission_sharing), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * ThemeManager is fetched again because the style changed. The same views and codes as in the
     * first-show setup are restyled.
     */
    public void onEventMainThread(EventBusMessageStyleChange styleChangeEvent) {
        themeStyler = ThemeManager.getInstance(getActivity());
        // Before onCreateView there are no views to restyle, but the new manager is still kept for
        // first-show setup.
        if (rootView == null) return;
        if (toolbarExtraView != null) {
            TextView xyStyleNameText = (TextView) toolbarExtraView.findViewById(R.id.tv_xy_style_name);
            TextView xyDateText = (TextView) toolbarExtraView.findViewById(R.id.tv_xy_date);

            themeStyler.applyStyle(xyStyleNameText, 24);
            themeStyler.applyStyle(xyDateText, 25);
        }

        themeStyler.applyStyle(mToolbar, 3);
        themeStyler.applyStyle(rootView, 0);
        themeStyler.applyStyle(mViewTab, 7);
        themeStyler.applyStyle(mStyleSelectView, 1);

        themeStyler.applyStyle(mButtonShare, 62);
        themeStyler.applyStyle(mButtonSetting, 61);
        themeStyler.applyStyle(mButtonFeedback, 63);
        // The tab bar and the picker then refresh their own theme-dependent parts.
        mTabbar.refreshTheme();
        mStyleSelectView.applyLayout();
    }
}
