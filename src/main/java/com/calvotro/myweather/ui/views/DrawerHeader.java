/*
 * Builds a drawer header from the listview_header layout, with three parts: a date block showing
 * today's day, weekday and month; a strip of four day cells starting today; and a list fed by a
 * WorldListAdapter. Every constructor stores the context and calls initViews, which inflates the
 * layout, fills the date views through setHeader and attaches the adapter. refreshViews reapplies
 * theme styles to those same views, and setData swaps the list's items.
 */
package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.ViewStyler;
import com.calvotro.myweather.WorldListAdapter;
import com.calvotro.myweather.models.WorldListData;

import java.util.Calendar;
import java.util.List;

public class DrawerHeader extends FrameLayout {

	public Context context;

	public ListView headerList;

	public View headerView;

	public ObservableHorizontalScrollView scrollView;
	public LinearLayout weekContainer;
	public View dateContainer;
	public TextView dayText, weekdayText, monthText; // header date texts
	public WorldListAdapter worldAdapter;

	public ThemeManager themeManager;

	public DrawerHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initViews();
	}

	public DrawerHeader(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	public DrawerHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initViews();
	}

	/**
	 * Needs dateContainer, the three date texts and themeManager set beforehand, as initViews
	 * does. It assigns scrollView and weekContainer and appends four cells, so a second call would
	 * add four more.
	 */
	private void setHeader(LayoutInflater inflater) {
		scrollView = (ObservableHorizontalScrollView)dateContainer.findViewById(R.id.horizontalScrollView);
		weekContainer = (LinearLayout)dateContainer.findViewById(R.id.ll_weektext_container);

		Calendar today = Calendar.getInstance();

		// The cell width is itemSize/10, computed left to right in integer math. For a 1080 px
		// screen, 1080*5/7 is 771, times 2 is 1542, so each cell is 154 px wide.
		int itemSize = DensityUtil.getScreenWidth(context)*5/7*2;
		for (int i = 0; i < 4; i++) {
			Calendar date = Calendar.getInstance();
			// Each date is copied from the single today instant, so all four cells count from the
			// same moment even if midnight passes during the loop.
			date.setTimeInMillis(today.getTimeInMillis());
			date.add(Calendar.DAY_OF_MONTH, i);

			View weekView;

			weekView = inflater.inflate(R.layout.header_item_primary, null);
			TextView weekText = (TextView)weekView.findViewById(R.id.textweek);
			TextView dateText = (TextView)weekView.findViewById(R.id.textDay);

			weekText.setText(Analytics.getWeekdayName(context, date.get(Calendar.DAY_OF_WEEK)));
			dateText.setText(DateFormat.format("MM.dd", date.getTime()).toString());

			weekView.setLayoutParams(new LinearLayout.LayoutParams(itemSize/10, LinearLayout.LayoutParams.MATCH_PARENT));

			ViewStyler vs = themeManager.viewStyler;
			if (vs != null) {
				vs.styleTextView(weekText, 18);
				vs.styleTextView(dateText, 19);
			}

			weekContainer.addView(weekView);
		}

		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String dayStr = Integer.toString(day);
		// Days 1 to 9 go through StringUtil.concat with a leading "0"; days 10 to 31 use the plain
		// number.
		if (day < 10)
			dayStr = StringUtil.concat("0", day);
		dayText.setText(dayStr);
		weekdayText.setText(Analytics.getWeekdayName(context, calendar.get(Calendar.DAY_OF_WEEK)));
		monthText.setText(Analytics.getMonthName(context, calendar.get(Calendar.MONTH)));
		themeManager.applyStyle(dayText, 16);
		themeManager.applyStyle(weekdayText, 17);
		themeManager.applyStyle(monthText, 17);
	}

	public final void initViews() {
		themeManager = ThemeManager.getInstance(context);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = inflater.inflate(R.layout.listview_header, null);
		dateContainer = headerView.findViewById(R.id.full_date_layout);
		headerList = (ListView) headerView.findViewById(R.id.open_header_list);
		dayText = (TextView)dateContainer.findViewById(R.id.textDate);
		monthText = (TextView)dateContainer.findViewById(R.id.textMonth);
		weekdayText = (TextView)dateContainer.findViewById(R.id.textWeekday);

		// Runs before the adapter setup because scrollView, which the adapter receives next, is
		// only assigned inside setHeader.
		setHeader(inflater);

		worldAdapter = new WorldListAdapter(context);
		worldAdapter.setScrollView(scrollView);
		worldAdapter.maxItems = 4;
		worldAdapter.clickable = false;
		headerList.setDivider(getResources().getDrawable(themeManager.getDividerResId(5)));
		headerList.setAdapter(worldAdapter);

		addView(headerView);
	}

	/**
	 * Restyles the date texts and any of the first four week cells present, skipping missing ones.
	 * It also reattaches the adapter and fetches the divider resource again from themeManager.
	 */
	public void refreshViews() {
		themeManager.applyStyle(dayText, 16);
		themeManager.applyStyle(weekdayText, 17);
		themeManager.applyStyle(monthText, 17);
		headerList.setAdapter(worldAdapter);
		headerList.setDivider(getResources().getDrawable(themeManager.getDividerResId(5)));
		for (int i = 0; i < 4; i++) {
			View itemLayout = weekContainer.getChildAt(i);
			if (itemLayout == null)
				continue;
			TextView weekText = (TextView) itemLayout.findViewById(R.id.textweek);
			TextView dateText = (TextView) itemLayout.findViewById(R.id.textDay);
			themeManager.applyStyle(weekText, 18);
			themeManager.applyStyle(dateText, 19);
		}
	}

	public ListView getHeaderList() {
		return headerList;
	}

	/**
	 * The adapter keeps the given list itself rather than a copy, and notifyDataSetChanged makes
	 * headerList redraw from it.
	 */
	public void setData(List<WorldListData> items) {
		worldAdapter.data = items;
		worldAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the field changes. The list inflated by initViews stays in the layout, and the new list
	 * gets the adapter only when refreshViews runs.
	 */
	public void setHeaderList(ListView headerList) {
		this.headerList = headerList;
	}
}
