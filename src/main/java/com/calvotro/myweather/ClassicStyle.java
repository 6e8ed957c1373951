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

import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.views.BadgeView;
import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherChart;
import com.calvotro.myweather.ui.views.TagGroup;
import com.db.chart.view.LineChartView;
import com.google.android.material.tabs.TabLayout;

public class ClassicStyle extends WeatherIconResolver implements ViewStyler {
    /**
     * Application context captured in the constructor; every getResources, getString and getAssets
     * call in this class goes through it, so the styler does not keep the caller's context.
     */
    public Context context;
    /**
     * Typeface of a plain TextView, read once. It is the fallback when the classic font is
     * unsupported, and applyTextStyle resets every view to it before applying a style.
     */
    public Typeface defaultTypeface;

    public ClassicStyle(Context context) {
        this.context = context.getApplicationContext();
        // Uses the caller's context, not the stored application context, so the typeface comes
        // from the caller's theme.
        defaultTypeface = (new TextView(context)).getTypeface();
        // Clears both inherited caches so the first call to getGloberSemiBoldTypeface or
        // getClassicTypeface loads its font file.
        secondaryTypeface = null;
        primaryTypeface = null;
    }

    @Override
    public void applyBackgroundStyle(final View root, int type) {
        // Codes outside 0–10 leave the background unchanged. Cases 6 and 7 resolve a color value
        // and call setBackgroundColor; the other cases pass a resource id to
        // setBackgroundResource.
        switch (type) {
            case 0:
                root.setBackgroundResource(2131230873);
                break;
            case 1:
                root.setBackgroundResource(R.color.main_green);
                break;
            case 2:
                root.setBackgroundResource(2131230877);
                break;
            case 3:
                root.setBackgroundResource(2131230882);
                break;
            case 4:
                root.setBackgroundResource(2131230880);
                break;
            case 5:
                root.setBackgroundResource(2131230881);
                break;
            case 6:
                root.setBackgroundColor(context.getResources().getColor(R.color.classic_green_border));
                break;
            case 7:
                root.setBackgroundColor(context.getResources().getColor(2131099711));
                break;
            case 8:
                root.setBackgroundResource(2131230876);
                break;
            case 9:
                root.setBackgroundResource(2131230875);
                break;
            case 10:
                root.setBackgroundResource(2131230878);
                break;
        }
    }

    @Override
    public void applyIconStyle(View mainLayout, int type) {
        // mainLayout must contain a view with id main_icon_imageview that is an ImageView, or the
        // call on mainIcon below fails.
        ImageView mainIcon = (ImageView)mainLayout.findViewById(R.id.main_icon_imageview);
        int resourceId = 0;
        // Only types 0–3 choose a drawable. Any other type keeps resourceId at 0, and that 0 is
        // still passed to setImageResource.
        switch (type) {
            case 0:
                resourceId = R.drawable.generic_chinese_classic;
                break;
            case 1:
                resourceId = R.drawable.generic_english_classic;
                break;
            case 2:
                resourceId = R.drawable.generic_tw_classic;
                break;
            case 3:
                resourceId = R.drawable.generic_uncheck1_classic;
                break;
        }
        mainIcon.setImageResource(resourceId);
    }

    @Override
    public String getDetailIcon(int index) {
        // Looks up the name for the index through the inherited helper. A null name gives a null
        // result rather than a path ending in "null".
        String name = getSmallIconName(index);
        return name == null ? null : "assets://style_classic/detail_icon/" + name;
    }

    @Override
    public String getDetailIconAlt(int index) {
        // Same as getDetailIcon, but the name comes from getAqiIconName. Both kinds of icon live
        // in the same detail_icon folder.
        String name = getAqiIconName(index);
        return name == null ? null : "assets://style_classic/detail_icon/" + name;
    }

    @Override
    public String getHdWeatherIconUrl(int weatherCode) {
        // Always asks for the daytime variant (isNight false).
        return buildHdWeatherIconUrl(weatherCode, false);
    }

