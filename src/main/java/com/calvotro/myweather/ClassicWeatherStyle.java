package com.calvotro.myweather;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calvotro.myweather.R;

import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.views.BadgeView;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;
import com.calvotro.myweather.ui.views.TagGroup;
import com.db.chart.view.LineChartView;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewStyler on top of WeatherIconResolver, which provides the icon-name lookups and
 * the primaryTypeface and secondaryTypeface cache fields assigned below.
 */
public class ClassicWeatherStyle extends WeatherIconResolver implements ViewStyler{
    /**
     * Application context used for every resource, string, asset and inflater lookup, so a
     * long-lived style object does not keep the caller's Activity reachable.
     */
    public Context context;
    /**
     * Typeface a plain TextView gets by default; styleTextView resets to it on every call, and
     * getClassicTypeface returns it outside Chinese locales.
     */
    public Typeface defaultTypeface;

    public ClassicWeatherStyle(Context context){
        this.context = context.getApplicationContext();
        // Reads the default from a throwaway TextView built with the caller's context, so it
        // reflects that context's theme rather than the application context's.
        this.defaultTypeface = new TextView(context).getTypeface();
        // Both caches start null so the first getClassicTypeface or getGloberTypeface call loads
        // its font from assets.
        this.primaryTypeface = null;
        this.secondaryTypeface = null;
    }

    @Override
    public void applyViewHolderStyle(TimelineAdapter.ViewHolder viewHolder) {

    }

    @Override
    public String getDetailIconUrl(int weatherType) {
        // Returns null when the type has no small icon name, so callers must handle a missing URL
        // instead of getting a path ending in a bad name.
        String iconName = getSmallIconName(weatherType);
        if(iconName != null) {
            return StringUtil.concat("assets://style_classic/detail_icon/" , iconName);
        } else {
            return null;
        }
    }

    @Override
    public String getDetailIconUrlForCode(int aqiLevel) {
        // Same detail_icon folder as getDetailIconUrl, but the name comes from the AQI level table
        // instead of the weather-type table.
        String detailIconName = getAqiIconName(aqiLevel);
        if(detailIconName != null) {
            return StringUtil.concat("assets://style_classic/detail_icon/" , detailIconName);
        } else {
            return null;
        }
    }

    @Override
    public String getWeatherIconUrl(int weatherType) {
        // Always asks for the animated variant (noAnim false).
        return buildWeatherIconUrl(weatherType, false);
    }

    @Override
    public String getHdIconUrl(int weatherType) {
        // Always asks for the animated HD variant (noAnim false).
        return buildHdIconUrl(weatherType, false);
    }

    @Override
    public void applyBackgroundStyle(View v, int style) {
        // Styles 0–5 and 8–10 set a background resource, 6 and 7 set a solid color read from
        // resources, and any other value leaves the view's current background untouched.
        switch (style){
            case 0:
                v.setBackgroundResource(2131230919);
                break;
            case 1:
                v.setBackgroundResource(2131099781);
                break;
            case 2:
                v.setBackgroundResource(2131230926);
                break;
            case 3:
                v.setBackgroundResource(2131230931);
                break;
            case 4:
                v.setBackgroundResource(2131230929);
                break;
            case 5:
                v.setBackgroundResource(2131230930);
                break;
            case 6:
                v.setBackgroundColor(context.getResources().getColor(2131099763));
                break;
            case 7:
                v.setBackgroundColor(context.getResources().getColor(2131099756));
                break;
            case 8:
                v.setBackgroundResource(2131230925);
                break;
            case 9:
                v.setBackgroundResource(2131230924);
                break;
            case 10:
                v.setBackgroundResource(2131230927);
                break;
            default:
                break;
        }
    }

    @Override
    public int getTempRangeColor(int tempRangeLevel) {
        // Maps a level to one of four colors: level 1 has its own color, levels 2–5 share one,
        // levels 6–19 share another, and everything else, including 0, negatives and 20 or more,
        // takes the default color.
        Resources res = context.getResources();
        int resId;
        switch(tempRangeLevel) {
            case 1:
                resId = 2131099755;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                resId = 2131099753;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                resId = 2131099754;
                break;
            default:
                resId = 2131099911;
        }
        return res.getColor(resId);
    }

