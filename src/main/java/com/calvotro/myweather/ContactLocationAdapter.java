/*
 * Feeds a pinned-section list one flat run of rows: an add row at position 0, one row per saved
 * location, a contacts header, then one row per contact name. Callers fill the public locations
 * and contactNames lists. getCount, getItemViewType and getView each work out the row kind from
 * the position compared with locations.size(). Only the header gets item view type 1, which
 * isStickTopType reports as the pinned type. A click either saves a location and finishes the host
 * activity, or opens EditContactsActivity.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.myweather.models.LocationInfo;
import com.calvotro.myweather.ui.activity.EditContactsActivity;
import com.calvotro.myweather.ui.views.PinnedSectionListView;

import java.util.List;

public class ContactLocationAdapter extends BaseAdapter implements PinnedSectionListView.PinnedItemCallback {

    public Context context;
    public LayoutInflater inflater;
    public WeatherRepository locationRepository;
    public ThemeManager viewStyler;
    /**
     * Only these two values reach the list through getItemViewType; getView also uses its own
     * values, 2 for the add row and 3 for the header.
     */
    private static final int ROW_TYPE = 0;
    private static final int GET_LOCATION_ROW_TYPE = 1;

    public List<LocationInfo> locations;
    public List<String> contactNames;

    public ContactLocationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        locationRepository = new WeatherRepository(context);
        viewStyler = ThemeManager.getInstance(context);
    }

    @Override
    public int getCount() {
        // Counts the add row and the contacts header even when both lists are null; for example, 2
        // locations and 3 contacts give 7 rows.
        int versesCount = 2;
        if (locations != null) {
            versesCount += locations.size();
        }
        if (contactNames != null) {
            versesCount += contactNames.size();
        }
        return versesCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // With no locations the header sits at position 1.
        int locationCount = 0;
        if (locations != null) {
            locationCount = locations.size();
        }
        // The contacts header row is the pinned section type
        if (position == locationCount + 1) {
            return GET_LOCATION_ROW_TYPE;
        }
        return ROW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder holder;
            // Until contact names are set, every row renders as an empty plain View, although
            // getCount still reports at least 2 rows.
            if (contactNames == null) {
                rowView = new View(context);
                return rowView;
            }
            int locationCount = 0;
            // Starts as the contact-row kind; only positions below locationCount + 1 become
            // location rows, and positions 0 and locationCount + 1 are overridden below.
            int rowType = GET_LOCATION_ROW_TYPE;
            if (locations != null) {
                locationCount = locations.size();
                if (position < locationCount + 1) {
                    rowType = ROW_TYPE;
                }
            }
            // Checked after the location range because position 0 also satisfies position <
            // locationCount + 1 and must become the add row instead.
            if (position == 0) {
                rowType = 2;
            }
            if (position == locationCount + 1) {
                rowType = 3;
            }
            // All row kinds share one layout, so any recycled view tagged with a ViewHolder is
            // reused, and each case below resets visibility and text.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.list_item_no_arrow, null);
                holder.titleView = (TextView) rowView.findViewById(R.id.title);
                holder.actionButton = (Button) rowView.findViewById(R.id.btn_action);
                holder.contactIcon = (ImageView) rowView.findViewById(R.id.contact_icon);
                holder.addIcon = (ImageView) rowView.findViewById(R.id.add_icon);
                // The title style is applied once, when the row is inflated, and is not reapplied
                // when the view is recycled.
                viewStyler.applyStyle(holder.titleView, 34);
                rowView.setTag(holder);
            } else {

                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }
            switch (rowType) {
                case ROW_TYPE:
                    // Subtracts 1 because the add row takes position 0, so position 1 shows
                    // locations index 0.
                    final LocationInfo location = locations.get(position - 1);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.contactIcon.setVisibility(View.GONE);
                    holder.addIcon.setVisibility(View.GONE);
                    holder.titleView.setText(location.getName());

                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the chosen location and then closes the screen; the cast
                            // requires the adapter's context to be an Activity.
                            locationRepository.saveLocation(location);
                            ((Activity) context).finish();
                        }
                    });
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the editor prefilled with this location's contact name, token,
                            // city names and id.
                            Intent intent = new Intent(context, EditContactsActivity.class);
                            intent.putExtra("extra_contact_name", location.getName());
                            intent.putExtra("extra_city_token", location.getToken());
                            intent.putExtra("extra_city_name", location.getCityName());
                            intent.putExtra("extra_city_name_en", location.getNameEn());
                            intent.putExtra("extra_contact_key", location.getId());
                            context.startActivity(intent);
                        }
                    });
                    viewStyler.applyStyle(holder.actionButton, 5);
                    break;
                case GET_LOCATION_ROW_TYPE:
                    holder.actionButton.setVisibility(View.GONE);
                    holder.contactIcon.setVisibility(View.VISIBLE);
                    holder.addIcon.setVisibility(View.GONE);
                    // Skips the add row, the location rows and the header: with 2 locations,
                    // position 4 gives index 0 and position 6 gives index 2.
                    int index = position - locationCount - 2;
                    holder.titleView.setText(contactNames.get(index));
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes only the contact's name, unlike the location row, which also
                            // passes city details.
                            Intent intent = new Intent(context, EditContactsActivity.class);
                            intent.putExtra("extra_contact_name", contactNames.get(index));
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    holder.actionButton.setVisibility(View.GONE);
                    holder.contactIcon.setVisibility(View.GONE);
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.titleView.setText(context.getString(R.string.get_location_title));
                    rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the editor with no extras, for adding a new entry.
                            Intent intent = new Intent(context, EditContactsActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    holder.actionButton.setVisibility(View.GONE);
                    holder.contactIcon.setVisibility(View.GONE);
                    holder.addIcon.setVisibility(View.GONE);
                    // Sizes the header title to its content.
                    holder.titleView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    holder.titleView.setText(context.getString(R.string.contacts_list_title));
                    // The background styler can be null, so the header background is only applied
                    // when it exists.
                    if (viewStyler.styler != null) {
                        viewStyler.styler.applyBackgroundStyle(rowView, 6);
                    }
                    viewStyler.applyStyle(holder.titleView, 36);

            }
            return rowView;
    }

    @Override
    public boolean isSecondStickTopType(int position) {
        // No position is treated as a second-level pinned row.
        return false;
    }

    @Override
    public boolean isStickTopType(int itemViewType) {
        return itemViewType == GET_LOCATION_ROW_TYPE;
    }

    /**
     * Holds the four child views looked up at inflation, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView titleView;
        public Button actionButton;
        public ImageView contactIcon;
        public ImageView addIcon;
    }
}
