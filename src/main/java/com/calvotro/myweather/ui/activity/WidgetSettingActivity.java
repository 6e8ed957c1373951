/*
 * Base screen for configuring one home-screen widget. A subclass inflates its widget layout and
 * sets widgetType in createWidgetView. onCreate calls it before loading the stored WidgetInfo for
 * the widget id from private preferences, then shows the layout as a preview above a list of
 * setting rows. The adapter edits the shared widgetInfo, and onActivityResult feeds a chosen array
 * of location tokens into both widgetInfo and the adapter. The toolbar button runs saveSettings,
 * which returns RESULT_OK with the widget id, writes widgetInfo back as JSON under that id, asks
 * the matching widget class to redraw, and finishes.
 */
package com.calvotro.myweather.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.PreviewRunnable;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.WidgetSettingAdapter;
import com.calvotro.myweather.WidgetSettingCallback;
import com.calvotro.myweather.models.WidgetInfo;
import com.calvotro.myweather.ui.widget.WidgetList;
import com.calvotro.myweather.ui.widget.WidgetSingleAqi;
import com.calvotro.myweather.ui.widget.WidgetSingleSmall;
import com.calvotro.myweather.ui.widget.WidgetSingleTemp;
import com.calvotro.myweather.ui.widget.WidgetSingleWeek;
import com.calvotro.myweather.ui.widget.WidgetTimeSingle;
import com.calvotro.myweather.ui.widget.WidgetTimeSquare;
import com.calvotro.myweather.ui.widget.WidgetTimeTemp;
import com.calvotro.myweather.BaseActivity;

import java.util.Arrays;
import java.util.List;

public abstract class WidgetSettingActivity extends BaseActivity {

    public ListView mSettingList;
    public CardView mWidgetContainer;
    public FrameLayout mViewWarpper;
    public ImageView mImageBg;

    public View widgetView;
    public WidgetInfo widgetInfo;
    public WeatherRepository dataProvider;
    public WidgetSettingAdapter adapter;
    /**
     * Setting row kinds handed to the adapter, chosen in onCreate from widgetType.
     */
    public int[] settingTypes;

    /**
     * Set by the subclass in createWidgetView. Values 1 to 8 choose both the setting rows and the
     * widget class that saveSettings refreshes.
     */
    public int widgetType;
    /**
     * Read from the launching intent and also used as the preferences key. It stays 0 when the
     * intent carries no extras.
     */
    public int widgetId;

    public ThemeManager skinManager;

    /**
     * Private preferences holding one JSON WidgetInfo per widget, keyed by the widget id written
     * as a decimal string.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_settings);
        ButterKnife.bind(this);
        initToolbar(getString(R.string.title_settings));
        skinManager = ThemeManager.getInstance(this);
        prefs = getApplicationContext().getSharedPreferences(
                "PREFERENCE_NAME_WIDGET", Context.MODE_PRIVATE
        );
        Bundle bundle = getIntent().getExtras();
        if (bundle != null ){
            // INVALID_APPWIDGET_ID is the fallback when the extra is absent.
            widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // A start-from value of 2 (default 1) logs an analytics event for opening settings
            // from the widget.
            int widgetStartFrom = bundle.getInt("extra_widget_start_from", 1);
            if (widgetStartFrom == 2){
                Analytics.logEvent(getClass().getName(),
                        "Sections",
                        "ClickWidgetSetting", null);
            }
        }
        dataProvider = new WeatherRepository(this);
        // Must run before the code below, because it sets widgetView and widgetType and both are
        // read later in this method.
        createWidgetView();
        // A widget with no saved entry gets a fresh WidgetInfo. For example, widget id 42 is
        // looked up under the key "42".
        String json = prefs.getString(String.valueOf(widgetId), null);
        if (json != null) {
            widgetInfo = JSON.parseObject(json, WidgetInfo.class);
        } else {
            widgetInfo = new WidgetInfo();
        }
        // The type always comes from the subclass and overrides any stored value.
        widgetInfo.setWidgetType(widgetType);
        if (widgetInfo.getTokens() != null && widgetInfo.getTokens().size() > 0) {
            widgetInfo.getTokens();
        }

        mWidgetContainer.addView(widgetView);
        // PreviewRunnable is posted to the background image view's queue, so it runs later on the
        // UI thread rather than inside onCreate.
        mImageBg.post(new PreviewRunnable(this));

        // Setting rows offered for each widget type
        if (widgetType == 5) {
            // For example, the list widget (type 5) swaps row kind 1 for 5, and the small widget
            // (type 2) swaps row kind 2 for 6.
            settingTypes = new int[] { 5, 2, 3, 4 };
        } else if (widgetType == 2) {
            settingTypes = new int[] { 1, 3, 4, 6 };
        } else {
            settingTypes = new int[] { 1, 2, 3, 4 };
        }
        // The adapter shares this widgetInfo object, so edits made through the rows change what
        // saveSettings later stores.
        adapter = new WidgetSettingAdapter(this, widgetInfo);
        adapter.types = settingTypes;
        adapter.setRootView(widgetView);
        // The widget layouts name their backdrop image by kind, as their providers do.
        adapter.backdropView = (ImageView) widgetView.findViewById(widgetType == 6 ? R.id.widget_alpha_bg
                : widgetType == 3 || widgetType > 6 ? R.id.img_bg : R.id.widget_outer_bg);
        adapter.listener = new WidgetSettingCallback(this);
        mSettingList.setAdapter(adapter);

        // When Analytics.shouldShowNotice allows it, a fixed notice text is appended below the
        // rows as a small grey footer with no divider.
        if(Analytics.shouldShowNotice(this)) {
            TextView footerView = new TextView(this);
            footerView.setText("为保证通知与挂件功能的正常使用，请允许「我的天气」显示通知及在后台运行(自启动)，我们会尽量节省电量与流量消耗。");
            int padding = DensityUtil.dpToPx(8.0F);
            footerView.setPadding(padding, padding, padding, padding);
            footerView.setTextColor(getResources().getColor(R.color.grey500));
            footerView.setTextSize(12.0f);
            mSettingList.addFooterView(footerView);
            mSettingList.setFooterDividersEnabled(false);
        }
        // The settings buttons of each widget layout, named by kind as their providers do. With no
        // stored style, the buttons keep their layout visibility.
        final View hideSettingView = widgetView.findViewById(widgetType == 6 ? R.id.widget_top_hide_btn
                : widgetType == 3 || widgetType > 6 ? R.id.logo : R.id.widget_inner_control);
        if (hideSettingView != null && widgetInfo.getWidgetStyle() != null) {
            hideSettingView.setVisibility(widgetInfo.getWidgetStyle().getHideSetting() ?
                    View.GONE : View.VISIBLE);
        }
        // Theme index 0 is applied to the whole window once the preview, rows and footer are in
        // place.
        skinManager.applyTheme(getWindow().getDecorView(), 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The ok item's action view is replaced by a raised white button in a padded horizontal
        // row, so taps reach that button's listener, which saves and closes.
        getMenuInflater().inflate(R.menu.menu_json, menu);
        skinManager.applyTheme(toolbar, 6);
        Button b =  (Button)getLayoutInflater().inflate(
                R.layout.material_button_raised_white, toolbar, false);
        b.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               confirmSettings(WidgetSettingActivity.this);
            }
        });
        // Button style 7 is applied only when the theme manager has a view styler.
        if (skinManager.viewStyler != null)
            skinManager.viewStyler.styleButton(b, 7);
        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linear.setLayoutParams(layoutParams);
        // Left padding is 8 raw pixels, while right padding is 8 dp converted to pixels.
        linear.setPadding(8, 0, DensityUtil.dpToPx(8.0F), 0);
        linear.addView(b,0);
        toolbar.getMenu().findItem(R.id.action_ok).setActionView(linear);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow closes the screen without saving or setting a result, so the
            // caller receives RESULT_CANCELED.
            finish();
            return true;
        } else if (id == R.id.action_ok) {
           // action_ok only consumes the menu event; saving runs from the button in its action
           // view.
           return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static entry point used by the toolbar button; it only delegates to saveSettings.
     */
    public static void confirmSettings(WidgetSettingActivity activity) {
        activity.saveSettings();
    }

