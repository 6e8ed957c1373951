package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.EditCityActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.activity.WelcomeActivity;
import com.calvotro.myweather.ui.fragment.TodayFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The app's start, its first open, the drawer and opening a city from outside. */
public class AppStartTest extends AppTest {

    /**
     * The launcher intent matches how the system starts the app; given extras are copied into it,
     * such as the city token that cityTokenSelectsItsPage passes.
     */
    private ActivityController<MainActivity> launch(Intent extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // startMain pauses the choreographer, so from here on frames only come through waitFor or
        // nextFrame.
        return AppTest.startMain(intent);
    }

    private void notFirstOpen() {
        MainPages.saveBuiltInCities(context);
    }

    /** Whether a text of the view, visible within it, is the text (widget views have no window). */
    static boolean shows(View view, String text) {
        // Membership is by whole text, so "Beijing" must be a complete text of a visible view, not
        // part of a longer one.
        return MainPages.texts(view).contains(text);
    }

    @Test
    public void startShowsFourPagesAndTheServersWeather() throws Exception {
        notFirstOpen();
        MainActivity main = launch(null).get();
        // The three cities load asynchronously; waiting on london's cached entry comes first, and
        // the loop below then checks that all three were cached.
        waitFor(() -> AppSettings.getWeatherPrefs(context).getString("london", null) != null);

        assertEquals(4, main.mViewPager.getAdapter().getCount());
        for (String token : new String[] {"beijing", "shanghai", "london"}) {
            assertNotNull(token, AppSettings.getWeatherPrefs(context).getString(token, null));
        }
        View root = main.getWindow().getDecorView();
        // The name appears only once a page has laid out and bound its data, which can take more
        // frames than the cache write, so this waits again.
        waitFor(() -> shows(root, "Beijing"));
        assertTrue(shows(root, "Beijing"));
    }

    @Test
    public void firstOpenSeedsCitiesAndModulesThenWelcomes() throws Exception {
        // Without notFirstOpen this is a first open: three locations get seeded, the order prefs
        // are filled and the welcome is started for a result with request code 22.
        ActivityController<MainActivity> controller = launch(null);
        MainActivity main = controller.get();

        assertEquals(3, AppSettings.getLocationPrefs(context).getAll().size());
        assertTrue(AppSettings.getOrderPrefs(context).getAll().size() > 0);
        ShadowActivity.IntentForResult welcome = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
        assertEquals(22, welcome.requestCode);

        // receiveResult finds the request code from the intent the activity was started with, so
        // the welcome's own intent is passed back; RESULT_OK leads to a permission request with
        // code 123, RESULT_CANCELED finishes the activity.
        shadowOf(main).receiveResult(welcome.intent, Activity.RESULT_OK, null);
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(main).receiveResult(welcome.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pagesLaidOutBeforeTheWelcomeStillFollowTheSavedCities() throws Exception {
        MainActivity main = launch(null).get();
        // Four fragments are the pages laid out before the welcome result arrives; nextFrame after
        // the result lets the work it posts run.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() == 4);
        ShadowActivity.IntentForResult welcome = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(welcome.intent, Activity.RESULT_OK, null);
        nextFrame();

        TodayFragment today = (TodayFragment) main.getSupportFragmentManager().getFragments().get(0);
        new WeatherRepository(context).saveLocation(JSON.parseObject(
                "{\"token\":\"tokyo\",\"name\":\"Tokyo\",\"nameEn\":\"Tokyo\",\"index\":3}", LocationInfo.class));
        // The three seeded cities plus tokyo give 4 pages; no frame runs between the save and the
        // assert, so the count must change within saveLocation's own call chain.
        assertEquals(4, today.getViewPager().getAdapter().getCount());
    }

    @Test
    public void drawerShowsTheWorldListAndLeadsToPagesAndCityScreens() throws Exception {
        notFirstOpen();
        MainActivity main = launch(null).get();
        ListView worldRows = main.mDrawerHeader.getHeaderList();
        // The drawer header lists one row per saved city, filled once the weather arrives, hence
        // 3.
        waitFor(() -> worldRows.getAdapter().getCount() == 3);
        assertEquals(3, worldRows.getAdapter().getCount());

        // Drawer position 2 selects page 1 of the main pager.
        main.mDrawerList.performItemClick(null, 2, 0);
        assertEquals(1, main.mViewPager.getCurrentItem());

        main.addButton.performClick();
        assertEquals(AddLocationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.editButton.performClick();
        assertEquals(EditCityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityTokenSelectsItsPage() throws Exception {
        notFirstOpen();
        // The pager index is where the token sits among the saved cities: london at 2 here,
        // shanghai at 1 below.
        Intent extras = new Intent().putExtra("extra_init_city_token", "london");
        ActivityController<MainActivity> controller = launch(extras);
        TodayFragment today = (TodayFragment) controller.get().fragments.get(0);
        waitFor(() -> today.getViewPager() != null && today.getViewPager().getCurrentItem() == 2);
        assertEquals(2, today.getViewPager().getCurrentItem());

        // newIntent delivers to the running activity, so this checks that a later intent also
        // moves the page, not only the first start.
        controller.newIntent(new Intent().putExtra("extra_init_city_token", "shanghai"));
        waitFor(() -> today.getViewPager().getCurrentItem() == 1);
        assertEquals(1, today.getViewPager().getCurrentItem());
    }

    @Test
    public void aSecondStartWithUnchangedWeatherFillsTheDrawerAndOpensTheCity() throws Exception {
        notFirstOpen();
        // The weather an earlier start loaded and cached, and the server has nothing newer.
        new WeatherRepository(context).refreshWeatherData(true);
        // An entry in the last-modified store marks the first load as finished; only then does the
        // launch make its own load against that stored state.
        waitFor(() -> context.getSharedPreferences("PREFERENCE_NAME_LAST_MODIFIED", 0).getAll().size() > 0);

        MainActivity main = launch(new Intent().putExtra("extra_init_city_token", "london")).get();
        TodayFragment today = (TodayFragment) main.fragments.get(0);
        ListView worldRows = main.mDrawerHeader.getHeaderList();
        waitFor(() -> worldRows.getAdapter().getCount() == 3 && today.getViewPager() != null && today.getViewPager().getCurrentItem() == 2);
        assertEquals(3, worldRows.getAdapter().getCount());
        // With the second load bringing nothing new, the 14℃ in a drawer row must come from the
        // data the first load cached.
        assertTrue(MainPages.rows(worldRows).contains("14℃"));
        assertEquals(2, today.getViewPager().getCurrentItem());
    }
}