    @Override
    public String buildHdWeatherIconUrl(int weatherCode, boolean isNight) {
        // The night flag only chooses the file name. The folder and the "classic_ico_hd_" prefix
        // are the same for day and night, and a null name returns null before the prefix is added.
        String fileName = getIconFileName(weatherCode, isNight);
        if (fileName == null) {
            return null;
        }
        return "assets://style_classic/weather_icon_hd/classic_ico_hd_" + fileName;
    }

    @Override
    public int getLevelColor(int level) {
        Resources r = context.getResources();
        // The nested ternary maps level ranges to colors. Level 1 gives level_color_low_classic,
        // levels 2–5 give level_color_mid_classic, levels 6–19 give the numeric color id, and
        // anything else, including 0, negative values and 20 or more, gives
        // level_color_free_classic. For example, level 4 gets the mid color and level 25 gets the
        // free color.
        return r.getColor(((level != 1) ? ((level < 2 || level > 5) ? ((level < 6 || level > 19) ? R.color.level_color_free_classic : 2131099708) : R.color.level_color_mid_classic) : R.color.level_color_low_classic));
    }

    public final Typeface getClassicTypeface() {
        // When the device does not support the classic font, the default typeface is returned and
        // fonts/classic.otf is never loaded.
        if (!Analytics.supportsClassicFont(context)) return defaultTypeface;
        // Loads the font file at most once per instance and keeps it in the inherited
        // primaryTypeface field for later calls.
        if (primaryTypeface == null) {
            primaryTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/classic.otf");
        }
        return primaryTypeface;
    }

    public final Typeface getGloberSemiBoldTypeface() {
        // Unlike getClassicTypeface, this does not check font support. The Glober font is loaded
        // on the first call and cached in secondaryTypeface.
        if (secondaryTypeface == null) {
            secondaryTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Glober-SemiBold-Free.otf");
        }
        return secondaryTypeface;
    }

    @Override
    public void applyMainWeatherCardStyle(MainWeatherCard viewGroup) {
        // The children are only read when isInitialized() returns true; otherwise the call changes
        // nothing.
        if (viewGroup.isInitialized()) {
            // Expects children 0 and 2 to each contain a BadgeView with id badge, and child 1 to
            // be an ImageView. A different layout makes the casts or lookups below fail.
            View temperature = viewGroup.getChildAt(0);
            ImageView icon = (ImageView)viewGroup.getChildAt(1);
            View temperature2 = viewGroup.getChildAt(2);
            BadgeView bh = (BadgeView)temperature.findViewById(R.id.badge);
            BadgeView bl = (BadgeView)temperature2.findViewById(R.id.badge);

            bh.setBgColorResId(R.color.classic_blue_badge);
            bl.setBgColorResId(R.color.classic_blue_badge);
            icon.setBackgroundResource(R.drawable.free_main_slider_weather_classic);
            bh.setTextColor(context.getResources().getColor(R.color.classic_text_color_1));
            bl.setTextColor(context.getResources().getColor(R.color.classic_text_color_1));
        }
    }

