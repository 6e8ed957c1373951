/*
 * Shows a web page in a WebView created at runtime and placed inside the bound container. start
 * launches the activity with a link in "PARAM_LINK" and does nothing for a null link. onCreate
 * loads that link, or the feedback URL from UrlBuilder when the extra is absent. onDestroy
 * detaches and destroys the WebView.
 */
package com.calvotro.myweather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvotro.clover_common.WebViewHelper;
import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.UrlBuilder;

import java.util.List;

public class FeedBackActivity extends BaseActivity {

    public String link;

    public static void start(final Context context,
                             final String link) {
        if (link == null) {
            return;
        }
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("PARAM_LINK", link);
        context.startActivity(intent);
    }

    public FrameLayout webViewContainer;
    public WebView webView;
    public TextView titleView;
    public WeatherRepository urlHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        link = getIntent().getStringExtra("PARAM_LINK");
        // Binding fills webViewContainer, which must be set before the WebView is added to it
        // further down.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.web_with_title_activity_name));
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        urlHistory = new WeatherRepository(this);
        themeManager = ThemeManager.getInstance(this);


        // titleView is passed in here, so it must already have been found in the toolbar.
        webView = WebViewHelper.generateWebView(this, titleView, null);

        List<String> tokens = urlHistory.getTokens();
        if (tokens.size() > 0) {
            String lastViewToken = tokens.get(0);
        }

        if (link == null)
            webView.loadUrl(UrlBuilder.getFeedbackUrl(this));
        else
            webView.loadUrl(link);

        webViewContainer.addView(webView);

        themeManager.applyTheme((View) findViewById(android.R.id.content),0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        themeManager.applyTheme(toolbar, 6);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == 2131296313) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its container before destroy is called. The field is then
        // cleared, so this activity no longer references the destroyed view.
        webViewContainer.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
