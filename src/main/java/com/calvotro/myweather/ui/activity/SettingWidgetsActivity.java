/*
 * Lists the app's widgets through a SettingWidgetAdapter fed by a new WeatherRepository. If the
 * adapter is empty at creation, the list is hidden and the ViewStub is inflated into an
 * empty-state view. That view holds three ImageSwitchers showing preview images, and a repeating
 * five-second ValueAnimator drives a WidgetSwitchListener that holds the activity. onDestroy ends
 * the animator and drops the switchers. onActivityResult refreshes the list on RESULT_OK.
 */
package com.calvotro.myweather.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageSwitcher;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calvotro.myweather.SettingWidgetAdapter;
import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.SettingWidgetsViewFactory;
import com.calvotro.myweather.WidgetSwitchListener;
import com.calvotro.myweather.WeatherRepository;

public class SettingWidgetsActivity extends BaseActivity {
  public ListView mWidgetList;

  /**
   * Inflated only when the list is empty; a ViewStub can be inflated once because it replaces
   * itself in its parent.
   */
  public ViewStub mStubEmpty;

  public SettingWidgetAdapter widgetAdapter;

  public ViewGroup emptyView;

  public WeatherRepository appState;

  /**
   * Stays null when the list had items, hence the null check in onDestroy.
   */
  public ValueAnimator animator;

  /**
   * Set only on the empty path; otherwise all three stay null.
   */
  public ImageSwitcher previewSwitcher1;

  public ImageSwitcher previewSwitcher2;

  public ImageSwitcher previewSwitcher3;

  public boolean animationEnabled = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492901);
    ButterKnife.bind(this);
    setToolbarTitle(getString(2131755280));

    appState = new WeatherRepository(this);
    widgetAdapter = new SettingWidgetAdapter(this, appState.getWidgets());
    mWidgetList.setAdapter(widgetAdapter);

    // Checked once, at creation: a count of 0 swaps the list for the empty-state view.
    if (widgetAdapter.getCount() == 0) {
      mWidgetList.setVisibility(View.GONE);

      emptyView = (ViewGroup) mStubEmpty.inflate();
      emptyView.setVisibility(View.VISIBLE);

      SettingWidgetsViewFactory viewfactory = new SettingWidgetsViewFactory(this);

      previewSwitcher1 = (ImageSwitcher) emptyView.findViewById(2131296490);
      previewSwitcher2 = (ImageSwitcher) emptyView.findViewById(2131296491);
      previewSwitcher3 = (ImageSwitcher) emptyView.findViewById(2131296492);

      // One factory serves all three switchers; setFactory must come before setImageResource,
      // because an ImageSwitcher shows images in views the factory creates.
      previewSwitcher1.setFactory(viewfactory);
      previewSwitcher2.setFactory(viewfactory);
      previewSwitcher3.setFactory(viewfactory);

      previewSwitcher1.setImageResource(2131231206);
      previewSwitcher2.setImageResource(2131231208);
      previewSwitcher3.setImageResource(2131231210);

      new ValueAnimator();

      // The animator runs 0 to 1 over 5000 ms with infinite repeats, so the listener sees a repeat
      // every 5 seconds until end() is called.
      animator = ValueAnimator.ofFloat(0.0F, 1.0F);
      animator.setDuration(5000L);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.addListener(new WidgetSwitchListener(this));
      animator.start();
    }

    styler.applyStyle(toolbar, 6);
    styler.applyStyle(getWindow().getDecorView(), 0);
    styler.applyStyle(mWidgetList, 1);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Ending the animator stops its endless repeats, and clearing the reference drops it.
    if (animator != null) {
      animator.end();
      animator = null;
    }
    previewSwitcher1 = null;
    previewSwitcher2 = null;
    previewSwitcher3 = null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Only RESULT_OK refreshes the list, whatever the request code; other results leave it as
      // is.
      widgetAdapter.notifyDataSetChanged();
    }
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
