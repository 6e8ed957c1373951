/*
 * Shows and edits the two push times. onCreate reads today's and tomorrow's stored times from
 * AppSettings, falling back to 08:00:00 and 17:00:00 on the current date when a value is 0. It
 * shows both through Analytics.formatTime. Each row's click listener receives that row's Calendar
 * and value label, the same objects used for the display. The times are read only once, in
 * onCreate.
 */
package com.calvotro.myweather.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.R;
import com.calvotro.myweather.PushTimeTodayClickListener;
import com.calvotro.myweather.PushTimeTomorrowClickListener;
import com.calvotro.myweather.WeatherRepository;

import java.util.Calendar;
import java.util.concurrent.Executors;

public class SettingPushTimeActivity extends BaseActivity {
  /**
   * Row container bound by the ViewBinding; its title and value are found inside it.
   */
  public View mTimeTodayView;

  public View mTimeTomorrowView;

  public ImageView mLine1;

  public ImageView mLine2;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492900);
    ButterKnife.bind(this);
    setToolbarTitle(getString(2131755272));
    getApplicationContext();
    WeatherRepository.executor = Executors.newCachedThreadPool();

    // Both rows share child ids, so each lookup is scoped to its row.
    TextView timeTodayTitle = (TextView) mTimeTodayView.findViewById(R.id.title);
    TextView timeTomorrowTitle = (TextView) mTimeTomorrowView.findViewById(R.id.title);

    TextView timeTodayValue = (TextView) mTimeTodayView.findViewById(2131296637);
    TextView timeTomorrowValue = (TextView) mTimeTomorrowView.findViewById(2131296637);

    timeTodayTitle.setText(getString(2131755273));
    timeTomorrowTitle.setText(getString(2131755274));

    long todayTime = AppSettings.getPushTimeToday(this);
    long tomorrowTime = AppSettings.getPushTimeTomorrow(this);

    Calendar todayTimeCal = Calendar.getInstance();
    Calendar tomorrowTimeCal = Calendar.getInstance();

    // Zero means unset. For example, with nothing saved and the clock at 10:15, today's calendar
    // becomes 08:00:00 today, keeping the current milliseconds.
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

    timeTodayValue.setText(Analytics.formatTime(this, todayTimeCal));
    timeTomorrowValue.setText(Analytics.formatTime(this, tomorrowTimeCal));

    // Each listener gets the Calendar and label that were just displayed, so it starts from the
    // shown time.
    mTimeTodayView.setOnClickListener(new PushTimeTodayClickListener(this, todayTimeCal, timeTodayValue));
    mTimeTomorrowView.setOnClickListener(new PushTimeTomorrowClickListener(this, tomorrowTimeCal, timeTomorrowValue));

    // textStyler may be null; titles use key 50 and values 51.
    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(timeTodayTitle, 50);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(timeTomorrowTitle, 50);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(timeTodayValue, 51);
    }

    if (styler.textStyler != null) {
      styler.textStyler.styleTextView(timeTomorrowValue, 51);
    }

    styler.applyStyle(toolbar, 6);

    styler.applyStyle(getWindow().getDecorView(), 0);

    // Both dividers take the styler's drawable for key 4.
    mLine1.setImageResource(styler.getDrawableRes(4));
    mLine2.setImageResource(styler.getDrawableRes(4));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home button finishes the screen; other items go to the base class.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
