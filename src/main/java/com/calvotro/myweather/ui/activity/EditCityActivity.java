/*
 * Hosts EditCityFragment and builds the toolbar to match a mode taken from the intent. Mode 0
 * shows the edit menu, whose add item opens AddLocationActivity on its city page. Any other mode
 * shows a confirm menu with a custom action view, and mode 2 puts a button there that saves
 * through the fragment and closes. The mode and the city tokens reach the fragment as its
 * arguments.
 */
package com.calvotro.myweather.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.ui.fragment.EditCityFragment;

public class EditCityActivity extends BaseActivity {

    public ThemeManager toolbarHelper;

    public EditCityFragment cityFragment;
    public int mode;
    public String[] cityTokens;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_city);
        ButterKnife.bind(this);

        toolbarHelper = ThemeManager.getInstance(this);

        setToolbarTitle(getString(R.string.edit_city_title));

        // mode and cityTokens are read from the intent, which is kept when the activity is recreated.
        // A missing Arg_Mode gives 0, the plain edit mode.
        mode = getIntent().getIntExtra("Arg_Mode", 0);
        cityTokens = getIntent().getStringArrayExtra("Arg_Tokens");

        // A fresh fragment is built on every creation but only added when there is no saved state.
        // After recreation the fragment manager has restored the earlier one, so cityFragment is
        // pointed at that instance and the confirm button saves the fragment actually on screen.
        EditCityFragment fragment = new EditCityFragment();
        Bundle args = new Bundle();
        args.putInt("Arg_Mode", mode);
        args.putStringArray("Arg_Tokens", cityTokens);
        fragment.setArguments(args);
        cityFragment = fragment;

        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.edit_city_container, cityFragment);
            ft.commit();
        } else {
            cityFragment = (EditCityFragment) getSupportFragmentManager().findFragmentById(R.id.edit_city_container);
        }

        toolbarHelper.applyTheme((View) findViewById(android.R.id.content),0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs after onCreate, so mode is already read from the intent here.
        if (mode == 0) {
            getMenuInflater().inflate(R.menu.menu_edit_city, menu);
            toolbarHelper.applyTheme(toolbar, 7);
        } else {
            getMenuInflater().inflate(R.menu.menu_edit_city_confirm, menu);
            // Holds the custom action view. For modes other than 0 and 2 it stays empty.
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(8, 0, DensityUtil.dpToPx(8), 0);

            if (mode == 2) {
                Button btnConfirm = (Button) getLayoutInflater().inflate(R.layout.btn_toolbar, toolbar, false);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // saveResult is called before finish, so the save runs while this activity
                        // is still open.
                        cityFragment.saveResult();
                        finish();
                    }
                });
                // The button is styled only when the theme manager has a view styler; otherwise it
                // keeps the inflated layout's look.
                if (toolbarHelper.viewStyler != null) {
                    toolbarHelper.viewStyler.styleButton(btnConfirm, 7);
                }
                linearLayout.addView(btnConfirm, 0);
            }
            toolbar.getMenu().findItem(R.id.custom_option_menu).setActionView(linearLayout);

            toolbarHelper.applyTheme(toolbar, 6);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.edit_city_add) {
            Intent intent = new Intent(this, AddLocationActivity.class);
            // "InitTypeCity" makes AddLocationActivity open on its city page.
            intent.putExtra("ParamInitType", "InitTypeCity");
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            // RESULT_CANCELED tells the caller that nothing was confirmed.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
