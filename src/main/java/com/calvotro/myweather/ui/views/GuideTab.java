/*
 * Builds a four-tab bar in the order today, world, third and more, each tab using a custom
 * view_guide_tab layout with a title and a subtitle. Every constructor sets themeManager and
 * context before initTabs, which inflates the views, adds the tabs and applies the base styles.
 * setCurrentTab restyles the texts so the chosen tab stands out, and refreshTheme and updateStyle
 * repeat this after a theme change. The more subtitle can switch from "MORE" to a custom badge
 * look, which the styling code leaves alone.
 */
package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.ViewStyler;
import com.google.android.material.tabs.TabLayout;

public class GuideTab extends TabLayout {

	/**
	 * Holds an index from 0 to 3 in tab order and stays 0 until setCurrentTab is called.
	 */
	public int currentTab;
	public Context context;
	public ViewPager viewPager;
	public ThemeManager themeManager;
	
	public View todayTab, worldTab, thirdTab, moreTab;
	public TextView todayTitle, worldTitle, thirdTitle, moreTitle;
	public TextView todaySubTitle, worldSubTitle, thirdSubTitle, moreSubTitle;

	public GuideTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		themeManager = ThemeManager.getInstance(context);
		this.context = context;
		initTabs();
	}

	public GuideTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		themeManager = ThemeManager.getInstance(context);
		this.context = context;
		initTabs();
	}

	public GuideTab(Context context) {
		super(context);
		themeManager = ThemeManager.getInstance(context);
		this.context = context;
		initTabs();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public final void initTabs() {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		todayTab = inflater.inflate(R.layout.view_guide_tab, null);
		worldTab = inflater.inflate(R.layout.view_guide_tab, null);
		thirdTab = inflater.inflate(R.layout.view_guide_tab, null);
		moreTab = inflater.inflate(R.layout.view_guide_tab, null);
		
		todayTitle = (TextView) todayTab.findViewById(R.id.title);
		todaySubTitle = (TextView) todayTab.findViewById(R.id.sub_title);
		// The today subtitle gets no text here; setTodaySubTitle fills it.
		todayTitle.setText(context.getString(R.string.today));

		worldTitle = (TextView) worldTab.findViewById(R.id.title);
		worldSubTitle = (TextView) worldTab.findViewById(R.id.sub_title);
		worldTitle.setText(context.getString(R.string.world));
		worldSubTitle.setText("WORLD");
		
		thirdTitle = (TextView) thirdTab.findViewById(R.id.title);
		thirdSubTitle = (TextView) thirdTab.findViewById(R.id.sub_title);
		thirdTitle.setText(context.getString(R.string.new_this));
		thirdSubTitle.setText(context.getString(R.string.new_second));
		moreTitle = (TextView) moreTab.findViewById(R.id.title);
		moreSubTitle = (TextView) moreTab.findViewById(R.id.sub_title);
		ImageView badge = (ImageView) moreTab.findViewById(R.id.badge);
		badge.setVisibility(View.GONE);
		moreTitle.setText(context.getString(R.string.more));
		moreSubTitle.setText("MORE");
		
		// One params object is shared by all four tab views, each 64 dp wide.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(64.0F), RelativeLayout.LayoutParams.WRAP_CONTENT);
		todayTab.setLayoutParams(lp);
		worldTab.setLayoutParams(lp);
		thirdTab.setLayoutParams(lp);
		moreTab.setLayoutParams(lp);
		
		Tab topTab = newTab();
		topTab.setCustomView(todayTab);
		
		Tab asiaTab = newTab();
		asiaTab.setCustomView(worldTab);
		
		Tab europeTab = newTab();
		europeTab.setCustomView(thirdTab);
		
		// This local Tab hides the moreTab field, hence this.moreTab for the view on the next
		// line.
		Tab moreTab = newTab();
		moreTab.setCustomView(this.moreTab);
	
		// Tabs are added in the same order as the indices 0 to 3 that setCurrentTab maps to views.
		addTab(topTab);
		addTab(asiaTab);
		addTab(europeTab);
		addTab(moreTab);
		
		themeManager.applyStyle(todayTitle, 42);
		themeManager.applyStyle(worldTitle, 42);
		themeManager.applyStyle(thirdTitle, 42);
		themeManager.applyStyle(moreTitle, 42);
		themeManager.applyStyle(todaySubTitle, 43);
		themeManager.applyStyle(worldSubTitle, 43);
		themeManager.applyStyle(thirdSubTitle, 43);
		themeManager.applyStyle(moreSubTitle, 43);
		
		// On phones the titles get 16 sp after the styles above, so this size is the last one set.
		if(!Analytics.isTablet(getContext())){
			todayTitle.setTextSize(16.0F);
			worldTitle.setTextSize(16.0F);
			thirdTitle.setTextSize(16.0F);
			moreTitle.setTextSize(16.0F);
		}

		ViewStyler vs = themeManager.viewStyler;
		if (vs != null) {
			vs.customizeTab(this, 1);
		}
	}

	public void refreshTheme() {
		// Fetches the instance again before restyling, so setCurrentTab uses whatever getInstance
		// now returns, and the stored index picks the highlighted tab.
		themeManager = ThemeManager.getInstance(context);
		this.setCurrentTab(currentTab);
	}

	/**
	 * After a style change: refreshTheme, then the bar itself is restyled.
	 */
	public void updateStyle() {
		refreshTheme();
		ViewStyler vs = themeManager.viewStyler;
		if (vs != null) {
			vs.customizeTab(this, 1);
		}
	}

	/**
	 * Undoes setMoreSubTitle: the text goes back to "MORE", the background is cleared and base
	 * style 43 is applied. Nothing happens if the text is already "MORE".
	 */
	public void resetMoreSubTitle() {
		if (moreSubTitle.getText().equals("MORE") == false) {
			moreSubTitle.setText("MORE");
			moreSubTitle.setBackgroundColor(Color.TRANSPARENT);
			themeManager.applyStyle(moreSubTitle, 43);
		}
	}

	/**
	 * Every title and subtitle first gets base style 42 or 43, then the selected tab's title gets
	 * 45 and its subtitle 46; position 2, for example, highlights thirdTitle and thirdSubTitle. An
	 * index outside 0 to 3 leaves selectedTab null, so only currentTab is stored.
	 */
	public void setCurrentTab(int position) {
		currentTab = position;
		
		View selectedTab = null;
		switch(position){
		case 0:
			selectedTab = todayTab;
			break;
		case 1:
			selectedTab = worldTab;
			break;
		case 2:
			selectedTab = thirdTab;
			break;
		case 3:
			selectedTab = moreTab;
			break;
		}
		
		if(selectedTab!=null && themeManager !=null){
			themeManager.applyStyle(todayTitle, 42);
			themeManager.applyStyle(worldTitle, 42);
			themeManager.applyStyle(thirdTitle, 42);
			themeManager.applyStyle(moreTitle, 42);
			themeManager.applyStyle(todaySubTitle, 43);
			themeManager.applyStyle(worldSubTitle, 43);
			themeManager.applyStyle(thirdSubTitle, 43);
			// While the more subtitle shows custom text from setMoreSubTitle, it is skipped here
			// and on selection. This keeps its white text on the box background until
			// resetMoreSubTitle.
			if(moreSubTitle.getText().equals("MORE")) themeManager.applyStyle(moreSubTitle, 43);
			themeManager.applyStyle((TextView)selectedTab.findViewById(R.id.title), 45);
			if(selectedTab != moreTab || moreSubTitle.getText().equals("MORE")) themeManager.applyStyle((TextView)selectedTab.findViewById(R.id.sub_title), 46);
		}
	}

	public void setMoreSubTitle(String subTitle) {
		moreSubTitle.setText(subTitle);
		moreSubTitle.setTextColor(Color.WHITE);
		moreSubTitle.setBackgroundResource(R.drawable.box_ff745a);
	}

	public void setTodaySubTitle(String subTitle) {
		todaySubTitle.setText(subTitle);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// The library listener moves this bar's tab selection as pages change. The text styling
		// from setCurrentTab is applied only when that method is called.
		this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this));
	}
}