    @Override
    public void applyMainChartStyle(MainWeatherChart chart) {
        LineChartView mainChart = chart.findViewById(R.id.trend_chart);
        LinearLayout mainAxis = chart.findViewById(R.id.mainy_axis);
        LinearLayout subAxis = chart.findViewById(R.id.suby_axis);
        // The chart's data must hold at least two ChartSeries: index 0 is styled as the main line
        // and index 1 as the secondary line.
        final ChartSeries main = (ChartSeries) mainChart.getData().get(0);
        final ChartSeries sub = (ChartSeries) mainChart.getData().get(1);

        final int[] mainColors = new int[] {
                context.getResources().getColor(R.color.main_linear_pink_2),
                context.getResources().getColor(R.color.main_linear_pink_1)
        };

        // Gradient stops run from the top of the chart to half its height in pixels, read when
        // this method runs. With a height of 400 the stops are {0, 200}. If the chart has not been
        // laid out yet, the height is 0 and both stops are 0.
        final float mainPosition[] = new float[]{0, mainChart.getHeight() / 2.0F};
        // A separate array with the same values, so each series holds its own positions array
        // instead of sharing one object.
        final float position[]  = new float[]{0, mainChart.getHeight() / 2.0F};
        final int colors []= new int[] {
                context.getResources().getColor(R.color.main_linear_purple_2),
                context.getResources().getColor(R.color.main_linear_purple_1)
        };
        // The main series gets a pink gradient and pink dot fill, and the secondary series gets
        // purple. Both get the same main_green dot border and a dot radius of
        // Analytics.dpToPx(4.0F).
        main.gradVisible = true;
        main.gradColors = mainColors;
        main.gradPositions = mainPosition;

        sub.gradVisible = true;
        sub.gradColors = colors;
        sub.gradPositions = position;
        sub.dotBorderColor = context.getResources().getColor(R.color.main_green);
        main.dotBorderColor = context.getResources().getColor(R.color.main_green);
        main.setDotFillColor(context.getResources().getColor(R.color.main_pink));
        sub.setDotFillColor(context.getResources().getColor(R.color.main_dark_purple));
        main.setDotRadius(Analytics.dpToPx(4.0F));
        sub.setDotRadius(Analytics.dpToPx(4.0F));
        // Reuses background code 1, which sets R.color.main_green as the background resource of
        // the whole chart view.
        applyBackgroundStyle(chart, 1);
    }

    @Override
    public void applyTabStyle(final TabLayout tabs, int tabCount) {
        // Only a count of 2 installs custom tab views. A count of 1, or any other count, leaves
        // the tabs as they are.
        switch (tabCount) {
            case 1:
                break;
            case 2:
                // Each tab inflates its own copy of plain_tab with no parent, so the two tabs
                // never share a view.
                View tab1View = LayoutInflater.from(context).inflate(R.layout.plain_tab, null);
                View tab2View = LayoutInflater.from(context).inflate(R.layout.plain_tab, null);
                TextView tab1 = (TextView) tab1View.findViewById(R.id.text);
                TextView tab2 = (TextView) tab2View.findViewById(R.id.text);
                ImageView image1 = (ImageView) tab1View.findViewById(R.id.icon);
                ImageView image2 = (ImageView) tab2View.findViewById(R.id.icon);
                tab1.setText(context.getString(R.string.five_days_forecast));
                tab2.setText(context.getString(R.string.life_weather_index));
                // Both labels use the tab_text color state list, so their color can change with
                // view state instead of being fixed.
                tab1.setTextColor(context.getResources().getColorStateList(R.color.tab_text));
                tab2.setTextColor(context.getResources().getColorStateList(R.color.tab_text));
                image1.setImageResource(R.drawable.five_day_tab_classic);
                image2.setImageResource(R.drawable.life_weather_tab_classic);
                // The first inflated view (five-day forecast) is assigned to the object for index
                // 0 and the second (life index) to index 1. In each case e is set before a() is
                // called.
                TabLayout.g firstTab = tabs.c(0);
                firstTab.e = tab1View;
                firstTab.a();
                TabLayout.g secondTab = tabs.c(1);
                secondTab.e = tab2View;
                secondTab.a();
                break;
        }
    }

    @Override
    public void applyBadgeStyle(BadgeView badgeView, WeatherInfo.TimelineEntity.BadgesEntity badge) {
        // Starts at 0, which is fully transparent as an ARGB color. A null badge therefore gets a
        // transparent background but still gets the light text color.
        int color = 0;
        if (badge != null) {
            if (badge.getColor() != null) {
                // The badge color is read as hex RGB with "ff" prepended for full opacity. For
                // example, "3a7bd5" becomes "ff3a7bd5", which parses to 4282022869 as a long and
                // casts to -12944427 as an int. Text that is not valid hex throws
                // NumberFormatException.
                long colorLong = Long.parseLong("ff" + badge.getColor(), 16);
                color = (int) colorLong;
            } else {
                // Without an explicit color, the level chooses one of four age colors. Levels
                // other than 1–4 fall back to main_divider_classic.
                int ageLevel = badge.getLv();
                Resources res = context.getResources();
                switch (ageLevel) {
                    case 1:
                        color = res.getColor(R.color.age_1);
                        break;
                    case 2:
                        color = res.getColor(R.color.age_2);
                        break;
                    case 3:
                        color = res.getColor(R.color.age_3);
                        break;
                    case 4:
                        color = res.getColor(R.color.age_4);
                        break;
                    default:
                        color = res.getColor(R.color.main_divider_classic);
                        break;
                }
            }
        }

        badgeView.setBgColor(color);
        // The text color is main_light no matter which branch chose the background.
        badgeView.setTextColor(context.getResources().getColor(R.color.main_light));
    }

