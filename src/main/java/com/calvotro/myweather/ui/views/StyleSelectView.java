/*
 * A vertical Android layout that lets the user browse style sample images in a looping carousel,
 * shows the selected style's name and description, and applies it with one button. initView builds
 * everything. It picks sample drawables by locale, reads cached theme lock data from shared
 * preferences, and wires the carousel's selection listener. That listener records in unlockState
 * whether the selected style can be applied, must be shared first, or needs a package installed,
 * and the button's click listener acts on that state. checkUnlock re-evaluates a recorded lock,
 * and resetSelection and restoreItems detach and reattach the sample images.
 */
package com.calvotro.myweather.ui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calvotro.myweather.models.HonoredModel;
import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.AppUtils;
import com.calvotro.myweather.CarouselView;
import com.calvotro.myweather.DensityUtil;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.R;
import com.calvotro.myweather.StyleAdapter;
import com.calvotro.myweather.StyleSelectCallback;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.models.EventBusMessageStyleChange;
import com.calvotro.myweather.ui.fragment.MoreFragment;

import java.util.ArrayList;
import java.util.List;

public class StyleSelectView extends LinearLayout {

    /**
     * An empty marker type: onClick casts the stored listener to StyleSelectCallback to reach its
     * fragment, so any listener passed in must be a StyleSelectCallback.
     */
    public interface ShareClickListener {
    }

    public ThemeManager layoutHelper;
    public CarouselView carousel;
    public TextView titleView;
    public TextView descriptionView;
    public Button unlockButton;
    /**
     * Index of the applied style, from 0 to styleCount - 1. It is read from AppSettings during
     * setup and changes only when the button applies a new style.
     */
    public int currentStyle;
    public SharedPreferences unlockPrefs;
    public String[] styleNames;
    public String[] styleDescriptions;
    public ImageView selectedImage;

    public String unlockBundleId;
    public String unlockUrl;
    /**
     * 0 means the selected style can be applied, 1 means it stays locked until shared, and 2 means
     * it stays locked until a package is installed. The selection listener sets it, and onClick
     * and checkUnlock act on it.
     */
    public int unlockState;
    public WeatherRepository styleRefresher;

    /**
     * The carousel position reduced modulo styleCount, so it indexes styleNames, styleDescriptions
     * and the unlock preference keys.
     */
    public int selectedStyle;
    public ShareClickListener shareClickListener;


    public StyleAdapter styleAdapter;
    public List<Integer> imageResIds;
    /**
     * Matches the ten drawables each locale branch adds. style_names and style_descriptions must
     * hold at least this many entries, because they are indexed by position % styleCount.
     */
    public int styleCount = 10;
    /**
     * Stays null when no cached JSON exists or parsing fails, and then the selection listener
     * treats every style as unlocked.
     */
    public List<HonoredModel.ThemesEntity> themesEntities;

    public StyleSelectView(Context context) {
        super(context);
        initView(context);
    }

    public StyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StyleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by all three constructors, so every inflation path builds the same children.
     */
    public final void initView(final Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(0, DensityUtil.dpToPx(8f), 0, DensityUtil.dpToPx(8f));
        styleRefresher = new WeatherRepository(context);
        layoutHelper = ThemeManager.getInstance(context);
        styleNames = context.getResources().getStringArray(R.array.style_names);
        styleDescriptions = context.getResources().getStringArray(R.array.style_descriptions);
        // Keys in this file are style indices as strings, such as "3", set to true once that style
        // has been unlocked by sharing.
        unlockPrefs = getContext().getApplicationContext().getSharedPreferences("PREFERENCE_NAME_STYLE_UNLOCKED", Context.MODE_PRIVATE);

        // Forwards touches on the whole layout to the carousel, so swiping over the title or
        // button area also scrolls it. carousel is assigned later in this method, before any touch
        // can arrive.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return carousel.dispatchTouchEvent(event);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DensityUtil.dpToPx(2f), 0, 0);
        LinearLayout.LayoutParams galleryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(160f));
        galleryParams.setMargins(0, DensityUtil.dpToPx(8f), 0, 0);

