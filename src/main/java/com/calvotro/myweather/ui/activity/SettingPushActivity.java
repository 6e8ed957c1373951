/*
 * Builds the push-notification settings screen. After ButterKnife fills the row fields, onCreate
 * looks up the title and value text inside each row and adds a switch to four rows. Each switch is
 * seeded from AppSettings, and each row gets a click listener and each switch a checked-change
 * listener, both holding the activity and that same switch. The time and style rows get their own
 * click listeners. The styler inherited from BaseActivity then themes titles, values, dividers,
 * toolbar and window. The two time labels are filled in onResume rather than onCreate, so they are
 * re-read from AppSettings each time the screen returns to the foreground.
 */
package com.calvotro.myweather.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.AppUtils;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.R;
import com.calvotro.myweather.PushBadCheckListener;
import com.calvotro.myweather.PushBadClickListener;
import com.calvotro.myweather.PushStayCheckListener;
import com.calvotro.myweather.PushStayClickListener;
import com.calvotro.myweather.PushStyleClickListener;
import com.calvotro.myweather.PushTimeClickListener;
import com.calvotro.myweather.PushTodayCheckListener;
import com.calvotro.myweather.PushTodayClickListener;
import com.calvotro.myweather.PushTomorrowCheckListener;
import com.calvotro.myweather.PushTomorrowClickListener;
import com.calvotro.myweather.WeatherRepository;

import java.util.Calendar;
import java.util.concurrent.Executors;

public class SettingPushActivity extends BaseActivity {
  /**
   * Row container filled by SettingPushActivity_ViewBinding; onCreate searches inside it for the
   * title and switch host and makes the whole row clickable.
   */
  public View mPushBadView;

  public View mPushStayView;

  public View mPushTodayView;

  public View mPushTomorrowView;

  public View mPushTimeView;

  public View mPushStyleView;

  /**
   * Divider images; each gets the styler's drawable for key 4 in onCreate.
   */
  public ImageView mLine1;

  public ImageView mLine2;

  public ImageView mLine3;

  public ImageView mLine4;

  public ImageView mLine5;

  public ImageView mLine6;

  /**
   * Shown with a fixed message only when Analytics.shouldShowNotice returns true, otherwise set to
   * GONE.
   */
  public TextView mHintText;

  /**
   * Labels from a string array resource, indexed by pushStyleIndex; a stored style outside the
   * array's bounds makes the label lookup in onCreate throw ArrayIndexOutOfBoundsException.
   */
  public String[] pushStyles;

  public int pushStyleIndex;

  /**
   * Kept as fields, unlike the titles, because onResume rewrites both time labels.
   */
  public TextView timeTodayText;