    @Override
    public String buildHdIconUrl(int type, boolean noAnim) {
        // A null name means no HD icon exists for the type; returning null here keeps a bogus path
        // out of the result.
        String fileName = getIconFileName(type, noAnim);
        if (fileName == null) {
            return null;
        }
        return  StringUtil.newBuilder("assets://style_classic/weather_icon_hd/classic_ico_hd_")
                .append(fileName).toString();
    }

    @Override
    public String buildWeatherIconUrl(int type, boolean noAnim) {
        // Type 201 has no small weather icon and yields null.
        if (type == 201) {
            return null;
        } else if (type >= 341 && type <= 346) {
            return StringUtil.newBuilder("assets://style_classic/detail_icon/").append(getAqiIconName(type - 341)).toString();
        } else {
            // Types 210–332 are looked up with no "classic_ico_" prefix, so their file names must
            // be stored in weather_icon_small without it; every other type gets the prefix.
            String prefix = (type >= 210 && type <= 332) ? "assets://style_classic/weather_icon_small/" :
                    "assets://style_classic/weather_icon_small/classic_ico_";
            return StringUtil.newBuilder(prefix).append(getIconFileName(type,noAnim)).toString();
        }
    }

    public Typeface getClassicTypeface(){
        // The bundled font is used only for Chinese locales; in every other locale the theme
        // default is returned and the font is never loaded.
        if(!Analytics.isChineseLocale(context)){
            return defaultTypeface;
        }

        if(primaryTypeface == null){
            // Loaded once and cached; later calls reuse the same Typeface object.
            primaryTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/classic.otf");
        }
        return primaryTypeface;
    }

    public Typeface getGloberTypeface(){
        // Unlike getClassicTypeface, this font is used in every locale and is also loaded lazily
        // and cached.
        if(secondaryTypeface == null){
            secondaryTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Glober-SemiBold-Free.otf");
        }
        return secondaryTypeface;
    }

    @Override
    public void setWeatherIcon(View v, int style){
        // Styles 0–3 each pick a fixed drawable; any other style leaves resId at 0, and 0 is what
        // gets passed to setImageResource.
        int resId = 0;
        switch (style){
            case 0:
                resId = 2131230950;
                break;
            case 1:
                resId = 2131230951;
                break;
            case 2:
                resId = 2131230949;
                break;
            case 3:
                resId = 2131230948;
                break;
        }

        ((ImageView)v.findViewById(R.id.weather_icon)).setImageResource(resId);
    }

    @Override
    public void styleMainWeatherCard(MainWeatherCard card) {
        // Does nothing until the card has inflated its children, because the lookups below depend
        // on them.
        if(card.isInflated()) {
            // Child order is assumed: index 0 is the day page, index 1 the separator ImageView and
            // index 2 the night page. A different layout would make these casts or lookups fail.
            View dPage = card.getChildAt(0);
            ImageView separator = (ImageView) card.getChildAt(1);
            View nPage = card.getChildAt(2);

            BadgeView dtb = (BadgeView) dPage.findViewById(R.id.weather_title);
            BadgeView ntb = (BadgeView) nPage.findViewById(R.id.weather_title);
            // Both day and night titles receive the same background and text color, so they always
            // match.
            dtb.setBgColorResId(2131099741);
            ntb.setBgColorResId(2131099741);
            separator.setBackgroundResource(2131230923);
            dtb.setTextColor(context.getResources().getColor(2131099910));
            ntb.setTextColor(context.getResources().getColor(2131099910));
        }
    }

