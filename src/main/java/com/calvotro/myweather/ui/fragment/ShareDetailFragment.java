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
import com.calvotro.myweather.R;
import com.calvotro.myweather.WeatherRepository;
import com.calvotro.myweather.ThemeManager;
import com.calvotro.myweather.BaseFragment;
import de.greenrobot.event.EventBus;
import com.calvotro.myweather.models.EventBusMessageMainWeatherCardData;
import com.calvotro.myweather.InfoTextWatcher;
import com.calvotro.myweather.InfoClickListener;
import com.calvotro.myweather.ui.views.MainWeatherCard;

/**
 * Page showing a sized weather card with an editable info text below it.
 */
public class ShareDetailFragment extends BaseFragment {

    private static final String ARG_PARAM_IS_DOUBLE = "isDouble";

    public EditText mInfoText;
    public CardView mCard;
    public TextView mHintText;
    public MainWeatherCard mMainWeatherCard;
    public ImageView mInnerShadow;

    public boolean isDouble;
    public String shareText;
    public boolean animPaused = true;
    public ShareTextListener listener;
    public WeatherRepository shareImageSaver;
    public boolean hidden;
    public ThemeManager themeStyler;

    public ShareDetailFragment() {
    }

    /**
     * isDouble travels in the arguments bundle and is read back in b. With no arguments it stays
     * false.
     */
    public static ShareDetailFragment newInstance(boolean isDouble) {
        ShareDetailFragment fragment = new ShareDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM_IS_DOUBLE, isDouble);
        fragment.k(args);
        return fragment;
    }

    @Override
    public void U() {
        super.U();
        mMainWeatherCard.release();
        if (C() != null) {
            ((ViewGroup) C()).removeAllViews();
        }
    }

    /**
     * The card is released before super.S and then nulled, so setPaused and other null-checked
     * calls skip it.
     */
    @Override
    public void S() {
        if (mMainWeatherCard != null) {
            mMainWeatherCard.release();
            mMainWeatherCard = null;
        }
        super.S();
        EventBus.getDefault().unregister(this);
    }

    public void setListener(ShareTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (j() != null) {
            isDouble = j().getBoolean(ARG_PARAM_IS_DOUBLE);
        }
        EventBus.getDefault().register(this);
        shareImageSaver = new WeatherRepository(e());
        themeStyler = ThemeManager.getInstance(e());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_detail, container, false);
        ButterKnife.bind(this, view);
        setupCard();
        return view;
    }

    /**
     * The text is kept even when no task runs. A repository is created lazily, only when F() is
     * true. The background task needs both the repository and the text.
     */
    public void setContent(String content) {
        shareText = content;
        if (shareImageSaver == null) {
            if (F()) {
                shareImageSaver = new WeatherRepository(e());
            }
        }
        if (shareImageSaver != null && shareText != null) {
            WeatherRepository.executor.execute(new WeatherRepository.MainCardTask(shareImageSaver, shareText));
        }
    }

    public void setInfoText(String text) {
        if (mInfoText != null) {
            mInfoText.setText(text);
        }
    }

    /**
     * hidden takes isVisibleToUser as it is. Animations pause whenever that value is false.
     */
    @Override
    public void f(boolean isVisibleToUser) {
        super.f(isVisibleToUser);
        hidden = isVisibleToUser;
        setPaused(!isVisibleToUser);
    }

    /**
     * animPaused is stored even without a card, so setupCard can apply it once the view exists.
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

    public void onEventMainThread(EventBusMessageMainWeatherCardData event) {
        mMainWeatherCard.setDataForce(event.mMainWeatherCardData);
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
     * Needs shareImageSaver and themeStyler from b. The card is 78% of the screen width and 1.05
     * times as tall. For example, a 1080 px wide screen gives 842 × 884. The shadow gets the same
     * size so it covers the card.
     */
    public final void setupCard() {
        shareImageSaver.loadWeatherInBackground(shareText);
        mMainWeatherCard.configure(isDouble, true);
        mMainWeatherCard.setAnimPaused(animPaused);

        Activity activity = e();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        int cardWidth = (int) ((double) DensityUtil.getScreenWidth(e()) * 0.78d);
        int cardHeight = (int) (1.05 * (double) cardWidth);

        mMainWeatherCard.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        mInnerShadow.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        mInfoText.addTextChangedListener(new InfoTextWatcher(this));
        mInfoText.setOnClickListener(new InfoClickListener(this));
        mInfoText.setHintTextColor(x().getColor(R.color.black));
        themeStyler.applyStyle(mMainWeatherCard, 0);
    }

    public interface ShareTextListener {

        void onContentChanged(String text);
    }

}
