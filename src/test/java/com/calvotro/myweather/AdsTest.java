/*
 * Checks the ad header in the detail page's list: what it shows, the tracking request, opening,
 * closing, hiding, and the filters. Helpers find the Beijing page once its ad is in place, build
 * AdInfo objects from JSON, and repost the page's own data over EventBus with new ads. Requests
 * the test server received are read by reflection. The static seen and click times on
 * AppApplication are cleared before each test, since they outlive a single activity.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.AdInfo;
import com.calvotro.myweather.models.AdState;
import com.calvotro.myweather.models.EventBusMessageDetailData;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.application.AppApplication;
import com.calvotro.myweather.ui.fragment.DetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The weather answer's ads in the detail page's header, with their rules. */
public class AdsTest extends AppTest {

    @Before
    public void noAdSeenYet() {
        AppApplication.adSeenTimes = null;
        AppApplication.adClickTimes = null;
    }

    /**
     * The list has one header of its own, so a second header together with a visible adView means
     * the ad header is in.
     */
    static boolean adShown(DetailFragment page) {
        return page != null && page.adView != null && page.adView.getVisibility() == View.VISIBLE
                && page.mTimeLineList.getHeaderViewsCount() > 1;
    }

    /**
     * The first start's Beijing page once its ad header shows. An answer that comes before the
     * page's list has its header gets no ad header; the user's pull-to-refresh brings it.
     */
    static DetailFragment pageWithAd(MainActivity main) throws InterruptedException {
        DetailFragment beijing = TodayPageTest.shown(main, "beijing");
        waitFor(() -> adShown(beijing));
        // A first wait that ends without the ad falls back to a pull-to-refresh, which is expected
        // to bring the header.
        if (!adShown(beijing)) {
            beijing.mPtrFrameLayout.autoRefresh(true);
            waitFor(() -> adShown(beijing));
        }
        return beijing;
    }

