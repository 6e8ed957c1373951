/*
 * Renders a home-screen widget that shows a forecast for one city over several days, as a row of
 * per-day views above a drawn temperature chart. The widget's settings are stored as JSON in a
 * private preferences store under the widget id. The first city token in those settings selects
 * cached forecast data from the shared repository, and that data fills a RemoteViews that is
 * pushed through AppWidgetManager. When there are no settings or no cached data, a default layout
 * that launches the week-widget activity is shown instead. The static update method is called from
 * onUpdate for each id and from onAppWidgetOptionsChanged for a single id.
 */
package com.calvotro.myweather.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.ChartSeries;
import com.calvotro.myweather.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StringUtil;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.WeatherWidgetProvider;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.models.WidgetSingleTempData;
import com.calvotro.myweather.ui.activity.WidgetSingleWeekActivity;
import com.db.chart.view.LineChartView;

public class WidgetSingleWeek extends WeatherWidgetProvider {

	/**
	 * Builds and pushes the whole view for one widget id. Every path ends in exactly one
	 * updateAppWidget call, with either the default layout or the filled week layout.
	 */
	public static void updateWeekWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {
		// The repository lives in a static field inherited from the base class and is created
		// lazily on first use, so later updates reuse the same instance.
		if (sharedHelper == null) {
			sharedHelper = new WeatherRepository(context);
		}
		SharedPreferences widget_store = context.getApplicationContext()
				.getSharedPreferences("PREFERENCE_NAME_WIDGET",
						Context.MODE_PRIVATE);
		// Each widget's settings JSON is stored under its own id as the key; null means the widget
		// has not been configured yet.
		String json = widget_store.getString(String.valueOf(appWidgetId), null);

		if (json != null) {
			WidgetInfo winfo = JSON.parseObject(json, WidgetInfo.class);
			// Only the first stored token is used. A null or empty token list passes a null token
			// to the repository.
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
						WidgetSingleWeekActivity.class);
				appWidgetManager.updateAppWidget(appWidgetId, defaultView);
				return;
			}

			RemoteViews updateViews = new RemoteViews(
					context.getPackageName(), R.layout.widget_single_week);
			bindWidgetViews(context, appWidgetId, updateViews,
					winfo.getWidgetStyle().getWidgetColor(),
					WidgetSingleWeekActivity.class);

			// 移除所有的子view，等待着向其中添加子view
			updateViews.removeAllViews(R.id.week_ll);
			bindCityClick(context, cityToken, updateViews, appWidgetId);
			boolean isMetric = AppSettings.isCelsius(context);
			// A widget color of 0 selects the widget_text_0 color pair and, further down, the
			// light background; any other value selects the widget_text_1 pair and the dark
			// background.
			int textColorId = winfo.getWidgetStyle().getWidgetColor() != 0 ? R.color.widget_text_1
					: R.color.widget_text_0;
			int textColorId2 = winfo.getWidgetStyle().getWidgetColor() != 0 ? R.color.widget_text_1_2
					: R.color.widget_text_0_2;
			int textMinColor = context.getResources().getColor(textColorId2);
			int textNormalColor = context.getResources()
					.getColor(textColorId);

			ChartSeries tempHighSeries = new ChartSeries();
			ChartSeries tempLowSeries = new ChartSeries();

			// Both bounds start at 0, so the chart range always includes zero. With highs 5, 8, 3,
			// maxC becomes 8; with lows 2, 4, 1, minC stays 0 instead of becoming 1.
			int maxC = 0;
			int minC = 0;
			// The icon array's length sets the number of days. Every temperature and weekday array
			// is read with the same index, so each must be at least that long.
			for (int i = 0; i < widgetTemp.getIcons().length; i++) {
				RemoteViews childview = new RemoteViews(context.getPackageName(),R.layout.widget_single_week_day);
				String icon = widgetTemp.getIcons()[i];
				// loadImageSync blocks until the icon is available, so the whole update waits on
				// every day's image in turn.
				Bitmap weather = ImageLoader.getInstance().loadImageSync(
						icon);
				String highTemp, lowTemp;
				// The text labels follow the Celsius/Fahrenheit setting, but the chart points and
				// bounds below always use the Celsius arrays.
				if (isMetric) {
					highTemp = StringUtil
							.buildString(
									new StringBuilder(),
									(widgetTemp.getTempHighC()[i]), "°");
					lowTemp = StringUtil
							.buildString(
									new StringBuilder(),
									(widgetTemp.getTempLowC()[i]), "°");
				} else {
					highTemp = StringUtil
							.buildString(
									new StringBuilder(),
									(widgetTemp.getTempHighF()[i]), "°");
					lowTemp = StringUtil
							.buildString(
									new StringBuilder(),
									(widgetTemp.getTempLowF()[i]), "°");
				}
				String weekString = widgetTemp.getWeekString()[i];

				childview.setImageViewBitmap(R.id.weather_img,
						weather);
				childview.setTextViewText(R.id.widget_single_week_high_temp,
						highTemp);
				childview.setTextViewText(R.id.widget_single_week_low_temp,
						lowTemp);
				childview.setTextViewText(R.id.week_date,
						weekString);

				// 设置文字颜色
				childview.setTextColor(R.id.widget_single_week_high_temp,
						textNormalColor);
				childview.setTextColor(R.id.widget_single_week_low_temp,
						textMinColor);
				childview.setTextColor(R.id.week_date,
						textNormalColor);
				// Children are appended in array order, so day i becomes the i-th child of
				// week_ll.
				updateViews.addView(R.id.week_ll, childview);

				// 绘制图表
				tempHighSeries.addPoint("", (widgetTemp.getTempHighC()[i]));
				tempLowSeries.addPoint("", (widgetTemp.getTempLowC()[i]));
				
				// The maximum is tracked only from the high series and the minimum only from the
				// low series.
				if (maxC < widgetTemp.getTempHighC()[i]) {
					maxC = widgetTemp.getTempHighC()[i];
				}
				if (minC > widgetTemp.getTempLowC()[i]) {
					minC = widgetTemp.getTempLowC()[i];
				}
			}