        styleAdapter = new StyleAdapter();
        imageResIds = new ArrayList<>();
        // The locale's country picks the sample set: CN, TW and HK get one set, and every other
        // country gets the "2" variants. The motion and simple samples are shared by both.
        String country = context.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        switch (country) {
            case "CN":
            case "TW":
            case "HK":
                imageResIds.add(R.drawable.style_sample_classic);
                imageResIds.add(R.drawable.style_sample_black);
                imageResIds.add(R.drawable.style_sample_warm);
                imageResIds.add(R.drawable.style_sample_chinese);
                imageResIds.add(R.drawable.style_sample_aqua);
                imageResIds.add(R.drawable.style_sample_pixel);

                imageResIds.add(R.drawable.style_sample_motion);
                imageResIds.add(R.drawable.style_sample_simple);
                imageResIds.add(R.drawable.style_sample_rain);
                imageResIds.add(R.drawable.style_sample_flat);
                break;
            default:
                imageResIds.add(R.drawable.style_sample_classic2);
                imageResIds.add(R.drawable.style_sample_black2);
                imageResIds.add(R.drawable.style_sample_warm2);
                imageResIds.add(R.drawable.style_sample_chinese2);
                imageResIds.add(R.drawable.style_sample_aqua2);
                imageResIds.add(R.drawable.style_sample_pixel2);

                imageResIds.add(R.drawable.style_sample_motion);
                imageResIds.add(R.drawable.style_sample_simple);
                imageResIds.add(R.drawable.style_sample_rain2);
                imageResIds.add(R.drawable.style_sample_flat2);
                break;
        }
        // The adapter holds this same list, which lets restoreItems hand it back after
        // resetSelection clears it.
        styleAdapter.resourceIds = imageResIds;

        carousel = new CarouselView(getContext());
        carousel.setMaxRotation(45);
        carousel.setUnselectedAlpha(1.0f);
        carousel.setUnselectedSaturation(1f);
        carousel.setUnselectedScale(0.5f);
        // Negative spacing makes neighbouring samples overlap by 28dp.
        carousel.setSpacing(-DensityUtil.dpToPx(28f));
        carousel.setScaleDownGravity(0.5f);
        carousel.setActionDistance(Integer.MAX_VALUE);
        carousel.setAdapter(styleAdapter);
        carousel.setLayoutParams(galleryParams);

