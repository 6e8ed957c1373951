/*
 * Counts content-change notifications by incrementing the shared FlagBase.changeCount counter on
 * each onChange call.
 */
package com.calvotro.myweather;

import android.database.ContentObserver;

public final class ChangeCountObserver extends ContentObserver {

  public ChangeCountObserver() {
    super(null);
  }

  @Override
  public final void onChange(boolean selfChange) {
    FlagBase.changeCount.incrementAndGet();
  }
}
