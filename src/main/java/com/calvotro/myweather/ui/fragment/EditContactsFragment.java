/*
 * Shows a contact name and a city name in two edit fields and embeds an AddCityFragment below them
 * to pick the city. onCreate reads the names, token and key from the arguments before onCreateView
 * uses them. The child receives a CityChosenListener built on this fragment, so a picked city goes
 * to that listener instead of being saved and closing the activity.
 */
package com.calvotro.myweather.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.CityChosenListener;
import com.calvotro.myweather.R;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRepository;

public class EditContactsFragment extends BaseFragment {
    public ImageView mContactIcon;

    public TextView mContactNameText;

    public EditText mContactNameEditText;

    public ImageView mLocationIcon;

    public TextView mLocationNameText;

    public EditText mLocationNameEditText;

    public ImageView mCursor;

    public  WeatherRepository cityStore;
    // 用来分享主题状态
    public ThemeManager themeManager;
    /**
     * All five values come from the arguments and stay null when there are none or a key is
     * absent; null names leave the edit fields empty.
     */
    public String cityName;
    public String cityNameEn;
    public String cityToken;
    public String contactName;
    public String contactKey;

    public EditContactsFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mArguments = getArguments();
        if(mArguments != null) {
            cityToken = mArguments.getString("cityToken");
            cityName = mArguments.getString("cityName");
            cityNameEn = mArguments.getString("cityName_en");
            contactName = mArguments.getString("contactName");
            contactKey = mArguments.getString("contactKey");
        }
        cityStore = new WeatherRepository(getActivity());
        themeManager = ThemeManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131492945, container, false);
        ButterKnife.bind(this, root);
        cityStore.requestImportantCities();
        if(contactName != null) {
            mContactNameEditText.setText(contactName);
        }
        if(cityName != null) {
            mLocationNameEditText.setText(cityName);
        }

        // A new child is built with each view; replace removes any child already in
        // frame_container.
        AddCityFragment addCityFragment = new AddCityFragment();
        // Set before commit, so the callback is in place by the time the child can handle a tap.
        addCityFragment.setCallback(new CityChosenListener(this));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, addCityFragment);
        // commit is asynchronous; the child attaches on a later pass of the child fragment
        // manager.
        transaction.commit();
        mContactIcon.setImageResource(2131230964);
        mLocationIcon.setImageResource(2131230965);
        mCursor.setImageResource(themeManager.getDrawableId(1));
        // Each label and each field gets its own style number from the theme manager.
        themeManager.applyStyle(mContactNameText, 37);
        themeManager.applyStyle(mLocationNameText, 39);
        themeManager.applyStyle(mContactNameEditText, 38);
        themeManager.applyStyle(mLocationNameEditText, 40);
        return root;
    }

}
