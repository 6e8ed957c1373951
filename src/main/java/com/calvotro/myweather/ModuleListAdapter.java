/*
 * List adapter that renders module rows, each with a checkbox, title, optional subtitle, an icon
 * hidden for fixed items, and a container of checkable sub-rows. getView recycles row views
 * through a tagged ViewHolder, reuses or inflates sub-row views to match the item's sub-data, and
 * wires checkbox listeners that keep the model and the views in step. Checking a row sets every
 * sub-row checkbox, and checking a sub-row through SubItemCheckListener can check its row. A row
 * that folds hides its sub-rows while unchecked.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calvotro.myweather.models.ModuleListData;

import java.util.List;

public class ModuleListAdapter extends BaseAdapter {

    /**
     * Shared theme instance that styles every title and subtitle view this adapter creates or
     * reuses.
     */
    public ThemeManager fontHelper;

    public LayoutInflater inflater;

    /**
     * Stays null until assigned; getCount then reports 0 and getView returns the recycled view
     * unchanged.
     */
    public List<ModuleListData> items;

    /**
     * Caches one row's child views on the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView icon;
        public AppCompatCheckBox checkBox;
        public TextView titleView;
        public TextView subTitleView;
        public LinearLayout subItemsContainer;
    }

    public ModuleListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        fontHelper = ThemeManager.getInstance(context);
    }

    public List<ModuleListData> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        if (null != items)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == items)
            return convertView;
        final ModuleListData item = items.get(position);


        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent; the row checkbox drawable and text styles are set only
            // here, on first inflation.
            convertView = inflater.inflate(R.layout.item_module_data, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);

            holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkBox);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.subTitleView = (TextView) convertView.findViewById(R.id.sub_title);
            holder.subItemsContainer = (LinearLayout) convertView.findViewById(R.id.subItems);
            holder.checkBox.setButtonDrawable(R.drawable.module_list_checkbox_theme);

            fontHelper.applyTextStyle(holder.titleView, 50);
            fontHelper.applyTextStyle(holder.subTitleView, 52);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything from here runs for fresh and recycled rows alike, so each view state is set
        // in both directions to clear values left by a previous item.
        holder.titleView.setText(item.getTitle());
        if (null != item.getSubTitle()) {
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(item.getSubTitle());
        } else {
            holder.subTitleView.setVisibility(View.GONE);
        }
        if (item.isFixed()) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }

        // Sub-row views stay in the row's container across recycling; the branch below matches
        // their count to the item's sub-data.
        final List<ModuleListData.SubData> subDatas = item.getSubDatas();
        if (null != subDatas) {
            final int size = subDatas.size();
            int countView = holder.subItemsContainer.getChildCount();
            // Reuse path: existing child j is rebound to sub-data j, extra entries get freshly
            // inflated views, and surplus children are removed. Example: 3 children and 1 sub-data
            // reuse child 0 and remove 2 then 1; 2 children and 4 sub-data reuse 0 and 1 and add
            // two new ones.
            if(countView > 0) {
                for (int j = 0; j < size; j++) {
                    final ModuleListData.SubData subData = subDatas.get(j);
                    View v;
                    if (j < countView) {
                        // reuse old view
                        v = holder.subItemsContainer.getChildAt(j);
                    } else {
                      // create new view
                        v = inflater.inflate(R.layout.item_module_sub_data, null);
                    }
                    // Sub-rows of a folded, unchecked item are hidden one by one as well as
                    // through the container.
                    if (item.isFold() && !item.isChecked()) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }

                    AppCompatCheckBox cb = (AppCompatCheckBox) v.findViewById(R.id.checkBox);
                    TextView title = (TextView) v.findViewById(R.id.title);
                    TextView subtitle = (TextView) v.findViewById(R.id.sub_title);
                    cb.setButtonDrawable(R.drawable.module_list_sub_checkbox_theme);
                    fontHelper.applyTextStyle(title, 50);
                    fontHelper.applyTextStyle(subtitle, 52);

                    // The old listener is removed before setChecked so rebinding a recycled view
                    // does not write this state into the sub-data of the item it showed before.
                    cb.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
                    cb.setChecked(subData.isChecked());
                    cb.setOnCheckedChangeListener(new SubItemCheckListener(this, subData, holder, item));
                    title.setText(subData.getTitle());
                    if (null != subData.getSubTitle()) {
                        subtitle.setVisibility(View.VISIBLE);
                        subtitle.setText(subData.getSubTitle());
                    } else {
                        subtitle.setVisibility(View.GONE);
                    }

                    // New views are appended only after binding; reused ones are already in the
                    // container.
                    if(j >= countView) {
                        holder.subItemsContainer.addView(v);
                    }
                }
                // remove orphaned views, from the end so indices stay valid
                if(countView > size) {
                    for (int i=countView-1;i>=size;i--) {
                        if(null != holder.subItemsContainer && null != holder.subItemsContainer.getChildAt(i)) {
                            holder.subItemsContainer.removeViewAt(i);
                        }
                    }
                }
            } else {
                // recreate all
                for (int j = 0; j < size; j++) {
                    // Each sub-data gets a freshly inflated view bound exactly as in the reuse
                    // path, then appended in order.
                    final ModuleListData.SubData subData = subDatas.get(j);
                    View v = inflater.inflate(R.layout.item_module_sub_data, null);
                    if (item.isFold() && !item.isChecked()) {
                        v.setVisibility(View.GONE);
                    } else {
                        v.setVisibility(View.VISIBLE);
                    }

                    AppCompatCheckBox cb = (AppCompatCheckBox) v.findViewById(R.id.checkBox);
                    cb.setButtonDrawable(R.drawable.module_list_sub_checkbox_theme);
                    TextView title = (TextView) v.findViewById(R.id.title);
                    TextView subtitle = (TextView) v.findViewById(R.id.sub_title);
                    fontHelper.applyTextStyle(title, 50);
                    fontHelper.applyTextStyle(subtitle, 52);

                    cb.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
                    cb.setChecked(subData.isChecked());
                    cb.setOnCheckedChangeListener(new SubItemCheckListener(this, subData, holder, item));
                    title.setText(subData.getTitle());
                    if (null != subData.getSubTitle()) {
                        subtitle.setVisibility(View.VISIBLE);
                        subtitle.setText(subData.getSubTitle());
                    } else {
                        subtitle.setVisibility(View.GONE);
                    }
                    holder.subItemsContainer.addView(v);
                }
            }
        } else {
            // No sub-data, so any sub-row views left from a recycled row are dropped.
            holder.subItemsContainer.removeAllViews();
        }

        // Same detach-then-set order as for sub-rows, so restoring the row state does not trigger
        // the previous item's listener.
        holder.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        holder.checkBox.setChecked(item.isChecked());
        holder.subItemsContainer.setVisibility(item.isFold() && !item.isChecked() ? View.GONE : View.VISIBLE);
        // Checking the row marks the item, shows or hides the container, and forces every sub-row
        // checkbox to the same state; each of those changes runs its SubItemCheckListener, which
        // updates its sub-data. Unchecking a row therefore unchecks all its sub-rows.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);

                if (item.isFold() && !isChecked) {
                    holder.subItemsContainer.setVisibility(View.GONE);
                } else {
                    holder.subItemsContainer.setVisibility(View.VISIBLE);
                }

                if (null != subDatas) {
                    for (int i = 0; i < holder.subItemsContainer.getChildCount(); i++) {
                        View itemView = holder.subItemsContainer.getChildAt(i);
                        AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkBox);
                        checkBox.setChecked(isChecked);
                    }
                }
            }
        });
        return convertView;
    }

}