			updateViews.setTextColor(R.id.location_text,
					textMinColor);

			// 绘制图表
			int w = context.getResources().getDimensionPixelSize(
					R.dimen.widget_single_week_chart_width);
			// The bitmap's width and height come from pixel dimension resources.
			int h = context.getResources().getDimensionPixelSize(
					R.dimen.widget_single_week_chart_height);

			// The high line is white and the low line uses widget_tag. Both lines get the same
			// thickness and dot sizes, converted from dp by DensityUtil.
			tempHighSeries.color = Color.WHITE;
			tempHighSeries.thickness = DensityUtil.dp(2);
			tempHighSeries.visible = true;
			tempHighSeries.setDotsRadius(DensityUtil.dp(2.5f));
			tempHighSeries.setDotsStrokeThickness(DensityUtil.dp(1.5f));
			tempLowSeries.color = context.getResources().getColor(
					R.color.widget_tag);
			tempLowSeries.thickness = DensityUtil.dp(2);
			tempLowSeries.visible = true;
			tempLowSeries.setDotsRadius(DensityUtil.dp(2.5f));
			tempLowSeries.setDotsStrokeThickness(DensityUtil.dp(1.5f));

			int cg[] = new int[] {
					context.getResources().getColor(
							R.color.temp_area_gradient_max),
					context.getResources().getColor(
							R.color.temp_area_gradient_min) };
			int cg1[] = new int[] {
					context.getResources().getColor(
							R.color.temp_area_gradient_max_min),
					context.getResources().getColor(
							R.color.temp_area_gradient_min_min) };
			

			// Each series is filled with a two-stop gradient at positions 0 and 1, so the fill
			// runs from the first color to the second across its whole span.
			tempHighSeries.hasGradientFill = true;
			tempHighSeries.gradientColors = cg;
			tempHighSeries.gradientPositions = new float[] { 0, 1 };
			tempLowSeries.hasGradientFill = true;
			tempLowSeries.gradientColors = cg1;
			tempLowSeries.gradientPositions = new float[] { 0, 1 };

			tempHighSeries.setDotsColor(context.getResources().getColor(
					R.color.temp_dots_fill));
			tempHighSeries.setDotsStrokeColor(context.getResources().getColor(
					R.color.chart_axis));
			tempLowSeries.setDotsColor(context.getResources().getColor(
					R.color.temp_dots_transparent));
			tempLowSeries.setDotsStrokeColor(context.getResources().getColor(
					R.color.chart_axis));
			
			// The new ARGB bitmap is cleared to transparent, so only the chart's lines, dots and
			// fills cover the widget background. maxC and minC give drawDualArea its vertical
			// range.
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(bitmap);
			tempCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			LineChartView.drawDualArea(tempCanvas, tempHighSeries,
					tempLowSeries, maxC, minC);

			// A custom chart view cannot be placed in a RemoteViews, so the chart is sent as a
			// finished bitmap.
			updateViews.setImageViewBitmap(R.id.widget_single_week_trend, bitmap);

			// 城市名称
			LocationInfo loc = sharedHelper.getLocatedInfo();
			// When the widget's token equals the device-located city's token, that city's name is
			// shown in Chinese or English depending on the locale. Otherwise the name cached with
			// the forecast is shown.
			if (loc != null && loc.getToken() != null
					&& loc.getToken().equals(cityToken)) {
				if (Analytics.isChineseLocale(context)) {
					updateViews.setTextViewText(R.id.week_city,
							loc.getName());
				} else {
					updateViews.setTextViewText(R.id.week_city,
							loc.getNameEn());
				}
			} else {
				updateViews.setTextViewText(R.id.week_city,
						widgetTemp.getName());
			}
			updateViews.setTextColor(R.id.week_city, textMinColor);

			updateViews.setImageViewResource(R.id.img_bg,winfo.getWidgetStyle().getWidgetColor() == 0 ? R.drawable.widget_bg_light : R.drawable.widget_bg_dark) ;
			// The backdrop alpha is multiplied by 2.55 and truncated, which maps 0–100 onto 0–255;
			// for example, 50 gives 127.
			updateViews.setInt(R.id.img_bg,"setAlpha",(int)(winfo.getWidgetStyle().getBackdroundAlpha()*2.55));
			// The logo is hidden when the style's hide setting is true.
			updateViews.setViewVisibility(R.id.logo,winfo.getWidgetStyle().getHideSetting()?View.GONE:View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
		} else {
			// 默认界面
			RemoteViews defaultView = new RemoteViews(context.getPackageName(),
					R.layout.widget_default);
			bindLaunchIntent(context, appWidgetId, defaultView,
					WidgetSingleWeekActivity.class);
			appWidgetManager.updateAppWidget(appWidgetId, defaultView);
		}
	}

	/**
	 * When the host reports changed options for this id, the same full update runs again.
	 */
	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
		updateWeekWidget(context, appWidgetManager, appWidgetId);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Each id the system passes is rebuilt independently with the same static update.
		for (int appWidgetId : appWidgetIds) {
			updateWeekWidget(context, appWidgetManager, appWidgetId);
		}
	}

}
