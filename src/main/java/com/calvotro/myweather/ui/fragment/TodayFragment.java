/*
 * Shows one pager page per saved location through LocationPagerAdapter and keeps the adapter's
 * list in step with EventBus messages. The root view is kept across view recreations: onCreateView
 * inflates it and builds the pager only the first time, and later detaches the kept view from its
 * old parent and rebinds it. The located position's token is stored so that a located-info event
 * reloads the list only when the token differs. A city-token event moves the pager to the matching
 * page, and a granted storage permission asks the current DetailFragment to share a screenshot.
 */
package com.calvotro.myweather.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.DensityUtil;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.LocationPagerAdapter;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.EventBusMessageCityToken;
import com.calvotro.myweather.models.EventBusMessageLocatedInfo;
import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.LocationInfo;

import java.util.List;

public class TodayFragment extends BaseFragment {
    public ViewPager mViewPager;
    public LocationPagerAdapter pagerAdapter;
    public View rootView;
    /**
     * The list the adapter was last given; the city-token handler searches it by index.
     */
    public List<LocationInfo> locations;
    public WeatherRepository locationStore;
    /**
     * Token from getLocatedInfo, or null when there is none; the located-info handler compares
     * against it.
     */
    public String currentToken;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreate and in onCreateView, so events stop while no
        // view exists.
        EventBus.getDefault().unregister(this);
        if(mViewPager != null) {
            mViewPager = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager and adapter are built only on first inflation; later calls reuse the same root
        // and adapter.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_today, container, false);

            ButterKnife.bind(this, rootView);
            setupPager();
        } else {
            // The cached root may still be attached to its previous container, and a view can have
            // only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            ButterKnife.bind(this, rootView);
        }

        // onCreate registers once and onDestroyView unregisters, so this check registers again for
        // a recreated view without registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.locationStore = new WeatherRepository(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        this.locationStore.loadDetail("");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Methods named onEvent run on the posting thread. Only messages that allow a refresh reload
     * both the list and the located token; the new list must be assigned before
     * notifyDataSetChanged so the pager counts it.
     */
    public void onEvent(EventBusMessageRefreshWeather message) {
        if (message.isCanFresh()) {
            locations = locationStore.getLocationList();
            LocationInfo info = locationStore.getLocatedInfo();
            currentToken = info != null ? info.getToken() : null;
            pagerAdapter.locations = locations;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Messages without located info or a token are ignored, and the list is reloaded only when the
     * located token differs from currentToken or none is stored yet.
     */
    public void onEventMainThread(EventBusMessageLocatedInfo msg) {
        if (msg != null) {
            if (msg.locationInfo != null && msg.locationInfo.getToken() != null) {
                if (currentToken == null || !currentToken.equals(msg.locationInfo.getToken())) {
                    locations = locationStore.getLocationList();
                    pagerAdapter.locations = locations;
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Needs mViewPager bound, so it runs after ButterKnife.bind. A limit of 1 keeps one
     * neighbouring page on each side, and the 4dp gap between pages is converted to pixels.
     */
    public final void setupPager() {
        List<LocationInfo> lists = locationStore.getLocationList();
        this.locations = lists;
        LocationInfo info = locationStore.getLocatedInfo();
        this.currentToken = info != null ? info.getToken() : null;
        this.pagerAdapter = new LocationPagerAdapter(getActivity(), getChildFragmentManager(), this.locations);
        this.mViewPager.setAdapter(this.pagerAdapter);
        this.mViewPager.setOffscreenPageLimit(1);
        this.mViewPager.setPageMargin(DensityUtil.dpToPx(4.0F));
    }

    private static final int PERMISSION_REQUEST_SAVE_STORAGE = 234;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes fall through and are ignored.
        if (requestCode == PERMISSION_REQUEST_SAVE_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The current page is cast to DetailFragment before it is asked to share.
                DetailFragment detail = (DetailFragment) pagerAdapter.getItem(mViewPager.getCurrentItem());
                detail.shareScreenshot();
            } else {
                Toast.makeText(getActivity(), getString(R.string.require_storage_permission), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    public void onEvent(EventBusMessageCityToken message) {
        String cityToken = message.getToken();
        if (cityToken != null) {
            // Each location is compared against the token; if more than one matches, the last
            // match is the page left selected.
            for (int i = 0; i < locations.size(); i++) {
                LocationInfo location = locations.get(i);
                if (location.getToken().equals(cityToken)) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }
    }
}
