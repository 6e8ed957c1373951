/*
 * Shows the saved locations in a drag-sort list in one of three modes, taken from the fragment
 * arguments. Mode 0 edits the saved list: it adds a header with an auto-locate switch, allows
 * dragging and removing, reloads the list from preferences in onResume, and writes it back in
 * onPause before posting a weather refresh. Mode 1 marks the location matching the first passed
 * token, and mode 2 lists the passed tokens' locations first for multiple selection. saveResult
 * packs the tokens into the host activity's result. The list handlers receive the fragment and
 * share its adapter, tokens and permissionApprovedByUser flag.
 */
package com.calvotro.myweather.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.CheckedChangeHandler;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.DropHandler;
import com.calvotro.myweather.EditCityItemClickListener;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.LocationListAdapter;
import com.calvotro.myweather.R;
import com.calvotro.myweather.RemoveHandler;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.LocationInfo;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EditCityFragment extends BaseFragment{

    public DragSortListView mDragSortListView;

    public LocationListAdapter adapter;
    public WeatherRepository cityStore;
    /**
     * Read in onCreate from Arg_Mode; it is 0 when there are no arguments or the key is absent.
     * onCreateView, onPause and onResume all branch on it.
     */
    public int mode;
    public List<LocationInfo> cities;
    /**
     * The Arg_Tokens argument, possibly null; saveResult returns this array to the host.
     */
    public String[] tokens;
    /**
     * Mode 0 saving in onPause requires this flag. It is set in onRequestPermissionsResult on a
     * grant and whenever the list changes (CheckedChangeHandler, DropHandler, RemoveHandler).
     */
    public boolean permissionApprovedByUser = false;
    /**
     * Exists only in mode 0, which is why onRequestPermissionsResult checks it for null.
     */
    public SwitchCompat autoCityLocated;
    public ThemeManager themeManager;

    public EditCityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(2131492944, container, false);
        ButterKnife.bind(this, root);

        themeManager = ThemeManager.getInstance(getActivity());
        // The adapter is given the mode, and its locationInfos list is chosen per mode below.
        adapter = new LocationListAdapter(getActivity(), mode);
        switch (mode) {
        case 2:
                // The adapter shares this list, so clearing and refilling adapter.locationInfos
                // below rewrites cities as well; selected and others are separate lists, which
                // keeps the clear from losing rows.
                cities = cityStore.getLocationList();
                adapter.locationInfos = cities;
                if (tokens != null) {
                    final List<String> token = new ArrayList<>();
                    Collections.addAll(token, tokens);
                    // 按传入的顺序把已选中的城市移到对应位置
                    List<LocationInfo> selected = new ArrayList<>();
                    List<LocationInfo> others = new ArrayList<>();
                    for (LocationInfo info : adapter.locationInfos) {
                        if (token.contains(info.getToken())) {
                            selected.add(info);
                        } else {
                            others.add(info);
                        }
                    }
                    // Selected rows follow the order of the passed tokens, and the rest keep their
                    // list order after them; for example, tokens {b, a} and rows a, c, b give b,
                    // a, c.
                    Collections.sort(selected, new Comparator<LocationInfo>() {
                        @Override
                        public int compare(LocationInfo a, LocationInfo b) {
                            return token.indexOf(a.getToken()) - token.indexOf(b.getToken());
                        }
                    });
                    adapter.locationInfos.clear();
                    adapter.locationInfos.addAll(selected);
                    adapter.locationInfos.addAll(others);
                    adapter.selectedTokens = token;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                cities = cityStore.getLocationList();
                if (tokens != null && tokens.length > 0 && cities != null && cities.size() > 0) {
                    // The loop does not break, so if several rows share tokens[0] the last one is
                    // marked; with no match, selectedPosition keeps the adapter's default.
                    for(int i = 0; i < cities.size(); ++i) {
                        if (cities.get(i).getToken().equals(tokens[0])) {
                            adapter.selectedPosition = i;
                        }
                    }
                }
                mDragSortListView.setOnItemClickListener(new EditCityItemClickListener(this));
                adapter.locationInfos = cities;
                break;
            case 0:
                // Inflated without a parent because addHeaderView attaches it; the header is added
                // before setAdapter, which older ListView versions require.
                View header = inflater.inflate(2131492993, null);
                header.findViewById(R.id.selected_position_image).setVisibility(View.GONE);
                header.findViewById(R.id.locateImage).setVisibility(View.GONE);
                TextView title = (TextView)header.findViewById(R.id.header_text);
                title.setText(getString(2131755182));
                autoCityLocated = (SwitchCompat)header.findViewById(R.id.edit_city_autolocate_switch);
                autoCityLocated.setVisibility(View.VISIBLE);
                // Reflects the stored setting; changes go through CheckedChangeHandler, which also
                // receives the fragment.
                autoCityLocated.setChecked(AppSettings.isLocationEnabled(getActivity()));
                autoCityLocated.setOnCheckedChangeListener(new CheckedChangeHandler(this));
                if (themeManager.styler != null) {
                    themeManager.styler.styleTextView(title, 41);
                }
                mDragSortListView.addHeaderView(header);

                SimpleFloatViewManager controller = new SimpleFloatViewManager(mDragSortListView);
                mDragSortListView.setFloatViewManager(controller);
                String cancelText = getString(2131755086);
                String confirmText = getString(2131755121);
                mDragSortListView.setRemoveListener(new RemoveHandler(this, cancelText, confirmText));

                // On the first view creation cities has not been set yet, so the rows appear once
                // onResume loads them from preferences.
                adapter.locationInfos = cities;
                break;
        }
        // The drop listener is set in every mode, not only in mode 0.
        mDragSortListView.setDropListener(new DropHandler(this));
        mDragSortListView.setAdapter(adapter);

        Drawable orangeDivider = getActivity().getResources().getDrawable(themeManager.getDrawableId(2));
        mDragSortListView.setDivider(orangeDivider);
        // One dp, converted to pixels for the current screen density.
        mDragSortListView.setDividerHeight(DensityUtil.dpToPx(1.0F));
        themeManager.applyStyle(mDragSortListView, 1);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityStore = new WeatherRepository(getActivity());
        Bundle mArguments = getArguments();
        if(mArguments != null) {
            // Read before onCreateView, which needs both mode and tokens.
            mode = mArguments.getInt("Arg_Mode", 0);
            tokens = mArguments.getStringArray("Arg_Tokens");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is written unless this is mode 0 and the flag has been set, so opening and
        // leaving the screen without changes keeps the stored list as it was.
        if(!permissionApprovedByUser || mode != 0) {
            return;
        }
        List<LocationInfo> locations = adapter.locationInfos;
        SharedPreferences.Editor editor = AppSettings.getLocationPrefs(cityStore.appContext).edit();
        // Clearing first makes removed cities disappear. Each row is rewritten with its position
        // as index, e.g. the third row gets 2. Entries are keyed as saveLocation keys them: by id
        // when present (a contact's), otherwise by token, so duplicate city tokens collapse to one.
        editor.clear();
        if (locations != null && locations.size() != 0) {
            int i = 0;
            for (LocationInfo info : locations) {
                info.setIndex(i);
                String json = JSON.toJSONString(info);
                editor.putString(info.getId() != null ? info.getId() : info.getToken(), json);
                i++;
            }
        }
        editor.apply();
        //刷新天气
        EventBus.getDefault().post(new EventBusMessageRefreshWeather(true));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mode != 0) {
            return;
        }
        // Replaces both cities and the adapter list with the stored entries, in LocationInfo's own
        // sort order, so the list on return shows what onPause saved.
        Map<String, ?> tokens = AppSettings.getLocationPrefs(cityStore.appContext).getAll();
        List<LocationInfo> selectedLocations = new ArrayList<>();
        for(String token : tokens.keySet()) {
            String json = (String)tokens.get(token);
            LocationInfo locationInfo = JSON.parseObject(json, LocationInfo.class);
            selectedLocations.add(locationInfo);
        }
        Collections.sort(selectedLocations);
        cities = selectedLocations;
        adapter.locationInfos = cities;
        adapter.notifyDataSetChanged();
    }

    /**
     * In mode 2 the adapter's current selection replaces tokens; for example, selected a and b
     * give {a, b}, while an empty selection leaves the passed tokens as they were. Other modes
     * return the tokens field as it stands, which may be null.
     */
    public void saveResult() {
        if (mode == 2) {
            List<String> token = adapter.getSelectedTokens();
            if (token.size() > 0) {
                tokens = new String[token.size()];
                for (int i = 0; i < token.size(); ++i) {
                    tokens[i] = token.get(i);
                }
            }
        }

        Intent data = new Intent();
        data.putExtra("Arg_Result", tokens);
        // Only sets the result; closing the activity is left to the caller.
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is cancelled, changes nothing.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 123:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppSettings.setLocationEnabled(getActivity(), true);
                    // Marks the list as changed so that onPause will persist it.
                    permissionApprovedByUser = true;
                    if (autoCityLocated != null) {
                        // setChecked fires the switch's listener when the state actually changes.
                        autoCityLocated.setChecked(true);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(2131755125),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