    @Override
    public void styleWeatherChart(MainWeatherChart chartContainer){
        LineChartView chart = (LineChartView) chartContainer.findViewById(R.id.lineChart);
        LinearLayout higTempLayout = (LinearLayout) chartContainer.findViewById(R.id.higTempLayout);
        LinearLayout lowTempLayout = (LinearLayout) chartContainer.findViewById(R.id.lowTempLayout);

        // The chart data must already hold at least two series: index 0 is the high-temperature
        // line and index 1 the low-temperature line.
        ChartSeries higDataSet = (ChartSeries) chart.getData().get(0);
        ChartSeries lowDataSet = (ChartSeries) chart.getData().get(1);
        int[] higGradientColors = {context.getResources().getColor(2131099749), context.getResources().getColor(2131099748)};
        // The gradient runs from the top to half the chart's height. If the chart has not been
        // laid out yet, getHeight() is 0 and both stops sit at 0.
        float[] higGradientPos = {0,chart.getHeight() / 2f};
        int[] lowGradientColors = {context.getResources().getColor(2131099751), context.getResources().getColor(2131099750)};
        float[] lowGradientPos = {0,chart.getHeight() / 2f};

        higDataSet.hasGradientFill = true;
        higDataSet.gradientColors = higGradientColors;
        higDataSet.gradientPositions = higGradientPos;
        lowDataSet.hasGradientFill = true;
        lowDataSet.gradientColors = lowGradientColors;
        lowDataSet.gradientPositions = lowGradientPos;
        // Both lines share one stroke color; only the gradients and dot colors tell high from low.
        lowDataSet.color = context.getResources().getColor(2131099781);
        higDataSet.color = context.getResources().getColor(2131099781);
        higDataSet.setDotsColor(context.getResources().getColor(2131099744));
        lowDataSet.setDotsColor(context.getResources().getColor(2131099745));
        higDataSet.setDotsStrokeColor(context.getResources().getColor(2131099746));
        lowDataSet.setDotsStrokeColor(context.getResources().getColor(2131099746));
        // Background style 1 gives the container a fixed background resource.
        applyBackgroundStyle(chartContainer, 1);
    }

    @Override
    public int getDrawableForLevel(int aqiLevel) {
        // Levels 1–5 map to drawables; any other level, including 0, returns 0. The default label
        // comes first, but in a Java switch label order does not change which branch matches.
        switch (aqiLevel) {
            default:
                return 0;
            case 1:
                return 2131230966;
            case 2:
                return 2131230972;
            case 3:
                return 2131231055;
            case 4:
                return 2131230973;
            case 5:
                return 2131230923;
        }
    }

    @Override
    public void customizeTab(TabLayout tabLayout, int i) {
        // Only index 2 triggers work; indexes 0, 1 and any other value leave the tabs as they are.
        switch (i){
            case 0:
                break;
            case 1:
                break;
            case 2:
                // The same layout is inflated twice because each tab needs its own view instance;
                // one view cannot be set as the custom view of two tabs.
                View view = LayoutInflater.from(context).inflate(2131492954,null);
                View view2 = LayoutInflater.from(context).inflate(2131492954,null);
                TextView tv =  (TextView)view.findViewById(R.id.text);
                TextView tv2 =  (TextView)view2.findViewById(R.id.text);
                ImageView iv = (ImageView)view.findViewById(R.id.icon);
                ImageView iv2 = (ImageView)view2.findViewById(R.id.icon);

                tv.setText(context.getString(2131755062));
                tv2.setText(context.getString(2131755063));


                // A ColorStateList lets the label color follow the tab's state, for example
                // selected versus unselected.
                tv.setTextColor(context.getResources().getColorStateList(2131099759));
                tv2.setTextColor(context.getResources().getColorStateList(2131099759));

                iv.setImageResource(2131230982);
                iv2.setImageResource(2131230981);


                // The TabLayout must already contain at least two tabs; getTabAt returns null for
                // a missing index, and the next line would then throw.
                TabLayout.Tab trendHourTab = tabLayout.getTabAt(0);
                trendHourTab.setCustomView(view);

                TabLayout.Tab trendDayTab = tabLayout.getTabAt(1);
                trendDayTab.setCustomView(view2);

                break;
            default:
                break;
        }
    }

    @Override
    public void bindTitleView(View actionBarView) {
        TextView title = (TextView) actionBarView.findViewById(R.id.title);
    }

    @Override
    public void styleBadge(BadgeView badge, WeatherInfo.TimelineEntity.BadgesEntity weatherTitle) {
        // the badge color is an RGB hex string, prefixed with a full alpha channel
        badge.setBgColor(weatherTitle != null ? weatherTitle.getColor() != null ? (int) Long.parseLong(StringUtil.newBuilder("ff").append(weatherTitle.getColor()).toString(), 16) : getBadgeColorForLevel(weatherTitle.getLv()) : 0);
        badge.setTextColor(context.getResources().getColor(2131099769));

    }

