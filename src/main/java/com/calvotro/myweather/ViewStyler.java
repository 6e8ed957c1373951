package com.calvotro.myweather;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.views.BadgeView;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;
import com.calvotro.myweather.ui.views.TagGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * One look of the app. The screens pass a view and a style code; the style picks the colors,
 * backgrounds, fonts and icons for that code. ThemeManager holds the chosen one.
 */
public interface ViewStyler {

    void applyViewHolderStyle(TimelineAdapter.ViewHolder viewHolder);

    /** Detail icon URL for a table or toolbar icon code, or null when the code has none. */
    String getDetailIconUrl(int code);

    /** Detail icon URL for an air quality level 0 to 5, or null for any other level. */
    String getDetailIconUrlForCode(int aqiLevel);

    String getWeatherIconUrl(int weatherType);

    String getHdIconUrl(int weatherType);

    void applyBackgroundStyle(View v, int style);

    /** Strip color for a timeline code. */
    int getTempRangeColor(int tempRangeLevel);

    String buildHdIconUrl(int type, boolean isNight);

    String buildWeatherIconUrl(int type, boolean isNight);

    void setWeatherIcon(View v, int style);

    void styleMainWeatherCard(MainWeatherCard card);

    void styleWeatherChart(MainWeatherChart chartContainer);

    /** Drawable for a code: 1 tab cursor, 2 and 5 dividers, 3 city icon, 4 line. */
    int getDrawableForLevel(int code);

    void customizeTab(TabLayout tabLayout, int style);

    void bindTitleView(View actionBarView);

    void styleBadge(BadgeView badge, WeatherInfo.TimelineEntity.BadgesEntity weatherTitle);

    void styleBadgeLevel(BadgeView badge, int aqiLevel);

    void styleToolbar(Toolbar toolbar, int type);

    void styleChart(ChartContainer chartContainer);

    void styleTagGroup(TagGroup tagGroup);

    void styleButton(Button btn, int style);

    void styleTextView(TextView tv, int style);
}
