/*
 * Creates or edits a contact tied to a city. With no "extra_city_token" in the intent the screen
 * is for a new contact; otherwise it edits an existing one. onCreate hands the extras to an
 * EditContactsFragment as arguments. onCreateOptionsMenu puts a save button into the toolbar's
 * custom menu item, plus a delete button when editing. Both buttons read the fragment's fields,
 * write or remove the contact's JSON in the contact preferences and finish the activity.
 */
package com.calvotro.myweather.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.BaseActivity;
import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.R;
import com.calvotro.myweather.models.EventBusMessageRefreshWeather;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.EditContactsFragment;

public class EditContactsActivity extends BaseActivity {

    public String cityName;
    public String cityNameEn;
    public String cityToken;
    public String contactName;
    public String contactKey;

    public boolean isNewContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contacts);
        ButterKnife.bind(this);

        // get args
        cityName = getIntent().getStringExtra("extra_city_name");
        cityNameEn = getIntent().getStringExtra("extra_city_name_en");
        cityToken = getIntent().getStringExtra("extra_city_token");
        contactName = getIntent().getStringExtra("extra_contact_name");
        contactKey = getIntent().getStringExtra("extra_contact_key");

        // A null token, including a missing extra, means a new contact; an empty string still
        // counts as editing.
        isNewContact = cityToken == null;

        if (isNewContact) {
            setToolbarTitle(getString(R.string.edit_contacts_new_title));
        } else {
            setToolbarTitle(getString(R.string.edit_contacts_edit_title));
        }

        Fragment contactsFragment;

        // A new contact passes only contactName, so the fragment starts without a city token,
        // names or key.
        if (isNewContact) {
            contactsFragment = new EditContactsFragment();
            Bundle args = new Bundle();
            args.putString("contactName", contactName);
            contactsFragment.setArguments(args);
        } else {
            contactsFragment = new EditContactsFragment();
            Bundle args = new Bundle();
            args.putString("cityToken", cityToken);
            args.putString("cityName", cityName);
            args.putString("cityName_en", cityNameEn);
            args.putString("contactName", contactName);
            args.putString("contactKey", contactKey);
            contactsFragment.setArguments(args);
        }

        // Added only on first creation. After recreation the fragment manager restores the
        // fragment it already holds, and the arguments built above go unused.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(2131296367, contactsFragment);
            fragmentTransaction.commit();
        }

        themeManager.applyTheme((View) findViewById(android.R.id.content),0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_contacts, menu);

        // style
        themeManager.applyTheme(toolbar, 5);
        Button btn = (Button) getLayoutInflater().inflate(2131492972, toolbar, false);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes element 0 of getFragments() is the EditContactsFragment added
                // in onCreate.
                EditContactsFragment f = (EditContactsFragment) getSupportFragmentManager().getFragments().get(0);
                // The edit text is read at click time, so the name saved is the one last typed,
                // not the one from the intent.
                f.contactName = f.mContactNameEditText.getText().toString();
                // Both name and city token must be non-empty, or the click does nothing. For a new
                // contact the arguments carry no token, so saving goes ahead only once f.cityToken
                // has been given a value.
                if (!TextUtils.isEmpty(f.contactName) && !TextUtils.isEmpty(f.cityToken)) {
                    LocationInfo info = new LocationInfo();
                    info.setName(f.contactName);
                    info.setNameEn(f.cityNameEn);
                    info.setToken(f.cityToken);
                    // The index is the current count of saved locations, so the new one goes after
                    // them, e.g. three locations give index 3.
                    info.setIndex(f.cityStore.getLocationList().size());
                    info.setCityName(f.cityName);
                    // Editing keeps contactKey as the id, so the put below replaces the old entry.
                    // A new contact takes the decimal string of info.hashCode() as its id.
                    String key = f.contactKey;
                    if (key != null) {
                        info.setId(key);
                    } else {
                        info.setId(String.valueOf(info.hashCode()));
                    }
                    // The contact is written as JSON under its id and also passed to
                    // cityStore.saveLocation. MainActivity is then started and this activity
                    // closed.
                    SharedPreferences.Editor editor = AppSettings.getContactLocationPreferences(f.getActivity()).edit();
                    editor.putString(info.getId(), JSON.toJSONString(info));
                    editor.apply();
                    f.cityStore.saveLocation(info);
                    f.startActivity(new Intent(f.getActivity(), MainActivity.class), null);
                    f.getActivity().finish();
                }
            }
        });

        // Styled only when a view styler is set; the save button uses style 7 and the delete
        // button below uses style 6.
        if (themeManager.viewStyler != null) {
            themeManager.viewStyler.styleButton(btn, 7);
        }

        // The reduced sizes apply only when Analytics.useDefaultTextSize returns false: 12 for
        // save here and 9 for delete below.
        if (!Analytics.useDefaultTextSize(this)) {
            btn.setTextSize(12);
        }

        // add button
        if (isNewContact) {
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(8,0,DensityUtil.dpToPx(8),0);
            linearLayout.addView(btn, 0);

            toolbar.getMenu().findItem(R.id.custom_option_menu).setActionView(linearLayout);
        } else {
            // delete contacts
            Button btnDelete = (Button) getLayoutInflater().inflate(2131492972, toolbar, false);
            btnDelete.setText(getString(R.string.delete_contacts));
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditContactsFragment f = (EditContactsFragment) getSupportFragmentManager().getFragments().get(0);
                    SharedPreferences.Editor editor = AppSettings.getContactLocationPreferences(f.getActivity()).edit();
                    // Removes the contact's entry under contactKey and the location that the save
                    // button put in the location list under the same key, asks for a refresh so the
                    // pages follow, then closes.
                    editor.remove(f.contactKey);
                    editor.apply();
                    AppSettings.getLocationPrefs(f.getActivity()).edit().remove(f.contactKey).apply();
                    EventBus.getDefault().post(new EventBusMessageRefreshWeather(true));
                    f.getActivity().finish();
                }
            });

            if (themeManager.viewStyler != null) {
                themeManager.viewStyler.styleButton(btnDelete, 6);
            }

            if (!Analytics.useDefaultTextSize(this)) {
                btnDelete.setTextSize(9);
            }

            // The spacer is 6 dp wide and 1 px tall and sits between the two buttons.
            View div = new View(this);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil.dpToPx(6), 1);
            div.setLayoutParams(params2);

            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(8,0,DensityUtil.dpToPx(8),0);
            linearLayout.addView(btnDelete, 0);
            linearLayout.addView(div, 1);
            linearLayout.addView(btn, 2);

            toolbar.getMenu().findItem(R.id.custom_option_menu).setActionView(linearLayout);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Clicks on the custom item itself are consumed here; saving and deleting go through the
        // buttons in its action view.
        if (id == R.id.custom_option_menu) {
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
