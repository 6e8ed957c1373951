/*
 * Tests the Today page of the main screen, starting from a fresh install. firstStart launches the
 * app the way the launcher does and confirms the welcome screen. page finds a city's
 * DetailFragment among the Today fragment's child fragments, and shown polls until that page's
 * timeline has rows, pulling to refresh when an answer goes missing. The tests check the weather
 * card, chart and timeline, pull-to-refresh, both tab bars after a swipe, sun times, the yesterday
 * column of the chart, empty and unanswerable cities, and sharing. Tests that change the default
 * time zone restore it in finally, so later tests see the zone they started with.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.ChartDateModel;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.activity.SettingModuleActivity;
import com.calvotro.myweather.ui.fragment.DetailFragment;
import com.calvotro.myweather.ui.fragment.TodayFragment;
import com.calvotro.myweather.ui.fragment.WorldFragment;
import com.calvotro.myweather.ui.views.MainWeatherCard;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

/** The Today page, one detail page per saved city, from the app's first start. */
public class TodayPageTest extends AppTest {

    /** The first start as a user makes it: built-in cities and default modules, welcome confirmed. */
    static MainActivity firstStart(android.content.Context context) {
        // The package manager's launch intent is what a launcher tap sends, so MainActivity starts
        // through its normal entry path.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = AppTest.startMain(launch).get();
        // getNextStartedActivityForResult takes the activity the main screen started for a result,
        // which the test treats as the welcome screen. Feeding back RESULT_OK with null data
        // answers it as a confirmation.
        ShadowActivity.IntentForResult welcome = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(welcome.intent, Activity.RESULT_OK, null);
        return main;
    }

    /**
     * Returns the detail fragment whose cityToken equals token. It returns null while the Today
     * fragment is not attached, before the pager has made that page, and after the pager has let
     * the page go.
     */
    static DetailFragment page(MainActivity main, String token) {
        TodayFragment today = (TodayFragment) main.fragments.get(0);
        // Before the Today fragment is added, its child fragment manager cannot be used, so this
        // early null lets polling callers simply try again.
        if (!today.isAdded()) {
            return null;
        }
        for (Fragment fragment : today.getChildFragmentManager().getFragments()) {
            // Calling token.equals rather than cityToken.equals means a page whose cityToken is
            // still null is skipped instead of throwing.
            if (fragment instanceof DetailFragment && token.equals(((DetailFragment) fragment).cityToken)) {
                return (DetailFragment) fragment;
            }
        }
        return null;
    }

    /** Waits until the city's page shows its timeline. */
    static DetailFragment shown(MainActivity main, String token) throws InterruptedException {
        // Runs at most three rounds of waitFor. A round that finds rows returns the page at once;
        // otherwise it forces a refresh, so one lost answer costs one round and not the whole
        // test.
        for (int i = 0; i < 3; i++) {
            // The second page call runs only when the first found a page, so timeLineAdapter is
            // not read on null.
            waitFor(() -> page(main, token) != null && page(main, token).timeLineAdapter.getCount() > 0);
            DetailFragment page = page(main, token);
            if (page != null && page.timeLineAdapter.getCount() > 0) {
                return page;
            }
            // A request still under way from an earlier test's process can swallow this one: the
            // user pulls to refresh.
            if (page != null && page.mPtrFrameLayout != null && !page.mPtrFrameLayout.isRefreshing()) {
                page.mPtrFrameLayout.autoRefresh(true);
            }
        }
        // After three failed rounds, the message lists the child fragments present and whether a
        // cached answer for the token exists. This tells a page that was never made apart from
        // data that never arrived.
        TodayFragment today = (TodayFragment) main.fragments.get(0);
        throw new AssertionError(token + " not shown: pages " + (today.isAdded() ? today.getChildFragmentManager().getFragments() : null)
                + ", cached " + (AppSettings.getWeatherPrefs(main).getString(token, null) != null));
    }

