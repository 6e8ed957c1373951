/*
 * Shows a weather card sized from the screen width, with an editable info text, for a share
 * screen. onCreate reads the isDouble argument, registers on EventBus and gets a repository and a
 * theme manager. onCreateView binds the views and runs setupCard. Card data arrives through
 * EventBusMessageMainWeatherCardData events, and setUserVisibleHint pauses or resumes the card's
 * animations. The card is released in onDestroyView, and onDestroy releases it again only if it is
 * still set.
 */
package com.calvotro.myweather.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.calvotro.myweather.DensityUtil;
import com.calvotro.myweather.MainCardTask;
import com.calvotro.myweather.R;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.BaseFragment;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.models.EventBusMessageMainWeatherCardData;
import com.calvotro.myweather.InfoTextWatcher;
import com.calvotro.myweather.InfoClickListener;
import com.calvotro.myweather.ui.views.MainWeatherCard;

public class ShareDetailFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM_IS_DOUBLE = "isDouble";

    public EditText mInfoText;
    public CardView mCard;
    public TextView mHintText;
    public MainWeatherCard mMainWeatherCard;
    public ImageView mInnerShadow;

    public boolean isDouble;
    public String shareText;
    /**
     * Starts true and is updated by every setPaused call, even before the card exists. setupCard
     * applies it to the card.
     */
    public boolean animPaused = true;
    public ShareTextListener listener;
    public WeatherRepository shareImageSaver;
    /**
     * Holds the last isVisibleToUser value, as passed in.
     */
    public boolean hidden;
    public ThemeManager themeStyler;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment. Arguments come
     * through newInstance.
     */
    public ShareDetailFragment() {
    }

    /**
     * isDouble travels in the arguments bundle and is read back in onCreate. With no arguments it stays
     * false.
     */
    public static ShareDetailFragment newInstance(boolean isDouble) {
        ShareDetailFragment fragment = new ShareDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM_IS_DOUBLE, isDouble);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before onDestroy, so the card is already null there and its release branch is
        // skipped.
        mMainWeatherCard.release();
        mMainWeatherCard = null;
        // Detaches the root view's children after the card is released.
        if (getView() != null) {
            ((ViewGroup) getView()).removeAllViews();
        }
    }

    /**
     * The card is released before super.onDestroy and then nulled, so setPaused and other null-checked
     * calls skip it.
     */
    @Override
    public void onDestroy() {
        if (mMainWeatherCard != null) {
            mMainWeatherCard.release();
            mMainWeatherCard = null;
        }
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void setListener(ShareTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDouble = getArguments().getBoolean(ARG_PARAM_IS_DOUBLE);
        }
        EventBus.getDefault().register(this);
        shareImageSaver = new WeatherRepository(getActivity());
        themeStyler = ThemeManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_detail, container, false);
        ButterKnife.bind(this, view);
        // Runs after bind because setupCard uses the bound card, shadow and info text fields.
        setupCard();
        return view;
    }

    /**
     * The text is kept even when no task runs. A repository is created lazily, only when isAdded() is
     * true. The background task needs both the repository and the text.
     */
    public void setContent(String content) {
        shareText = content;
        if (shareImageSaver == null) {
            if (isAdded()) {
                shareImageSaver = new WeatherRepository(getActivity());
            }
        }
        if (shareImageSaver != null && shareText != null) {
            // Each call with text queues a new MainCardTask on the repository's shared executor,
            // so repeated calls queue repeated tasks.
            WeatherRepository.executor.execute(new MainCardTask(shareImageSaver, shareText));
        }
    }

    public void setInfoText(String text) {
        if (mInfoText != null) {
            mInfoText.setText(text);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hidden = isVisibleToUser;
        // Animations pause while the page is not visible to the user.
        setPaused(!isVisibleToUser);
    }

    /**
     * Both card calls are skipped while the card is null. The value is still stored in animPaused,
     * and this is returned for chaining.
     */
    public ShareDetailFragment setPaused(boolean paused) {
        if (mMainWeatherCard != null) {
            mMainWeatherCard.setAnimPaused(paused);
        }
        if (mMainWeatherCard != null) {
            if (paused) {
                mMainWeatherCard.pauseAnimations();
            } else {
                mMainWeatherCard.resumeAnimations();
            }
        }
        animPaused = paused;
        return this;
    }

    /**
     * Handled on the main thread, and ignored once the card has been released.
     */
    public void onEventMainThread(EventBusMessageMainWeatherCardData event) {
        if (mMainWeatherCard != null) {
            mMainWeatherCard.setDataForce(event.mMainWeatherCardData);
        }
    }

    public CardView getCard() {
        return mCard;
    }

    public EditText getInfoText() {
        return mInfoText;
    }

    public TextView getHintText() {
        return mHintText;
    }

    /**
     * Needs shareImageSaver and themeStyler from onCreate. The card is 78% of the screen width and 1.05
     * times as tall. For example, a 1080 px wide screen gives 842 × 884. The shadow gets the same
     * size so it covers the card.
     */
    public final void setupCard() {
        // shareText is still null here if setContent has not run yet.
        shareImageSaver.loadWeatherInBackground(shareText);
        mMainWeatherCard.configure(isDouble, true);
        mMainWeatherCard.setAnimPaused(animPaused);

        Activity activity = getActivity();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        int cardWidth = (int) ((double) DensityUtil.getScreenWidth(getActivity()) * 0.78d);
        int cardHeight = (int) (1.05 * (double) cardWidth);

        mMainWeatherCard.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        mInnerShadow.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        mInfoText.addTextChangedListener(new InfoTextWatcher(this));
        mInfoText.setOnClickListener(new InfoClickListener(this));
        mInfoText.setHintTextColor(getResources().getColor(R.color.black));
        themeStyler.applyStyle(mMainWeatherCard, 0);
    }

    /**
     * Stored through setListener. onContentChanged receives the new text.
     */
    public interface ShareTextListener {

        void onContentChanged(String text);
    }

}