    @Override
    public void applyToolbarStyle(Toolbar toolbar, int style) {
        // Every toolbar first gets background code 4, whatever style is requested.
        applyBackgroundStyle(toolbar, 4);

        // Styles 1 and 3 need a search_menu item in the toolbar menu, and styles 2 and 7 need an
        // img_call_back item, or findItem returns null and setIcon fails. Styles 5 and 6 do the
        // same thing. Style 4 and unlisted styles only get the background.
        switch (style) {
            case 1:
                toolbar.setNavigationIcon(2131623940);
                toolbar.getMenu().findItem(R.id.search_menu).setIcon(2131623944);
                break;
            case 2:
                toolbar.setNavigationIcon(2131623942);
                toolbar.getMenu().findItem(R.id.img_call_back).setIcon(2131623936);
                break;
            case 3:
                toolbar.getMenu().findItem(R.id.search_menu).setIcon(R.drawable.global_search_toolbar_classic);
                break;
            case 5:
                toolbar.setNavigationIcon(2131623938);
                break;
            case 6:
                toolbar.setNavigationIcon(2131623938);
                break;
            case 7:
                toolbar.setNavigationIcon(2131623938);
                toolbar.getMenu().findItem(R.id.img_call_back).setIcon(2131623936);
                break;
        }
    }

    @Override
    public void applyHeaderStyle(View header) {
        TextView title = header.findViewById(R.id.title);
    }

    @Override
    public void applyTrendChartStyle(ChartContainer cc) {
        // Both line colors are set on the container before its chart view is inspected, so they
        // apply even when the chart has no data yet.
        cc.setLineDotColor(context.getResources().getColor(R.color.day_forecast_line_classic));
        cc.setLineStorkeColor(context.getResources().getColor(R.color.day_forecast_line_dot_classic));
        ChartView chartView = cc.getChartview();

        // Text colors are set only when the chart view and its data exist. The data list must then
        // have at least one entry, and the first entry must be a ColumnDataSet.
        if (chartView != null && chartView.getData() != null) {
            ColumnDataSet chartSeries = (ColumnDataSet) cc.getChartview().getData().get(0);
            if (chartSeries != null) {
                chartSeries.setTextInsideColor(context.getResources().getColor(R.color.day_forecast_text_inside_classic));
                chartSeries.setTextUnderColor(context.getResources().getColor(R.color.day_forecast_text_under_classic));
            }
        }
    }

    @Override
    public void applyTagGroupStyle(TagGroup tagGroup) {
        // Unchecked tags use the same color for border and background. Checked tags switch both to
        // classic_green_border_2 and keep tag_text_classic as the text color.
        tagGroup.setTextColor(context.getResources().getColor(R.color.tag_text_classic));
        tagGroup.setBorderColor(context.getResources().getColor(R.color.classic_green_border));
        tagGroup.setTagBackgroundColor(context.getResources().getColor(R.color.classic_green_border));
        tagGroup.setCheckedBackgroundColor(context.getResources().getColor(R.color.classic_green_border_2));
        tagGroup.setCheckedBorderColor(context.getResources().getColor(R.color.classic_green_border_2));
        tagGroup.setCheckedTextColor(context.getResources().getColor(R.color.tag_text_classic));
    }

