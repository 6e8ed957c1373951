package com.calvotro.myweather.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.calvotro.myweather.R;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.AppUtils;
import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRequestManager;
import com.calvotro.myweather.WeatherSettingsAdapter;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Settings list. Opened for a result, and handles request codes 11 and 2 itself.
 */
public class SettingActivity extends BaseActivity {

    public ListView mListSetting;
    public WeatherSettingsAdapter settingAdapter;
    public SwitchCompat switchView;
    public int itemIds[] = null;
    /**
     * Opened for a result so the caller's onActivityResult receives its code.
     */
    public static void start(BaseActivity fromActivity, int requestCode){
        Intent intent = new Intent(fromActivity, SettingActivity.class);
        fromActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        themeManager = ThemeManager.getInstance(this);

        setToolbarTitle(getString(R.string.drawer_menu_settings));

        // Item ids in display order. 9 appears four times, so the adapter must accept repeated
        // ids.
        itemIds = new int[]{1, 14, 17, 9, 4, 15, 18, 9, 10, 8, 7, 9, 2, 3, 5, 9, 13, 16, 19, 20, 6, 12};

        settingAdapter = new WeatherSettingsAdapter(this, itemIds);

        mListSetting.setAdapter(settingAdapter);

        themeManager.applyStyle(toolbar, 6);

        View root = findViewById(android.R.id.content);
        themeManager.applyStyle(root, 0);
        EventBus.getDefault().register(this);
    }

    /**
     * The version row's answer: MainActivity, below this screen and not resumed, drops it.
     */
    public void onEventMainThread(CSMessageUpdateInfo msg) {
        WeatherRequestManager.getInstance(this).showUpdateDialog(this, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 11 with RESULT_OK is handled. The returning activity must supply a result
        // intent, because data is read directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    String[] temperatureResult = data.getStringArrayExtra("Arg_Result");
                    List<String> list = null;
                    if (temperatureResult != null){
                        list = Arrays.asList(temperatureResult);
                    }
                    // The first entry is the chosen option. A missing or empty array changes
                    // nothing. Alarms are rescheduled after saving so they use the new option.
                    if(list != null && list.size() > 0){
                        AppSettings.setPushCityToken(this, list.get(0));
                        settingAdapter.notifyDataSetChanged();

                        AppUtils.schedulePushAlarms(this);
                    }
                    break;
                default:
                    break;
            }
        }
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

    /**
     * The adapter hands over the location switch so that a granted permission can tick it.
     */
    public void setSwitchView(SwitchCompat switchCompat) {
        switchView = switchCompat;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled. Only the first result is checked, and a denial leaves
        // the setting and switch as they were.
        if (requestCode != 2)
            return;
        // the request may be cancelled with no results
        if (grantResults.length == 0)
            return;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AppSettings.setLocationEnabled(this, true);
            if(switchView != null){
                switchView.setChecked(true);
            }
        }else
            Toast.makeText(this, getString(R.string.permission_request), Toast.LENGTH_SHORT).show();
    }
}
