package com.calvotro.myweather;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: holds the style manager and sets up the layout's toolbar.
 */
public class BaseActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ThemeManager themeManager;
    public ThemeManager styler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeManager = ThemeManager.getInstance(this);
        styler = themeManager;
    }

    /**
     * Makes the layout's toolbar (id toolbar) the action bar with an up arrow and shows the title
     * in its toolbar_title text. Call it after setContentView.
     */
    public void setToolbarTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    public void initToolbar(String title) {
        setToolbarTitle(title);
    }
}