    @Override
    public void applyButtonStyle(final Button button, int style) {
        // Codes 0–2 and 11 share the black spinner background and text style 22; 11 also removes
        // any compound drawable a reused button may still carry. Codes 3 and 4 use text style 57
        // and clear the background. Unlisted codes leave the button unchanged.
        switch (style) {
            case 0:
                Drawable location = context.getResources().getDrawable(R.drawable.home_btn_loc_classic);
                button.setCompoundDrawablesWithIntrinsicBounds(location, null, null, null);
                button.setBackgroundResource(R.drawable.spinner_bg_black_classic);
                applyTextStyle(button, 22);
                break;
            case 1:
                Drawable setting = context.getResources().getDrawable(R.drawable.home_btn_set_classic);
                button.setCompoundDrawablesWithIntrinsicBounds(setting, null, null, null);
                button.setBackgroundResource(R.drawable.spinner_bg_black_classic);
                applyTextStyle(button, 22);
                break;
            case 2:
                Drawable weatherav = context.getResources().getDrawable(R.drawable.home_btn_weaav_classic);
                button.setCompoundDrawablesWithIntrinsicBounds(weatherav, null, null, null);
                button.setBackgroundResource(R.drawable.spinner_bg_black_classic);
                applyTextStyle(button, 22);
                break;
            case 3:
                Drawable addButton = context.getResources().getDrawable(R.drawable.drawable_custom);
                button.setCompoundDrawablesWithIntrinsicBounds(addButton, null, null, null);
                applyTextStyle(button, 57);
                button.setBackgroundDrawable(null);
                break;
            case 4:
                Drawable el = context.getResources().getDrawable(R.drawable.home_bg_card_nofq_classic);
                button.setCompoundDrawablesWithIntrinsicBounds(el, null, null, null);
                applyTextStyle(button, 57);
                button.setBackgroundDrawable(null);
                break;
            case 5:
                button.setBackgroundResource(R.drawable.generic_background_text_btn_2_classic);
                applyTextStyle(button, 23);
                break;
            case 6:
                button.setBackgroundResource(R.drawable.g_sign_in);
                applyTextStyle(button, 23);
                // White is set after applyTextStyle because style 23 sets its own text color,
                // which would otherwise replace it. The same order is used in case 7.
                button.setTextColor(Color.WHITE);
                break;
            case 7:
                button.setBackgroundResource(R.drawable.f_sign_in);
                applyTextStyle(button, 23);
                button.setTextColor(Color.WHITE);
                break;
            case 8:
                button.setBackgroundResource(R.drawable.spinner_bg_black_classic);
                // Cases 8–10 set the text color directly and skip applyTextStyle, so the view's
                // shadow and typeface are not reset.
                button.setTextColor(context.getResources().getColor(R.color.text_night));
                break;
            case 9:
                button.setBackgroundResource(R.drawable.text_classic_black);
                Drawable l = context.getResources().getDrawable(R.drawable.warning_classic);
                button.setCompoundDrawablesWithIntrinsicBounds(l, null , null, null);
                button.setTextColor(context.getResources().getColor(R.color.main_light));
                break;
            case 10:
                button.setBackgroundResource(R.drawable.text_classic_black);
                button.setTextColor(context.getResources().getColor(R.color.main_light));
                break;
            case 11:
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                button.setBackgroundResource(R.drawable.spinner_bg_black_classic);
                applyTextStyle(button, 22);
                break;
        }
    }

