// Stand-in for the maker's clover_common WebViewHelper (not served by any registry): a WebView
// that keeps links inside itself and shows the page title in the given TextView.
package com.calvotro.clover_common;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebViewHelper {

    /** The only caller passes null as the third argument; its real type is unknown (a progress bar is assumed). */
    public static WebView generateWebView(Activity activity, final TextView titleView, final ProgressBar progressBar) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
        return webView;
    }
}
