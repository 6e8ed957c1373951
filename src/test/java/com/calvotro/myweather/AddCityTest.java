/*
 * Drives the add-city screen under Robolectric, opened on its city tab, and checks the state of
 * its sections. Context and waitFor come from AppTest. The tests cover the server's city tags,
 * search results, the empty result with its report button, and nearby tags from a simulated
 * location. Picking a city must store it in the location preferences under its token and finish
 * the activity.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.FeedBackActivity;
import com.calvotro.myweather.ui.fragment.AddCityFragment;
import com.calvotro.myweather.ui.views.TagGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Add a city from the server's city tags or its search. */
public class AddCityTest extends AppTest {

    private AddLocationActivity activity;

    /** The add screen as the drawer's "add" button opens it, on its city tab. */
    private AddCityFragment openCityTab() {
        // The same extra the drawer's add button sends, so the screen opens on its city tab.
        Intent intent = new Intent(context, AddLocationActivity.class).putExtra("ParamInitType", "InitTypeCity");
        activity = Robolectric.buildActivity(AddLocationActivity.class, intent).setup().get();
        // The cast relies on the city fragment being the adapter's first item.
        return (AddCityFragment) ((PageAdapter) activity.mViewPager.getAdapter()).getItem(0);
    }

    private static TagGroup tags(View section) {
        return section.findViewById(R.id.tag_group);
    }

    @Test
    public void searchFindsACityAndPickingItSavesItAndReturns() throws Exception {
        AddCityFragment city = openCityTab();
        waitFor(() -> tags(city.mImportantCityView).getChildCount() > 0);
        assertEquals(View.VISIBLE, city.mImportantCityView.getVisibility());
        assertEquals("Beijing", ((TextView) tags(city.mImportantCityView).getChildAt(0)).getText().toString());
        // No location is set up in this test, so the nearby section is expected to stay hidden.
        assertEquals(View.GONE, city.mNearCityView.getVisibility());

        // A partial query is expected to match exactly one city, and results replace the
        // important-city list.
        city.mSearchEditText.setText("tok");
        waitFor(() -> city.mCityList.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, city.mCityList.getVisibility());
        assertEquals(View.GONE, city.mImportantList.getVisibility());
        assertEquals(1, city.mCityList.getAdapter().getCount());

        // A null view with position 0 picks the first result row; the city is then stored under
        // its token, tokyo.
        city.mCityList.performItemClick(null, 0, 0);
        assertNotNull(AppSettings.getLocationPrefs(context).getString("tokyo", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSearchThatCancelsTheWeatherLoadLeavesLaterLoadsFree() throws Exception {
        // The built-in cities are expected to include London, whose weather the second load must
        // write.
        MainPages.saveBuiltInCities(context);
        AddCityFragment city = openCityTab();
        // A weather load is running while the search starts; the test then checks that a later
        // load still completes.
        new WeatherRepository(context).refreshWeatherData(false);
        city.mSearchEditText.setText("tok");
        waitFor(() -> city.mCityList.getAdapter().getCount() > 0);

        // as a pull to refresh on the Today page asks
        new WeatherRepository(context).refreshWeatherData(false);
        waitFor(() -> AppSettings.getWeatherPrefs(context).getString("london", null) != null);
        assertNotNull(AppSettings.getWeatherPrefs(context).getString("london", null));
    }

    @Test
    public void withLocatingOnAndGrantedNearbyTagsComeFromTheDevicesLocation() throws Exception {
        // Locating is turned on, permission is granted and a network fix is simulated, so the
        // screen can derive nearby cities from the device.
        AppSettings.setLocationEnabled(context, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.3);
        here.setLongitude(114.2);
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(here);
        // Beijing already holds index 0, so the city picked below is expected to get the next
        // index, 1.
        AppSettings.getLocationPrefs(context).edit().putString("beijing",
                "{\"token\":\"beijing\",\"name\":\"Beijing\",\"nameEn\":\"Beijing\",\"index\":0}").commit();

        AddCityFragment city = openCityTab();
        waitFor(() -> tags(city.mNearCityView).getChildCount() > 0);
        assertEquals(View.VISIBLE, city.mNearCityView.getVisibility());
        TextView nearest = (TextView) tags(city.mNearCityView).getChildAt(0);
        // Hong Kong is the expected nearest city for the simulated point 22.3, 114.2, and the hint
        // text shows with it.
        assertEquals("Hong Kong", nearest.getText().toString());
        assertEquals(View.VISIBLE, city.mHintText.getVisibility());

        nearest.performClick();
        LocationInfo saved = JSON.parseObject(AppSettings.getLocationPrefs(context).getString("hongkong", null), LocationInfo.class);
        // Index 1 follows the Beijing entry saved above at index 0.
        assertEquals(1, saved.getIndex());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownCityOffersTheReportAndAnEmptyQueryClearsTheResults() throws Exception {
        AddCityFragment city = openCityTab();
        // An unknown name must leave zero results and show the empty view with its report button.
        city.mSearchEditText.setText("Atlantis");
        waitFor(() -> city.mEmptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, city.mEmptyView.getVisibility());
        assertEquals(0, city.mCityList.getAdapter().getCount());

        city.mReportButton.performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A query that is only a space counts as empty: results and the empty view hide and the
        // important list returns.
        city.mSearchEditText.setText(" ");
        assertEquals(View.GONE, city.mCityList.getVisibility());
        assertEquals(View.GONE, city.mEmptyView.getVisibility());
        assertEquals(View.VISIBLE, city.mImportantList.getVisibility());
    }
}
