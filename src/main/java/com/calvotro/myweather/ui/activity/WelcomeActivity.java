/*
 * Runs the welcome flow, a two-page ViewPager holding Welcome1Fragment and Welcome2Fragment
 * through a PageAdapter. Pages animate with a ParallaxPageTransformer given three view ids. The
 * pager's private scroller is swapped for a FixedScroller by reflection, the content background is
 * set, and the privacy dialog is scheduled through WeatherRepository. Each time the activity
 * stops, it posts the current double-card setting on the default EventBus.
 */
package com.calvotro.myweather.ui.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.BaseActivity;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.FixedScroller;
import com.calvotro.myweather.PageAdapter;
import com.calvotro.myweather.ParallaxPageTransformer;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.EventBusMessageSetDoubleCard;
import com.calvotro.myweather.ui.fragment.Welcome1Fragment;
import com.calvotro.myweather.ui.fragment.Welcome2Fragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
  public ViewPager mViewPager;

  public List<BaseFragment> fragments;

  /**
   * Returns the pager bound by ButterKnife; it is null before onCreate's bind.
   */
  public ViewPager getViewPager() {
    return mViewPager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492903);
    ButterKnife.bind(this);

    fragments = new ArrayList<>();

    fragments.add(new Welcome1Fragment());
    fragments.add(new Welcome2Fragment());

    PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
    mViewPager.setAdapter(pageAdapter);

    // The false argument keeps normal drawing order, and the transformer receives the three view
    // ids it works with.
    mViewPager.setPageTransformer(false, new ParallaxPageTransformer(this, new int[]{2131296490, 2131296491, 2131296492}));

    // Swap the pager's scroller by reflection; failures keep the default one
    try {
      // The field name must match ViewPager's private member exactly; setAccessible is required
      // because it is private.
      Field mScroller = ViewPager.class.getDeclaredField("mScroller");
      mScroller.setAccessible(true);
      FixedScroller scroller = new FixedScroller(mViewPager.getContext());
      mScroller.set(mViewPager, scroller);
    } catch (NoSuchFieldException e) {
    } catch (IllegalArgumentException e) {
    } catch (IllegalAccessException e) {
    }

    // The background goes on the window's content root, behind both pages.
    findViewById(android.R.id.content).setBackgroundResource(2131230919);

    WeatherRepository.showPrivacyDialogDelayed(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Posted on every stop, not just on finish, so subscribers receive the setting's value as read
    // at that moment.
    EventBus.getDefault().post(new EventBusMessageSetDoubleCard(AppSettings.isDoubleCard(WelcomeActivity.this)));
  }
}
