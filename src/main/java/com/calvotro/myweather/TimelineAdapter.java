/*
 * Feeds a pinned-section list with timeline cards built from TimeLineData entries. getItemViewType
 * maps the sticky flags and each entry's type onto nine view types, and getView passes each row to
 * bindItemView. bindItemView inflates a row or reuses a recycled one through the ViewHolder tag,
 * fills its text, images and colour strip, then fills the inner card with bindCardTable,
 * bindCardHeader or chart data, depending on the type. The timeLines list is not assigned by this
 * class; until it is set, the adapter reports no rows. The ad-dismiss handler shares that list: it
 * removes entries from it and calls notifyDataSetChanged.
 */
package com.calvotro.myweather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.calvotro.clover_common.R;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.ui.activity.SettingModuleActivity;
import com.calvotro.myweather.ui.views.BadgeView;
import com.calvotro.myweather.ui.views.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends BaseAdapter implements PinnedSectionListView.PinnedItemCallback {
    /**
     * Fallback view type for entries with no layout of their own. It is static and mutable, so
     * changing it changes the mapping for every instance of this adapter.
     */
    public static int defaultViewType = 0;
    /**
     * Entries shown by the list, indexed by list position; null counts as an empty list in
     * getCount, getItemViewType and bindItemView.
     */
    public List<TimeLineData> timeLines;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Applies text and view styles chosen by integer style codes; its viewStyler may be null, and
     * each use of it here is guarded by a null check.
     */
    public ThemeManager styleHelper;
    public ImageLoader imageLoader;
    /**
     * Receives a true boolean keyed by an entry's ad id when the user dismisses that ad card in
     * bindCardHeader.
     */
    public SharedPreferences prefs;

    /**
     * The manage-button handler in bindCardHeader casts this context to Activity to start an
     * activity for a result, so cards flagged for user filter management need an Activity context.
     */
    public TimelineAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        styleHelper = ThemeManager.getInstance(context);
        imageLoader = ImageLoader.getInstance();
        prefs = AppSettings.getPreferences(context);
    }

    @Override public int getViewTypeCount() {
        // getItemViewType returns values from 0 to 8 (defaultViewType is 0), so this count must
        // stay above the largest type returned there.
        return 9;
    }

    /**
     * The sticky flags are checked before the data type, so a stick-top entry gets view type 1 and
     * a second stick-top entry gets 2 whatever its type. Types 5, 9, 10, any unlisted type and
     * types 0, 2 and 3 with priority 9 share defaultViewType. An unset list also yields
     * defaultViewType.
     */
    @Override public int getItemViewType(int position) {
        if (timeLines == null) {
            return defaultViewType;
        }

        if (timeLines.get(position).isStickTop()) {
            return 1;
        } else if (timeLines.get(position).isSecondStickTop()) {
            return 2;
        }

        switch (timeLines.get(position).getType()) {
            case 0:
            case 2:
            case 3:
                // A priority-9 entry of these types is built by bindItemView with the same inner
                // card layout as types 5, 9 and 10, so it shares their default view type instead
                // of type 3.
                return timeLines.get(position).getPriority() == 9 ? defaultViewType : 3;
            case 1:
                return 8;
            case 4:
                return 5;
            case 5:
            case 9:
            case 10:
                return defaultViewType;
            case 7:
                return 6;
            case 8:
                return 7;
            case 11:
                return 4;
        }
        return defaultViewType;
    }

    @Override public int getCount() {
        return timeLines != null ? timeLines.size() : 0;
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when entries are removed, for
        // example by the ad-dismiss handler.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // List rows always load images asynchronously (withCache false), so bitmaps fill in after
        // the view has been returned.
        return bindItemView(position, convertView, false);
    }

    /**
     * With withCache true, every image is decoded with loadImageSync before the method returns, so
     * the view already holds its bitmaps. With false, images arrive later through displayImage or
     * loadImage callbacks. Each path returns a non-null view.
     */
    public View bindItemView(int position, View convertView, Boolean withCache) {
        // With no list set, a recycled view is handed back unchanged; otherwise an empty
        // placeholder view is created.
        if (timeLines == null) {
            if (convertView == null) {
                View view = new View(context);
                return view;
            } else {
                return convertView;
            }
        }
        View view;
        final TimeLineData data = timeLines.get(position);
        ViewHolder holder = null;
        final int type = data.getType();
        // Types above 11 get an empty placeholder view. Cases 0 to 11 are all listed below, so
        // only negative types reach the default branch.
        if (type > 11)
            return new View(context);

        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
                // A holder and its inner card are built only when no view is recycled. A recycled
                // view keeps whatever inner card it was first built with, so correct reuse depends
                // on getItemViewType returning matching view types.
                if (convertView == null) {
                    holder = new ViewHolder();
                    if (type == 11) {
                        view = inflater.inflate(2131493000, null);
                    } else {
                        view = inflater.inflate(2131492999, null);
                    }
                    holder.container = view.findViewById(R.id.content);
                    holder.badgeContainer = (FrameLayout) view.findViewById(2131296367);
                    holder.titleView = (TextView) view.findViewById(R.id.title);
                    holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
                    holder.adView = (TextView) view.findViewById(R.id.ad_view);
                    holder.videoIcon = (ImageView) view.findViewById(R.id.video_thumb_icon);
                    holder.stripView = (ImageView) view.findViewById(R.id.left_strip);
                    holder.timeImage = (ImageView) view.findViewById(R.id.time_image);
                    holder.rightImage = (ImageView) view.findViewById(R.id.right_time_image);

                    // Styling runs once, on inflation, so recycled rows keep the styles applied
                    // here.
                    if (styleHelper.viewStyler != null) {
                        styleHelper.viewStyler.applyViewHolderStyle(holder);
                    }
                    styleHelper.applyTextStyle(holder.subtitleView, 10);

                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            // Stick-top and priority-9 entries get the badge-card layout with
                            // header styles 12 and 13. Other entries get a one-title layout with
                            // style 70.
                            if (data.isStickTop() || data.getPriority() == 9) {
                                View container = inflater.inflate(2131493021,
                                    null);
                                styleHelper.applyViewStyle(container);
                                holder.badgeContainer.removeAllViews();
                                holder.badgeContainer.addView(container);
                                styleHelper.applyTextStyle(container.findViewById(R.id.title),
                                    12);
                                styleHelper.applyTextStyle(
                                    (TextView) container.findViewById(R.id.subtitle),
                                    13);
                            } else {
                                // The one-title layout is added only when the frame has no child
                                // yet, so any child already in the inflated row is kept.
                                int childCount = holder.badgeContainer.getChildCount();
                                if (childCount == 0) {
                                    View container = inflater.inflate(2131493022,
                                        null);
                                    holder.badgeContainer.removeAllViews();
                                    holder.badgeContainer.addView(container);
                                    styleHelper.applyTextStyle(container.findViewById(R.id.title),
                                        70);
                                }
                            }
                            break;
                        }
                        case 5:
                        case 10: {
                            View container = inflater.inflate(2131493021, null);
                            styleHelper.applyViewStyle(container);
                            holder.badgeContainer.removeAllViews();
                            holder.badgeContainer.addView(container);
                            styleHelper.applyTextStyle(container.findViewById(R.id.title),
                                12);
                            styleHelper.applyTextStyle((TextView) container.findViewById(R.id.subtitle),
                                13);
                            break;
                        }
                        // Same card as types 5 and 10, except that applyViewStyle is not run on
                        // the container.
                        case 6:
                        case 9: {
                            View container = inflater.inflate(2131493021, null);
                            holder.badgeContainer.removeAllViews();
                            holder.badgeContainer.addView(container);
                            styleHelper.applyTextStyle(container.findViewById(R.id.title),
                                12);
                            styleHelper.applyTextStyle((TextView) container.findViewById(R.id.subtitle),
                                13);
                            break;
                        }
                        // Type 8 hosts a chart that fills the frame; the later cast to
                        // ChartContainer in the binding switch relies on this child.
                        case 8: {
                            ChartContainer container = new ChartContainer(context);
                            container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                            holder.badgeContainer.removeAllViews();
                            holder.badgeContainer.addView(container);
                            break;
                        }
                        case 11: {
                            int childCount = holder.badgeContainer.getChildCount();
                            if (childCount == 0) {
                                View container = inflater.inflate(2131493022,
                                    null);
                                holder.badgeContainer.removeAllViews();
                                holder.badgeContainer.addView(container);
                                styleHelper.applyTextStyle(container.findViewById(R.id.title),
                                    70);
                            }
                            break;
                        }
                    }

                    // The tag lets the recycled branch below fetch the holder without more
                    // findViewById calls.
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) convertView.getTag();
                }
                // The holder is null only when a recycled view carries no tag.
                if (holder != null) {
                    if (holder.titleView != null)
                        holder.titleView.setText(data.getDateTitle());

                    if (holder.videoIcon != null) {
                        // Type 11 shows a resource drawable tinted with the colour for the entry's
                        // code. mutate gives the wrapped drawable its own state, so the tint does
                        // not spread to other users of the same resource.
                        if (type == 11) {
                            Drawable drawable = context.getResources().getDrawable(2131231068);
                            drawable = DrawableCompat.wrap(drawable).mutate();
                            int color = styleHelper.getColor(data.getCode());
                            DrawableCompat.setTint(drawable, color);
                            holder.videoIcon.setImageDrawable(drawable);

                        } else if (data.getImageUri() == null) {
                            holder.videoIcon.setVisibility(View.GONE);
                        } else {
                            holder.videoIcon.setVisibility(View.VISIBLE);
                            // The synchronous load blocks until the bitmap is decoded; it is used
                            // only when the caller asked for a view complete on return.
                            if (withCache) {
                                // just load bitmaps
                                Bitmap bitmap = imageLoader.loadImageSync(data.getImageUri());
                                holder.videoIcon.setImageBitmap(bitmap);
                            } else {
                                imageLoader.displayImage(data.getImageUri(), holder.videoIcon);
                            }
                        }
                    }

                    if (holder.stripView != null) {
                        // Only non-sticky, non-priority-9 entries of types 0, 1, 2 and 11 get a
                        // per-code strip colour. For example, a plain type-3 entry gets
                        // getColor(0) like a sticky one does.
                        if (!data.isStickTop() && data.getPriority() != 9 && (data.getType() == 11 || data.getType() == 0 || data.getType() == 2 || data.getType() == 1)) {
                            int color = styleHelper.getColor(data.getCode());
                            holder.stripView.setBackgroundColor(color);
                        } else {
                            holder.stripView.setBackgroundColor(styleHelper.getColor(0));
                        }
                    }

                    // The image width comes from a dimension resource, and the height keeps the
                    // picture's aspect ratio. For example, a 1200×600 picture with a 300 px target
                    // gives height 150 and inSampleSize 4. A picture narrower than the target
                    // gives 0, which BitmapFactory treats as 1.
                    if (data.getTimePic() != null) {
                        String url = data.getTimePic().getUrl();
                        float imageWidth = data.getTimePic().getWidth();
                        float imageHeight = data.getTimePic().getHeight();

                        int targetWidth = context.getResources().getDimensionPixelSize(2131165447);
                        int targetHeight = (int) (targetWidth * (imageHeight / imageWidth));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = (int) (imageWidth / targetWidth);
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        builder.decodingOptions(options);
                        builder.cacheInMemory(true);
                        builder.cacheOnDisk(true);
                        DisplayImageOptions cacheOptions = builder.build();
                        holder.timeImage.setLayoutParams(new LinearLayout.LayoutParams(targetWidth, targetHeight));
                        // The view is tagged with the URL it is meant to show; the tag is cleared
                        // below when the entry has no time picture.
                        holder.timeImage.setTag(url);
                        imageLoader.loadImage(url, new ImageSize(targetWidth, targetHeight),
                            cacheOptions, new TimelineImageCallback(this, holder));
                        holder.timeImage.setVisibility(View.VISIBLE);
                        // When a time picture is present, it takes the place of the text title;
                        // the else branch restores the title for recycled rows.
                        holder.titleView.setVisibility(View.GONE);
                    } else {
                        holder.timeImage.setTag(null);
                        holder.timeImage.setVisibility(View.GONE);
                        holder.titleView.setVisibility(View.VISIBLE);
                    }

                    final ImageView rightImage = holder.rightImage;
                    if (data.getRightPic() != null) {
                        rightImage.setVisibility(View.VISIBLE);
                        String url = data.getRightPic().getUrl();
                        float imageWidth = data.getRightPic().getWidth();
                        float imageHeight = data.getRightPic().getHeight();

                        // Before layout the view's width is 0, so it falls back to 71% of the
                        // screen width minus DensityUtil.dp(8). On a 1080-pixel screen, that is
                        // 766 minus DensityUtil.dp(8).
                        int targetWidth = rightImage.getWidth();
                        if (targetWidth == 0) {
                            targetWidth = (int) ((double) (DensityUtil.getScreenWidth(context)) * 0.71) - DensityUtil.dp(8);
                        }
                        int targetHeight = (int) (targetWidth * (imageHeight / imageWidth));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = (int) (imageWidth / targetWidth);
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        builder.decodingOptions(options);
                        builder.cacheInMemory(true);
                        builder.cacheOnDisk(true);
                        DisplayImageOptions cacheOptions = builder.build();
                        rightImage.setLayoutParams(new LinearLayout.LayoutParams(targetWidth, targetHeight));
                        rightImage.setTag(url);
                        imageLoader.loadImage(url, new ImageSize(targetWidth, targetHeight),
                            cacheOptions, new RightImageCallback(this, rightImage, data));
                    } else {
                        rightImage.setTag(null);
                        rightImage.setVisibility(View.GONE);
                    }

                    // Visibility is set in both branches so that a recycled row does not show the
                    // previous entry's subtitle.
                    if (data.getDateSubTitle() != null) {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText(data.getDateSubTitle());
                    } else {
                        holder.subtitleView.setVisibility(View.GONE);
                    }

                    // Picks the title style and fills the inner card. Types 2, 5 and 11 get a
                    // three-column table, 1 and 10 a two-column table, 0, 3, 6 and 9 only the
                    // header, and 8 chart data. For types 0 to 3 and 6, the title uses style 11
                    // for today's entry with a 24-hour clock, else style 44.
                    switch (type) {
                        case 2:
                        case 5:
                        case 11: {
                            if (type == 2) {
                                if (data.isToday() && AppSettings.isUse24Hour(context)) {
                                    styleHelper.applyTextStyle(holder.titleView, 11);
                                } else {
                                    styleHelper.applyTextStyle(holder.titleView, 44);
                                }
                            }
                            if (type == 11) {
                                styleHelper.applyTextStyle(holder.titleView, 10);
                            }
                            // An empty frame has no card to fill, so binding stops here.
                            View child = holder.badgeContainer.getChildAt(0);
                            if (child == null)
                                break;
                            bindCardTable(data, child, 3, withCache, type);
                            break;
                        }
                        case 1:
                        case 10: {
                            if (type == 1) {
                                if (data.isToday() && AppSettings.isUse24Hour(context)) {
                                    styleHelper.applyTextStyle(holder.titleView, 11);
                                } else {
                                    styleHelper.applyTextStyle(holder.titleView, 44);
                                }
                            }
                            View child = holder.badgeContainer.getChildAt(0);
                            if (child == null)
                                break;
                            bindCardTable(data, child, 2, withCache, type);
                            break;
                        }
                        case 0:
                        case 3:
                        case 6:
                        case 9: {
                            if (type != 9) {
                                if (data.isToday() && AppSettings.isUse24Hour(context)) {
                                    styleHelper.applyTextStyle(holder.titleView, 11);
                                } else {
                                    styleHelper.applyTextStyle(holder.titleView, 44);
                                }
                            }
                            View child = holder.badgeContainer.getChildAt(0);
                            if (child != null)
                                bindCardHeader(data, child, type);
                            break;
                        }
                        case 8: {
                            styleHelper.applyTextStyle(holder.titleView, 9);
                            holder.subtitleView.setVisibility(View.VISIBLE);
                            // The fixed "24h" label replaces any subtitle set above for chart
                            // rows.
                            holder.subtitleView.setText("24h");
                            // The cast relies on type-8 rows having been built with a
                            // ChartContainer as the frame's only child.
                            ChartContainer container = (ChartContainer) holder.badgeContainer.getChildAt(0);
                            if (container == null)
                                break;
                            container.setData(data.getTimeLineOverviewData());
                            if (styleHelper.viewStyler != null) {
                                styleHelper.viewStyler.styleChart(container);
                            }
                            break;
                        }
                    }
                    // The click listener is set only when there is a link, and cleared otherwise.
                    if (data.getPicLink() != null && holder.container != null) {
                        holder.container.setOnClickListener(new CardClickListener2(this, data));
                    } else if (holder.container != null) {
                        // Clearing is needed because a recycled view would otherwise keep the
                        // listener of the entry it showed before.
                        holder.container.setOnClickListener(null);
                    }

                    // Runs after every other styling step, so stick-top entries end with title
                    // style 9 and inner title style 101 whatever their type set earlier.
                    if (data.isStickTop()) {
                        styleHelper.applyTextStyle(holder.titleView, 9);
                        if (holder.badgeContainer.getChildCount() > 0) {
                            View child = holder.badgeContainer.getChildAt(0);
                            ViewGroup viewGroup = (ViewGroup) child;
                            if (viewGroup.findViewById(R.id.title) != null) {
                                styleHelper.applyTextStyle((TextView) viewGroup.findViewById(R.id.title),
                                    101);
                            }
                        }
                    }
                }
                break;
            case 4:
                // A recycled view is reused only when it carries a holder; otherwise a one-text
                // row is inflated and styled.
                if (convertView != null && convertView.getTag() != null) {
                    holder = (ViewHolder) convertView.getTag();
                    view = convertView;
                } else {
                    holder = new ViewHolder();
                    view = inflater.inflate(2131493001, null);
                    holder.titleView = (TextView) view.findViewById(R.id.text);
                    styleHelper.applyTextStyle(holder.titleView, 10);
                }
                // With no subtitle, the text and listener are cleared.
                if (data.getWeatherSubTitle() != null) {
                    holder.titleView.setText(data.getWeatherSubTitle());
                    if (data.getPicLink() != null) {
                        view.setOnClickListener(new WeatherClickListener(this, data));
                    } else {
                        view.setOnClickListener(null);
                    }
                } else {
                    holder.titleView.setText(null);
                    view.setOnClickListener(null);
                }
                // Re-tagging on both paths keeps the holder attached to a freshly inflated row.
                view.setTag(holder);
                break;
            // Ad row: an optional video button, tracking calls, and a picture scaled to the full
            // screen width.
            case 7:
                if (convertView != null && convertView.getTag() != null) {
                    holder = (ViewHolder) convertView.getTag();
                    view = convertView;
                } else {
                    holder = new ViewHolder();
                    view = inflater.inflate(2131492998, null);
                    holder.rightImage = (ImageView) view.findViewById(R.id.ad_image);
                    holder.videoIcon = (ImageView) view.findViewById(R.id.ad_icon);
                    holder.stripView = (ImageView) view.findViewById(R.id.left_strip);
                    holder.adView = (TextView) view.findViewById(R.id.ad_view);
                }

                // The video button is shown only when the entry has a video, and it is hidden
                // again on recycled rows when it does not.
                if (data.getVideo() != null && holder.videoIcon != null) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    holder.videoIcon.setOnClickListener(new VideoClickListener(this, data));
                } else if (holder.videoIcon != null) {
                    holder.videoIcon.setVisibility(View.GONE);
                }

                // Tracking URLs are reported on each bind of this row, including each rebind of a
                // recycled view when it scrolls back into sight.
                if (data.getTrackUrls() != null) {
                    WeatherRepository.trackUrls(context, data.getTrackUrls(),
                        TimelineAdapter.class.getName());
                }

                if (data.getAdPic() != null) {
                    final float picWidth = data.getAdPic().getWidth();
                    final float picHeight = data.getAdPic().getHeight();
                    final int pictureWidth = DensityUtil.getScreenWidth(context);
                    String picUri = data.getAdPic().getUrl();
                    holder.adView.setOnClickListener(new AdClickListener(this, data));
                    // The height keeps the ad picture's aspect ratio at screen width. For example,
                    // a 720×360 picture on a 1080-pixel screen gives height 540. Its inSampleSize
                    // is 0, which BitmapFactory treats as 1.
                    int pictureHeight = (int) (pictureWidth * (picHeight / picWidth));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = (int) (picWidth / pictureWidth);
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    builder.decodingOptions(options);
                    builder.cacheInMemory(true);
                    builder.cacheOnDisk(true);
                    DisplayImageOptions cacheOptions = builder.build();
                    holder.rightImage.setLayoutParams(new FrameLayout.LayoutParams(pictureWidth,
                        pictureHeight));
                    imageLoader.loadImage(picUri, new ImageSize(pictureWidth,
                        pictureHeight), cacheOptions, new ImageLoadListener2(this, holder, data));
                }

                view.setTag(holder);
                break;
            default:
                view = convertView;
                break;
        }
        // The default branch can leave view null when nothing was recycled, so a placeholder keeps
        // the return value non-null.
        if (view == null) {
            view = new View(context);
        }
        return view;
    }

    /**
     * Fills the card header, then lays out the entry's table cells left to right, columns per row.
     * Each cell title is split at its first space: "Humidity 80%" gives the label "Humidity" and
     * the value "80%". "Sunny" gives no label and the value "Sunny", and "Wind N 3" gives "Wind"
     * and "N 3".
     */
    public final void bindCardTable(final TimeLineData data, final View container, int
        columns, boolean withCache, int type) {
        // bindCardHeader hides the table, so the header has to be filled before the table is made
        // visible again on the next steps.
        bindCardHeader(data, container, type);

        TableLayout table = container.findViewById(R.id.table);
        final List<TimeLineData.CardTableData> tableDatas = data.getCardTableDatas();
        table.setVisibility(View.VISIBLE);

        List<TableRow> rows = new ArrayList<>();
        int rowindex = 0;
        int index = 0;
        // The first cell's style decides, for the whole table, the bottom padding and whether all
        // columns stretch.
        if (tableDatas.size() > 0 && tableDatas.get(0) != null && tableDatas.get(0).getStyle() == 1) {
            table.setPadding(0, 0, 0, DensityUtil.dp(6));
            table.setStretchAllColumns(true);
        }
        // This single params object is shared by every style-1 cell added to a row.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0,
            TableRow.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < tableDatas.size(); i++) {
            TimeLineData.CardTableData tableData = tableDatas.get(i);
            int imageId = tableData.getImageId();
            int style = tableData.getStyle();
            String type1 = null;
            String type2 = null;
            String[] titles = tableData.getTitle().split(" ", 2);
            if (titles.length == 2) {
                type1 = titles[0];
                type2 = titles[1];
            } else if (titles.length == 1) {
                type2 = titles[0];
            }
            // A new row starts every columns cells: with columns 3 and 7 cells, the rows hold 3, 3
            // and 1 cells.
            if (i % columns == 0) {
                TableRow row = new TableRow(context);
                row.setGravity(Gravity.FILL);
                rows.add(row);
                rowindex = rows.size() - 1;
            }
            TableRow row = rows.get(rowindex);
            // Style-1 cells come from an inflated layout with an icon, two texts, an optional
            // click handler and tracking calls. Other styles are built in code as an icon plus a
            // label and a bold value.
            if (style == 1) {
                View table_cell = LayoutInflater.from(context).inflate(2131492977, null);

                ImageView rowImage = (ImageView) table_cell.findViewById(R.id.video_thumb_icon);
                TextView rowText2 = (TextView) table_cell.findViewById(R.id.textview2);
                TextView rowText = (TextView) table_cell.findViewById(R.id.textview);
                View container2 = table_cell.findViewById(2131296505);

                styleHelper.applyTextStyle(rowText2, 14);
                styleHelper.applyTextStyle(rowText, 70);
                styleHelper.applyStyle(container2, 10);
                int pd = DensityUtil.dp(6);
                container2.setPadding(DensityUtil.dp(2), pd, pd, pd);

                String url = null;
                // An explicit icon URL overrides the theme icon looked up by image id. Cells of
                // the other style always use the theme icon.
                if (tableData.getIconUrl() != null) {
                    url = tableData.getIconUrl();
                } else {
                    url = styleHelper.getIconUrl(imageId);
                }
                if (tableData.getClickUrl() != null) {
                    table_cell.setOnClickListener(new TableCellClickListener(this, tableData));
                }
                if (tableData.getTrackUrl() != null) {
                    WeatherRepository.trackUrls(context, tableData.getTrackUrl(),
                        TimelineAdapter.class.getName());
                }

                if (url != null) {
                    if (withCache) {
                        rowImage.setImageBitmap(imageLoader.loadImageSync(url));
                    } else {
                        imageLoader.displayImage(url, rowImage);
                    }
                } else {
                    // When there is no icon URL, the icon is hidden, so the texts take its space.
                    rowImage.setVisibility(View.GONE);
                }
                rowText2.setText(type1);
                rowText.setText(type2);
                row.addView(table_cell, layoutParams);
            } else {
                TextView textView5 = new TextView(context);
                textView5.setGravity(Gravity.CENTER_VERTICAL);
                textView5.setTextSize(14);
                textView5.setText(type1);
                textView5.setPadding(DensityUtil.dp(4), 0, 0, 0);
                if (styleHelper.viewStyler != null) {
                    styleHelper.viewStyler.styleTextView(textView5, 14);
                }

                TextView textView6 = new TextView(context);
                textView6.setText(type2);
                textView6.setTextSize(14);
                textView6.getPaint().setFakeBoldText(true);
                if (styleHelper.viewStyler != null) {
                    styleHelper.viewStyler.styleTextView(textView6, 70);
                }

                String url = styleHelper.getIconUrl(imageId);
                ImageView imageView = new ImageView(context);

                TableRow.LayoutParams imageLayout = new TableRow.LayoutParams(DensityUtil.dp(18),
                    DensityUtil.dp(18));
                imageLayout.leftMargin = DensityUtil.dp(4);
                imageView.setLayoutParams(imageLayout);

                if (url != null) {
                    if (withCache) {
                        imageView.setImageBitmap(imageLoader.loadImageSync(url));
                    } else {
                        imageLoader.displayImage(url, imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
                textView6.setPadding(DensityUtil.dp(4), 0, DensityUtil.dp(12), 0);
                row.setPadding(0, 0, 0, DensityUtil.dp(6));
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.addView(imageView);
                // Type 11 cards, and cells without a label, show the value in the first text view
                // and hide the bold one. For "Sunny", the first view shows "Sunny" and the second
                // is gone.
                if (type == 11) {
                    textView5.setText(type2);
                    textView6.setVisibility(View.GONE);
                } else if (type1 == null || type1.length() == 0) {
                    textView5.setText(type2);
                    textView6.setVisibility(View.GONE);
                }

                linearLayout.addView(textView5, new TableRow.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                linearLayout.addView(textView6, new TableRow.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                row.addView(linearLayout);
            }
            index++;
        }
        // When fewer cells than columns were added (and at least one was), columns minus index
        // empty rows are appended. With columns 3 and one cell, rows are added at i = 1 and 2. No
        // rows are added for an empty list or when index reaches columns.
        for (int i = index; i < columns && i != 0; i++) {
            if (i < columns) {
                TableRow row = new TableRow(context);
                rows.add(row);
            }
        }
        // The table is rebuilt from scratch on each bind, so rows from a recycled view's earlier
        // entry do not remain.
        table.removeAllViews();
        for (TableRow row : rows) {
            table.addView(row);
        }
    }

    /**
     * Expects a card containing the title, subtitle, ad_view, badge_container and table ids. Fills
     * the title size by type, the subtitle, the ad-dismiss button, entry badges, an air-quality
     * badge for type 5 and an optional manage button.
     */
    public final void bindCardHeader(final TimeLineData data, View container, int type) {
        TextView titleView = (TextView) container.findViewById(R.id.title);
        TextView subtitleView = (TextView) container.findViewById(R.id.subtitle);
        TextView adView = (TextView) container.findViewById(R.id.ad_view);
        LinearLayout badgeContainer = (LinearLayout) container.findViewById(R.id.badge_container);
        TableLayout table = container.findViewById(R.id.table);
        if (table != null)
            table.setVisibility(View.GONE);
        titleView.setText(data.getWeatherTitle());
        // Type 11 cards get a smaller title, 15 instead of 18, with style 70 instead of 7, and
        // less top padding on the table.
        if (type != 11) {
            titleView.setTextSize(18);
            if (styleHelper.viewStyler != null)
                styleHelper.viewStyler.styleTextView(titleView, 7);
            table.setPadding(0, ViewHelper.dp2px(4), ViewHelper.dp2px(8), 0);
        } else {
            titleView.setTextSize(15);
            if (styleHelper.viewStyler != null)
                styleHelper.viewStyler.styleTextView(titleView, 70);
            table.setPadding(0, 0, ViewHelper.dp2px(8), 0);
        }
        if (data.getWeatherSubTitle() != null) {
            subtitleView.setVisibility(View.VISIBLE);
            if (styleHelper.viewStyler != null)
                styleHelper.viewStyler.styleTextView(subtitleView, 13);
            subtitleView.setText(data.getWeatherSubTitle());
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        if (data.getAdId() != null) {
            adView.setVisibility(View.VISIBLE);

            // Dismissing stores the ad id as true in prefs, removes this entry from the shared
            // list and refreshes the list. List.remove(Object) matches by equals, so the removal
            // depends on TimeLineData equality.
            adView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean(data.getAdId(), true);
                    edit.apply();
                    timeLines.remove(data);
                    notifyDataSetChanged();
                }
            });

            if (styleHelper.viewStyler != null) {
                styleHelper.viewStyler.styleTextView(adView, 44);
            }
        } else {
            adView.setVisibility(View.GONE);
        }
        // A card rebound after recycling still holds the title plus the badges from its last bind.
        // With more than one child, the container is reset to the title alone. For example, a
        // title plus two badges (three children) is reset to just the title.
        if (badgeContainer.getChildCount() > 1) {
            badgeContainer.removeAllViews();
            badgeContainer.addView(titleView);
        }
        // Type 11 cards show badges only when the entry forces them; other types show them
        // whenever the list is present.
        if (data.getBadges() != null
            && (data.getType() != 11 || data.isForceBadge())) {
            String alarmValue = null;
            for (WeatherInfo.TimelineEntity.BadgesEntity badgesEntity : data.getBadges()) {
                BadgeView view = (BadgeView) inflater.inflate(2131492956, null);
                // The badge text comes from the first source present: the explicit text, then the
                // text for a non-zero weather code, then the alarm name. With none of these, the
                // badge text is null.
                if (badgesEntity.getText() != null)
                    alarmValue = badgesEntity.getText();
                else if (badgesEntity.getCode() != 0) {
                    alarmValue = Analytics.getWeatherText(context, badgesEntity.getCode());
                } else if (badgesEntity.getAlarm() != 0) {
                    // alarm codes start at 1
                    int alarm = badgesEntity.getAlarm() - 1;
                    String[] alarmNames = context.getApplicationContext().getResources().getStringArray(2130903042);
                    // The check allows indexes 0 to 16 into the string array. Alarm 1 maps to
                    // index 0, alarm 17 maps to index 16, and alarm 18 or above gives no text.
                    if (alarm <= 16) {
                        alarmValue = alarmNames[alarm];
                    } else {
                        alarmValue = null;
                    }
                } else {
                    alarmValue = null;
                }
                view.setText(alarmValue);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                layoutParams.setMargins(DensityUtil.dp(6), 0, DensityUtil.dp(4), 0);
                view.setLayoutParams(layoutParams);
                if (styleHelper.viewStyler != null)
                    styleHelper.viewStyler.styleBadge(view, badgesEntity);
                badgeContainer.addView(view);
                alarmValue = null;
            }
        }
        // Type 5 cards add a badge showing the air-quality value, a space and the level's text,
        // styled by level and centred vertically.
        if (type == 5) {
            BadgeView view = (BadgeView) inflater.inflate(2131492956, null);
            view.setText(data.getAirQuality() + " " + Analytics.airLevelText(context, data.getAirLevel()));
            if (styleHelper.viewStyler != null)
                styleHelper.viewStyler.styleBadgeLevel(view, data.getAirLevel());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            layoutParams.setMargins(DensityUtil.dp(6), 0, DensityUtil.dp(4), 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutParams);
            badgeContainer.addView(view);
        }

        // For cards flagged for user filter management, a weight-1 gap pushes a manage button to
        // the end of the badge row. Tapping the button starts SettingModuleActivity for a result
        // with request code 23, which is also passed as the "requestCode" extra.
        if (data.isUserFilterManage()) {
            View gap = new View(context);
            gap.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1, 1));
            TextView manageView = new TextView(context);
            manageView.setBackgroundResource(2131231057);
            manageView.setGravity(Gravity.CENTER_VERTICAL);
            manageView.setText(context.getString(2131755261));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, DensityUtil.dp(4), 0);
            manageView.setLayoutParams(layoutParams);
            manageView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    Intent intent = new Intent(context, SettingModuleActivity.class);
                    intent.putExtra("requestCode", 23);
                    ((Activity) context).startActivityForResult(intent, 23);
                }
            });
            if (styleHelper.viewStyler != null)
                styleHelper.viewStyler.styleTextView(manageView, 44);
            badgeContainer.addView(gap);
            badgeContainer.addView(manageView);
        }
    }

    /**
     * Returns true only for 1, the view type getItemViewType gives to stick-top entries; the
     * argument is matched as a view type.
     */
    @Override public boolean isStickTopType(int position) {
        return position == 1;
    }

    /**
     * Returns true only for 2, the view type given to second-stick-top entries.
     */
    @Override public boolean isSecondStickTopType(int position) {
        return position == 2;
    }

    /**
     * Caches the row's subviews. Type 4 rows set only titleView, and type 7 rows set only
     * rightImage, videoIcon, stripView and adView; the other fields stay null for those rows.
     */
    public static class ViewHolder {
        public TextView titleView, subtitleView, adView;
        public ImageView videoIcon, stripView, timeImage, rightImage;
        public FrameLayout badgeContainer;
        /**
         * The content area that gets the card's click listener when the entry has a picture link.
         */
        public View container;
    }
}
