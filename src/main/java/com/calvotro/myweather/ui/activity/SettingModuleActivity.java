package com.calvotro.myweather.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calvotro.myweather.R;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.DensityUtil;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.ModuleDropListener;
import com.calvotro.myweather.ModuleListAdapter;
import com.calvotro.myweather.UserFilterErrorListener;
import com.calvotro.myweather.UserFilterRawListener;
import com.calvotro.myweather.UserFilterSuccessListener;
import com.calvotro.myweather.ViewStyler;
import com.calvotro.myweather.WeatherRequestManager;
import com.calvotro.myweather.JsonRequest;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.UrlBuilder;
import com.calvotro.myweather.models.EventBusMessageUserFilter;
import com.calvotro.myweather.models.ModuleListData;
import com.calvotro.myweather.models.UserFilterData;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;

import java.util.List;

// 模块设定页面
public class SettingModuleActivity extends BaseActivity {

    public DragSortListView mModuleList;
    public ModuleListAdapter moduleAdapter;

    public WeatherRepository presenter;

    public boolean userFilterLoaded = false;
    /**
     * Latest filters from onEvent. They stay null until the first filter message, and the reset
     * button builds from them.
     */
    public List<UserFilterData.FilterEntity> filterEntities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_module);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.settings_title_module));

        presenter = new WeatherRepository(this);
        // Registered before the cached filters are posted below, so this activity receives its own
        // cache post.
        EventBus.getDefault().register(this);

        int requestCode = getIntent().getIntExtra("requestCode", -1);

        moduleAdapter = new ModuleListAdapter(this);

        mModuleList.setAdapter(moduleAdapter);
        mModuleList.setDropListener(new ModuleDropListener(this));
        mModuleList.setFloatViewManager(new SimpleFloatViewManager(mModuleList));
        mModuleList.setFloatAlpha(0.7f);

        // load module filters from local cache
        List<UserFilterData.FilterEntity> filterList = null;
        SharedPreferences preference = AppSettings.getFilterPreferences(presenter.appContext);
        // Uses the same country-to-language mapping MainActivity used when it wrote the defaults.
        String country = presenter.appContext.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        String str;
        switch (country) {
            case "CN":
                str = preference.getString("zh_hans", null);
                break;
            case "TW":
            case "HK":
                str = preference.getString("zh_hant", null);
                break;
            default:
                str = preference.getString("en", null);
                break;
        }

        if (str != null) {
            // A malformed cache is ignored. The request below still supplies fresh filters.
            try {
                filterList = JSON.parseArray(str, UserFilterData.FilterEntity.class);
            } catch (JSONException e) {
                // ignore
            }

            if (filterList != null) {
                // onEvent receives this synchronously from the cache and builds the list with
                // buildModuleList(..., true).
                EventBus.getDefault().post(new EventBusMessageUserFilter(filterList));
            }
        }

        // request the latest module filters
        WeatherRequestManager dataManager = WeatherRequestManager.getInstance(presenter.appContext);
        Context context = dataManager.appContext;
        String url = UrlBuilder.buildUrlWithChannel(UrlBuilder.userFiltersUrl, context);
        // The listeners are bound to the data manager, not to this activity.
        dataManager.userFilterRequest = new JsonRequest<>(0, url, UserFilterData.class,
                new UserFilterSuccessListener(dataManager), new UserFilterRawListener(dataManager),
                new UserFilterErrorListener(dataManager), true);
        dataManager.requestQueue.add(dataManager.userFilterRequest);

        themeManager.applyStyle(toolbar, 6);
        View rootView = getWindow().getDecorView();
        themeManager.applyStyle(rootView, 0);
    }

    @Override
    public void finish() {
        // Only the first close with the "living" module unchecked clears the flag and sets
        // RESULT_OK. Later closes set no result. setResult must come before super.finish.
        List<ModuleListData> adaptedData = moduleAdapter.getItems();
        for (ModuleListData m : adaptedData) {
            if (m.getKey().equals("living")) {
                if (!m.isChecked()) {

                    boolean isFirstClose = false;
                    if(!AppSettings.loaded) {
                        AppSettings.load(this);
                    }
                    isFirstClose = AppSettings.moduleSettingFirstClose;

                    if (isFirstClose) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                        preferences.edit().putBoolean("preference_first_close_module_setting", false).apply();

                        AppSettings.moduleSettingFirstClose = false;

                        setResult(Activity.RESULT_OK);
                    }
                }
            }
        }

        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_module_setting, menu);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        // Left padding is 8 raw pixels and right padding is 8 dp.
        linearLayout.setPadding(8, 0, DensityUtil.dpToPx(8.0f), 0);

        Button menuItemView = (Button) getLayoutInflater().inflate(R.layout.view_menu_button, toolbar, false);
        if(!Analytics.isTablet(this)){
            menuItemView.setTextSize(11);
        }

        menuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset rebuilds the list from the latest filters and clears both saved preference
                // files. onStop then saves the rebuilt list again.
                moduleAdapter.items = presenter.buildModuleList(filterEntities, false);
                moduleAdapter.notifyDataSetChanged();

                // reset the saved module settings
                SharedPreferences settingPreferences = AppSettings.getCheckedPrefs(presenter.appContext);
                SharedPreferences.Editor listEditor = AppSettings.getOrderPrefs(presenter.appContext).edit();
                SharedPreferences.Editor settingEditor = settingPreferences.edit();
                listEditor.clear();
                settingEditor.clear();
                listEditor.apply();
                settingEditor.apply();
            }
        });

        ViewStyler styler = themeManager.styler;
        if (styler != null) {
            styler.styleButton(menuItemView, 7);
        }
        linearLayout.addView(menuItemView, 0);

        MenuItem item = toolbar.getMenu().findItem(R.id.action_reset);
        item.setActionView(linearLayout);

        themeManager.applyStyle(toolbar, 6);

        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved on every stop, so the current order is kept even if the activity is later killed.
        presenter.saveModuleSettings(moduleAdapter.items);
    }

    // update module list using the received filters
    public void onEvent(EventBusMessageUserFilter data) {
        filterEntities = data.getDataList();
        if (moduleAdapter != null) {
            // Each filter message rebuilds the list and replaces whatever order is on screen.
            moduleAdapter.items = presenter.buildModuleList(filterEntities, true);
            moduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        presenter.loadDetail("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