        // The theme list is cached as JSON. A JSONException is swallowed, leaving themesEntities
        // null.
        final SharedPreferences honoredPrefs = getContext().getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE);
        String honoredJson = honoredPrefs.getString("PREFERENCE_HONORED", null);
        if (honoredJson != null) {
            HonoredModel honoredModel = null;
            try {
                honoredModel = JSON.parseObject(honoredJson, HonoredModel.class);
            } catch (JSONException e) {
            }
            if (honoredModel != null) {
                themesEntities = honoredModel.getThemes();
            }
        }


        carousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions repeat every styleCount items, so position 3003 gives 3003 % 10 = 3.
                selectedStyle = position % styleCount;
                titleView.setText(styleNames[selectedStyle]);
                descriptionView.setText(styleDescriptions[selectedStyle]);
                // Remembered so that the lock branches below and checkUnlock can swap the check
                // icon on the selected item's view.
                selectedImage = (ImageView) view.findViewById(R.id.image);
                if (selectedImage != null) {
                    selectedImage.setImageResource(R.drawable.ic_check_box_24dp);
                }
                // When the already applied style is selected, this branch is skipped and control
                // falls through to the "current style" label.
                if (selectedStyle != currentStyle) {
                    // Starts from "apply" and state 0, which a matching locked theme below may
                    // override.
                    unlockButton.setText(getContext().getString(R.string.apply));
                    unlockState = 0;
                    if (themesEntities != null) {
                        for (HonoredModel.ThemesEntity model : themesEntities) {
                            // map the theme name to its style index
                            int style = 0;
                            switch (model.getName()) {
                                case "chinese":
                                    style = 3;
                                    break;
                                case "classic":
                                    style = 0;
                                    break;
                                case "black":
                                    style = 1;
                                    break;
                                case "pixel":
                                    style = 5;
                                    break;
                                case "aqua":
                                    style = 4;
                                    break;
                                case "warm":
                                    style = 2;
                                    break;
                            }
                            // The first entity whose name maps to the selected index decides the
                            // result, and the return stops the loop whatever its lock value. Lock
                            // values other than 1 or 2 leave state 0.
                            if (selectedStyle == style) {
                                switch (model.getLock()) {
                                    case 2:
                                        // Lock 2 means the style is locked until the package with
                                        // this bundle id is installed. The id is stored even when
                                        // the package is present, so checkUnlock can test it
                                        // later.
                                        unlockBundleId = model.getBundle_id();
                                        if (!AppUtils.isPackageInstalled(getContext(), unlockBundleId)) {
                                            unlockButton.setText(String.format(getContext().getString(R.string.current_style_locked_to_download), model.getBundle_name()));
                                            unlockState = 2;
                                            unlockUrl = model.getUrl();
                                            selectedImage.setImageResource(R.drawable.ic_check_box_white_24dp);
                                        }
                                        break;
                                    case 1:
                                        // Lock 1 means the style is locked until markUnlocked has
                                        // stored true under this style's index.
                                        if (!unlockPrefs.getBoolean(String.valueOf(style), false)) {
                                            unlockButton.setText(getContext().getString(R.string.current_style_locked_to_share));
                                            unlockState = 1;
                                            selectedImage.setImageResource(R.drawable.ic_check_box_white_24dp);
                                        }
                                        break;
                                }
                                return;
                            }
                        }
                    }
                    return;
                }
                // Reached only when the selected style is the one already applied.
                unlockButton.setText(getContext().getString(R.string.current_style));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Created before the first setSelection, so the selection listener has these views to
        // update if it fires then.
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        unlockButton = new Button(context);
        currentStyle = AppSettings.getStyleType(context);
        // start inside the repeating list so the carousel can scroll both ways
        carousel.setSelection(styleCount * 300 + currentStyle, false);
        titleView.setText(styleNames[currentStyle]);
        descriptionView.setText(styleDescriptions[currentStyle]);
        unlockButton.setText(getContext().getString(R.string.current_style));
        titleView.setTextSize(16f);
        descriptionView.setTextSize(14f);
        unlockButton.setTextSize(14f);
        titleView.setGravity(Gravity.CENTER);
        descriptionView.setGravity(Gravity.CENTER);
        unlockButton.setGravity(Gravity.CENTER);
        titleView.setLayoutParams(layoutParams);
        descriptionView.setLayoutParams(layoutParams);
        descriptionView.setMinHeight(DensityUtil.dpToPx(25f));
        LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(34f));
        buttonLayoutParams.setMargins(0, DensityUtil.dpToPx(2f), 0, DensityUtil.dpToPx(6f));
        unlockButton.setLayoutParams(buttonLayoutParams);
        unlockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while the applied style is selected does nothing.
                if (currentStyle == selectedStyle) {
                    return;
                }

                // States 1 and 2 start the share or download and return, leaving the applied style
                // unchanged. Only state 0 continues on to apply.
                switch (unlockState) {
                    case 0:
                        Analytics.logEvent(getClass().getName(), "Sections", "ChangeStyle", String.valueOf(selectedStyle));
                        break;
                    case 1:
                        if (shareClickListener != null) {
                            // Sets the flag before calling share on the fragment.
                            MoreFragment fragment = ((StyleSelectCallback) shareClickListener).fragment;
                            fragment.shareRequested = true;
                            fragment.share();
                        }
                        Analytics.logEvent(getClass().getName(), "Sections", "UnLock", "Share");
                        return;
                    case 2:
                        Analytics.handleLink(getContext(), unlockBundleId, unlockUrl, null);
                        Analytics.logEvent(getClass().getName(), "Sections", "UnLock", "Download");
                        return;
                }

                // The new index goes to the field, the static AppSettings value and the default
                // preferences, in that order, before the theme is applied and listeners are told.
                currentStyle = selectedStyle;

                AppSettings.styleType = currentStyle;
                PreferenceManager.getDefaultSharedPreferences(context).edit().
                        putInt("preference_style_type", currentStyle).apply();

                unlockButton.setText(getContext().getString(R.string.current_style));

                ThemeManager.applyStyle(context, selectedStyle);

                Toast.makeText(getContext(), getContext().getString(R.string.style_applied), Toast.LENGTH_SHORT).show();
                // EventBus subscribers receive the newly applied index.
                EventBus.getDefault().post(new EventBusMessageStyleChange(selectedStyle));
                styleRefresher.refreshWorldList();
            }
        });

        // applyLayout repeats these three calls, so the text can be restyled later without
        // rebuilding the view.
        layoutHelper.applyTextStyle(titleView, 28);
        layoutHelper.applyTextStyle(descriptionView, 56);
        layoutHelper.applyTextStyle(unlockButton, 10);

        addView(carousel);
        addView(titleView);
        addView(descriptionView);
        addView(unlockButton);
    }

    /**
     * Re-checks the lock recorded by the selection listener. If the share flag is now stored
     * (state 1) or the package is now installed (state 2), it switches to state 0 so the next tap
     * applies the style. State 0 needs no action.
     */
    public void checkUnlock() {
        switch (unlockState) {
            case 1:
                if (unlockPrefs.getBoolean(String.valueOf(selectedStyle), false)) {
                    unlockButton.setText(getContext().getString(R.string.apply));
                    unlockState = 0;
                    selectedImage.setImageResource(R.drawable.ic_check_box_24dp);
                }
                break;
            case 2:
                if (AppUtils.isPackageInstalled(getContext(), unlockBundleId)) {
                    unlockButton.setText(getContext().getString(R.string.apply));
                    unlockState = 0;
                    selectedImage.setImageResource(R.drawable.ic_check_box_24dp);
                }
                break;
        }
    }

    public void applyLayout() {
        layoutHelper.applyTextStyle(titleView, 28);
        layoutHelper.applyTextStyle(descriptionView, 56);
        layoutHelper.applyTextStyle(unlockButton, 10);
    }

    /**
     * Jumps to position 0, detaches the sample list from the adapter and blanks the check image.
     * restoreItems undoes this.
     */
    public void resetSelection() {
        carousel.setSelection(0, false);
        styleAdapter.resourceIds = null;
        styleAdapter.notifyDataSetChanged();
        if (selectedImage != null) {
            selectedImage.setImageBitmap(null);
        }
    }

    /**
     * Reattaches the same list and selects styleCount * 300 + currentStyle. For example,
     * currentStyle 4 gives 3004, which maps back to 4 through the modulo in the selection
     * listener.
     */
    public void restoreItems() {
        styleAdapter.resourceIds = imageResIds;
        styleAdapter.notifyDataSetChanged();
        carousel.setSelection(styleCount * 300 + currentStyle, false);
    }

    /**
     * Stores true under the selected index, for example "5". The selection listener and
     * checkUnlock read this key for themes with lock 1.
     */
    public void markUnlocked() {
        unlockPrefs.edit().putBoolean(String.valueOf(selectedStyle), true).apply();
    }

    /**
     * Reads the same key as markUnlocked and returns false when nothing is stored.
     */
    public boolean isUnlocked() {
        return unlockPrefs.getBoolean(String.valueOf(selectedStyle), false);
    }

    public List<HonoredModel.ThemesEntity> getThemesEntityList() {
        return themesEntities;
    }


    public void setOnShareClickListener(ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    /**
     * Replaces the parsed list. It takes effect on the next selection, because the listener reads
     * the field each time, and returns this for chaining.
     */
    public StyleSelectView setThemesEntityList(List<HonoredModel.ThemesEntity> themesEntityList) {
        this.themesEntities = themesEntityList;
        return this;
    }
}