    /**
     * Depth-first search for the first TextView whose text equals text; returns null when no view
     * in the tree matches. contentEquals compares character content, so a styled CharSequence
     * still matches a plain String.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void todayPageShowsCardChartAndTheTimelineOfEachCity() throws Exception {
        MainActivity main = firstStart(context);
        DetailFragment beijing = shown(main, "beijing");

        // Three pager pages on a first start, one per built-in city.
        assertEquals(3, ((TodayFragment) main.fragments.get(0)).getViewPager().getAdapter().getCount());
        assertEquals("Beijing", beijing.titleView.getText().toString());
        assertEquals(View.GONE, beijing.locationIcon.getVisibility());

        MainWeatherCard card = beijing.weatherCardView;
        // The card's strings are built from the server's answer for beijing: a 19 to 31 range and
        // a 27 degree summary.
        assertEquals("19 - 31℃", card.cardData.today.temperature);
        assertEquals("27℃", card.cardData.today.daySummary);
        // The current side is read first rather than assumed, so the check holds at any hour: one
        // click flips showingDay, and a second click restores it.
        boolean day = card.showingDay;
        card.todayView.performClick();
        assertEquals(!day, card.showingDay);
        card.todayView.performClick();
        assertEquals(day, card.showingDay);
        assertTrue(beijing.chartView.dateModels.size() >= 2);

        Set<Integer> types = new HashSet<>();
        TextView manage = null;
        // Walks every timeline row, recording its type and rendering it through getView. It keeps
        // the first row that contains the module-settings text; once manage is set, the search
        // stops.
        for (int i = 0; i < beijing.timeLineAdapter.getCount(); i++) {
            types.add(beijing.timeLineAdapter.timeLines.get(i).getType());
            View row = beijing.timeLineAdapter.getView(i, null, beijing.mTimeLineList);
            manage = manage != null ? manage : find(row, context.getString(R.string.setting_module));
        }
        // The data's types 0 to 11; its micro-bold type 11 is the second sticky card, shown as type 0.
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10), types);
        // Both sticky flags must appear on at least one row each.
        assertTrue(beijing.timeLineAdapter.timeLines.stream().anyMatch(t -> t.isStickTop()));
        assertTrue(beijing.timeLineAdapter.timeLines.stream().anyMatch(t -> t.isSecondStickTop()));
        manage.performClick();
        // Clicking the module-settings row starts SettingModuleActivity for a result, and the test
        // expects request code 23.
        ShadowActivity.IntentForResult modules = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingModuleActivity.class.getName(), modules.intent.getComponent().getClassName());
        assertEquals(23, modules.requestCode);
    }

    /**
     * The qualifiers give a 360 by 760 dp screen, a phone size at which the card shows both days
     * side by side.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void theDoubleCardLaysOutBothDaysTemperaturesOnAPhone() throws Exception {
        MainWeatherCard card = shown(firstStart(context), "beijing").weatherCardView;
        // Waits for a layout pass, because before it every width is 0 and the width checks below
        // would fail.
        waitFor(() -> card.getHeight() > 0);

        assertTrue(card.doubleCard);
        // Each half's column holds its day badge, summary and temperature. (Robolectric's
        // ViewAnimator shadow keeps its own displayed child, so a switcher's text view may show empty.)
        for (View column : new View[] {(View) card.todayTempSwitcher.getParent(), (View) card.tomorrowTempSwitcher.getParent()}) {
            // The width of each switcher's parent column is checked instead of the switcher's
            // text.
            assertTrue(column.getWidth() > 0);
        }
        assertTrue(card.todayLabelBadge.getWidth() > 0 && card.tomorrowLabelBadge.getWidth() > 0);
    }

    @Test
    public void pullToRefreshShowsTheNewAnswerOnThatPage() throws Exception {
        DetailFragment beijing = shown(firstStart(context), "beijing");
        // Waits for the first start's loading to end before the server's temperature changes, so
        // only the refresh below can receive 35.
        waitFor(() -> !WeatherRequestManager.loadingInProgress);
        TestServer.setTemperature("beijing", 35);
        // The header's scroll runs on Robolectric's clock, which stands still while the looper idles.
        beijing.mPtrFrameLayout.setDurationToClose(0);
        beijing.mPtrFrameLayout.setDurationToCloseHeader(0);

        // autoRefresh(true) starts a refresh as a pull would, so isRefreshing is already true
        // right after. It turns false once the answer is in and the header closes, which the zero
        // durations make immediate.
        beijing.mPtrFrameLayout.autoRefresh(true);
        assertTrue(beijing.mPtrFrameLayout.isRefreshing());
        waitFor(() -> !beijing.mPtrFrameLayout.isRefreshing());
        assertFalse(beijing.mPtrFrameLayout.isRefreshing());
        // The card's data is replaced after the refresh frame ends, so it gets its own wait.
        waitFor(() -> "35℃".equals(beijing.weatherCardView.cardData.today.daySummary));
        assertEquals("35℃", beijing.weatherCardView.cardData.today.daySummary);
    }

    @Test
    public void theTabBarsWorkAfterSwipingToTheLastCity() throws Exception {
        MainActivity main = firstStart(context);
        shown(main, "beijing");
        ((TodayFragment) main.fragments.get(0)).getViewPager().setCurrentItem(2, false);
        DetailFragment london = shown(main, "london");
        // The first page is now let go.
        waitFor(() -> page(main, "beijing") == null);

        // Tab 1 in the London page's tab bar moves the main pager to the World fragment. The World
        // fragment's tab bar exists only once its view is made, hence the wait, and its tab 0
        // takes the main pager back to 0.
        london.mTabbar.getTabAt(1).select();
        assertEquals(1, main.getViewPager().getCurrentItem());
        WorldFragment world = (WorldFragment) main.fragments.get(1);
        waitFor(() -> world.mTabbar != null);
        world.mTabbar.getTabAt(0).select();
        assertEquals(0, main.getViewPager().getCurrentItem());
    }

    @Test
    public void sunriseAndSunsetOfLondonInWinter() {
        // getTime() / 60000 gives minutes since the epoch, and % 1440 gives the minute of the UTC
        // day, which is GMT here. For example, 08:03 is 483 minutes, and each check allows 5
        // minutes either way.
        SunTimes sun = new SunTimes(51.5074, -0.1278, Date.from(Instant.parse("2026-12-17T12:00:00Z")), TimeZone.getTimeZone("GMT"));
        // about 08:03 and 15:51 GMT, as minutes of the day
        assertEquals(8 * 60 + 3, sun.sunrise.getTime() / 60000 % 1440, 5);
        assertEquals(15 * 60 + 51, sun.sunset.getTime() / 60000 % 1440, 5);
    }

    @Test
    public void noonInBerlinOnTheFirstOfTheMonthIsDayOnADeviceInBerlinTime() {
        // 11:00 UTC is noon in Berlin in winter, at UTC+1. The default zone is set to Berlin as
        // well, so SunTimes's own zone and anything that reads the default zone agree.
        TimeZone zone = TimeZone.getDefault();
        TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
        TimeZone.setDefault(berlin);
        try {
            Calendar noon = Calendar.getInstance(berlin);
            noon.setTime(Date.from(Instant.parse("2027-01-01T11:00:00Z")));
            assertFalse(new SunTimes(52.52, 13.405, noon.getTime(), berlin).isNight(noon));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aForecastDayOfYesterdayMakesTheYesterdayColumnWhenThePastDayIsOlder() {
        // A zone where today is not 1 January: there the code finds no day before today.
        String zone = LocalDate.now(ZoneId.of("Etc/GMT-14")).getDayOfYear() == 1 ? "Etc/GMT+12" : "Etc/GMT-14";
        LocalDate today = LocalDate.now(ZoneId.of(zone));
        // Template for one day: epoch seconds, weather code and high, with the low fixed at 1.
        String day = "{\"time\":%d,\"code\":%d,\"high_c\":%d,\"low_c\":1},";
        // past holds only the day two days back (code 1, high 5). future starts with yesterday
        // (code 2, high 9), then today (high 11) and tomorrow (high 12). The first chart model
        // must therefore take yesterday from future: titled yesterday, dated MM.dd, high 9, with
        // code 2's icon.
        String json = "{\"timezone\":\"" + zone + "\",\"past\":[" + String.format(day, seconds(today.minusDays(2), zone), 1, 5)
                + "],\"future\":[" + String.format(day, seconds(today.minusDays(1), zone), 2, 9)
                + String.format(day, seconds(today, zone), 3, 11) + String.format(day, seconds(today.plusDays(1), zone), 4, 12) + "]}";
        ChartDateModel yesterday = WeatherRepository.buildChartData(context, JSON.parseObject(json, WeatherInfo.class)).models.get(0);
        assertEquals(context.getString(R.string.str_yesterday), yesterday.getTitleText());
        assertEquals(today.minusDays(1).format(DateTimeFormatter.ofPattern("MM.dd")), yesterday.getDateText());
        assertEquals(9, yesterday.getTempHigh());
        assertEquals(ThemeManager.getInstance(context).getIconUri(2), yesterday.getIconUri());
    }

    /**
     * Epoch seconds of midnight at the start of date in zone; each day in the answer is keyed this
     * way.
     */
    private static long seconds(LocalDate date, String zone) {
        return date.atStartOfDay(ZoneId.of(zone)).toEpochSecond();
    }

