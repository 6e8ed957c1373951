/*
 * Turns a list of TimeLineData entries into the rows of a PinnedSectionListView. Each row is built
 * from its entry's data type: 4 becomes a text row, 7 an ad row, types 0–11 otherwise share one
 * base layout whose container child is picked when the row's holder is first created, and types
 * above 11 become bare views. Each row stores a BaseViewHolder in its tag so recycled rows are
 * rebound without new lookups. getItemViewType maps entries onto nine recycling categories,
 * putting stick-top entries ahead of the data-type mapping. Images load asynchronously through
 * Universal Image Loader, or synchronously for icons when getLoadedView is used. Tapping a hide
 * control saves the ad id in preferences and removes the entry from the shared list.
 */
package com.calvotro.myweather.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextPaint;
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

import com.calvotro.myweather.R;
import com.calvotro.myweather.config.FormateHelper;
import com.calvotro.myweather.models.TimeLineData;
import com.calvotro.myweather.models.WeatherInfo;
import com.calvotro.myweather.presenter.Presenter;
import com.calvotro.myweather.presenter.StyleController;
import com.calvotro.myweather.ui.activity.SettingModuleActivity;
import com.calvotro.myweather.ui.activity.VideoActivity;
import com.calvotro.myweather.ui.views.BadgeView;
import com.calvotro.myweather.ui.views.PinnedSectionListView;
import com.calvotro.myweather.ui.views.TimeLineOverview;
import com.calvotro.myweather.utils.ShareHelper;
import com.calvotro.myweather.utils.SharedPreferenceHelper;
import com.calvotro.myweather.utils.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MainTimeLineListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * View-type ids returned by getItemViewType and checked by the pinned-section callbacks; they
     * run from 0 to 8, which is why getViewTypeCount returns 9. They differ from the data types
     * read from TimeLineData.getType(), which getTagIdByType maps onto these ids.
     */
    private static int TYPE_NORMAL = 0;
    private static int TYPE_STICK_TOP = 1;
    private static int TYPE_SECOND_TOP = 2;
    private static int TYPE_SIMPLE = 3;
    private static int TYPE_MINI = 4;
    private static int TYPE_TEXT = 5;
    private static int TYPE_BIG_IMAGE = 6;
    private static int TYPE_OVERVIEW = 7;
    private static int TYPE_CARD = 8;


    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Supplies every text, line, badge and table style applied during inflation and binding.
     */
    StyleController mStyleController;
    ImageLoader mImageLoader;
    /**
     * Preferences where each hidden ad id is stored as true; both hide handlers write here before
     * removing the entry from mTimelineList.
     */
    SharedPreferences mAdHideSharedPreferences;
    /**
     * The list is shared with the caller and may be null, in which case getCount returns 0. The
     * hide handlers call remove on this same list, so it must be a list that supports removal.
     */
    List<TimeLineData> mTimelineList;

    public List<TimeLineData> getTimelineList() {
        return mTimelineList;
    }

    /**
     * Only swaps the reference; no change notification is sent here, so the caller must call
     * notifyDataSetChanged itself.
     */
    public void setTimelineList(List<TimeLineData> timelineList) {
        this.mTimelineList = timelineList;
    }

    public MainTimeLineListAdapter(Context context, List<TimeLineData> list) {
        this(context);
        this.mTimelineList = list;
    }

    /**
     * Leaves mTimelineList null until setTimelineList is called, so the list shows no rows.
     */
    public MainTimeLineListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mStyleController = StyleController.getInstance(context);
        mImageLoader = ImageLoader.getInstance();
        mAdHideSharedPreferences = SharedPreferenceHelper.getAdHidePreference(mContext);
    }

    @Override
    public int getCount() {
        return mTimelineList != null ? mTimelineList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers that need an entry read it through getTimelineList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView path passes false, so row icons are loaded asynchronously by displayImage.
        return getView(position, convertView, parent, false);
    }

    /**
     * With isImageLoaded true, the row icon and the table icons are fetched with loadImageSync, so
     * the returned view already holds those bitmaps. The time picture and the right picture are
     * still delivered later through listeners.
     */
    public View getView(int position, View convertView, ViewGroup parent, Boolean isImageLoaded) {
        // With no list, an empty placeholder is returned; a recycled convertView is handed back
        // unchanged.
        if (mTimelineList == null) {
            if (convertView == null) {
                convertView = new View(mContext);
            }
            return convertView;
        }
        final TimeLineData data = mTimelineList.get(position);
        int type = data.getType();
        // Types above 11 get a fresh untagged View that is never reused. Negative types fall to
        // the default branch below and return convertView as given.
        if (type > 11) {
            return new View(mContext);
        }
        // Type 4 becomes a text row and type 7 an ad row. Every other type from 0 to 11 goes to
        // the shared base-layout builder, which picks its container content from the type.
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
                convertView = getView(convertView, data, type, isImageLoaded);
                break;
            case 4:
                convertView = getTextView(convertView, data);
                break;
            case 7:
                convertView = getAdView(convertView, data);
                break;
            default:
                break;
        }
        // Guards the default branch when no convertView was supplied, because an adapter must
        // never return null.
        if (convertView == null) {
            convertView = new View(mContext);
        }
        return convertView;
    }

    /**
     * Entry point for callers that need a row whose icon images are already set when the method
     * returns.
     */
    public View getLoadedView(int position, View convertView, final ViewGroup parent) {
        return getView(position, convertView, parent, true);
    }

    /**
     * Builds or rebinds an ad row: an optional video button, impression tracking, and a full-width
     * picture sized to the screen. The holder is reused whenever convertView carries a tag.
     */
    private View getAdView(View convertView, final TimeLineData data) {
        BaseViewHolder viewHolder;
        if(convertView != null && convertView.getTag() != null){
            viewHolder = (BaseViewHolder) convertView.getTag();
        }else{
            viewHolder = new BaseViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_timeline_ad, null);
            viewHolder.picImage = (ImageView) convertView.findViewById(R.id.image_ad);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.image_video);
            viewHolder.lineImage = (ImageView) convertView.findViewById(R.id.line);
            viewHolder.textHide = (TextView) convertView.findViewById(R.id.text_hide);
        }
        //Fill viewHolder
        if(data.getVideo() != null){
            // A video button starts VideoActivity with the video link and reports the video's
            // track urls on each tap. Without a video, the button is hidden so a recycled row does
            // not show a stale one.
            if(viewHolder.iconImage != null){
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                viewHolder.iconImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoActivity.start(mContext, data.getVideo().getLink());
                        List<String> trackUrls = data.getVideo().getTrack_urls();
                        Presenter.dealWithTrackUrls(mContext, trackUrls, this.getClass().getName());
                    }
                });
            }
        }else{
            if(viewHolder.iconImage != null){
                viewHolder.iconImage.setVisibility(View.GONE);
            }
        }

        // Impression urls are reported on every bind, including each time the row is rebound while
        // scrolling.
        if (data.getTrackUrls() != null) {
            Presenter.dealWithTrackUrls(mContext, data.getTrackUrls(), this.getClass().getName());
        }
        // The picture fills the screen width, and its height keeps the source aspect ratio. For
        // example, a 1200×600 source on a 1080px screen gives a 1080×540 view. The sample size is
        // the integer ratio of widths, so a 2160px source decodes at half size, while a source
        // narrower than the screen gives 0, which BitmapFactory treats like 1.
        if (data.getAdPic() != null) {
            float picWidth = data.getAdPic().getWidth();
            float picHeight = data.getAdPic().getHeight();
            int viewWidth = ViewHelper.getScreenWidth(mContext);
            final String picUrl = data.getAdPic().getUrl();
            // The hide handler is attached only when a picture exists. It persists the ad id as
            // hidden, drops this entry from the shared list and refreshes the list, so the row
            // disappears right away and stays hidden afterwards.
            viewHolder.textHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = mAdHideSharedPreferences.edit();
                    editor.putBoolean(data.getAdId(), true);
                    editor.apply();
                    mTimelineList.remove(data);
                    notifyDataSetChanged();
                }
            });
            int adScale = (int) (picWidth / viewWidth);
            float adProportion = picHeight / picWidth;
            BitmapFactory.Options adOptions = new BitmapFactory.Options();
            adOptions.inSampleSize = adScale;
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .decodingOptions(adOptions)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            viewHolder.picImage.setLayoutParams(new FrameLayout.LayoutParams(viewWidth, (int) (viewWidth * adProportion)));
            final BaseViewHolder holder = viewHolder;
            // The picture is loaded through a listener instead of being bound to the view. A
            // failed load hides the picture, and a completed load shows it and sets its click
            // action.
            mImageLoader.loadImage(picUrl, new ImageSize(viewWidth, (int) (viewWidth * adProportion)), displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.picImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.picImage.setVisibility(View.VISIBLE);
                    holder.picImage.setImageBitmap(loadedImage);
                    // With a link, tapping opens the recommended-app flow for the entry's bundle
                    // id. Without one, the listener is cleared so a recycled row keeps no earlier
                    // action.
                    if (data.getPicLink() != null) {
                        holder.picImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareHelper.getRecommendApp(mContext, data.getBundleId(), data.getPicLink());
                            }
                        });
                    } else {
                        holder.picImage.setOnClickListener(null);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
        // The tag is set again on reused rows as well; this is harmless and keeps new rows tagged.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Text rows show the weather subtitle. Without one, the text and click action are cleared.
     */
    private View getTextView(View convertView, final TimeLineData data) {
        // Init viewHolder
        BaseViewHolder viewHolder;
        if(convertView != null && convertView.getTag() != null){
            viewHolder = (BaseViewHolder) convertView.getTag();
        }else{
            viewHolder = new BaseViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_timeline_text, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.text);
            mStyleController.setTextStyle(viewHolder.title, 10);
        }

        //Fill viewHolder
        if(data.getWeatherSubTitle() != null){
            viewHolder.title.setText(data.getWeatherSubTitle());
            // The click action is tied to the link and is cleared in both other branches, so a
            // recycled row never keeps a previous entry's handler.
            if(data.getPicLink() != null){
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.getRecommendApp(mContext, data.getBundleId(), data.getPicLink());
                    }
                });
            }else{
                convertView.setOnClickListener(null);
            }
        }else{
            viewHolder.title.setText(null);
            convertView.setOnClickListener(null);
        }
        convertView.setTag(viewHolder);
        return convertView;
    }



    /**
     * Works in two phases. The first inflates the base layout (the mini variant for type 11) and
     * fills the container by type, but only when convertView has no holder tag. The second binds
     * title, icon, line colour, pictures, subtitle, the type-specific container content and click
     * actions on every call. A recycled row keeps the container child chosen when it was created,
     * so the second phase works with whatever child is already there.
     */
    private View getView(View convertView, final TimeLineData data, int type, boolean isImageLoaded) {
        BaseViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new BaseViewHolder();
            if(type == 11){
                convertView = mLayoutInflater.inflate(R.layout.item_timeline_base_mini, null);
            }else{
                convertView = mLayoutInflater.inflate(R.layout.item_timeline_base, null);
            }
            viewHolder.contentView = convertView.findViewById(R.id.content);
            viewHolder.container = (FrameLayout) convertView.findViewById(R.id.container);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            viewHolder.textHide = (TextView) convertView.findViewById(R.id.text_hide);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.image_icon);
            viewHolder.lineImage = (ImageView) convertView.findViewById(R.id.line);
            viewHolder.timeImage = (ImageView)convertView.findViewById(R.id.image_time);
            viewHolder.picImage = (ImageView)convertView.findViewById(R.id.image_pic);

            // Base styles are applied only once, when the holder is created; later binds change
            // only the title style.
            mStyleController.setTimeLineBaseViewStyle(viewHolder);
            mStyleController.setTextStyle(viewHolder.subTitle, 10);

            switch (type){
                case 0:
                case 1:
                case 2:
                case 3:
                    // Types 0–3 that are stick-top or have priority 9 get the hour layout with
                    // table styling. All others fall through to case 11 and get the mini layout.
                    if(data.isStickTop() || data.getPriority() == 9) {
                        View cardTableView = mLayoutInflater.inflate(R.layout.timeline_hour, null);
                        mStyleController.setTimeLineTableViewStyle(cardTableView);
                        viewHolder.container.removeAllViews();
                        viewHolder.container.addView(cardTableView);
                        mStyleController.setTextStyle((TextView) cardTableView.findViewById(R.id.title), 12);
                        mStyleController.setTextStyle((TextView) cardTableView.findViewById(R.id.sub_title), 13);
                        break;
                    }
                    // falls through to the mini layout
                case 11:
                    // The mini view is added only when the freshly inflated container has no
                    // children yet.
                    if(viewHolder.container.getChildCount() == 0){
                        View miniView = mLayoutInflater.inflate(R.layout.timeline_mini, null);
                        viewHolder.container.removeAllViews();
                        viewHolder.container.addView(miniView);
                        mStyleController.setTextStyle((TextView) miniView.findViewById(R.id.title), 70);
                    }
                    if(viewHolder.iconImage != null){

                    }
                    break;
                // Type 10 always gets the same table-styled hour layout used for pinned or
                // priority-9 entries of types 0–3.
                case 10: {
                    View cardTableView = mLayoutInflater.inflate(R.layout.timeline_hour, null);
                    mStyleController.setTimeLineTableViewStyle(cardTableView);
                    viewHolder.container.removeAllViews();
                    viewHolder.container.addView(cardTableView);
                    mStyleController.setTextStyle((TextView) cardTableView.findViewById(R.id.title), 12);
                    mStyleController.setTextStyle((TextView) cardTableView.findViewById(R.id.sub_title), 13);
                    break;
                }
                // Types 6 and 9 use the hour layout without the table style.
                case 6:
                case 9: {
                    View hourView = mLayoutInflater.inflate(R.layout.timeline_hour, null);
                    viewHolder.container.removeAllViews();
                    viewHolder.container.addView(hourView);
                    mStyleController.setTextStyle((TextView) hourView.findViewById(R.id.title), 12);
                    mStyleController.setTextStyle((TextView) hourView.findViewById(R.id.sub_title), 13);
                    break;
                }
                // Type 5 uses the table-styled hour layout; setUpNormalView later adds its
                // air-quality badge to it.
                case 5: {
                    View aqiTableView = mLayoutInflater.inflate(R.layout.timeline_hour, null);
                    mStyleController.setTimeLineTableViewStyle(aqiTableView);
                    viewHolder.container.removeAllViews();
                    viewHolder.container.addView(aqiTableView);
                    mStyleController.setTextStyle((TextView) aqiTableView.findViewById(R.id.title), 12);
                    mStyleController.setTextStyle((TextView) aqiTableView.findViewById(R.id.sub_title), 13);
                    break;
                }
                // Type 8 places a TimeLineOverview that fills the container, and its data is set
                // during binding.
                case 8: {
                    TimeLineOverview view = new TimeLineOverview(mContext);
                    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    viewHolder.container.removeAllViews();
                    viewHolder.container.addView(view);
                    break;
                }
                default:
                    break;
            }

            // The tag is set only after the container is filled, so any row that carries a tag
            // already has its container content.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) convertView.getTag();
        }

        /**
         * Set up Data and Views
         */
        if(viewHolder.title != null){
            viewHolder.title.setText(data.getDateTitle());
        }

        if(viewHolder.iconImage != null) {
            // Type 11 shows a line drawable tinted with the entry's code colour. mutate() gives
            // this row its own drawable state, so the tint does not leak into other users of the
            // same resource.
            if(type == 11){
                Drawable drawable = DrawableCompat.wrap(mContext.getResources().getDrawable(R.drawable.ic_line_mini).mutate());
                DrawableCompat.setTint(drawable, mStyleController.getLineColorByCode(data.getCode()));
                viewHolder.iconImage.setImageDrawable(drawable);
            }else{
                // Other types show the remote icon when a uri exists and hide the icon otherwise.
                if (data.getImageUri() == null) {
                    viewHolder.iconImage.setVisibility(View.GONE);
                } else {
                    viewHolder.iconImage.setVisibility(View.VISIBLE);
                    if (isImageLoaded) {
                        Bitmap bitmap = mImageLoader.loadImageSync(data.getImageUri());
                        viewHolder.iconImage.setImageBitmap(bitmap);
                    } else {
                        mImageLoader.displayImage(data.getImageUri(), viewHolder.iconImage);
                    }
                }
            }
        }

        if (viewHolder.lineImage != null) {
            // The neutral colour for code 0 is used for stick-top rows, priority-9 rows, and every
            // data type other than 0, 1, 2 and 11. For example, a type 5 row always gets the
            // code-0 colour, while a normal type 2 row is coloured by its own code.
            if (data.isStickTop() || data.getPriority() == 9 || (data.getType() != 11 && data.getType() != 0 && data.getType() != 2 && data.getType() != 1)) {
                viewHolder.lineImage.setBackgroundColor(mStyleController.getLineColorByCode(0));
            } else {
                viewHolder.lineImage.setBackgroundColor(mStyleController.getLineColorByCode(data.getCode()));
            }
        }

        // When a time picture exists, it replaces the text title. Its width is fixed by the
        // weather_image_time_size dimension and its height follows the source ratio; for example,
        // a 300×150 source in a 100px slot gives a 100×50 view with sample size 3.
        if(data.getTimePic() != null){
            final String timePicUrl = data.getTimePic().getUrl();
            float width = data.getTimePic().getWidth();
            float height = data.getTimePic().getHeight();
            int viewWidth = mContext.getResources().getDimensionPixelSize(R.dimen.weather_image_time_size);
            int scale = (int) (width / viewWidth);
            float proportion = height / width;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .decodingOptions(options)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            viewHolder.timeImage.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, (int)(viewWidth * proportion)));
            final BaseViewHolder timeHolder = viewHolder;
            // Tagging the image view with its entry lets the completion callback skip a bitmap
            // that arrives after the row was rebound to another entry.
            viewHolder.timeImage.setTag(data);
            mImageLoader.loadImage(timePicUrl, new ImageSize(viewWidth, (int)(viewWidth * proportion)), displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (timeHolder.timeImage.getTag() == data) {
                        timeHolder.timeImage.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            viewHolder.timeImage.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.GONE);
        }else{
            // Clearing the tag makes any pending load for the previous entry fail the identity
            // check, so its bitmap is never applied.
            viewHolder.timeImage.setTag(null);
            viewHolder.timeImage.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.VISIBLE);
        }

        // The right-hand picture is sized to the image view's current width, and its height keeps
        // the source aspect ratio.
        final ImageView imageRight = viewHolder.picImage;
        if(data.getRightPic() != null){
            imageRight.setVisibility(View.VISIBLE);
            final String rightPicUrl = data.getRightPic().getUrl();
            float rightPicWidth = data.getRightPic().getWidth();
            float rightPicHeight = data.getRightPic().getHeight();
            int rightViewWidth = imageRight.getWidth();
            // Before layout the view width is still 0, so an estimate is used: 71% of the screen
            // minus 8dp. On a 1080px screen at density 3 that is 766 − 24 = 742px, and a 1500px
            // source then gets sample size 2.
            if(rightViewWidth == 0){
                rightViewWidth = (int) (ViewHelper.getScreenWidth(mContext) * 0.71) - ViewHelper.dp2px(8.0F);
            }
            int rightScale = (int) (rightPicWidth / rightViewWidth);
            float rightProportion = rightPicHeight / rightPicWidth;
            BitmapFactory.Options rightOptions = new BitmapFactory.Options();
            rightOptions.inSampleSize = rightScale;
            DisplayImageOptions rightDisplayImageOptions = new DisplayImageOptions.Builder()
                    .decodingOptions(rightOptions)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            imageRight.setLayoutParams(new LinearLayout.LayoutParams(rightViewWidth, (int) (rightViewWidth * rightProportion)));
            // The same tag check as for the time picture: failure and completion both act only if
            // the view still belongs to this entry.
            imageRight.setTag(data);
            mImageLoader.loadImage(rightPicUrl, new ImageSize(rightViewWidth, (int) (rightViewWidth * rightProportion)), rightDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (imageRight.getTag() == data) {
                        imageRight.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageRight.getTag() != data) {
                        return;
                    }
                    imageRight.setImageBitmap(loadedImage);
                    if (data.getPicLink() != null) {
                        imageRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareHelper.getRecommendApp(mContext, data.getBundleId(), data.getPicLink());
                            }
                        });
                    } else {
                        imageRight.setOnClickListener(null);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }else{
            imageRight.setTag(null);
            imageRight.setVisibility(View.GONE);
        }

        // A null subtitle hides the view, so a recycled row shows no text left over from an
        // earlier entry.
        if (data.getDateSubTitle() != null) {
            viewHolder.subTitle.setVisibility(View.VISIBLE);
            viewHolder.subTitle.setText(data.getDateSubTitle());
        } else {
            viewHolder.subTitle.setVisibility(View.GONE);
        }

        // Data-type specific binding. Types 0, 3 and 6 fill an hour header. Types 1 and 10 fill a
        // two-column table. Types 2, 11 and 5 fill a three-column table. Type 8 fills the
        // overview. For types 0–3 the title style depends on whether the entry is today and the
        // 24-hour preference is on.
        switch (type) {
            case 0:
            case 3:
            case 6:
                if (data.isToday() && SharedPreferenceHelper.is24Hour(mContext)) {
                    mStyleController.setTextStyle(viewHolder.title, 11);
                } else {
                    mStyleController.setTextStyle(viewHolder.title, 44);
                }
                // falls through
            case 9: {
                // The container may be empty, so header binding is skipped when it has no child.
                View hourView = viewHolder.container.getChildAt(0);
                if(hourView != null) {
                    setUpNormalView(data, hourView, type);
                }
                break;
            }
            case 1:
                if (data.isToday() && SharedPreferenceHelper.is24Hour(mContext)) {
                    mStyleController.setTextStyle(viewHolder.title, 11);
                } else {
                    mStyleController.setTextStyle(viewHolder.title, 44);
                }
                // falls through
            case 10: {
                View cardTableView = viewHolder.container.getChildAt(0);
                if(cardTableView != null) {
                    setUpTableCardView(data, cardTableView, 2, isImageLoaded, type);
                }
                break;
            }
            case 2:
                if (data.isToday() && SharedPreferenceHelper.is24Hour(mContext)) {
                    mStyleController.setTextStyle(viewHolder.title, 11);
                } else {
                    mStyleController.setTextStyle(viewHolder.title, 44);
                }
                // falls through
            case 11:
                // Case 2 also falls through here, so the compact title style is applied only to
                // real type 11 rows.
                if (type == 11) {
                    mStyleController.setTextStyle(viewHolder.title, 10);
                }
                // falls through
            case 5: {
                View miniCardTableView = viewHolder.container.getChildAt(0);
                if(miniCardTableView != null) {
                    setUpTableCardView(data, miniCardTableView, 3, isImageLoaded, type);
                }
                break;
            }
            case 8: {
                mStyleController.setTextStyle(viewHolder.title, 9);
                viewHolder.subTitle.setVisibility(View.VISIBLE);
                viewHolder.subTitle.setText("24h");
                TimeLineOverview timeLineView = (TimeLineOverview) viewHolder.container.getChildAt(0);
                if(timeLineView != null) {
                    timeLineView.setData(data.getTimeLineOverviewData());
                    mStyleController.setTimeLineOverviewStyle(timeLineView);
                }
                break;
            }
            default:
                break;
        }
        // With a link, tapping the content area runs Presenter.dealWithLink. Otherwise the
        // listener is cleared so recycled rows do not keep an old action.
        if (data.getPicLink() != null && viewHolder.contentView != null) {
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Presenter.dealWithLink(mContext, data.getPicLink());
                }
            });
        } else if (viewHolder.contentView != null) {
            viewHolder.contentView.setOnClickListener(null);
        }

        // Runs last so the stick-top styles override the title styles set above, both on the row
        // title and on the title inside the container child.
        if(data.isStickTop()){
            mStyleController.setTextStyle(viewHolder.title, 9);
            if(viewHolder.container.getChildCount() > 0){
                ViewGroup container = (ViewGroup) viewHolder.container.getChildAt(0);
                if(container.findViewById(R.id.title) != null) {
                    mStyleController.setTextStyle((TextView) container.findViewById(R.id.title), 101);
                }
            }
        }
        return convertView;
    }



    /**
     * Fills the header first, which also hides the table, and only then rebuilds and shows the
     * table. Reversing the two calls would leave the table hidden.
     */
    private void setUpTableCardView(final TimeLineData data, View miniCardTableView, int columnCount, boolean isImageLoaded, int type) {
        setUpNormalView(data, miniCardTableView, type);
        TableLayout tableLayout = (TableLayout) miniCardTableView.findViewById(R.id.table);
        List<TimeLineData.CardTableData> detailData = data.getCardTableDatas();
        setUpTable(tableLayout, columnCount, detailData, isImageLoaded, type);
    }

    /**
     * Binds the header inside a container child: weather title, subtitle, optional hide control,
     * badges, the air-quality badge for type 5, and an optional module-settings button. The table
     * starts out hidden, and only setUpTable shows it again.
     */
    private void setUpNormalView(final TimeLineData data, View hourView, int type) {
        final TextView title = (TextView) hourView.findViewById(R.id.title);
        TextView subTitle = (TextView) hourView.findViewById(R.id.sub_title);
        TextView textHide = (TextView) hourView.findViewById(R.id.text_hide);
        LinearLayout titleContainer = (LinearLayout) hourView.findViewById(R.id.title_container);
        TableLayout tableLayout = (TableLayout) hourView.findViewById(R.id.table);
        if(tableLayout != null) {
            tableLayout.setVisibility(View.GONE);
        }

        title.setText(data.getWeatherTitle());
        switch (type) {
            // Type 11 uses a 15sp title and no top padding on the table; other types use an 18sp
            // title and 4dp of top table padding.
            case 11:
                title.setTextSize(15);
                mStyleController.setTextStyle(title, 70);
                tableLayout.setPadding(0,0, com.calvotro.clover_common.ViewHelper.dp2px(8.0F), 0);
                break;
            default:
                title.setTextSize(18);
                mStyleController.setTextStyle(title, 7);
                tableLayout.setPadding(0, com.calvotro.clover_common.ViewHelper.dp2px(4.0F), com.calvotro.clover_common.ViewHelper.dp2px(8.0F), 0);
                break;
        }


        if (data.getWeatherSubTitle() != null) {
            subTitle.setVisibility(View.VISIBLE);
            mStyleController.setTextStyle(subTitle, 13);
            subTitle.setText(data.getWeatherSubTitle());
        } else {
            subTitle.setVisibility(View.GONE);
        }
        // Entries with an ad id get a hide control that works like the ad row's: the id is saved
        // as hidden, the entry is removed from the shared list and the list refreshes.
        if (data.getAdId() != null) {
            textHide.setVisibility(View.VISIBLE);
            textHide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = mAdHideSharedPreferences.edit();
                    editor.putBoolean(data.getAdId(), true);
                    editor.apply();
                    mTimelineList.remove(data);
                    notifyDataSetChanged();
                }
            });
            mStyleController.setTextStyle(textHide, 44);
        } else {
            textHide.setVisibility(View.GONE);
        }
        // Badges and buttons appended by an earlier bind are removed by clearing the title row and
        // putting back only the title, so they do not pile up on recycled rows.
        if(titleContainer.getChildCount() > 1) {
            titleContainer.removeAllViews();
            titleContainer.addView(title);
        }
        // Badges are shown for every type except 11, where they appear only if the entry forces
        // them. Text comes from the badge's own text, then its weather code, then its alarm code;
        // if all are missing, the badge text is null.
        if (data.getBadges() != null  && (data.getType() != 11 || data.isForceBadge())) {
            for (WeatherInfo.TimelineEntity.BadgesEntity badge : data.getBadges()) {
                BadgeView badgeView = (BadgeView) mLayoutInflater.inflate(R.layout.include_badgeview, null);
                String text = null;
                if (badge.getText() != null) {
                    text = badge.getText();
                } else if (badge.getCode() != 0) {
                    text = FormateHelper.getWeatherTextByCode(mContext, badge.getCode());
                } else if (badge.getAlarm() != 0) {
                    text = FormateHelper.getAlarmTextByCode(mContext, badge.getAlarm());
                }
                badgeView.setText(text);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.0f);
                params.setMargins(ViewHelper.dp2px(6.0F),0,ViewHelper.dp2px(4.0F),0);
                badgeView.setLayoutParams(params);
                mStyleController.setBadgeViewStyle(badgeView, badge);
                titleContainer.addView(badgeView);
            }
        }
        // Type 5 adds one more badge showing the air-quality value followed by the long name of
        // its level, coloured by that level.
        if (type == 5) {
            BadgeView badgeView = (BadgeView) mLayoutInflater.inflate(R.layout.include_badgeview, null);
            badgeView.setText(data.getAirQuality() + " " + FormateHelper.getLongAirLevelByCode(mContext, data.getAirLevel()));
            mStyleController.setAirBadgeViewStyle(badgeView, data.getAirLevel());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.0f);
            params.setMargins(ViewHelper.dp2px(6.0F),0,ViewHelper.dp2px(4.0F),0);
            params.gravity = Gravity.CENTER_VERTICAL;
            badgeView.setLayoutParams(params);
            titleContainer.addView(badgeView);
        }
        // A spacer with weight 1 pushes the settings button to the end of the title row. Tapping
        // it opens SettingModuleActivity for result with request code 23, also passed as an extra;
        // the cast only works when the adapter was built with an Activity context.
        if(data.isUserFilterManage()) {
            View emptyView = new View(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1,
                    1.0F);
            emptyView.setLayoutParams(params);
            TextView textTitleButton = new TextView(mContext);
            textTitleButton.setBackgroundResource(R.drawable.ic_btn_mini);
            textTitleButton.setGravity(Gravity.CENTER_VERTICAL);
            textTitleButton.setText(mContext.getString(R.string.setting_module));
            LinearLayout.LayoutParams paramsTitleButton = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            int margin = ViewHelper.dp2px(4.0F);
            paramsTitleButton.setMargins(0, 0, margin, 0);
            textTitleButton.setLayoutParams(paramsTitleButton);
            textTitleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, SettingModuleActivity.class);
                    intent.putExtra("requestCode", 23);
                    ((Activity) mContext).startActivityForResult(intent, 23);
                }
            });
            mStyleController.setTextStyle(textTitleButton, 44);
            titleContainer.addView(emptyView);
            titleContainer.addView(textTitleButton);
        }
    }

    /**
     * Rebuilds a table from the entry's cell list, putting columnCount cells in each row. Style 1
     * cells use an inflated card, and other cells use an icon, a name and a bold value in a
     * horizontal layout. All rows are collected first and then replace the table's children.
     */
    private void setUpTable(TableLayout tableLayout, int columnCount, List<TimeLineData.CardTableData> detailData, boolean isImageLoaded, int type) {
        tableLayout.setVisibility(View.VISIBLE);
        int rowNum = 0;
        int index = 0;
        List<TableRow> rowList = new ArrayList<TableRow>();
        // The first cell's style decides the table layout. Style 1 stretches all columns and adds
        // bottom padding, so the zero-width cell params below share the row width evenly.
        if(detailData.size() > 0 && detailData.get(0) != null && detailData.get(0).getStyle() == 1){
            tableLayout.setPadding(0,0,0, ViewHelper.dp2px(6.0F));
            tableLayout.setStretchAllColumns(true);
        }
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < detailData.size(); i++) {
            final TimeLineData.CardTableData cardTableData = detailData.get(i);
            int id = cardTableData.getImageId();
            int style = cardTableData.getStyle();
            // The title splits at its first space into name and value. "Humidity 65%" gives name
            // "Humidity" and value "65%", while "65%" gives no name and value "65%". A null title
            // cannot be split, so every cell needs one.
            String[] title = cardTableData.getTitle().split(" ", 2);
            String name = null;
            String value = null;
            if (title.length == 2) {
                name = title[0];
                value = title[1];
            } else if (title.length == 1) {
                value = title[0];
            }
            // A new row starts every columnCount cells; for example, 7 cells with 3 columns fill
            // rows of 3, 3 and 1.
            if (index % columnCount == 0) {
                TableRow row = new TableRow(mContext);
                row.setGravity(Gravity.FILL);
                rowList.add(row);
                rowNum = rowList.size() - 1;
            }
            TableRow row = rowList.get(rowNum);
            if(style == 1){
                View card = LayoutInflater.from(mContext).inflate(R.layout.include_table_card, null);
                ImageView icon = (ImageView)card.findViewById(R.id.image_icon);
                TextView textTitle = (TextView)card.findViewById(R.id.text_title);
                TextView textSubTitle = (TextView)card.findViewById(R.id.text_sub_title);
                View layoutContent = card.findViewById(R.id.layout_content);
                mStyleController.setTextStyle(textTitle, 14);
                mStyleController.setTextStyle(textSubTitle, 70);
                mStyleController.setViewBackground(layoutContent, 10);
                int contentPadding = ViewHelper.dp2px(6.0F);
                layoutContent.setPadding(ViewHelper.dp2px(2.0F), contentPadding,contentPadding,contentPadding);
                String uri = null;
                // A card's own icon url takes precedence over the style controller's image for the
                // cell's image id. With neither, the icon is hidden.
                if(cardTableData.getIconUrl() != null){
                    uri = cardTableData.getIconUrl();
                }else{
                    uri = mStyleController.getDetailImageUrlById(id);
                }
                if(cardTableData.getClickUrl() != null) {
                    card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Presenter.dealWithLink(mContext, cardTableData.getClickUrl());
                        }
                    });
                }
                // Card impression urls are reported on every table rebuild, which happens on each
                // bind of the row.
                if(cardTableData.getTrackUrl() != null){
                    Presenter.dealWithTrackUrls(mContext, cardTableData.getTrackUrl(), this.getClass().getName());
                }
                if(uri != null) {
                    if (isImageLoaded) {
                        Bitmap bitmap = mImageLoader.loadImageSync(uri);
                        icon.setImageBitmap(bitmap);
                    } else {
                        mImageLoader.displayImage(uri, icon);
                    }
                }else{
                     icon.setVisibility(View.GONE);
                }
                textTitle.setText(name);
                textSubTitle.setText(value);
                row.addView(card, rowParams);
            }else {
                // A plain cell always takes its icon from the image id, as it has no per-cell icon
                // url.
                TextView nameTextView = new TextView(mContext);
                nameTextView.setGravity(Gravity.CENTER_VERTICAL);
                nameTextView.setTextSize(14);
                nameTextView.setText(name);
                nameTextView.setPadding(ViewHelper.dp2px(4.0F), 0, 0, 0);
                mStyleController.setTextStyle(nameTextView, 14);
                TextView valueTextView = new TextView(mContext);
                valueTextView.setText(value);
                valueTextView.setTextSize(14);
                TextPaint tp = valueTextView.getPaint();
                tp.setFakeBoldText(true);
                mStyleController.setTextStyle(valueTextView, 70);
                String uri = mStyleController.getDetailImageUrlById(id);
                ImageView icon = new ImageView(mContext);
                TableRow.LayoutParams iconLayoutParams = new TableRow.LayoutParams(ViewHelper.dp2px(18.0F), ViewHelper.dp2px(18.0F));
                iconLayoutParams.leftMargin = ViewHelper.dp2px(4.0F);
                icon.setLayoutParams(iconLayoutParams);
                if(uri != null) {
                    if (isImageLoaded) {
                        Bitmap bitmap = mImageLoader.loadImageSync(uri);
                        icon.setImageBitmap(bitmap);
                    } else {
                        mImageLoader.displayImage(uri, icon);
                    }
                }else{
                    icon.setVisibility(View.GONE);
                }
                valueTextView.setPadding(ViewHelper.dp2px(4.0F), 0, ViewHelper.dp2px(12.0F), 0);

                // Bottom padding is set on the row for every plain cell in it; repeating the call
                // gives the same result.
                row.setPadding(0,0,0,ViewHelper.dp2px(6.0F));

                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.addView(icon);

                // Type 11 always shows just the value, placed in the name view. Other types do
                // this only when the name is missing or empty, as with the single-word title
                // "65%".
                switch (type){
                    case 11:
                        nameTextView.setText(value);
                        valueTextView.setVisibility(View.GONE);
                        break;
                    default:
                        if((name == null) || (name.length() == 0)){
                            nameTextView.setText(value);
                            valueTextView.setVisibility(View.GONE);
                        }
                }

                linearLayout.addView(nameTextView, new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.addView(valueTextView, new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
                row.addView(linearLayout);
            }
            index++;
        }
        // When there is at least one cell but fewer than columnCount, one empty row is appended
        // per missing cell. For example, 1 cell with 3 columns gives one filled row plus 2 empty
        // rows. With zero cells, or with columnCount or more, nothing is added.
        for(; index < columnCount; ){
            if(index == 0){
                break;
            }
            if(index < columnCount) {
                TableRow row = new TableRow(mContext);
                rowList.add(row);
            }
            index++;
        }
        // Old rows are discarded on every bind, so a recycled table never keeps cells from another
        // entry.
        tableLayout.removeAllViews();
        for (TableRow row : rowList) {
            tableLayout.addView(row);
        }
    }

    /**
     * With no entry to inspect, types 0, 2 and 3 map to TYPE_SIMPLE.
     */
    private int getTagIdByType(int type ){
        return getTagIdByType(type, null);
    }

    /**
     * Maps a data type to a recycling category; the pinned categories are never returned here,
     * because getItemViewType checks them first.
     */
    private int getTagIdByType(int type, TimeLineData data){
        switch (type){
            case 0:
            case 2:
            case 3:
                // Reads as data == null || (!stickTop && priority != 9). A type 3 entry with
                // priority 9 maps to TYPE_NORMAL, and with any other priority to TYPE_SIMPLE.
                if(data == null || !data.isStickTop() && data.getPriority() != 9){
                    return TYPE_SIMPLE;
                }
                return TYPE_NORMAL;
            case 5:
            case 9:
            case 10:
                return TYPE_NORMAL;
            case 8:
                return TYPE_OVERVIEW;
            case 11:
                return TYPE_MINI;
            case 4:
                return TYPE_TEXT;
            case 7:
                return TYPE_BIG_IMAGE;
            case 1:
                return TYPE_CARD;
            // Unlisted data types such as 6 fall back to TYPE_NORMAL.
            default:
                return TYPE_NORMAL;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_STICK_TOP;
    }

    @Override
    public boolean isItemViewTypeSecondPinned(int viewType) {
        return viewType == TYPE_SECOND_TOP;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every id returned by getItemViewType, whose values run 0–8.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in order: no list gives TYPE_NORMAL, then stick-top, then second stick-top, then
        // the data-type mapping. An entry that is both stick-top and second stick-top counts as
        // stick-top.
        return  mTimelineList == null ? TYPE_NORMAL : mTimelineList.get(position).isStickTop() ? TYPE_STICK_TOP : (mTimelineList.get(position).isSecondStickTop() ? TYPE_SECOND_TOP : getTagIdByType(mTimelineList.get(position).getType(), mTimelineList.get(position)));
    }

    /**
     * Shared by the ad, text and base rows, each of which fills only the fields its layout
     * provides; the others stay null. Lookups for ids missing from a layout return null, which is
     * why the binding code checks several fields before use.
     */
    public static class BaseViewHolder{
         public View contentView;
         public TextView title;
         public TextView subTitle;
         public TextView textHide;
         public FrameLayout container;
         public ImageView iconImage;
         public ImageView lineImage;
         public ImageView timeImage;
         public ImageView picImage;
    }
}
