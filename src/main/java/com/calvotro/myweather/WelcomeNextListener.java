/*
 * Moves the welcome pager to page index 1 when clicked. It reaches the pager through the
 * fragment's host activity, which must be a WelcomeActivity for the cast to succeed.
 */
package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.activity.WelcomeActivity;
import com.calvotro.myweather.ui.fragment.Welcome1Fragment;

/*
 * 欢迎页面点击下一页时候的回调
 */

public class WelcomeNextListener implements View.OnClickListener {
	public final Welcome1Fragment fragment;

	public WelcomeNextListener(Welcome1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		WelcomeActivity activity = (WelcomeActivity) fragment.getHostActivity();

		activity.getViewPager().setCurrentItem(1);
	}
}
