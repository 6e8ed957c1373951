/*
 * Renders a square single-city widget with the clock time, date, current temperature, a short
 * air-quality badge, a weather icon and today's low–high range. The widget's settings are read as
 * JSON from the private widget preferences under its id. Their first city token picks cached data
 * from the shared repository, and the filled RemoteViews is pushed through AppWidgetManager.
 * Without settings or data, a default layout that opens the square-time activity is shown. The
 * clock is read once per call and stays fixed until the next update.
 */
package com.calvotro.myweather.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.Analytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.calvotro.myweather.ui.activity.WidgetTimeSquareActivity;

import java.util.Calendar;

public class WidgetTimeSquare extends WeatherWidgetProvider {

	/**
	 * Builds and pushes the view for one widget id; each path ends in one updateAppWidget call.
	 */
	public static void updateTimeSquareWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {
		// The static repository from the base class is created on first use and shared by later
		// updates.
		if (sharedHelper == null) {
			sharedHelper = new WeatherRepository(context);
		}
		SharedPreferences widget_store = context.getApplicationContext()
				.getSharedPreferences("PREFERENCE_NAME_WIDGET",
						Context.MODE_PRIVATE);
		String json = widget_store.getString(String.valueOf(appWidgetId), null);

		if (json != null) {
			WidgetInfo winfo = JSON.parseObject(json, WidgetInfo.class);
			// Only the first token is used. A null or empty list sends a null token to the
			// repository, and a null result falls through to the default layout.
			String cityToken = winfo.getTokens() == null
					|| winfo.getTokens().size() == 0 ? null : winfo.getTokens()
					.get(0);
			WidgetSingleTempData widgetTemp = sharedHelper
					.getWidgetSingleTempData(cityToken);
			if (widgetTemp == null) {
				// 默认界面
				RemoteViews defaultView = new RemoteViews(
						context.getPackageName(), R.layout.widget_default);
				bindLaunchIntent(context, appWidgetId, defaultView,
						WidgetTimeSquareActivity.class);
				appWidgetManager.updateAppWidget(appWidgetId, defaultView);
				return;
			}

			RemoteViews updateViews = new RemoteViews(
					context.getPackageName(), R.layout.widget_time_square);
			bindWidgetViews(context, appWidgetId, updateViews,
					winfo.getWidgetStyle().getWidgetColor(),
					WidgetTimeSquareActivity.class);
			bindCityClick(context, cityToken, updateViews, appWidgetId);
			LocationInfo locatedInfo;

			// Style color 0 selects the widget_text_0 colors and the light background; any other
			// value selects the widget_text_1 colors and the dark background.
			int textColorId = winfo.getWidgetStyle().getWidgetColor() != 0 ? R.color.widget_text_1
					: R.color.widget_text_0;
			int textColorId2 = winfo.getWidgetStyle().getWidgetColor() != 0 ? R.color.widget_text_1_2
					: R.color.widget_text_0_2;
			int textMinColor = context.getResources().getColor(textColorId2);
			int textNormalColor = context.getResources()
					.getColor(textColorId);

			// 更新地区
			if ((locatedInfo = sharedHelper.getLocatedInfo()) != null
					&& locatedInfo.getToken() != null
					&& locatedInfo.getToken().equals(cityToken)) {
				// 定位城市
				if (Analytics.isChineseLocale(context)) {
					updateViews.setTextViewText(R.id.week_date,
							locatedInfo.getName());
				} else {
					updateViews.setTextViewText(R.id.week_date,
							locatedInfo.getNameEn());
				}

			} else {
				updateViews.setTextViewText(R.id.week_date,
						widgetTemp.getName());
			}

			updateViews.setTextViewText(R.id.week_text_1, widgetTemp.getTempString());
			updateViews.setTextViewText(R.id.week_text_3, widgetTemp.getAqiString());
			// The badge shows the short AQI text, with a background resource chosen from the air
			// level, but only when the full AQI string is non-null. Otherwise GONE hides the
			// badge.
			if(widgetTemp.getAqiString() != null){
				updateViews.setViewVisibility(R.id.week_text_2,View.VISIBLE);
				updateViews.setTextViewText(R.id.week_text_2, widgetTemp.getAqiShortString());
				updateViews.setInt(R.id.week_text_2,"setBackgroundResource",iconForIndex(widgetTemp.getAirLevel())) ;	
			}else{
				updateViews.setViewVisibility(R.id.week_text_2,View.GONE) ;
			}
			

			// 设置文字颜色
			updateViews.setTextColor(R.id.week_date, textMinColor);
			updateViews.setTextColor(R.id.week_text_1, textNormalColor);
			updateViews.setTextColor(R.id.week_text_3, textNormalColor);
			updateViews.setTextColor(R.id.week_date_1, textMinColor);
			updateViews.setTextColor(R.id.week_text_4, textMinColor);
			// The shade view takes the secondary text color as its background, so it follows the
			// light or dark style.
			updateViews.setInt(R.id.shade, "setBackgroundColor", textMinColor);

			// 更新时间
			Calendar cal = Calendar.getInstance();
			// The 12-hour pattern "hh:mm" carries no AM/PM marker: 14:05 is shown as 02:05.
			String datestr = DateFormat.is24HourFormat(context) ?
					DateFormat.format("HH:mm", cal.getTime()).toString() :
						DateFormat.format("hh:mm", cal.getTime()).toString();

			// The date is month.day plus a weekday name from Calendar.DAY_OF_WEEK (1 for Sunday
			// through 7 for Saturday); for December 25 it begins "12.25 ".
			String timestr = DateFormat.format("MM.dd", cal.getTime()).toString() + " " + Analytics.getWeekdayName(context,cal.get(Calendar.DAY_OF_WEEK)) ;
			
			// Because this is set after the AQI text, the clock time is what week_text_3 ends up
			// displaying.
			updateViews.setTextViewText(R.id.week_text_3, datestr);
			updateViews.setTextViewText(R.id.week_date_1, timestr);

			updateViews.setTextColor(R.id.location_text, textMinColor);
			updateViews.setImageViewBitmap(R.id.weather_img, ImageLoader
					.getInstance().loadImageSync(widgetTemp.getWeatherImageUrl()));
			updateViews.setImageViewResource(R.id.img_bg,winfo.getWidgetStyle().getWidgetColor() == 0 ? R.drawable.widget_bg_light : R.drawable.widget_bg_dark) ;
			// The backdrop alpha is multiplied by 2.55 and truncated, mapping 0–100 onto 0–255; 40
			// gives 102.
			updateViews.setInt(R.id.img_bg,"setAlpha",(int)(winfo.getWidgetStyle().getBackdroundAlpha()*2.55));
			updateViews.setViewVisibility(R.id.logo,winfo.getWidgetStyle().getHideSetting()?View.GONE:View.VISIBLE);
			boolean isMetric = AppSettings.isCelsius(context);
			int[] HighC = widgetTemp.getTempHighC();
			int[] LowC = widgetTemp.getTempLowC();
			int[] HighF = widgetTemp.getTempHighF();
			int[] LowF = widgetTemp.getTempLowF();
			// Only the first element of each array is used, giving today's low and then high in
			// the unit chosen by the Celsius setting, so the arrays must have at least one
			// element.
			String temp = isMetric ? StringUtil
					.buildString(new StringBuilder().append(LowC[0])
							.append("°-"), (HighC[0]), "°") : StringUtil.buildString(
					new StringBuilder().append(LowF[0]).append("°-"),
					(HighF[0]), "°");

			updateViews.setTextViewText(R.id.week_text_4, temp);
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		} else {
			// 默认界面
			RemoteViews defaultView = new RemoteViews(context.getPackageName(),
					R.layout.widget_default);
			bindLaunchIntent(context, appWidgetId, defaultView,
					WidgetTimeSquareActivity.class);
			appWidgetManager.updateAppWidget(appWidgetId, defaultView);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// Each id the system passes gets its own full update.
		for (int appWidgetId : appWidgetIds) {
			updateTimeSquareWidget(context, appWidgetManager, appWidgetId);
		}
	}

}
