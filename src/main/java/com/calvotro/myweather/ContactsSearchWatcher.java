/*
 * Acts only after each edit, matching the trimmed text against contactNames and against the names
 * of contactsAdapter's locations. The matches go to resultAdapter, and the result list is shown in
 * place of the contacts list. A blank query swaps back to the full list and leaves the last
 * results in the adapter.
 */
package com.calvotro.myweather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.fragment.AddContactsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the contacts screen by the typed text: saved contact locations and phone contacts whose
 * names contain it go to the result list, which replaces the full list until the field is empty.
 */
public class ContactsSearchWatcher implements TextWatcher {
    public final AddContactsFragment fragment;

    public ContactsSearchWatcher(AddContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a query of only spaces count as empty.
        String query = s.toString().trim();
        if (query.length() == 0) {
            fragment.mResultList.setVisibility(View.GONE);
            fragment.mContactsList.setVisibility(View.VISIBLE);
            return;
        }
        // A fresh list on each edit; the same list is handed to resultAdapter below, so the
        // fragment field and the adapter share it.
        fragment.filteredNames = new ArrayList<>();
        if (fragment.contactNames != null) {
            for (String name : fragment.contactNames) {
                // String.contains is case-sensitive, so "ann" does not match "Anna".
                if (name.contains(query)) {
                    fragment.filteredNames.add(name);
                }
            }
        }
        List<LocationInfo> filteredLocations = new ArrayList<>();
        if (fragment.contactsAdapter.locations != null) {
            for (LocationInfo location : fragment.contactsAdapter.locations) {
                // Locations without a name are skipped instead of throwing.
                if (location.getName() != null && location.getName().contains(query)) {
                    filteredLocations.add(location);
                }
            }
        }
        // Both lists are set before notifyDataSetChanged so the redraw sees the matching pair.
        fragment.resultAdapter.contactNames = fragment.filteredNames;
        fragment.resultAdapter.locations = filteredLocations;
        fragment.resultAdapter.notifyDataSetChanged();
        fragment.mContactsList.setVisibility(View.GONE);
        fragment.mResultList.setVisibility(View.VISIBLE);
    }
}