  public TextView timeTomorrowText;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492899);
    // Must run before any row lookup below, since every bound field is null until the binding
    // assigns it.
    ButterKnife.bind(this);
    setToolbarTitle(getString(2131755275));
    getApplicationContext();
    // Each onCreate puts a new cached pool into the shared static field, so later readers of
    // WeatherRepository.executor get this pool.
    WeatherRepository.executor = Executors.newCachedThreadPool();

    // The rows reuse the same child ids for title, value and switch host, so each lookup is scoped
    // to its row view rather than to the activity.
    TextView pushBadTitle = (TextView) mPushBadView.findViewById(R.id.title);
    TextView pushStayTitle = (TextView) mPushStayView.findViewById(R.id.title);
    TextView pushTodayTitle = (TextView) mPushTodayView.findViewById(R.id.title);
    TextView pushTomorrowTitle = (TextView) mPushTomorrowView.findViewById(R.id.title);
    // Both time labels share one id; searching inside each row keeps today's and tomorrow's labels
    // apart.
    timeTodayText = (TextView) mPushTodayView.findViewById(2131296632);
    timeTomorrowText = (TextView) mPushTomorrowView.findViewById(2131296632);
    TextView pushTimeTitle = (TextView) mPushTimeView.findViewById(R.id.title);
    TextView pushStyleTitle = (TextView) mPushStyleView.findViewById(R.id.title);

    pushStyles = getResources().getStringArray(2130903051);
    // The saved index picks which style label is shown in the style row.
    pushStyleIndex = AppSettings.getPushStyle(this);
    TextView pushStyleValue = (TextView) mPushStyleView.findViewById(2131296637);
    pushStyleValue.setText(pushStyles[pushStyleIndex]);

    if (Analytics.shouldShowNotice(this)) {
      mHintText.setVisibility(View.VISIBLE);
      mHintText.setText("为保证通知与挂件功能的正常使用，请允许「我的天气」显示通知及在后台运行(自启动)，我们会尽量节省电量与流量消耗。");
    } else {
      mHintText.setVisibility(View.GONE);
    }

    pushBadTitle.setText(getString(2131755266));
    pushStayTitle.setText(getString(2131755267));
    pushTodayTitle.setText(getString(2131755270));
    pushTomorrowTitle.setText(getString(2131755271));
    pushTimeTitle.setText(getString(2131755269));
    pushStyleTitle.setText(getString(2131755268));

    // Four separate inflations are needed because a view can have only one parent; a null root
    // attaches nothing at inflate time, and each switch is added to its row's container below.
    SwitchCompat badSwitch = (SwitchCompat) getLayoutInflater().inflate(2131492974, null);
    SwitchCompat staySwitch = (SwitchCompat) getLayoutInflater().inflate(2131492974, null);
    SwitchCompat todaySwitch = (SwitchCompat) getLayoutInflater().inflate(2131492974, null);
    SwitchCompat tomorrowSwitch = (SwitchCompat) getLayoutInflater().inflate(2131492974, null);

    LinearLayout badLayout = (LinearLayout) mPushBadView.findViewById(2131296767);
    LinearLayout stayLayout = (LinearLayout) mPushStayView.findViewById(2131296767);
    LinearLayout todayLayout = (LinearLayout) mPushTodayView.findViewById(2131296767);
    LinearLayout tomorrowLayout = (LinearLayout) mPushTomorrowView.findViewById(2131296767);

    badLayout.addView(badSwitch);
    stayLayout.addView(staySwitch);
    todayLayout.addView(todaySwitch);
    tomorrowLayout.addView(tomorrowSwitch);

    // All four flags are read before any listener is attached.
    boolean isBadSwitchChecked = AppSettings.isPushBadWeatherEnabled(this);
    boolean isStaySwitchChecked = AppSettings.isPushStayWeatherEnabled(this);
    boolean isTodaySwitchChecked = AppSettings.isPushTodayWeatherEnabled(this);
    boolean isTomorrowSwitchChecked = AppSettings.isPushTomorrowWeatherEnabled(this);

    // The row's click listener and the switch's checked-change listener receive the same switch
    // instance.
    mPushBadView.setOnClickListener(new PushBadClickListener(this, badSwitch));
    // setChecked runs before the change listener is attached, so restoring the saved state fires
    // no listener.
    badSwitch.setChecked(isBadSwitchChecked);
    badSwitch.setOnCheckedChangeListener(new PushBadCheckListener(this, badSwitch));

    mPushStayView.setOnClickListener(new PushStayClickListener(this, staySwitch));
    staySwitch.setChecked(isStaySwitchChecked);
    staySwitch.setOnCheckedChangeListener(new PushStayCheckListener(this, staySwitch));

    mPushTodayView.setOnClickListener(new PushTodayClickListener(this, todaySwitch));
    todaySwitch.setChecked(isTodaySwitchChecked);
    todaySwitch.setOnCheckedChangeListener(new PushTodayCheckListener(this, todaySwitch));

    mPushTomorrowView.setOnClickListener(new PushTomorrowClickListener(this, tomorrowSwitch));
    tomorrowSwitch.setChecked(isTomorrowSwitchChecked);
    tomorrowSwitch.setOnCheckedChangeListener(new PushTomorrowCheckListener(this, tomorrowSwitch));

    mPushTimeView.setOnClickListener(new PushTimeClickListener(this));
    // The style listener receives the value label that was filled from pushStyles.
    mPushStyleView.setOnClickListener(new PushStyleClickListener(this, pushStyleValue));

    // textStyler may be null, so each call is guarded; titles use key 50, the style value 51,
    // while the time labels and hint go through applyStyle with 52.
    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(pushBadTitle, 50);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(pushStayTitle, 50);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(pushTodayTitle, 50);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(pushTomorrowTitle, 50);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(pushTimeTitle, 50);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(pushStyleTitle, 50);
    }

    styler.applyStyle(timeTodayText, 52);

    styler.applyStyle(timeTomorrowText, 52);

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(pushStyleValue, 51);
    }

    styler.applyStyle(mHintText, 52);

    mLine1.setImageResource(styler.getDrawableRes(4));
    mLine2.setImageResource(styler.getDrawableRes(4));
    mLine3.setImageResource(styler.getDrawableRes(4));
    mLine4.setImageResource(styler.getDrawableRes(4));
    mLine5.setImageResource(styler.getDrawableRes(4));
    mLine6.setImageResource(styler.getDrawableRes(4));

    // The toolbar and then the window's decor view are styled last, after every child view.
    styler.applyStyle(toolbar, 6);

    styler.applyStyle(getWindow().getDecorView(), 0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy and passes this activity to AppUtils.
    AppUtils.onActivityDestroyed(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's home button closes the screen; other items go to the base class.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // A stored value of 0 means no time is saved: today's calendar then falls back to 08:00:00 and
    // tomorrow's to 17:00:00, on the current date. Milliseconds are not cleared, so a resume at
    // 14:37:12.345 yields 08:00:00.345.
    long todayTime = AppSettings.getPushTimeToday(this);
    long tomorrowTime = AppSettings.getPushTimeTomorrow(this);
    Calendar todayTimeCal = Calendar.getInstance();
    Calendar tomorrowTimeCal = Calendar.getInstance();

    // A saved value is used as a full timestamp, including its date.
    if (todayTime != 0) {
      todayTimeCal.setTimeInMillis(todayTime);
    } else {
      todayTimeCal.set(Calendar.HOUR_OF_DAY, 8);
      todayTimeCal.set(Calendar.MINUTE, 0);
      todayTimeCal.set(Calendar.SECOND, 0);
    }

    if (tomorrowTime != 0) {
      tomorrowTimeCal.setTimeInMillis(tomorrowTime);
    } else {
      tomorrowTimeCal.set(Calendar.HOUR_OF_DAY, 17);
      tomorrowTimeCal.set(Calendar.MINUTE, 0);
      tomorrowTimeCal.set(Calendar.SECOND, 0);
    }

    // Both labels are made visible and reformatted on every resume.
    timeTodayText.setVisibility(View.VISIBLE);
    timeTomorrowText.setVisibility(View.VISIBLE);
    timeTodayText.setText(Analytics.formatTime(this, todayTimeCal));
    timeTomorrowText.setText(Analytics.formatTime(this, tomorrowTimeCal));
  }
}