    static String adTitle(DetailFragment page) {
        return ((TextView) page.adView.findViewById(R.id.ad_url)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<String> serverReceived() {
        try {
            // Reads a static received field from a class named WeatherServer with no package; any
            // lookup failure is rethrown as an AssertionError so the test fails instead of needing
            // a checked exception.
            return (List<String>) Class.forName("WeatherServer").getField("received").get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity started last (the shadow keeps them newest first). */
    static Intent lastStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The popup is read from the shadow's latest popup, so after a second click this returns the
     * new popup, not the earlier one.
     */
    static PopupWindow popupAfter(View button) throws InterruptedException {
        button.performClick();
        waitFor(() -> latestPopup() != null
                && latestPopup().isShowing());
        return latestPopup();
    }

    /** An ad with a picture, shown from fromDays to toDays days from now, plus the given JSON fields. */
    static AdInfo ad(String id, String title, int fromDays, int toDays, String fields) {
        // time2d and time2h are seconds: fromDays -1 and toDays 1 give a window from now minus
        // 86400 to now plus 86400. The fields text is pasted right before the closing brace, so it
        // must be empty or start with a comma.
        long now = System.currentTimeMillis() / 1000;
        return JSON.parseObject("{\"id\":\"" + id + "\",\"website_title\":\"" + title + "\",\"time2d\":" + (now + fromDays * 86400L)
                + ",\"time2h\":" + (now + toDays * 86400L) + ",\"pic\":{\"url\":\"" + TestServer.url + "/img/ad.png\",\"width\":600,\"height\":200}"
                + fields + "}", AdInfo.class);
    }

    /** The page's data again, as a new weather answer with these ads would bring it. */
    static void answerWith(DetailFragment page, AdInfo... ads) {
        // List.of is immutable, so the ads are copied into an ArrayList for the event.
        List<AdInfo> list = new ArrayList<>(List.of(ads));
        EventBusMessageDetailData.DataWrapper shown = page.dataWrapper;
        // Card, chart and timeline data are the page's current ones, so only the ads differ from
        // what the page already shows.
        EventBus.getDefault().post(new EventBusMessageDetailData(List.of(new EventBusMessageDetailData.DataWrapper(
                page.cityToken, shown.mMainWeatherCardData, shown.mMainWeatherChartDataData, shown.mTimeLineDatas, list)), false));
    }

    @Test
    public void theAnswersAdShowsTracksAndOpens() throws Exception {
        MainActivity main = TodayPageTest.firstStart(context);
        DetailFragment beijing = pageWithAd(main);

        assertTrue(adShown(beijing));
        assertEquals("Kite festival", adTitle(beijing));
        // The tracking request carries a 13-digit ts, a timestamp in milliseconds.
        waitFor(() -> serverReceived().stream().anyMatch(r -> r.matches("GET /track/ad_kites\\?ts=\\d{13}")));
        assertTrue(serverReceived().stream().anyMatch(r -> r.matches("GET /track/ad_kites\\?ts=\\d{13}")));

        beijing.adView.findViewById(R.id.ad_image).performClick();
        Intent open = lastStarted(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(TestServer.url + "/story/kites", open.getDataString());
        // Opening the ad records a last-open time in its saved AdState.
        assertTrue(AdState.getAdState(context, "ad_kites").getLastOpen() > 0);
    }

    @Test
    public void closeKeepsTheAdAndIgnoreHidesItForGood() throws Exception {
        MainActivity main = TodayPageTest.firstStart(context);
        DetailFragment beijing = pageWithAd(main);
        View notInterested = beijing.adView.findViewById(R.id.not_interested);

        // Close only dismisses the popup and leaves the ad, while ignore hides it and stores a
        // true flag under its id in PREFERENCE_NAME_AD_HIDE.
        PopupWindow popup = popupAfter(notInterested);
        popup.getContentView().findViewById(R.id.btn_ad_popup_close).performClick();
        assertFalse(popup.isShowing());
        assertTrue(adShown(beijing));

        popup = popupAfter(notInterested);
        popup.getContentView().findViewById(R.id.btn_ad_popup_ignore).performClick();
        assertFalse(adShown(beijing));
        assertTrue(context.getSharedPreferences("PREFERENCE_NAME_AD_HIDE", 0).getBoolean("ad_kites", false));

        beijing.mPtrFrameLayout.autoRefresh(true);
        // The check waits for the refresh to end, so the fresh answer cannot bring the hidden ad
        // back.
        waitFor(() -> !beijing.mPtrFrameLayout.isRefreshing());
        assertFalse(adShown(beijing));
    }

    @Test
    public void anOpenedAdClosesWithoutAsking() throws Exception {
        MainActivity main = TodayPageTest.firstStart(context);
        DetailFragment beijing = pageWithAd(main);

        // Once the ad has been opened, not interested hides it at once and no popup is ever
        // created.
        beijing.adView.findViewById(R.id.ad_image).performClick();
        beijing.adView.findViewById(R.id.not_interested).performClick();
        assertFalse(adShown(beijing));
        assertNull(latestPopup());
    }

    @Test
    public void onlyAnAdForNowThisLocaleDeviceAndVariantShows() throws Exception {
        DetailFragment beijing = TodayPageTest.shown(TodayPageTest.firstStart(context), "beijing");
        // Ad state is saved for the ad that has already ended, so the test can check that the
        // answer removes it.
        AdState.saveAdState(context, new AdState("over"));

        // Only Fits passes every filter: Over has ended, Later has not begun, and Chinese, iOS and
        // Debug ask for a locale, device or variant other than the en, android and release the
        // test expects.
        answerWith(beijing,
                ad("over", "Over", -3, -2, ""),
                ad("later", "Later", 2, 3, ""),
                ad("chinese", "Chinese", -1, 1, ",\"on_locales\":[\"zh-Hans\"]"),
                ad("ios", "iOS", -1, 1, ",\"on_devices\":[\"ios\"]"),
                ad("debug", "Debug", -1, 1, ",\"on_variants\":[\"debug\"]"),
                ad("fits", "Fits", -1, 1, ",\"on_locales\":[\"en\"],\"on_devices\":[\"android\"],\"on_variants\":[\"release\"]"));
        assertTrue(adShown(beijing));
        assertEquals("Fits", adTitle(beijing));
        assertNull(AdState.getAdState(context, "over"));
    }

    @Test
    public void anAdWithStartupTimesWaitsForThatManyStarts() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = AppTest.startMain(launch);
        MainActivity main = controller.get();
        // Answers the activity the main screen started for a result with RESULT_OK, so the main
        // screen goes on and Beijing's page can appear.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        DetailFragment beijing = TodayPageTest.shown(main, "beijing");

        // With startup_times 2 the first answer only counts one start in the ad's state and shows
        // nothing.
        answerWith(beijing, ad("third", "Third start", -1, 1, ",\"startup_times\":2"));
        assertFalse(adShown(beijing));
        assertEquals(1, AdState.getAdState(context, "third").getStartUpAppTimes());

        // A pause and resume counts as another start, so the same ad is expected to show on the
        // next answer.
        controller.pause().resume();
        answerWith(beijing, ad("third", "Third start", -1, 1, ",\"startup_times\":2"));
        waitFor(() -> adShown(beijing));
        assertTrue(adShown(beijing));
        assertEquals("Third start", adTitle(beijing));
    }
}