    @Override
    public void styleBadgeLevel(BadgeView badge, int aqiLevel) {
        // Uses the 0–4 level palette from getLevelColor, not the 1–4 badge palette used by
        // styleBadge.
        badge.setBgColor(getLevelColor(aqiLevel));
        badge.setTextColor(context.getResources().getColor(2131099910));
    }

    @Override
    public void styleToolbar(Toolbar toolbar, int type) {
        // Every toolbar type gets background style 4 before any icons change, including types that
        // match no case below.
        applyBackgroundStyle(toolbar, 4);
        // Types 1, 2 and 7 call findItem without a null check, so for those types the toolbar menu
        // must already contain the named item; only type 3 checks the menu and item first.
        switch (type){
            case 1:
                toolbar.setNavigationIcon(2131623950);
                toolbar.getMenu().findItem(R.id.action_settings).setIcon(2131623954);
                break;
            case 2:
                toolbar.setNavigationIcon(2131623952);
                toolbar.getMenu().findItem(R.id.action_manage).setIcon(2131623946);
                break;
            case 3:
                if(toolbar.getMenu() != null && toolbar.getMenu().findItem(R.id.action_settings) != null) {
                    toolbar.getMenu().findItem(R.id.action_settings).setIcon(2131231085);
                }
                break;
            case 5:
                toolbar.setNavigationIcon(2131623948);
                break;
            case 6:
                toolbar.setNavigationIcon(2131623948);
                break;
            case 7:
                toolbar.setNavigationIcon(2131623948);
                toolbar.getMenu().findItem(R.id.action_manage).setIcon(2131623946);
                break;
            default:
                break;
        }
    }

    @Override
    public void styleChart(final ChartContainer chartContainer) {
        // The container's line colors are set even when the chart or its data is still missing.
        chartContainer.setLineDotColor(context.getResources().getColor(2131099757));
        chartContainer.setLineStorkeColor(context.getResources().getColor(2131099758));
        ChartView chart = chartContainer.getChartview();
        // Dot colors need the first data series, so they are applied only once the chart exists
        // and has data.
        if(chart != null && chart.getData() != null){
            ChartSeries dataSet =(ChartSeries) chartContainer.getChartview().getData().get(0);
            if(dataSet != null) {
                dataSet.setDotsColor(context.getResources().getColor(2131099742));
                dataSet.setDotsStrokeColor(context.getResources().getColor(2131099743));
            }
        }

    }

    @Override
    public void styleTagGroup(TagGroup tagGroup) {
        tagGroup.setTextColor(context.getResources().getColor(2131099904));
        tagGroup.setBorderColor(context.getResources().getColor(2131099763));
        tagGroup.setTagBackgroundColor(context.getResources().getColor(2131099763));
    }

    @Override
    public void styleButton(Button btn, int referApi) {
        Drawable leftDrawable = null;
        int resId = 0;
        switch (referApi){
            case 0:
                leftDrawable = context.getResources().getDrawable(2131230932);
                btn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                btn.setBackgroundResource(2131230921);
                // The cast is always valid because Button extends TextView, so styleTextView also
                // resets the button's shadow and typeface.
                styleTextView((TextView)btn, 22);
                break;
            case 1:
                leftDrawable = context.getResources().getDrawable(2131230933);
                btn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                btn.setBackgroundResource(2131230921);
                styleTextView((TextView) btn, 22);
                break;
            case 2:
                leftDrawable = context.getResources().getDrawable(2131230934);
                btn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                btn.setBackgroundResource(2131230921);
                styleTextView((TextView) btn, 22);
                break;
            case 3:
                leftDrawable = context.getResources().getDrawable(2131230946);
                btn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                styleTextView((TextView) btn, 57);
                // The background is cleared after styling, so the button shows only its icon and
                // text.
                btn.setBackgroundDrawable(null);
                break;
            case 4:
                leftDrawable = context.getResources().getDrawable(2131230947);
                btn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                styleTextView((TextView) btn, 57);
                btn.setBackgroundDrawable(null);
                break;
            case 5:
                resId = 2131230938;
                btn.setBackgroundResource(resId);
                styleTextView((TextView) btn, 23);
                break;
            case 6:
                resId = 2131230937;
                btn.setBackgroundResource(resId);
                styleTextView((TextView) btn, 23);
                // White has to be set after styleTextView, because that call sets its own text
                // color and would otherwise overwrite it.
                btn.setTextColor(Color.WHITE);
                break;
            case 7:
                resId = 2131230939;
                btn.setBackgroundResource(resId);
                styleTextView((TextView) btn, 23);
                btn.setTextColor(Color.WHITE);
                break;
            case 8:
                // No styleTextView call here, so the button keeps whatever typeface and shadow it
                // already had.
                resId = 2131230921;
                btn.setBackgroundResource(resId);
                btn.setTextColor(context.getResources().getColor(2131099765));
                break;
            case 9:
                resId = 2131231176;
                btn.setBackgroundResource(resId);
                leftDrawable = context.getResources().getDrawable(2131230960);
                btn.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                btn.setTextColor(context.getResources().getColor(2131099769));
                break;
            case 10:
                resId = 2131231176;
                btn.setBackgroundResource(resId);
                btn.setTextColor(context.getResources().getColor(2131099769));
                break;
            case 11:
                // Passing all nulls removes a left icon left on a reused button by an earlier
                // style.
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                btn.setBackgroundResource(2131230921);
                styleTextView((TextView) btn, 22);
                break;
            default:
                break;
        }
    }

