/*
 * Shows one list row per WorldListData entry and keeps every row's forecast strip level with a
 * shared header scroll view. getView inflates a row only when no recycled view is given, keeps its
 * child views in a ViewHolder stored as the view's tag, and then rebinds texts, icons and forecast
 * cells on every call. The header field is shared by all rows: the listeners read it when they
 * fire, so a header set after rows exist still applies to them.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.myweather.models.WorldListData;
import com.calvotro.myweather.ui.views.ObservableHorizontalScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * World list rows: the city with its current weather and air, then a strip of forecast days that
 * scrolls with the day header given to setScrollView. Scrolling a row scrolls the header; a row
 * laid out again takes the header's position.
 */
public class WorldListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ThemeManager themeManager;
    public List<WorldListData> data;
    /** At most this many rows are shown. */
    public int maxItems = Integer.MAX_VALUE;
    /** False makes the rows disabled list items, so they take no clicks or highlight. */
    public boolean clickable = true;
    /**
     * Null turns off all syncing, since every use checks it first.
     */
    public ObservableHorizontalScrollView scrollView;

    public WorldListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        themeManager = ThemeManager.getInstance(context);
    }

    public void setScrollView(ObservableHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        return Math.min(data.size(), maxItems);
    }

    @Override
    public Object getItem(int position) {
        // No range or null check: ListView asks only for positions below getCount, which is 0
        // while data is null.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow an item that moves in the list.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return clickable;
    }

    @Override
    public boolean isEnabled(int position) {
        return clickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // List rows pass false, so icons load in the background and strip scrolls move the header.
        return getView(position, convertView, parent, false);
    }

    /**
     * forShare builds a row for the share image: its icons are loaded before this returns, and
     * its strip does not move the header.
     */
    public View getView(int position, View convertView, ViewGroup parent, boolean forShare) {
        ViewHolder holder;
        // Listeners are attached only here, so a recycled row keeps those set when it was first
        // inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_world_row, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.world_row_title);
            holder.temperature = convertView.findViewById(R.id.world_row_temperature);
            holder.air = convertView.findViewById(R.id.world_row_air);
            holder.icon = convertView.findViewById(R.id.world_row_icon);
            holder.dayScroll = convertView.findViewById(R.id.world_row_scroll);
            holder.dayContainer = convertView.findViewById(R.id.world_row_days);
            // A final local lets the anonymous listener refer to this row's strip.
            final ObservableHorizontalScrollView dayScroll = holder.dayScroll;
            dayScroll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Runs on every layout of the strip, such as after new cells widen it, and
                    // snaps it to the header's offset; the check skips a scrollTo when both
                    // already match.
                    if (scrollView != null && dayScroll.getScrollX() != scrollView.getScrollX()) {
                        dayScroll.scrollTo(scrollView.getScrollX(), 0);
                    }
                }
            });
            // Whether a row moves the header is fixed when it is inflated, not by later calls that
            // reuse it.
            if (!forShare) {
                dayScroll.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y, int oldX, int oldY) {
                        // The check skips a scrollTo when the header is already at x.
                        if (scrollView != null && scrollView.getScrollX() != x) {
                            scrollView.scrollTo(x, 0);
                        }
                    }
                });
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorldListData item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.temperature.setText(item.getCurrentTemperatureText());
        if (item.isHasAqi()) {
            holder.air.setVisibility(View.VISIBLE);
            holder.air.setText(item.getTitleAirText());
        } else {
            // GONE rather than INVISIBLE, so the missing air text takes no room.
            holder.air.setVisibility(View.GONE);
        }
        showIcon(item.getWeatherImageUri(), holder.icon, forShare);
        themeManager.applyStyle(holder.title, 20);
        themeManager.applyStyle(holder.temperature, 20);
        themeManager.applyStyle(holder.air, 21);

        // One cell per forecast day, as wide as a cell of the day header above the list.
        holder.dayContainer.removeAllViews();
        // Integer steps run left to right and each one truncates: a 1080 px screen gives 5400 / 7
        // = 771, then 1542 / 10 = 154 px.
        int dayWidth = DensityUtil.getScreenWidth(context) * 5 / 7 * 2 / 10;
        List<WorldListData.DateInfoData> days = item.getDateInfoList();
        // With no day list the strip is left empty.
        if (days != null) {
            for (WorldListData.DateInfoData day : days) {
                View dayView = inflater.inflate(R.layout.item_world_row_day, holder.dayContainer, false);
                TextView high = dayView.findViewById(R.id.world_day_high);
                TextView low = dayView.findViewById(R.id.world_day_low);
                high.setText(day.getTempHigh());
                low.setText(day.getTempLow());
                themeManager.applyStyle(high, 18);
                themeManager.applyStyle(low, 19);
                showIcon(day.getIconUri(), (ImageView) dayView.findViewById(R.id.world_day_icon), forShare);
                holder.dayContainer.addView(dayView, new LinearLayout.LayoutParams(dayWidth,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Aligns the strip now; the layout listener aligns it again once the new cells are
        // measured.
        if (scrollView != null) {
            holder.dayScroll.scrollTo(scrollView.getScrollX(), 0);
        }
        return convertView;
    }

    /**
     * True loads the bitmap on the calling thread and waits for it; false queues the load and
     * fills the view later.
     */
    private void showIcon(String uri, ImageView imageView, boolean now) {
        if (now) {
            imageView.setImageBitmap(ImageLoader.getInstance().loadImageSync(uri));
        } else {
            ImageLoader.getInstance().displayImage(uri, imageView);
        }
    }

    /**
     * Lets a recycled row skip its findViewById lookups.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView temperature;
        public TextView air;
        public ImageView icon;
        public ObservableHorizontalScrollView dayScroll;
        public LinearLayout dayContainer;
    }
}
