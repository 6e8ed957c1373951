/*
 * Contacts tab that lists phone contacts together with the locations saved for them. Setup waits
 * until the tab is both visible and has a view. On API 23 and above it then checks READ_CONTACTS
 * and either loads contacts, shows a rationale dialog or requests the permission. loadContacts
 * reads display names from the phone data provider and the saved contact locations from
 * preferences, then hands both to the adapter of the pinned list. isContactsLoaded and
 * contactsView together ensure that setup runs once per view.
 */
package com.calvotro.myweather.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.ContactLocationAdapter;
import com.calvotro.myweather.ContactsSearchWatcher;
import androidx.core.content.ContextCompat;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.PermissionDialogClickListener;
import androidx.core.app.ActivityCompat;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AddContactsFragment extends BaseFragment {

    public PinnedSectionListView mContactsList;

    public ListView mResultList;

    public EditText mSearchEditText;

    /**
     * Display names read by loadContacts; stays null until a query returns a cursor.
     */
    public List<String> contactNames;
    public List<String> filteredNames;//通过搜索过滤后的名字
    /**
     * contactsAdapter backs the pinned contacts list and resultAdapter backs the search result
     * list; both are created at the first visible setup of each view.
     */
    public ContactLocationAdapter contactsAdapter;
    public ContactLocationAdapter resultAdapter;
    public WeatherRepository cityStore;
    /**
     * Non-null only between onCreateView and onDestroyView, which is how setUserVisibleHint knows
     * the bound views exist.
     */
    public View contactsView;
    public ThemeManager themeManager;
    /**
     * Set to true after the first visible setup of each view whatever the permission outcome, and
     * cleared when the view is destroyed. Later loading for the same view
     * then happens only through the permission result or the dialog listener.
     */
    public boolean isContactsLoaded = false;

    /**
     * One column, so column 0 of the cursor is the display name.
     */
    public static final String[] PROJECTION = new String[]{"display_name"};

    public AddContactsFragment() {
        super();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both lets the next view go through the full setup again, including a new
        // permission check.
        contactsView = null;
        isContactsLoaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contactsView = inflater.inflate(2131492941, container, false);
        ButterKnife.bind(this, contactsView);
        // A pager opened on this tab makes it visible before its view exists: set up now.
        setUserVisibleHint(getUserVisibleHint());
        return contactsView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityStore = new WeatherRepository(getActivity());
        themeManager = ThemeManager.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the first visible setup, so a resume that comes earlier
        // skips the refresh.
        if(contactsAdapter != null) {
            contactsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isContactsLoaded ) {
            return; // 已加载过
        }
        // This method can be called before the view exists when a pager changes tabs, and it is
        // called again from onCreateView; setup runs on whichever call first sees both visibility
        // and a view.
        if(isVisibleToUser && contactsView != null) {
            mSearchEditText.addTextChangedListener(new ContactsSearchWatcher(this));
            contactsAdapter = new ContactLocationAdapter(getActivity());
            resultAdapter = new ContactLocationAdapter(getActivity());
            mResultList.setAdapter(resultAdapter);
            // Below API 23 the permission is granted at install time, so contacts load without a
            // runtime check.
            if (Build.VERSION.SDK_INT >= 23) {
                int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
                if (check == PackageManager.PERMISSION_GRANTED) {
                    loadContacts();
                } else {
                    FragmentActivity parentHost = getActivity();
                    boolean isRationale = false;
                    if (parentHost != null) {
                        // getActivity is null when the fragment is detached; the rationale flag
                        // then stays false and the code asks for the permission directly.
                        isRationale = ActivityCompat.shouldShowRequestPermissionRationale(parentHost, Manifest.permission.READ_CONTACTS);
                    }
                    if (isRationale) {
                        AlertDialog.Builder builder = new
                                AlertDialog.Builder(getActivity());
                        builder.setMessage("需要请求联系人权限");
                        // The positive button hands the fragment to PermissionDialogClickListener;
                        // Cancel has no listener, so the contacts stay unloaded for this view.
                        PermissionDialogClickListener positiveListener =
                                new PermissionDialogClickListener(this);
                        builder.setPositiveButton("OK", positiveListener);
                        builder.setNegativeButton("Cancel", null);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // The fragment's own requestPermissions routes the answer to
                        // onRequestPermissionsResult below, where code 123 is matched.
                        requestPermissions(
                                new String[]{Manifest.permission.READ_CONTACTS},
                            123);
                    }
                }
            } else {
                loadContacts();
            }

            Drawable orangeDivider = getActivity().getResources().getDrawable(themeManager.getDrawableId(2));
            mResultList.setDivider(orangeDivider);

            themeManager.applyStyle(mSearchEditText, 0);
            themeManager.applyStyle(contactsView, 1);
            // Set even while the permission answer is pending, so later visibility changes do not
            // repeat this setup.
            isContactsLoaded = true;
        }
    }

    /**
     * Checks the permission again because it is also reached from the permission result and the
     * dialog listener; without the grant it returns before touching any adapter.
     */
    public final void loadContacts() {
        if (Build.VERSION.SDK_INT >= 23) {
            int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
            if (check != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Phone data has one row per number, so a contact with two numbers adds its name twice;
        // rows with a null name are skipped.
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if(cursor != null) {
            contactNames = new ArrayList<>();
            String name;
            while (cursor.moveToNext()) {
                name = cursor.getString(0);
                if (name != null) {
                    contactNames.add(name);
                }
            }
            cursor.close();
        }
        // If the query returned null, the adapter gets whatever contactNames held before, which is
        // null on the first load.
        contactsAdapter.contactNames = contactNames;
        // Every stored value is read as a JSON LocationInfo string; a value of another type would
        // fail the cast.
        Map<String, ?> tokens = AppSettings.getContactLocationPreferences(cityStore.appContext).getAll();
        List<LocationInfo> selectedLocations = new ArrayList<>();
        for(String token : tokens.keySet()) {
            String json = (String)tokens.get(token);
            LocationInfo locationInfo = JSON.parseObject(json, LocationInfo.class);
            selectedLocations.add(locationInfo);
        }
        // Ordered by LocationInfo's own comparison before being handed to the adapter.
        Collections.sort(selectedLocations);
        contactsAdapter.locations = selectedLocations;
        // Set only after both lists are filled, so the pinned list draws complete data from the
        // start.
        mContactsList.setAdapter(contactsAdapter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // An empty result array, as for an interrupted request, takes the denial branch
                // and shows the toast; other request codes are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许使用联系人
                    loadContacts();
                } else {
                    Toast.makeText(getActivity(), "请开启联系人权限以使用联系人功能", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