    /**
     * The result intent is set first so the host gets the widget id back. The JSON is then written
     * with apply, which updates the in-memory preferences at once, before the matching widget
     * class redraws and the screen finishes. Types outside 1 to 8 skip the redraw but are still
     * stored.
     */
    public final void saveSettings() {
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);
        // The stored copy carries its own widget id.
        widgetInfo.setWidgetId(widgetId);

        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString(String.valueOf(widgetId), JSON.toJSONString(widgetInfo));
        edit.apply();

        AppWidgetManager awm = AppWidgetManager.getInstance(this);
        switch (widgetType) {
            case 1:
                WidgetSingleAqi
                        .updateSingleAqiWidget(this, awm, widgetId);
                break;
            case 2:
                WidgetSingleSmall
                        .updateSingleSmallWidget(this, awm, widgetId);
                break;
            case 3:
                WidgetSingleWeek
                        .updateWeekWidget(this, awm, widgetId);
                break;
            case 4:
                WidgetSingleTemp
                        .updateSingleTempWidget(this, awm, widgetId);
                break;
            case 5:
                WidgetList
                        .updateListWidget(this, awm, widgetId);
                break;
            case 6:
                WidgetTimeTemp.updateWidget(this, awm, widgetId);
                break;
            case 7:
                WidgetTimeSquare.updateTimeSquareWidget(this, awm, widgetId);
                break;
            case 8:
                WidgetTimeSingle.updateTimeSingleWidget(this, awm, widgetId);
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * Fills a widget layout for the given location tokens; each subclass reads its data from
     * dataProvider.
     */
    public abstract void bindWidgetContent(View layout, List<String> tokens);

    /**
     * Must set widgetView and widgetType, because onCreate calls it before reading either.
     */
    public abstract void createWidgetView();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results apply; any other result leaves widgetInfo and the adapter
        // untouched.
        if (resultCode == RESULT_OK) {
            // A missing Arg_Result array sets the tokens to null; otherwise Arrays.asList wraps
            // the array in a fixed-size list.
            List<String> tokens = null;
            String[] arrays = data.getStringArrayExtra("Arg_Result");
            if (arrays != null) {
                tokens = Arrays.asList(arrays);
            }
            widgetInfo.setTokens(tokens);
            adapter.tokens = tokens;
            List<String> currentTokens = adapter.tokens;
            // The first token becomes the adapter's selection. An empty or null list keeps the
            // previous selection.
            if (currentTokens != null && currentTokens.size() > 0) {
                adapter.selectedToken = adapter.tokens.get(0);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