    @Override
    public void applyTextStyle(TextView textView, int style) {
        // Every call first clears the shadow and resets the typeface, so those never carry over
        // from an earlier style. Text color and size are not reset, so codes with no case (30–33,
        // 53, 54, 58, 59, 64–69, and anything else unlisted) only perform this reset.
        textView.setShadowLayer(0, 0, 0, 0);
        textView.setTypeface(defaultTypeface);
        switch (style) {
            case 70:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 101:
                textView.setTextColor(context.getResources().getColor(R.color.main_light));
                textView.setTextSize(18);
                // Bold is derived from the current typeface, which is defaultTypeface after the
                // reset above.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                break;
            case 0:
                textView.setBackgroundResource(R.drawable.spinner_bg_black_classic);
                // Some cases pass a color resource id to StringUtil.applyTextColor and others call
                // setTextColor directly; both use colors from this context's resources.
                StringUtil.applyTextColor(context, 2131099718, textView);
                textView.setHintTextColor(context.getResources().getColor(R.color.text_night));
                break;
            case 1:
                textView.setTextColor(context.getResources().getColor(2131099724));
                textView.setTypeface(getGloberSemiBoldTypeface());
                break;
            case 2:
                textView.setTextColor(context.getResources().getColor(R.color.main_light));
                // getClassicTypeface falls back to defaultTypeface on devices without classic font
                // support, so this case then only changes the color.
                textView.setTypeface(getClassicTypeface());
                break;
            case 3:
                StringUtil.applyTextColor(context, 2131099720, textView);
                break;
            case 4:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 5:
                StringUtil.applyTextColor(context, 2131099720, textView);
                break;
            case 6:
                StringUtil.applyTextColor(context, 2131099718, textView);
                break;
            case 7:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 8:
                StringUtil.applyTextColor(context, R.color.classic_green_border_2, textView);
                break;
            case 9:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                // long texts get a smaller size when the classic font is not used
                if (!Analytics.supportsClassicFont(context) && textView.getText().length() >= 8) {
                    textView.setTextSize(13);
                    break;
                }
                // Reached when the classic font is supported or the text has fewer than 8
                // characters. Without the font, "Wednesday" (9 characters) gets size 13 and
                // "Monday" (6 characters) gets 18; with the font, both get 18.
                textView.setTextSize(18);
                break;
            case 10:
                StringUtil.applyTextColor(context, 2131099718, textView);
                break;
            case 11:
                textView.setTextColor(context.getResources().getColor(R.color.text_night));
                textView.setTextSize(14);
                break;
            case 12:
                // Bold is applied to the default typeface set above, then the color is applied.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 13:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 14:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 15:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 16:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 17:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 18:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 19:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 20:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 21:
                StringUtil.applyTextColor(context, 2131099720, textView);
                break;
            case 22:
                StringUtil.applyTextColor(context, R.color.classic_green_border_2, textView);
                break;
            case 23:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 24:
                textView.setTextColor(context.getResources().getColor(R.color.main_light));
                textView.setTypeface(getClassicTypeface());
                break;
            case 25:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 26:
                StringUtil.applyTextColor(context, 2131099724, textView);
                break;
            case 27:
                StringUtil.applyTextColor(context, 2131099723, textView);
                break;
            case 28:
                StringUtil.applyTextColor(context, 2131099723, textView);
                break;
            case 29:
                StringUtil.applyTextColor(context, 2131099723, textView);
                break;
            case 34:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 35:
                StringUtil.applyTextColor(context, 2131099720, textView);
                break;
            case 36:
                StringUtil.applyTextColor(context, 2131099716, textView);
                break;
            case 37:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 38:
                StringUtil.applyTextColor(context, R.color.classic_text_color_1, textView);
                break;
            case 39:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 40:
                StringUtil.applyTextColor(context, R.color.classic_text_color_1, textView);
                break;
            case 41:
                StringUtil.applyTextColor(context, R.color.classic_text_color_1, textView);
                break;
            case 42:
                textView.setTextColor(context.getResources().getColor(R.color.text_night));
                textView.setTypeface(getClassicTypeface());
                break;
            case 43:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 44:
                textView.setTextColor(context.getResources().getColor(R.color.text_night));
                textView.setTextSize(13);
                break;
            case 45:
                textView.setTextColor(context.getResources().getColor(R.color.main_light));
                textView.setTypeface(getClassicTypeface());
                break;
            case 46:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 47:
                textView.setTextColor(context.getResources().getColor(R.color.main_light));
                textView.setTypeface(getGloberSemiBoldTypeface());
                break;
            case 48:
                textView.setTextColor(context.getResources().getColor(R.color.main_light));
                textView.setTypeface(getClassicTypeface());
                break;
            case 49:
                StringUtil.applyTextColor(context, 2131099724, textView);
                break;
            case 50:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 51:
                StringUtil.applyTextColor(context, 2131099723, textView);
                break;
            case 52:
                StringUtil.applyTextColor(context, R.color.text_night, textView);
                break;
            case 55:
                StringUtil.applyTextColor(context, R.color.main_light, textView);
                break;
            case 56:
                StringUtil.applyTextColor(context, 2131099720, textView);
                break;
            case 57: {
                // A color state list lets the text color follow the view's state. If the lookup
                // returns null, the previous text color is kept.
                ColorStateList colorStateList = context.getResources().getColorStateList(2131099706);
                if (colorStateList != null) {
                    textView.setTextColor(colorStateList);
                }
                break;
            }
            case 60:
                StringUtil.applyTextColor(context, 2131099723, textView);
                break;
            case 61:
                StringUtil.applyTextColor(context, 2131099710, textView);
                // Cases 61–63 share the same text color and differ only in the drawable placed to
                // the left of the text.
                textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131231097), null, null, null);
                break;
            case 62:
                StringUtil.applyTextColor(context, 2131099710, textView);
                textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131231100), null, null, null);
                break;
            case 63:
                StringUtil.applyTextColor(context, 2131099710, textView);
                textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(2131231095), null, null, null);
                break;
        }
    }

    @Override
    public void applyBadgeColor(BadgeView badgeView, int badge) {
        Resources res = context.getResources();
        int color;
        // Badges 0–4 each get their own color. Badge 5 and any other value share
        // main_divider_classic.
        switch (badge) {
            case 0:
                color = res.getColor(2131099674);
                break;
            case 1:
                color = res.getColor(2131099675);
                break;
            case 2:
                color = res.getColor(2131099676);
                break;
            case 3:
                color = res.getColor(2131099677);
                break;
            case 4:
                color = res.getColor(2131099678);
                break;
            case 5:
                color = res.getColor(R.color.main_divider_classic);
                break;
            default:
                color = res.getColor(R.color.main_divider_classic);
        }
        badgeView.setBgColor(color);
        // Unlike applyBadgeStyle, which uses main_light, the text color here is
        // classic_text_color_1.
        badgeView.setTextColor(context.getResources().getColor(R.color.classic_text_color_1));
    }

    @Override
    public String getSmallWeatherIconUrl(int icon) {
        // Always asks for the daytime variant (isNight false).
        return buildSmallWeatherIconUrl(icon, false);
    }

    @Override
    public void attachListener(final TimelineAdapter.ViewHolder holder) {

    }

    @Override
    public String buildSmallWeatherIconUrl(int icon, boolean isNight) {
        // Icon code 201 has no small icon and returns null.
        if (icon == 201) {
            return null;
        }

        // Codes 341–346 are treated as AQI levels 0–5 and resolved from the detail_icon folder.
        // For example, 343 becomes getAqiIconName(2).
        if (icon >= 341 && icon <= 346) {
            return "assets://style_classic/detail_icon/" + getAqiIconName(icon - 341);
        }


        // Codes 210–332 use the file name as returned. All other codes get the "classic_ico_"
        // prefix, so for code 100 the path is ".../weather_icon_small/classic_ico_" followed by
        // getIconFileName(100, isNight).
        String prefix = ((icon >= 210 && icon <= 332)) ?
                "assets://style_classic/weather_icon_small/" :
                "assets://style_classic/weather_icon_small/classic_ico_";

        return prefix + getIconFileName(icon, isNight);
    }


    @Override
    public int getTagIconResource(int tagId) {
        // Tag ids 1–5 map to classic drawables. Any other id returns 0, so callers must treat 0 as
        // no icon.
        switch (tagId) {
            case 1:
                return R.drawable.rain_clothes_classic;
            case 2:
                return R.drawable.warm_clothes_classic;
            case 3:
                return R.drawable.exercise_17_classic;
            case 4:
                return R.drawable.washing_scene_classic;
            case 5:
                return R.drawable.free_main_slider_weather_classic;
        }
        return 0;
    }

}
