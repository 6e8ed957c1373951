/*
 * Lets the user find a city either by typing a search or by tapping a suggested name, and turns
 * the pick into a LocationInfo. onCreate builds the repository and theme state that onCreateView
 * then relies on. onCreateView binds the views, registers with EventBus, asks the repository for
 * suggested cities and wires the listeners. EventBus delivers two payloads to the onEvent
 * overloads: ImportantCityInfo fills the near and important tag groups, and SearchResult replaces
 * that area with the result list. Every tag tap ends in selectLocation.
 */
package com.calvotro.myweather.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.calvotro.myweather.R;

import com.calvotro.myweather.CityItemClickListener;
import com.calvotro.myweather.CityChosenListener;
import com.calvotro.myweather.CityListAdapter;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.ReportClickListener;
import com.calvotro.myweather.SearchTextWatcher;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.models.ImportantCityInfo;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.models.SearchResult;
import com.calvotro.myweather.ui.views.TagGroup;

import java.util.List;

/**
 * 用来搜索和添加城市。EditContactsFragment 也嵌入此Fragment：设置了回调时，选中的城市交给回调处理，
 * 否则直接保存城市并关闭页面
 */
public class AddCityFragment extends BaseFragment {

    public EditText mSearchEditText;

    public ListView mCityList;

    /**
     * Shown when a search returns no cities and hidden otherwise; the result list itself stays
     * visible either way.
     */
    public View mEmptyView;

    public Button mReportButton;

    public TextView mReportText;

    public View mImportantCityView;

    public View mNearCityView;

    /**
     * Holds the suggestion area; it is hidden as soon as any search result arrives, and nothing in
     * this class shows it again.
     */
    public View mImportantList;

    public ImageView mReportImage;

    public TextView mHintText;

    /**
     * Created in setupViews; each SearchResult swaps in its own list by assigning the adapter's
     * cities field and then notifying it.
     */
    public CityListAdapter cityAdapter;
    public WeatherRepository cityStore;
    // 用来分享主题状态
    public ThemeManager themeManager;
    /**
     * Null when the fragment stands alone. When set, it must be a CityChosenListener, because
     * selectLocation casts it to that type before calling it.
     */
    public SelectionCallback callback;

    public AddCityFragment() {
    }

    /**
     * Has to be called before the user can pick a city; EditContactsFragment does it before
     * committing the transaction that adds this fragment.
     */
    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    // 选中城市的回调，由 CityChosenListener 实现
    public interface SelectionCallback {
    }

    /**
     * Pairs with the register call in onCreateView, so the onEvent handlers stop touching views once
     * they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are made here rather than in onCreateView, because onCreateView needs them
        // to exist already for the important-city request and for setupViews.
        cityStore = new WeatherRepository(getActivity());
        themeManager = ThemeManager.getInstance(getActivity());
    }

    /**
     * EventBus picks this overload by its parameter type. A null or empty list shows the empty
     * view, but the list is still handed to the adapter and the result list still replaces the
     * suggestions, so zero matches leave a visible list with no rows.
     */
    public void onEvent(SearchResult result) {
        List<SearchResult.LsEntity> cities = result.getLs();
        if (cities == null || cities.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        cityAdapter.cities = cities;
        cityAdapter.notifyDataSetChanged();
        mCityList.setVisibility(View.VISIBLE);
        mImportantList.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131492940, container, false);
        ButterKnife.bind(this, root);
        // Both onEvent handlers dereference bound views, so the fragment is registered with each
        // new view, after binding.
        EventBus.getDefault().register(this);
        // Issued after registering, so the ImportantCityInfo reply can reach onEvent even if it is
        // posted before this method returns.
        cityStore.requestImportantCities();
        setupViews(root);
        return root;
    }

    /**
     * Takes the fragment explicitly, so the anonymous tag listeners call it as
     * selectLocation(AddCityFragment.this, ...). With a callback, saving and closing are left to
     * the callback; without one, the city is stored and the host activity is closed.
     */
    public static void selectLocation(AddCityFragment fragment, LocationInfo location) {
        if (fragment.callback != null) {
            ((CityChosenListener) fragment.callback).onCitySelected(location);
        } else {
            fragment.cityStore.saveLocation(location);
            fragment.getActivity().finish();
        }
    }

