/*
 * Checks that the feedback screen loads the server's feedback page tagged with the app name, build
 * and a device id, and takes its title from the page once it loads. It also checks that
 * WeatherRepository.linkUrl opens a link marked in-app in FeedBackActivity but hands other links
 * to the browser. Robolectric's WebView only records the URL it is asked to load, so the load
 * helper fetches that URL itself and reports the page title the way a real WebView would.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvotro.myweather.ui.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The feedback page and in-app links. */
public class FeedbackTest extends AppTest {

    /** What the WebView does with a page: fetches it and reports its title to the chrome client. */
    private static String load(FeedBackActivity activity) throws Exception {
        ShadowWebView web = shadowOf(activity.webView);
        String page;
        // Reads the whole page from the test server at the URL the activity last loaded.
        try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The text between the tags becomes the title, and the 7 skips the length of "<title>", so
        // "<title>Send us feedback</title>" yields "Send us feedback".
        web.getWebChromeClient().onReceivedTitle(activity.webView, page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>")));
        return page;
    }

    @Test
    public void feedbackPageCarriesTheDeviceAndTheTitleFollowsIt() throws Exception {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(context, FeedBackActivity.class)).setup().get();
        Uri url = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
        // Clearing the query compares only the address, so the order of the parameters does not
        // matter.
        assertEquals(TestServer.url + "/api/app/feedback", url.buildUpon().clearQuery().toString());
        assertEquals("mwtr_android", url.getQueryParameter("app"));
        assertEquals("26", url.getQueryParameter("app_build"));
        // Only the presence of the device id is checked, not its value.
        assertTrue(url.getQueryParameterNames().contains("app_udid"));
        // Before the page loads, the title view shows the screen's own title.
        assertEquals("Feedback", activity.titleView.getText().toString());

        String page = load(activity);
        // The build 26 sent in the query comes back in the page text, and the page is the failure
        // message.
        assertTrue(page, page.contains("0.3.11 (build 26)"));
        assertEquals("Send us feedback", activity.titleView.getText().toString());
    }

    @Test
    public void inAppLinksOpenHereAndOthersInTheBrowser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String inApp = TestServer.url + "/api/app/feedback?app=mwtr_android#inapp";
        WeatherRepository.linkUrl(host, inApp);
        Intent here = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), here.getComponent().getClassName());
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, here).setup().get();
        assertEquals(inApp, shadowOf(activity.webView).getLastLoadedUrl());
        load(activity);
        assertEquals("Send us feedback", activity.titleView.getText().toString());

        String story = TestServer.url + "/story/kites";
        WeatherRepository.linkUrl(host, story);
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(story, browser.getDataString());
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
