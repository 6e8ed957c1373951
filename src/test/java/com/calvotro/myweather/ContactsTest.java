/*
 * Tests the contacts tab of the add-location screen and the contact editor. Before each test,
 * PhoneContacts is registered under the contacts authority with two names, and one contact
 * location with key "7" (Mum, in Tokyo) is saved. openContactsTab builds the add screen on its
 * contacts tab, contacts takes that tab's fragment from the pager, and row reads a row's title by
 * building its view from the adapter. The permission tests cover a grant, a request at start and a
 * rationale dialog; the editor tests drive the toolbar through toolbarButton, whose button order
 * depends on whether the contact is new.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.activity.AddLocationActivity;
import com.calvotro.myweather.ui.activity.EditContactsActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.fragment.AddCityFragment;
import com.calvotro.myweather.ui.fragment.AddContactsFragment;
import com.calvotro.myweather.ui.fragment.EditContactsFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The contacts tab, and a contact's location made, edited and deleted. */
public class ContactsTest extends AppTest {

    /** The host's contacts provider: one phone row per contact, as a device gives them. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Returning true marks the provider as loaded, so queries are routed to it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, projection, selection and order are ignored: every query gets the same two
         * rows, so any search filtering has to happen in the app after reading them.
         */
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

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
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
        // Routes the app's queries of the contacts authority to PhoneContacts; commit writes
        // synchronously, so the activity built in the test reads contact "7" when it starts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        AppSettings.getContactLocationPreferences(context).edit().putString("7",
                "{\"id\":\"7\",\"token\":\"tokyo\",\"name\":\"Mum\",\"nameEn\":\"Tokyo\",\"cityName\":\"Tokyo\",\"index\":3}").commit();
    }

    /** The add screen on its contacts tab, as the world page's footer opens it. */
    private AddLocationActivity openContactsTab() {
        // The "InitTypeContacts" extra is what opens the pager on item 1, as the first test
        // asserts.
        Intent intent = new Intent(context, AddLocationActivity.class).putExtra("ParamInitType", "InitTypeContacts");
        return Robolectric.buildActivity(AddLocationActivity.class, intent).setup().get();
    }

    private static AddContactsFragment contacts(AddLocationActivity activity) {
        // Item 1 of the pager's PageAdapter is the contacts fragment; item 1 is also the tab
        // openContactsTab opens.
        return (AddContactsFragment) ((PageAdapter) activity.mViewPager.getAdapter()).getItem(1);
    }

    private static String row(ListView list, int position) {
        // Building the row view fresh from the adapter means the read does not depend on the list
        // having laid out or scrolled to that position.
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
        // Five rows for one saved contact and two phone contacts: Mum at 1, a stick-top row at 2
        // and Alice at 3, so two of the rows are not contacts.
        assertEquals(5, all.getCount());
        assertEquals("Mum", row(contacts.mContactsList, 1));
        assertTrue(all.isStickTopType(all.getItemViewType(2)));
        assertEquals("Alice", row(contacts.mContactsList, 3));

        // Of Mum, Alice and Bob only Bob contains "Bo", yet the result list has three rows with
        // Bob at 2, so two of its rows are not matches; searching swaps which list is visible.
        contacts.mSearchEditText.setText("Bo");
        assertEquals(View.VISIBLE, contacts.mResultList.getVisibility());
        assertEquals(View.GONE, contacts.mContactsList.getVisibility());
        assertEquals(3, contacts.mResultList.getAdapter().getCount());
        assertEquals("Bob", row(contacts.mResultList, 2));

        // The click goes to the row view itself rather than through the list, so the row's own
        // listener must start the editor and pass the name.
        contacts.mResultList.getAdapter().getView(2, null, contacts.mResultList).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditContactsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Bob", edit.getStringExtra("extra_contact_name"));
    }

    @Test
    public void withoutThePermissionItIsRequestedAndAGrantLoadsTheContacts() throws Exception {
        AddLocationActivity activity = openContactsTab();
        AddContactsFragment contacts = contacts(activity);
        // Without the permission no names are read, and the list stays null instead of empty.
        assertNull(contacts.contactNames);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // The mask keeps the low 16 bits, since a request made through a fragment carries extra
        // bits above the code it asked for.
        assertEquals(123, request.requestCode & 0xffff);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The result is handed to the activity, which passes it on to the fragment; the grant then
        // loads the two names and the list grows to 5 rows.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, contacts.contactNames.size());
        assertEquals(5, contacts.mContactsList.getAdapter().getCount());
    }

    @Test
    public void afterADenialTheReasonIsShownAndItsOkAsksAgain() throws Exception {
        // With a rationale due, no request is made at start; the reason dialog comes first.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        AddLocationActivity activity = openContactsTab();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request after the OK press may be posted, so the looper is run until it has been
        // made.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode & 0xffff);
    }

    private static EditContactsFragment editor(EditContactsActivity activity) {
        // The editor is the activity's first fragment; the city picker sits inside it as a child
        // fragment.
        return (EditContactsFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The toolbar's buttons: save alone for a new contact, else delete, a spacer and save. */
    private static View toolbarButton(EditContactsActivity activity, int index) {
        // The buttons live in the action view of the custom_option_menu item, so index 0 is save
        // for a new contact and delete for a saved one.
        ViewGroup buttons = (ViewGroup) activity.toolbar.getMenu().findItem(R.id.custom_option_menu).getActionView();
        return buttons.getChildAt(index);
    }

    @Test
    public void aNewContactNeedsANameAndACityPickedInTheEmbeddedSearchThenIsSaved() throws Exception {
        Intent intent = new Intent(context, EditContactsActivity.class).putExtra("extra_contact_name", "Bob");
        EditContactsActivity activity = Robolectric.buildActivity(EditContactsActivity.class, intent).setup().get();
        EditContactsFragment editor = editor(activity);
        assertEquals("Bob", editor.mContactNameEditText.getText().toString());

        // With a name but no city, save writes nothing: only Mum's entry remains and the screen
        // stays open.
        toolbarButton(activity, 0).performClick();
        assertEquals(1, AppSettings.getContactLocationPreferences(context).getAll().size());
        assertFalse(activity.isFinishing());

        AddCityFragment picker = (AddCityFragment) editor.getChildFragmentManager().getFragments().get(0);
        ViewGroup tags = picker.mImportantCityView.findViewById(R.id.tag_group);
        // The city tags fill in asynchronously, so the looper runs until the group has children
        // before London's tag is looked for by its text.
        waitFor(() -> tags.getChildCount() > 0);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("London".contentEquals(((TextView) tags.getChildAt(i)).getText())) {
                tags.getChildAt(i).performClick();
            }
        }
        assertEquals("London", editor.mLocationNameEditText.getText().toString());
        assertFalse(activity.isFinishing());

        toolbarButton(activity, 0).performClick();
        Map<String, ?> saved = AppSettings.getContactLocationPreferences(context).getAll();
        // Mum plus Bob gives 2 entries; removing "7" from the copy returned by getAll leaves only
        // Bob's generated id.
        assertEquals(2, saved.size());
        saved.remove("7");
        String id = saved.keySet().iterator().next();
        // Save also writes Bob to the location list under that same id, with the picked city's
        // token.
        LocationInfo bob = JSON.parseObject(AppSettings.getLocationPrefs(context).getString(id, null), LocationInfo.class);
        assertEquals("Bob", bob.getName());
        assertEquals("london", bob.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedContactOpensFilledInFromItsRowAndDeleteRemovesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Saved as the save button saves it: in the location list too, under the same key.
        AppSettings.getLocationPrefs(context).edit().putString("7",
                AppSettings.getContactLocationPreferences(context).getString("7", null)).commit();
        AddLocationActivity contactsTab = openContactsTab();
        ListView list = contacts(contactsTab).mContactsList;
        // Row 1 is Mum, as the first test shows; its action button, not the row, opens the editor
        // with her data.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_action).performClick();
        Intent intent = shadowOf(contactsTab).getNextStartedActivity();

        EditContactsActivity activity = Robolectric.buildActivity(EditContactsActivity.class, intent).setup().get();
        EditContactsFragment editor = editor(activity);
        assertEquals("Mum", editor.mContactNameEditText.getText().toString());
        assertEquals("Tokyo", editor.mLocationNameEditText.getText().toString());

        // For a saved contact index 0 is delete, which removes the entry from both stores and
        // closes the screen.
        toolbarButton(activity, 0).performClick();
        assertTrue(AppSettings.getContactLocationPreferences(context).getAll().isEmpty());
        assertNull(AppSettings.getLocationPrefs(context).getString("7", null));
        assertTrue(activity.isFinishing());
    }
}