    /**
     * Each listener receives the fragment itself, so it can reach the fragment's fields and
     * selectLocation. cityAdapter must exist before any SearchResult event is handled, and this is
     * where it is created.
     */
    public final void setupViews(View root) {
        // 加入搜索关键字监听器
        mSearchEditText.addTextChangedListener(new SearchTextWatcher(this));
        // 设置城市搜索结果列表适配器
        cityAdapter = new CityListAdapter(getActivity());
        mCityList.setAdapter(cityAdapter);
        mCityList.setOnItemClickListener(new CityItemClickListener(this));
        mReportButton.setOnClickListener(new ReportClickListener(this));

        themeManager.applyStyle(mSearchEditText, 0);
        themeManager.applyStyle(mReportText, 49);
        themeManager.applyStyle(mReportButton, 8);

        // styler may be null; the background is then left as inflated.
        if (themeManager.styler != null) {
            themeManager.styler.applyBackgroundStyle(root, 1);
        }
    }

    /**
     * A null payload changes nothing. A placeholder replaces the search hint, and the hint text is
     * only ever made visible here, never hidden again.
     */
    public void onEvent(ImportantCityInfo cityInfo) {
        if (cityInfo == null) {
            return;
        }
        List<ImportantCityInfo.NearEntity> nearCities = cityInfo.getNear();
        List<ImportantCityInfo.ImportantEntity> importantCities = cityInfo.getImportant();
        String placeholder = cityInfo.getPlaceholder();
        String hint = cityInfo.getHint();
        if (placeholder != null) {
            mSearchEditText.setHint(placeholder);
        }
        if(hint != null) {
            mHintText.setVisibility(View.VISIBLE);
            mHintText.setText(hint);
        }

        // The near section needs at least one entry, whereas the important section below is shown
        // for any non-null list, even an empty one.
        if (nearCities != null && nearCities.size() > 0) {
            mNearCityView.setVisibility(View.VISIBLE);
            TextView title = (TextView) mNearCityView.findViewById(R.id.title);
            title.setText(getString(2131755058));
            TagGroup nearTag = (TagGroup) mNearCityView.findViewById(2131296653);
            ThemeManager tagTheme = ThemeManager.getInstance(getActivity());
            if (tagTheme.styler != null) {
                tagTheme.styler.styleTagGroup(nearTag);
            }
            // Tags are the entry names in list order; for example, entries named A and B give the
            // array {A, B}.
            String[] nearTags = new String[nearCities.size()];
            int i = 0;
            for (ImportantCityInfo.NearEntity city : nearCities) {
                nearTags[i] = city.getName();
                i++;
            }
            nearTag.setTags(nearTags);
            nearTag.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String value) {
                    // Matching is by name, and the loop does not stop at the first hit, so two
                    // entries that share one name each lead to a selectLocation call.
                    for (ImportantCityInfo.NearEntity city : nearCities) {
                        if (city.getName().equals(value)) {
                            LocationInfo location = new LocationInfo();
                            location.setName(city.getName());
                            location.setNameEn(city.getName_en());
                            location.setToken(city.getToken());
                            // The new city's index is the number of saved locations at the moment
                            // of the tap; for example, three saved cities give index 3, which
                            // places it after them.
                            location.setIndex(cityStore.getLocationList().size());
                            selectLocation(AddCityFragment.this, location);
                        }
                    }
                }
            });
        } else {
            mNearCityView.setVisibility(View.GONE);
        }

        if (importantCities != null) {
            mImportantCityView.setVisibility(View.VISIBLE);
            TextView title = (TextView) mImportantCityView.findViewById(R.id.title);
            title.setText(getString(2131755057));
            TagGroup importantTag = (TagGroup) mImportantCityView.findViewById(2131296653);
            ThemeManager tagTheme = ThemeManager.getInstance(getActivity());
            if (tagTheme.styler != null) {
                tagTheme.styler.styleTagGroup(importantTag);
            }
            String[] importantTags = new String[importantCities.size()];
            int i = 0;
            for (ImportantCityInfo.ImportantEntity city : importantCities) {
                importantTags[i] = city.getName();
                i++;
            }
            importantTag.setTags(importantTags);
            importantTag.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String value) {
                    // Uses the same name matching and indexing as the near tags, applied to the
                    // important-city entries.
                    for (ImportantCityInfo.ImportantEntity city : importantCities  ) {
                        if (city.getName().equals(value)) {
                            LocationInfo location = new LocationInfo();
                            location.setName(city.getName());
                            location.setNameEn(city.getName_en());
                            location.setToken(city.getToken());
                            location.setIndex(cityStore.getLocationList().size());
                            selectLocation(AddCityFragment.this, location);
                        }
                    }
                }
            });
            if (themeManager.styler != null) {
                // Only the important section's title gets this text style.
                themeManager.styler.styleTextView(title, 18);
            }
        } else {
            mImportantCityView.setVisibility(View.GONE);
        }
        // Runs for every non-null payload, whether or not a hint was shown.
        themeManager.applyStyle(mHintText, 18);
    }
}