    @Override
    public void styleTextView(TextView tv, int style) {
        // Every call first clears the shadow and restores the default typeface, so a reused view
        // keeps nothing from an earlier style. Styles with no case, such as 30–33 or 53, get only
        // this reset.
        tv.setShadowLayer(0,0,0,0);
        tv.setTypeface(defaultTypeface);
        switch (style){
            case 0:
                tv.setBackgroundResource(2131230921);
                // Many styles go through StringUtil.setTextColor with a resource id, while others
                // call setTextColor with a resolved color; both depend only on the id passed.
                StringUtil.setTextColor(context, 2131099760, tv);
                tv.setHintTextColor(context.getResources().getColor(2131099765));
                break;
            case 1:
                tv.setTextColor(context.getResources().getColor(2131099762));
                tv.setTypeface(getGloberTypeface());
                break;
            case 2:
                tv.setTextColor(context.getResources().getColor(2131099760));
                tv.setTypeface(getClassicTypeface());
                break;
            case 3:
                StringUtil.setTextColor(context, 2131099766, tv);
                break;
            case 4:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 5:
                StringUtil.setTextColor(context, 2131099766, tv);
                break;
            case 6:
                StringUtil.setTextColor(context, 2131099764, tv);
                break;
            case 7:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 8:
                StringUtil.setTextColor(context, 2131099767, tv);
                break;
            case 9:
                StringUtil.setTextColor(context, 2131099760, tv);
                // This reads the text already on the view, so the text must be set before styling.
                // For example, in a non-Chinese locale "Tomorrow" (8 characters) is drawn at 13 sp
                // and not bold, while shorter text or any Chinese-locale text is drawn at 18 sp in
                // bold.
                if (!Analytics.isChineseLocale(context) && tv.getText().length() >= 8) {
                    tv.setTextSize(13);
                } else {
                    tv.setTextSize(18);
                    // Bold is derived from the current typeface, which is the default restored at
                    // the top of this method.
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                }
                break;
            case 10:
                StringUtil.setTextColor(context, 2131099764, tv);
                break;
            case 11:
                tv.setTextColor(context.getResources().getColor(2131099767));
                // setTextSize with a plain number is interpreted in scaled pixels (sp), so the
                // size follows the user's font-size setting.
                tv.setTextSize(14);
                break;
            case 12:
                tv.setTextColor(context.getResources().getColor(2131099760));
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                break;
            case 13:
                StringUtil.setTextColor(context, 2131099767, tv);
                break;
            case 14:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 15:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 16:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 17:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 18:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 19:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 20:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 21:
                StringUtil.setTextColor(context, 2131099766, tv);
                break;
            case 22:
                StringUtil.setTextColor(context, 2131099767, tv);
                break;
            case 23:
                StringUtil.setTextColor(context, 2131099769, tv);
                break;
            case 24:
                tv.setTextColor(context.getResources().getColor(2131099760));
                tv.setTypeface(getClassicTypeface());
                break;
            case 25:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 26:
                StringUtil.setTextColor(context, 2131099762, tv);
                break;
            case 27:
                StringUtil.setTextColor(context, 2131099761, tv);
                break;
            case 28:
                StringUtil.setTextColor(context, 2131099761, tv);
                break;
            case 29:
                StringUtil.setTextColor(context, 2131099761, tv);
                break;
            case 34:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 35:
                StringUtil.setTextColor(context, 2131099766, tv);
                break;
            case 36:
                StringUtil.setTextColor(context, 2131099766, tv);
                break;
            case 37:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 38:
                StringUtil.setTextColor(context, 2131099904, tv);
                break;
            case 39:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 40:
                StringUtil.setTextColor(context, 2131099904, tv);
                break;
            case 41:
                StringUtil.setTextColor(context, 2131099904, tv);
                break;
            case 42:
                tv.setTextColor(context.getResources().getColor(2131099765));
                tv.setTypeface(getClassicTypeface());
                break;
            case 43:
                StringUtil.setTextColor(context, 2131099765, tv);
                break;
            case 44:
                tv.setTextColor(context.getResources().getColor(2131099767));
                tv.setTextSize(13);
                break;
            case 45:
                tv.setTextColor(context.getResources().getColor(2131099760));
                tv.setTypeface(getClassicTypeface());
                break;
            case 46:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 47:
                tv.setTextColor(context.getResources().getColor(2131099760));
                tv.setTypeface(getGloberTypeface());
                break;
            case 48:
                tv.setTextColor(context.getResources().getColor(2131099760));
                tv.setTypeface(getClassicTypeface());
                break;
            case 49:
                StringUtil.setTextColor(context, 2131099762, tv);
                break;
            case 50:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 51:
                StringUtil.setTextColor(context, 2131099761, tv);
                break;
            case 52:
                StringUtil.setTextColor(context, 2131099719, tv);
                break;
            case 55:
                StringUtil.setTextColor(context, 2131099760, tv);
                break;
            case 56:
                StringUtil.setTextColor(context, 2131099766, tv);
                break;
            case 57:
                // A state-aware color list is applied, and it is skipped if the lookup returns
                // null, leaving the color set before this call.
                ColorStateList csl = context.getResources().getColorStateList(2131099752);
                if (csl != null){
                    tv.setTextColor(csl);
                }
                break;
            case 60:
                StringUtil.setTextColor(context, 2131099761, tv);
                break;
            case 61:
                StringUtil.setTextColor(context, 2131099907, tv);
                // Styles 61–63 share one text color and differ only in the icon drawn to the left
                // of the text.
                tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131230975), null, null, null);
                break;
            case 62:
                StringUtil.setTextColor(context, 2131099907, tv);
                tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131230976), null, null, null);
                break;
            case 63:
                StringUtil.setTextColor(context, 2131099907, tv);
                tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131230974), null, null, null);
                break;
            case 70:
                StringUtil.setTextColor(context, 2131099768, tv);
                break;
            case 101:
                tv.setTextColor(context.getResources().getColor(2131099760));
                tv.setTextSize(18);
                // Same as the bold branch of style 9, but without the locale or length check.
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                break;
            default:
                break;
        }
    }

    /**
     * Levels 1–4 have their own badge colors; any other level, including 0, uses the same fallback
     * color as getLevelColor.
     */
    public int getBadgeColorForLevel(int aqiLevel) {
        Resources res = context.getResources();
        switch (aqiLevel) {
            case 1:
                return res.getColor(2131099680);
            case 2:
                return res.getColor(2131099681);
            case 3:
                return res.getColor(2131099682);
            case 4:
                return res.getColor(2131099683);
        }
        return res.getColor(2131099679);
    }

    /**
     * Covers levels 0–4, one more than getBadgeColorForLevel; any other level uses the shared
     * fallback color.
     */
    public int getLevelColor(int aqiLevel) {
        Resources res = context.getResources();
        switch (aqiLevel) {
            case 0:
                return res.getColor(2131099674);
            case 1:
                return res.getColor(2131099675);
            case 2:
                return res.getColor(2131099676);
            case 3:
                return res.getColor(2131099677);
            case 4:
                return res.getColor(2131099678);
        }
        return res.getColor(2131099679);
    }
}
