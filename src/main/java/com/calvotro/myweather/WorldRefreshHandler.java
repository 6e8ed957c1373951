/*
 * Pull-to-refresh handler for the world list. A refresh may start only when the list is at its
 * top; starting one logs an event, then a posted runnable reloads the list and ends the refresh.
 */
package com.calvotro.myweather;

import android.os.Build;
import android.view.View;

import com.calvotro.myweather.ui.fragment.WorldFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class WorldRefreshHandler implements PtrHandler {

  public final WorldFragment fragment;

  public WorldRefreshHandler(WorldFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean checkCanDoRefresh(final PtrFrameLayout frame, View content, View header) {
    int sdkInt = Build.VERSION.SDK_INT;
    // canScrollVertically(-1) is false only at the top, so a pull there refreshes and elsewhere
    // scrolls the list.
    return !fragment.mWorldList.canScrollVertically(-1);
  }

  /**
   * Called when refresh has been initiated.
   */
  @Override
  public void onRefreshBegin(final PtrFrameLayout frame) {
    Analytics.logEvent(WorldRefreshHandler.class.getName(), "Sections", "Refresh", null);
    // A delay of 0 still defers the reload to a later pass of the message queue, after this
    // callback returns.
    frame.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            fragment.weatherLoader.refreshWorldList();
            frame.refreshComplete();
          }
        },
        0);
  }
}
