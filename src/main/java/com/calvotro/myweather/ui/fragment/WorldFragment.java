/*
 * Shows the world-cities page of a ViewPager: a toolbar, a ten-day date strip, a pull-to-refresh
 * city list with a footer of action buttons, and an empty-state panel when no cities exist.
 * EventBus drives the content: registration lasts from onCreate to onDestroy, and messages bring
 * new list data, refresh requests, tab subtitles and theme changes. The heavy setup in initToolbar
 * runs only on the first visible show after the view is created, and it creates worldListAdapter,
 * so list messages arriving before then are ignored. shareCityList renders the header and every
 * row into one bitmap and hands it, with a text listing city titles, to the share helper.
 */
package com.calvotro.myweather.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.clover_common.IOHelper;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WorldTabListener;
import com.calvotro.myweather.DayScrollListener;
import com.calvotro.myweather.WorldRefreshHandler;
import com.calvotro.myweather.WorldListAdapter;
import com.calvotro.myweather.ToolbarNavigationListener;
import com.calvotro.myweather.ToolbarMenuItemListener;
import com.calvotro.myweather.ToolbarClickListener;
import com.calvotro.myweather.FooterLeftButtonListener;
import com.calvotro.myweather.FooterAddButtonListener;
import com.calvotro.myweather.FooterRightButtonListener;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.TipBubbleView;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.EventBusMessageStyleChange;
import com.calvotro.myweather.models.EventBusMessageTodaySubTitle;
import com.calvotro.myweather.models.EventBusMessageWorldList;
import com.calvotro.myweather.models.WorldListData;
import com.calvotro.myweather.PtrHeaderView;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.views.GuideTab;
import com.calvotro.myweather.ui.views.ObservableHorizontalScrollView;
import com.calvotro.myweather.utils.ShareHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WorldFragment extends BaseFragment {
    public Toolbar mToolbar;
    public GuideTab mTabbar;
    public LinearLayout mHeader;
    public View mShadow;
    public ListView mWorldList;
    public TextView mDateText;
    public TextView mMonthText;
    public TextView mWeekText;
    public PtrFrameLayout mPtrFrameLayout;
    public View mTabBackground;
    public LinearLayout mContainer;
    public FrameLayout mWarpper;
    public ViewStub mViewStub;


    public PtrHeaderView headerView;
    public View rootView;

    public FrameLayout footerView;
    public ObservableHorizontalScrollView dayScrollView;
    public WorldListAdapter worldListAdapter;
    public View toolbarView;
    /**
     * True until initToolbar has run for the current view; onDestroyView sets it back so a
     * recreated view gets a fresh toolbar, footer and adapter.
     */
    public boolean firstShow = true;
    public TipBubbleView tipBubble;

    public WeatherRepository weatherLoader;
    public ThemeManager themeManager;
    /**
     * Inflated lazily from mViewStub the first time an empty list arrives; it stays non-null
     * afterwards because a ViewStub can only be inflated once.
     */
    public ViewGroup emptyView;
    public LinearLayout dayContainer;
    /**
     * Last list delivered by EventBusMessageWorldList; shareCityList reads city titles and the
     * city count from it.
     */
    public List<WorldListData> worldListDatas;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching the fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView != null) {
            // Teardown of the pull-to-refresh parts tied to this view; clearing the handler drops
            // the WorldRefreshHandler that holds a reference to this fragment.
            headerView.release();
        }
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setPtrHandler(null);
            mPtrFrameLayout = null;
        }
        if (mWorldList != null) {
            mWorldList = null;
        }
        // Reset so the next view, once visible, is initialised again by setUserVisibleHint.
        firstShow = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus calls the onEvent method on the posting thread and the onEventMainThread
        // methods on the main thread.
        EventBus.getDefault().register(this);
        weatherLoader = new WeatherRepository(getActivity());
        themeManager = ThemeManager.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before onCreateView, so work is done only once rootView exists;
        // otherwise nothing is built until a later visible call.
        if (isVisibleToUser) {
            if (rootView != null) {
                // Builds the toolbar, day strip, adapter, footer and refresh header once per view.
                if (firstShow) {
                    initToolbar(LayoutInflater.from(getActivity()));
                }
                if (isAdded()) {
                    weatherLoader.refreshWorldList();
                }
                firstShow = false;
            }
        }

        // When the page is hidden, any refresh in progress is closed so the header does not stay
        // open off screen, and the header is told it is hidden.
        if (!isVisibleToUser) {
            if (headerView != null) {
                if (mPtrFrameLayout != null) {
                    if (mPtrFrameLayout.isRefreshing()) {
                        mPtrFrameLayout.refreshComplete();
                    }
                    headerView.onHide();
                }
            }
        } else {
            if (headerView != null) {
                headerView.onShow();
            }
        }
    }


    /**
     * Acts only when the message allows a refresh and the fragment is attached. A blank entry is
     * appended to the adapter's list, and the list is created if the adapter has none; the list
     * view is told of the change.
     */
    public void onEvent(EventBusMessageRefreshWeather message) {
        if (message.isCanFresh() && isAdded()) {
            if (worldListAdapter != null) {
                List<WorldListData> data = worldListAdapter.data;
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.add(new WorldListData());
                worldListAdapter.data = data;
                worldListAdapter.notifyDataSetChanged();
            }
        }

    }

    public void onEventMainThread(
            final EventBusMessageWorldList messageWorldList) {
        // The adapter is created in initToolbar, so data arriving before the page was first shown
        // is dropped here.
        if (!isAdded()) {
            return;
        }
        if (worldListAdapter == null) {
            return;
        }
        worldListDatas = messageWorldList.mWorldListDatas;
        // The day strip is rebuilt on every delivery, so its dates follow the current day.
        initDayHeader(LayoutInflater.from(getContext()));
        worldListAdapter.data = worldListDatas;
        worldListAdapter.notifyDataSetChanged();
        // Ends a pull-to-refresh that this delivery answers.
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        // Null or empty data switches to the empty panel and hides the list, header and shadow;
        // non-empty data restores them only if they were hidden, so repeated deliveries do no
        // extra work.
        if (worldListDatas == null || worldListDatas.size() == 0) {
            if (emptyView == null) {
                // The stub is only inflated on this first empty delivery; the add button then
                // opens AddLocationActivity.
                emptyView = (ViewGroup) mViewStub.inflate();
                Button addButton = (Button) emptyView.findViewById(R.id.add_button);
                TextView infoText = (TextView) emptyView.findViewById(R.id.info_text);
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddLocationActivity.class);
                        startActivity(intent);
                    }
                });
                themeManager.applyStyle(infoText, 60);
                if (themeManager.viewStyler != null) {
                    themeManager.viewStyler.styleButton(addButton, 0);
                }
            }
            emptyView.setVisibility(View.VISIBLE);
            mWorldList.setVisibility(View.GONE);
            mHeader.setVisibility(View.GONE);
            mShadow.setVisibility(View.GONE);
        } else {
            if (mHeader.getVisibility() == View.GONE) {
                mHeader.setVisibility(View.VISIBLE);
                mShadow.setVisibility(View.VISIBLE);
                mWorldList.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_world, container, false);
        // Fills the m-prefixed view fields through WorldFragment_ViewBinding; everything else
        // waits for initToolbar.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Assembles the whole page once the view exists: toolbar content and menu, the day strip,
     * today's date texts, the adapter and footer, the pull-to-refresh header and the tab bar. It
     * must run before the event handlers can show data, because it creates worldListAdapter,
     * footerView, toolbarView and dayContainer.
     */
    public final void initToolbar(LayoutInflater inflater) {
        FrameLayout toolbarContainer = (FrameLayout) mToolbar.findViewById(R.id.toolbar_root);
        toolbarView = inflater.inflate(R.layout.toolbar_world, mToolbar, false);
        TextView topText = (TextView) toolbarView.findViewById(R.id.quickforecast_mode_top);
        TextView bottomText = (TextView) toolbarView.findViewById(R.id.quickforecast_mode_bottom);
        topText.setText(getString(R.string.clover_sections));
        bottomText.setText(getString(R.string.detail_cities_of_the_world));
        toolbarContainer.addView(toolbarView);
        mToolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));
        mToolbar.inflateMenu(R.menu.main_menu);
        mToolbar.setOnMenuItemClickListener(new ToolbarMenuItemListener(this));

        if (themeManager.viewStyler != null) {
            themeManager.viewStyler.styleTextView(topText, 24);
        }

        if (themeManager.viewStyler != null) {
            themeManager.viewStyler.styleTextView(bottomText, 25);
        }
        themeManager.applyStyle(mToolbar, 2);
        mToolbar.setOnClickListener(new ToolbarClickListener(this));
        // The scroll view is handed to both the scroll listener and the adapter, so the day strip
        // and the list rows can be linked while scrolling.
        dayScrollView = (ObservableHorizontalScrollView) mHeader.findViewById(R.id.day_header_scroll_view);
        initDayHeader(inflater);
        Calendar calendar = Calendar.getInstance();
        dayScrollView.setOnScrollListener(new DayScrollListener(WorldFragment.this));
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String dayString = null;
        // Days below 10 are prefixed with "0", so the 7th shows as "07" and the 23rd as "23".
        if (day < 10) {
            dayString = StringUtil.concat("0", day);
        } else {
            dayString = String.valueOf(day);
        }
        mDateText.setText(dayString);
        mWeekText.setText(Analytics.getWeekdayName(getActivity(),
                calendar.get(Calendar.DAY_OF_WEEK)));
        // Calendar.MONTH is zero-based, so January is passed as 0.
        mMonthText.setText(Analytics.getMonthName(getActivity(),
                calendar.get(Calendar.MONTH)));

        themeManager.applyStyle(mDateText, 16);
        themeManager.applyStyle(mWeekText, 17);
        themeManager.applyStyle(mMonthText, 17);

        worldListAdapter = new WorldListAdapter(getActivity());
        worldListAdapter.setScrollView(dayScrollView);

        footerView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.world_list_footer, null);
        // The footer is added before setAdapter; it holds the left, add and share buttons.
        mWorldList.addFooterView(footerView);

        Button leftButton = (Button) footerView.findViewById(R.id.leftButton);
        Button addButton = (Button) footerView.findViewById(com.calvotro.clover_common.R.id.add);
        Button shareButton = (Button) footerView.findViewById(R.id.rightButton);

        themeManager.applyStyle(leftButton, 0);
        themeManager.applyStyle(shareButton, 1);
        themeManager.applyStyle(addButton, 2);

        leftButton.setOnClickListener(new FooterLeftButtonListener(this));
        addButton.setOnClickListener(new FooterAddButtonListener(this));
        shareButton.setOnClickListener(new FooterRightButtonListener(this));

        mWorldList.setDivider(getActivity().getResources().getDrawable(
                themeManager.getDividerRes(4)));
        mWorldList.setDividerHeight(DensityUtil.dip2px(1.0F));
        mWorldList.setAdapter(worldListAdapter);
        headerView = new PtrHeaderView(getActivity());
        // Matches parent width and wraps content height.
        headerView.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        headerView.setPadding(0, DensityUtil.dip2px(15.0F), 0, DensityUtil.dip2px(10.0F));
        headerView.setPtrFrameLayout(mPtrFrameLayout);
        // Refresh closes with no minimum display time, and the header animates shut in 200 ms.
        mPtrFrameLayout.setLoadingMinTime(0);
        mPtrFrameLayout.setDurationToCloseHeader(200);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setHeaderView(headerView);
        mPtrFrameLayout.addPtrUIHandler(headerView);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        // With pull-to-refresh off, the library starts a refresh on release past the threshold
        // rather than while still pulling.
        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setPtrHandler(new WorldRefreshHandler(WorldFragment.this));

        // Assumes the host is MainActivity; tab index 1 is selected for this page.
        mTabbar.setViewPager(((MainActivity) getActivity()).getViewPager());
        mTabbar.setCurrentTab(1);
        mTabbar.addOnTabSelectedListener(new WorldTabListener(WorldFragment.this));

        themeManager.applyStyle(mContainer, 0);
        themeManager.applyStyle(mTabBackground, 0);

    }

    /**
     * Rebuilds the day strip from scratch: the old children are removed, then ten day cells are
     * added, starting today and one day apart. Each cell is dayWidth / 10 wide. For a 1080 px
     * screen, 1080 * 5 / 7 is 771 in integer arithmetic, times 2 gives 1542, so each cell is 154
     * px and the ten cells total 1540 px, wider than the screen, so the strip scrolls
     * horizontally.
     */
    public final void initDayHeader(LayoutInflater inflater) {
        dayContainer = (LinearLayout) mHeader.findViewById(R.id.day_linear_layout);
        dayContainer.removeAllViews();
        Calendar calendar = Calendar.getInstance();
        Calendar dayCalendar = Calendar.getInstance();
        int dayWidth = DensityUtil.getScreenWidth(getActivity()) * 5 / 7 * 2;
        for (int i = 0; i < 10; i++) {
            // dayCalendar is reset to today before each offset, so the add does not accumulate
            // across iterations.
            dayCalendar.setTimeInMillis(calendar.getTimeInMillis());
            dayCalendar.add(Calendar.DAY_OF_MONTH, i);
            View dayView = inflater.inflate(R.layout.world_list_item, null);
            TextView week = (TextView) dayView.findViewById(R.id.day_item_week);
            TextView date = (TextView) dayView.findViewById(R.id.day_item_date);
            week.setText(Analytics.getWeekdayName(getActivity(),
                    dayCalendar.get(Calendar.DAY_OF_WEEK)));
            // Dates show as month and day, for example "03.07".
            date.setText(DateFormat.format("MM.dd", dayCalendar.getTime()).toString());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dayWidth / 10,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            dayView.setLayoutParams(params);
            if (themeManager.viewStyler != null) {
                themeManager.viewStyler.styleTextView(week, 18);
            }

            if (themeManager.viewStyler != null) {
                themeManager.viewStyler.styleTextView(date, 19);
            }
            dayContainer.addView(dayView);
        }
    }

    /**
     * Builds a share image and text for the current cities. Each row is rendered off screen by the
     * adapter, measured at the list's exact width with an unspecified height, laid out and
     * captured through its drawing cache. The pieces are stacked vertically on one canvas, passed
     * through ShareHelper, and shared with a message that names each city.
     */
    public final void shareCityList() {
        Analytics.logEvent(WorldFragment.class.getName(),
                "Sections",
                "ShareCity", null);
        ListView worldList = mWorldList;
        WorldListAdapter adapter = worldListAdapter;
        View header = mHeader;
        int height = 0;
        Bitmap tempBitmap = null;
        if (adapter != null && worldList != null) {
            worldList.getFooterViewsCount();
            int cityCount = adapter.getCount();
            List<Bitmap> bitmaps = new ArrayList<>();
            if (header != null) {
                bitmaps.add(IOHelper.viewToBitmap(header));
                height += header.getMeasuredHeight();
            }
            // Rows are taken from the adapter rather than the visible list, so rows scrolled off
            // screen are included too.
            for (int i = 0; i < cityCount; i++) {
                View v = adapter.getView(i, null, worldList, true);
                v.measure(View.MeasureSpec.makeMeasureSpec(worldList.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.setDrawingCacheEnabled(true);
                bitmaps.add(v.getDrawingCache());
                height += v.getMeasuredHeight();
            }
            // Stack the header and every city row into one tall bitmap
            tempBitmap = Bitmap.createBitmap(worldList.getMeasuredWidth(), height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tempBitmap);
            final Paint paint = new Paint();
            int iHeight = 0;
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bmp = bitmaps.get(i);
                canvas.drawBitmap(bmp, 0f, iHeight, paint);
                iHeight += bmp.getHeight();
                // Each piece is recycled right after it is drawn, since only the combined bitmap
                // is needed from here on.
                bmp.recycle();
            }
        }
        Bitmap bitmap = ShareHelper.getTimeLineShareImage(getActivity(), tempBitmap);
        StringBuilder cityInfo = new StringBuilder();
        // Titles are joined with ", " and the trailing separator is cut off below, so "Paris,
        // Tokyo, " becomes "Paris, Tokyo".
        for (int i = 0; i < worldListDatas.size(); i++) {
            cityInfo.append(worldListDatas.get(i).getTitle()).append(", ");
        }
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(MessageFormat.format(getActivity().getString(R.string.message_share_cities),
                cityInfo.toString().substring(0, cityInfo.length() - 2),
                worldListDatas.size()))
                .append("--")
                .append(getActivity().getString(R.string.app_name))
                .append(" ")
                .append(getActivity().getString(R.string.camera_roll_share));
        CSShareHelper.shareTextImage(getActivity(), getActivity().getString(R.string.message_share_title),
                messageBuilder.toString(),
                getActivity().getString(R.string.app_name),
                bitmap, "com.calvotro.myweather.fileProvider");
        // Both bitmaps are recycled after the share call returns.
        if (tempBitmap != null) {
            tempBitmap.recycle();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


    /**
     * Detaches the bubble from mWarpper and drops it, so the next showTipBubble creates a new one.
     */
    public void removeTipBubble() {
        if (mWarpper != null && tipBubble != null) {
            mWarpper.removeView(tipBubble);
            tipBubble = null;
        }

    }

    /**
     * Reuses or creates the bubble, sets its text, and adds it along the bottom of mWarpper. The
     * arrow offset assumes the tab bar is centred in the wrapper: for a 1080 px wrapper and a 960
     * px tab bar, startMargin is 60 and progressEnd is 60 + 120 = 180.
     */
    public void showTipBubble(String text) {
        if (tipBubble == null) {
            tipBubble = new TipBubbleView(getContext());
        }
        tipBubble.setTextHint(text);
        int startMargin = (mWarpper.getWidth() - mTabbar.getWidth()) / 2;
        int progressEnd = startMargin + mTabbar.getWidth() / 8;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        tipBubble.setArrowRightMargin(progressEnd);
        // A view that already has a parent cannot be added again, so the bubble is first detached
        // from wherever it sits.
        ViewGroup viewGroup = (ViewGroup) tipBubble.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(tipBubble);
        }
        mWarpper.addView(tipBubble, params);

    }

    public void onEventMainThread(EventBusMessageTodaySubTitle message) {
        if (mTabbar != null) {
            String subtitle = message.subtitle;
            if (subtitle != null) {
                mTabbar.setTodaySubTitle(subtitle);
            }
            String moreBadge = message.moreBadge;
            if (moreBadge != null) {
                mTabbar.setMoreSubTitle(moreBadge);
            } else {
                // A missing badge in the message clears the tab only when the application also
                // holds no badge; the same rule applies to the bubble below.
                if (((AppApplication) getActivity().getApplication()).getMoreBadge() == null)
                    mTabbar.resetMoreSubTitle();
            }
            String moreBubble = message.moreBubble;
            if (moreBubble != null) {
                showTipBubble(moreBubble);
            } else {
                if (((AppApplication) getActivity().getApplication()).getMoreBubble() == null)
                    removeTipBubble();
            }
        }
    }

    public void onEventMainThread(EventBusMessageStyleChange message) {
        // Restyling needs toolbarView, footerView and dayContainer, which exist only after
        // initToolbar, so themes changed before the first show are picked up when that setup runs.
        if (!firstShow) {
            // The instance is fetched again so the new theme's styles are used.
            themeManager = ThemeManager.getInstance(getActivity());
            themeManager.applyStyle(mContainer, 0);
            themeManager.applyStyle(mTabBackground, 0);
            TextView topText = (TextView) toolbarView.findViewById(R.id.quickforecast_mode_top);
            TextView bottomText = (TextView) toolbarView.findViewById(R.id.quickforecast_mode_bottom);
            themeManager.applyStyle(topText, 24);
            themeManager.applyStyle(bottomText, 25);
            themeManager.applyStyle(mToolbar, 2);
            Button leftButton = (Button) footerView.findViewById(R.id.leftButton);
            Button addButton = (Button) footerView.findViewById(com.calvotro.clover_common.R.id.add);
            Button shareButton = (Button) footerView.findViewById(R.id.rightButton);
            themeManager.applyStyle(leftButton, 0);
            themeManager.applyStyle(shareButton, 1);
            themeManager.applyStyle(addButton, 2);
            for (int i = 0; i < dayContainer.getChildCount(); i++) {
                View dayView = dayContainer.getChildAt(i);
                TextView week = (TextView) dayView.findViewById(R.id.day_item_week);
                TextView date = (TextView) dayView.findViewById(R.id.day_item_date);
                themeManager.applyStyle(week, 18);
                themeManager.applyStyle(date, 19);
            }
            themeManager.applyStyle(mDateText, 16);
            themeManager.applyStyle(mWeekText, 17);
            themeManager.applyStyle(mMonthText, 17);

            // Setting the same adapter again makes the list recreate its rows, so they are drawn
            // in the new theme.
            mWorldList.setAdapter(worldListAdapter);
            mWorldList.setDivider(getActivity().getResources().getDrawable(
                    themeManager.getDividerRes(2)));
            mWorldList.setDividerHeight(DensityUtil.dip2px(1.0F));

            if (emptyView != null) {
                TextView infoText = (TextView) emptyView.findViewById(R.id.info_text);
                themeManager.applyStyle(infoText, 60);
                Button addCityButton = (Button) emptyView.findViewById(R.id.add_button);
                themeManager.applyStyle(addCityButton, 0);
            }
            mTabbar.refreshTheme();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Either of the two request codes leads to the share; a denied or empty result, as when
        // the request is cancelled, shows a toast instead.
        if (requestCode == 123 ||
                requestCode == 234) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareCityList();
            } else {
                Toast.makeText(getActivity(), getString(R.string.message_need_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
