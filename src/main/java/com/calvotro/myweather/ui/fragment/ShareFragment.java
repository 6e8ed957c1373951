/*
 * Builds a share tab: a toolbar header that shows the first saved location and has a popup
 * location picker, a two-page pager of ShareDetailFragment instances, and a share button that
 * captures the visible page as a bitmap and passes it to the share helpers. onCreateView only
 * inflates, binds and styles. The header, pager and listeners are built in setUserVisibleHint the
 * first time the tab becomes visible with an activity attached, guarded by needsSetup, which
 * onDestroyView sets back to true so a recreated view is built again. EventBus delivers subtitle,
 * badge and bubble updates and theme changes, which are applied to the same views. A granted
 * storage permission leads back into shareCurrentPage.
 */
package com.calvotro.myweather.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.clover_common.IOHelper;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.DensityUtil;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.LocationItemClickListener;
import com.calvotro.myweather.LocationListClickListener;
import com.calvotro.myweather.LocationPopupAdapter;
import com.calvotro.myweather.ShareButtonClickListener;
import com.calvotro.myweather.ShareDetailPagerAdapter;
import com.calvotro.myweather.ShareDetailSyncListener;
import com.calvotro.myweather.ShareDetailSyncListenerReverse;
import com.calvotro.myweather.TabSelectedListener;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.TipBubbleView;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.EventBusMessageStyleChange;
import com.calvotro.myweather.models.EventBusMessageTodaySubTitle;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.views.GuideTab;
import com.calvotro.myweather.utils.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShareFragment extends BaseFragment {
    /**
     * The inflated layout; it is kept so the style-change handler can restyle it.
     */
    public View rootView;
    public Toolbar mToolbar;
    public TextView cityNameText;
    public ImageView cityIcon;
    /**
     * Supplies the saved location list and the display names; it is created in onCreate, before
     * any view code runs.
     */
    public WeatherRepository locationStore;
    public GuideTab mTabbar;
    /**
     * Null until the first visible setup; it then holds exactly two pages, newInstance(false) at
     * index 0 and newInstance(true) at index 1, and is the same list the pager adapter reads.
     */
    public List<ShareDetailFragment> detailFragments;
    public ViewPager mViewPagerShare;
    public Button mButtonShare;
    public ShareDetailPagerAdapter pagerAdapter;
    public ViewStub mViewStub;
    /**
     * Stays null until a visible check finds no saved locations; it is then inflated from
     * mViewStub and reused on every later check.
     */
    public ViewGroup emptyStateView;
    /**
     * Set during setup and cleared in onDestroyView, so the style-change handler touches the
     * header only while it belongs to a live view.
     */
    public View headerView;
    /**
     * Token of the first saved location; it is passed to every detail page through setContent.
     */
    public String currentToken;
    public ScrollView mScrollView;
    public ThemeManager themeManager;
    /**
     * True until setUserVisibleHint has built the header and pager for the current view.
     */
    public boolean needsSetup = true;
    public FrameLayout mContainer;
    /**
     * The bubble that showTip adds to mContainer; it is null whenever no bubble is attached.
     */
    public TipBubbleView tipView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so events are not delivered to views that
        // are gone; mTabbar set to null makes the subtitle handler return early.
        EventBus.getDefault().unregister(this);
        mTabbar = null;
        headerView = null;
        // Forces the next visible hint to rebuild the header and pager for the new view.
        needsSetup = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getView() != null) {
            ((ViewGroup) getView()).removeAllViews();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_share, container, false);
        // Fills the fields assigned in ShareFragment_ViewBinding; every use of mToolbar, mTabbar
        // or mButtonShare below depends on this running first.
        ButterKnife.bind(this, rootView);
        // themeManager is already set because onCreate runs before onCreateView.
        themeManager.applyStyle(rootView, 0);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are created here so they exist before onCreateView and before any
        // setUserVisibleHint call.
        this.locationStore = new WeatherRepository(getActivity());
        this.themeManager = ThemeManager.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the subtitle that the application holds on every resume, instead of relying
        // only on the event handler.
        AppApplication application = (AppApplication) getActivity().getApplication();
        String badge = application.getTodaySubTitle();
        mTabbar.setTodaySubTitle(badge);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The activity check skips setup while the fragment is detached; the work then waits
            // for a later hint.
            if (needsSetup && this.getActivity() != null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());

                // The header is inflated with mToolbar only for its layout parameters and is added
                // to frame_container after it has been set up.
                FrameLayout customLayout = mToolbar.findViewById(R.id.frame_container);
                headerView = inflater.inflate(R.layout.view_header, mToolbar, false);
                TextView slogenText = headerView.findViewById(R.id.text_slogen);
                ImageView slogenImage = headerView.findViewById(R.id.image);
                cityIcon = headerView.findViewById(R.id.icon_marker);
                cityNameText = headerView.findViewById(R.id.text_location_city_name);
                ImageView addCityButton = headerView.findViewById(R.id.add_city);
                customLayout.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));

                // Preselects the first saved location; with an empty list the name stays empty and
                // the later empty-text check shows the empty state.
                List<LocationInfo> locations = locationStore.getLocationList();
                if (locations.size() > 0) {
                    cityNameText.setText(locationStore.getDisplayName(locations.get(0)));
                    currentToken = locations.get(0).getToken();
                }
                // The popup is anchored under the city name and is 200dp wide, converted to
                // pixels. Both listeners receive this fragment, the adapter and the popup, so they
                // share the same list.
                final ListPopupWindow popup = new ListPopupWindow(getActivity());
                final LocationPopupAdapter adapter = new LocationPopupAdapter(getActivity());

                popup.setAdapter(adapter);
                popup.setAnchorView(cityNameText);
                popup.setWidth(DensityUtil.dpToPx(200.0F));
                cityNameText.setOnClickListener(new LocationListClickListener(this, adapter, popup));
                popup.setOnItemClickListener(new LocationItemClickListener(this, adapter, popup));

                slogenText.setText(getString(R.string.slogen));
                String slogenUrl = themeManager.getImageUrl(27);
                // Universal Image Loader fetches the themed slogan image in the background and
                // sets it on slogenImage.
                ImageLoader.getInstance().displayImage(slogenUrl, slogenImage);
                // When the theme has no styler, the slogan keeps its layout style.
                if (themeManager.styler != null)
                    themeManager.styler.styleTextView(slogenText, 24);
                // On non-tablets the slogan drops to 12, which setTextSize(float) reads as sp.
                if (!Analytics.isTablet(getActivity())) slogenText.setTextSize(12);
                customLayout.addView(headerView);

                cityIcon.setImageResource(themeManager.getDrawableRes(3));
                themeManager.applyStyle(cityNameText, 29);
                themeManager.applyStyle(mToolbar, 0);

                // The tab bar follows the activity's main pager, so the host must be a
                // MainActivity; tab 2 is marked as current.
                mTabbar.setViewPager(((MainActivity) getActivity()).getViewPager());
                mTabbar.setCurrentTab(2);
                mTabbar.addOnTabSelectedListener(new TabSelectedListener(this));

                detailFragments = new ArrayList<>();
                pagerAdapter = new ShareDetailPagerAdapter(getChildFragmentManager());

                // Each page's listener is built with the other page, so the two refer to each
                // other; the list order fixes shareF1 as page 0 and shareF as page 1.
                ShareDetailFragment shareF1 = ShareDetailFragment.newInstance(false);
                ShareDetailFragment shareF = ShareDetailFragment.newInstance(true);
                shareF1.setListener(new ShareDetailSyncListener(this, shareF));
                shareF.setListener(new ShareDetailSyncListenerReverse(this, shareF1));
                detailFragments.add(shareF1);
                detailFragments.add(shareF);
                // The list is assigned before setAdapter, so the pager sees both pages on its
                // first layout.
                pagerAdapter.fragments = detailFragments;
                mViewPagerShare.setAdapter(pagerAdapter);
                // A limit of 2 keeps both pages of this two-page pager alive, so setContent and
                // setPaused reach created fragments.
                mViewPagerShare.setOffscreenPageLimit(2);

                // Runs only when a saved location supplied a token; both pages get the same one.
                if (currentToken != null) {
                    for (final ShareDetailFragment f : detailFragments) {
                        f.setContent(currentToken);
                    }
                }


                mButtonShare.setOnClickListener(new ShareButtonClickListener(this));
                themeManager.applyStyle(mButtonShare, 9);
                // Cleared last, after every view is wired, so later hints skip straight to the
                // empty-text check.
                needsSetup = false;
            }
            // No city shown yet: take the first saved location, or show the empty state
            if (cityNameText != null && cityNameText.getText().equals("")) {
                // This check runs on every visible hint, so a location saved since the last check
                // fills the header and switches from the empty state back to the scroll view.
                List<LocationInfo> locations = locationStore.getLocationList();
                if (locations.size() > 0) {
                    cityNameText.setText(locationStore.getDisplayName(locations.get(0)));
                    currentToken = locations.get(0).getToken();
                    if (currentToken != null) {
                        for (final ShareDetailFragment f : detailFragments) {
                            f.setContent(currentToken);
                        }
                    }
                    if (mScrollView != null) mScrollView.setVisibility(View.VISIBLE);
                    if (emptyStateView != null) emptyStateView.setVisibility(View.GONE);

                } else {
                    // A ViewStub can be inflated only once, so its result is stored, and the click
                    // listener and styling are applied only on that first inflation.
                    if (emptyStateView == null) {
                        emptyStateView = (ViewGroup) mViewStub.inflate();

                        Button button = emptyStateView.findViewById(R.id.btn_add_location);
                        TextView error = emptyStateView.findViewById(R.id.error_msg);
                        button.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View view) {
                                // Opens AddLocationActivity; a location saved there is picked up
                                // the next time this tab becomes visible with an empty name.
                                Intent intent = new Intent(ShareFragment.this.getActivity(), AddLocationActivity.class);
                                ShareFragment.this.startActivity(intent);
                            }
                        });
                        themeManager.applyStyle(error, 60);
                        if (themeManager.styler != null)
                            themeManager.styler.styleButton(button, 0);
                    }
                    emptyStateView.setVisibility(View.VISIBLE);
                    if (mScrollView != null) mScrollView.setVisibility(View.GONE);
                }
            }
        }
        // Runs for both visible and hidden hints, pausing the pages when the tab is hidden and
        // resuming them when it is shown; it is skipped before the first setup, while
        // detailFragments is null.
        if (detailFragments != null && detailFragments.size() > 0) {
            for (int i = 0; i < detailFragments.size(); i++) {
                detailFragments.get(i).setPaused(!isVisibleToUser);
            }
        }

    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views can be changed
     * directly. A null subtitle leaves the tab unchanged. A null more-badge resets the badge only
     * when the application also holds none; for example, a null badge with an application badge
     * still set keeps the current one.
     */
    public void onEventMainThread(EventBusMessageTodaySubTitle msg) {
        if (mTabbar == null) return;
        if (msg.subtitle != null) mTabbar.setTodaySubTitle(msg.subtitle);
        if (msg.moreBadge != null) {
            mTabbar.setMoreSubTitle(msg.moreBadge);
        } else {
            AppApplication application = (AppApplication) getActivity().getApplication();
            if (application.getMoreBadge() == null) {
                mTabbar.resetMoreSubTitle();
            }
        }

        // Follows the same rule for the bubble: it is shown with the message text, or removed only
        // when the application has no pending bubble.
        if (msg.moreBubble != null) {
            showTip(msg.moreBubble);
        } else {
            AppApplication application = (AppApplication) getActivity().getApplication();
            if (application.getMoreBubble() == null) {
                removeTipView();
            }
        }
    }

    /**
     * Prepares the current page for capture, renders it after the next layout pass, shares the
     * image with a caption and then restores the page. The capture step runs asynchronously, so
     * the method returns before sharing happens.
     */
    public void shareCurrentPage() {
        // The adapter is null before the first visible setup, so a tap or a permission result that
        // arrives earlier does nothing.
        if (pagerAdapter == null) return;
        Analytics.logEvent(ShareFragment.class.getName(), "Sections", "ShareCity", null);
            int position = mViewPagerShare.getCurrentItem();
            // The pager's current index picks the page, using the adapter's two-entry list.
            final ShareDetailFragment detail = (ShareDetailFragment) pagerAdapter.getItem(position);
            if (detail.getCard() == null) return;
            if (detail.getInfoText() != null) {
                // Empty info text is hidden so it does not leave a blank area in the image; its
                // cursor is hidden in every case.
                if (detail.getInfoText().getText() == null || detail.getInfoText().getText().length() ==0) {
                    detail.getInfoText().setVisibility(View.GONE);
                }
                detail.getInfoText().setCursorVisible(false);
            }
            if (detail.getHintText() != null) {
                detail.getHintText().setVisibility(View.VISIBLE);
                // The date pattern comes from a string resource, and the caption takes the form
                // city name, " @ ", then the current time formatted with that pattern.
                SimpleDateFormat format = new SimpleDateFormat(getActivity().getString(R.string.date_format2));
                String date = format.format(Calendar.getInstance().getTime());
                String title = cityNameText.getText().toString() + " @ " + date;
                detail.getHintText().setText(title);
            }
            // Posting to the card defers capture until after the pending layout, so the visibility
            // and caption changes above appear in the bitmap.
            detail.getCard().post(new Runnable() {
                @Override
                public void run() {
                    // The bitmap takes the card's current width and height.
                    Bitmap bitmap = IOHelper.viewToBitmap(detail.getCard(), detail.getCard().getWidth(), detail.getCard().getHeight());
                    Bitmap watermarked = ShareHelper.getMainShareImage(getActivity(), bitmap);
                    // The share text repeats the city-and-date caption, then a line starting with
                    // "--" followed by the app name and the web-site string; the watermarked
                    // bitmap goes out as the image.
                    CSShareHelper.shareTextImage(getActivity(), getString(R.string.app_name), cityNameText.getText().toString() + " @ " +
                            new SimpleDateFormat(getActivity().getApplicationContext().getString(R.string.date_format2)).format(Calendar.getInstance().getTime()) + "\n--"
                                    + getActivity().getApplicationContext().getString(R.string.app_name) + getActivity().getApplicationContext().getString(R.string.web_site),
                            getString(R.string.app_name), watermarked, "com.calvotro.myweather.fileProvider");
                    // Both bitmaps are recycled once the share call returns, and the info text,
                    // its cursor and the hint are put back as they were before capture.
                    if (bitmap != null) bitmap.recycle();
                    if (watermarked != null) watermarked.recycle();
                    if (detail.getInfoText() != null)  detail.getInfoText().setVisibility(View.VISIBLE);
                    if (detail.getInfoText() != null) detail.getInfoText().setCursorVisible(true);
                    if (detail.getHintText() != null) detail.getHintText().setVisibility(View.GONE);
                }
            });
        }

    public void onEventMainThread(EventBusMessageStyleChange message) {
        // Fetches the singleton again and reapplies the theme to each styled view. The header's
        // children are looked up by id because only headerView itself is kept.
        themeManager = ThemeManager.getInstance(getActivity());
        themeManager.applyStyle(mButtonShare, 9);
        if (cityNameText != null) themeManager.applyStyle(cityNameText, 29);
        themeManager.applyStyle(mToolbar, 0);
        themeManager.applyStyle(rootView, 0);
        if (headerView != null) {
            TextView slogenText = headerView.findViewById(R.id.text_slogen);
            ImageView slogenImage = headerView.findViewById(R.id.image);
            String slogenUrl = themeManager.getImageUrl(27);
            ImageLoader.getInstance().displayImage(slogenUrl, slogenImage);
            themeManager.applyStyle(slogenText, 24);
            ImageView cityIcon = headerView.findViewById(R.id.icon_marker);
            cityIcon.setImageResource(themeManager.getDrawableRes(3));
        }
        // Setting the same adapter again makes the pager rebuild its pages, so they pick up the
        // new theme.
        if (mViewPagerShare != null) mViewPagerShare.setAdapter(pagerAdapter);
        mTabbar.refreshTheme();
        if (emptyStateView != null) {
            themeManager.applyStyle((TextView) emptyStateView.findViewById(R.id.error_msg), 60);
            themeManager.applyStyle((Button) emptyStateView.findViewById(R.id.btn_add_location), 0);
        }
    }

    public void removeTipView() {
        // Does nothing unless a bubble is attached; clearing tipView makes the next showTip create
        // a new bubble.
        if(mContainer != null && tipView != null) {
            mContainer.removeView(tipView);
            tipView = null;
        }
    }

    /**
     * Either request code leads to the same handling in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_SAVE_STORAGE = 234;
    private static final int PERMISSION_REQUEST_SAVE_STORAGE_POPUP_MENU = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_SAVE_STORAGE || requestCode == PERMISSION_REQUEST_SAVE_STORAGE_POPUP_MENU) {
            // Only the first result is checked. A denial, or an empty result array from an
            // interrupted request, shows the toast instead of sharing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareCurrentPage();
            } else {
                Toast.makeText(getActivity(), getString(R.string.require_storage_permission), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    public void showTip(String tip) {
        // Reuses the existing bubble when there is one and changes only its text.
        if (tipView == null) tipView = new TipBubbleView(getContext());
        tipView.setTextHint(tip);
        // left is the tab bar's left edge when it is centred in mContainer, and the arrow sits one
        // eighth of the tab bar's width in from there. For example, with a 1080 px container and
        // an 800 px tab bar, left = 140 and tabbarCenter = 240.
        final int left = (mContainer.getWidth() - mTabbar.getWidth()) / 2;
        final int tabbarCenter = left + mTabbar.getWidth() / 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        tipView.setArrowRightMargin(tabbarCenter);
        // A view can have only one parent, so the bubble is detached before it is added, at full
        // width along the bottom.
        if (tipView.getParent() != null)
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        mContainer.addView(tipView, params);
    }
}