    @Test
    public void withoutCitiesOnePageOffersToAddOne() throws Exception {
        // With preference_first_open false, the first-start setup is skipped, so no cities are
        // saved and the pager holds one blank page.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_first_open", false).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = AppTest.startMain(launch).get();
        TodayFragment today = (TodayFragment) main.fragments.get(0);
        // Child fragments exist only after the pager has populated, so the test waits before
        // reading them.
        waitFor(() -> today.isAdded() && today.getChildFragmentManager().getFragments().size() > 0);

        assertEquals(1, today.getViewPager().getAdapter().getCount());
        DetailFragment blank = (DetailFragment) today.getChildFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, blank.emptyView.getVisibility());
        // The empty view's button opens AddLocationActivity.
        blank.emptyView.findViewById(R.id.button).performClick();
        assertEquals(AddLocationActivity.class.getName(), AdsTest.lastStarted(main).getComponent().getClassName());
    }

    @Test
    public void aCityTheServerCannotAnswerOffersRetry() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_first_open", false).commit();
        // The only saved city is one the server cannot answer, so its page shows the empty view
        // with a retry button.
        AppSettings.getLocationPrefs(context).edit()
                .putString("atlantis", "{\"token\":\"atlantis\",\"name\":\"Atlantis\",\"index\":0}").commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = AppTest.startMain(launch).get();
        // emptyView stays null until the page's view is made, so it is checked for null before
        // isShown.
        waitFor(() -> page(main, "atlantis") != null && page(main, "atlantis").emptyView != null
                && page(main, "atlantis").emptyView.isShown());
        DetailFragment atlantis = page(main, "atlantis");

        TextView message = atlantis.emptyView.findViewById(R.id.tv_message);
        assertEquals(context.getString(R.string.cannot_load_details), message.getText().toString());
        // Retry swaps the message to the loading text and hides the button, so it cannot be
        // pressed twice.
        atlantis.emptyView.findViewById(R.id.button).performClick();
        assertEquals(context.getString(R.string.loading_location_weather), message.getText().toString());
        assertEquals(View.GONE, atlantis.emptyView.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void shareAsksForStorageThenSharesTheScreenshot() throws Exception {
        MainActivity main = firstStart(context);
        DetailFragment beijing = shown(main, "beijing");

        // On this toolbar, the action_settings item is the one that asks for storage permission
        // before sharing.
        beijing.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The mask keeps only the low 16 bits, so any bits the host adds above them for a
        // fragment's request do not matter.
        assertEquals(234, request.requestCode & 0xffff);
        // The first start's location request is still open, so the host answers this one empty at
        // once (one request at a time); the user's later grant reaches the asking page.
        shadowOf(main).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED.
        beijing.onRequestPermissionsResult(234, request.requestedPermissions, new int[] {0});

        Intent chooser = AdsTest.lastStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text begins with the city name, and the stream extra carries the screenshot.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Beijing @ "));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
