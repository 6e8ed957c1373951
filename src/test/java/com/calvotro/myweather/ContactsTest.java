package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.EditContactsActivity;
import com.calvotro.myweather.ui.fragment.AddContactsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 13 and 14: the contacts tab, and a contact's location made, edited and deleted. */
public class ContactsTest extends AppTest {

    /** The host's contacts provider: one phone row per contact, as a device gives them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[] {"Alice"});
            cursor.addRow(new Object[] {"Bob"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneWithContacts() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        AppSettings.getContactLocationPreferences(context).edit().putString("7",
                "{\"id\":\"7\",\"token\":\"tokyo\",\"name\":\"Mum\",\"nameEn\":\"Tokyo\",\"cityName\":\"Tokyo\",\"index\":3}").commit();
    }

    /** The add screen on its contacts tab, as the world page's footer opens it. */
    private AddLocationActivity openContactsTab() {
        Intent intent = new Intent(context, AddLocationActivity.class).putExtra("ParamInitType", "InitTypeContacts");
        return Robolectric.buildActivity(AddLocationActivity.class, intent).setup().get();
    }

    private static AddContactsFragment contacts(AddLocationActivity activity) {
        return (AddContactsFragment) ((PageAdapter) activity.mViewPager.getAdapter()).getItem(1);
    }

    private static String row(android.widget.ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void contactsTabListsSavedLocationsAndPhoneContactsFilteredBySearch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddLocationActivity activity = openContactsTab();
        AddContactsFragment contacts = contacts(activity);
        assertEquals(1, activity.mViewPager.getCurrentItem());

        ContactLocationAdapter all = contacts.contactsAdapter;
        assertEquals(5, all.getCount());
        assertEquals("Mum", row(contacts.mContactsList, 1));
        assertTrue(all.isStickTopType(all.getItemViewType(2)));
        assertEquals("Alice", row(contacts.mContactsList, 3));

        contacts.mSearchEditText.setText("Bo");
        assertEquals(View.VISIBLE, contacts.mResultList.getVisibility());
        assertEquals(View.GONE, contacts.mContactsList.getVisibility());
        assertEquals(3, contacts.mResultList.getAdapter().getCount());
        assertEquals("Bob", row(contacts.mResultList, 2));

        contacts.mResultList.getAdapter().getView(2, null, contacts.mResultList).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditContactsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Bob", edit.getStringExtra("extra_contact_name"));
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantLoadsTheContacts() throws Exception {
        AddLocationActivity activity = openContactsTab();
        AddContactsFragment contacts = contacts(activity);
        assertNull(contacts.contactNames);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        assertEquals(123, request.requestCode & 0xffff);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, contacts.contactNames.size());
        assertEquals(5, contacts.mContactsList.getAdapter().getCount());
    }
}
