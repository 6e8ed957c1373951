/*
 * Screen for adding a location, with two swipeable pages, AddCityFragment and AddContactsFragment,
 * tied to a tab bar and an underline cursor image. onCreate binds the views, sets the cursor's
 * start position, builds the pager and picks the first page from the intent's "ParamInitType"
 * extra. Closing through the home button, or any other call to finish, first hides the soft
 * keyboard.
 */
package com.calvotro.myweather.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.PageAdapter;
import com.calvotro.myweather.PageChangeListener;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ui.fragment.AddCityFragment;
import com.calvotro.myweather.ui.fragment.AddContactsFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AddLocationActivity extends BaseActivity {
    public TabLayout mTab;
    public ViewPager mViewPager;
    public Toolbar mToolbar;
    public ImageView mCursor;
    public int halfWidth;
    public int index = 0;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        // A new View stands in when nothing has focus, so getWindowToken is called on an object
        // instead of a null reference.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local2);
        // Fills mTab, mViewPager, mToolbar and mCursor through AddLocationActivity_ViewBinding.
        // The lines below use mCursor, so this call must come first.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.add_city));
        halfWidth = DensityUtil.getScreenWidth(this) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCursor.getLayoutParams();
        // The left margin is a quarter of the screen width, e.g. a 1080 px screen gives halfWidth
        // 540 and a margin of 270. The bottom margin is -2 dp.
        params.setMargins(halfWidth / 2, 0, 0, DensityUtil.dpToPx(-2));
        mCursor.setLayoutParams(params);
        mCursor.setImageResource(themeManager.getImageResource(1));

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new AddCityFragment());
        fragments.add(new AddContactsFragment());

        PageAdapter adapter = new PageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        themeManager.applyTheme(mTab, 2);


        String type = getIntent().getStringExtra("ParamInitType");
        // Defaults to the contacts page. Only a missing extra or "InitTypeCity" switches to page
        // 0, and the null test comes first so equals is never called on null.
        mViewPager.setCurrentItem(1);
        if (type == null || type.equals("InitTypeCity")) {
            mViewPager.setCurrentItem(0);
        }


        themeManager.applyTheme(mToolbar, 6);
        themeManager.applyTheme((View) findViewById(android.R.id.content),0);
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
