/*
 * A welcome screen where the user picks either a double-card or a single-card layout. Each option
 * has a ValueAnimator, running from 1 to 1.06 for the double card and from 1 to 1.1 for the single
 * card in 400 ms runs. The animator listeners, the update listeners and the click handlers are all
 * built with this fragment, so they share its views, both animators and the doubleCardSelected
 * flag. The double option starts selected: its animator runs, its image and mImageSelect1 are
 * marked selected, and AppSettings stores true. WelcomeNextListener handles the confirm button.
 */
package com.calvotro.myweather.ui.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.myweather.AppSettings;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.DoubleCardAnimatorListener;
import com.calvotro.myweather.DoubleCardClickListener;
import com.calvotro.myweather.DoubleCardUpdateListener;
import com.calvotro.myweather.SingleCardAnimatorListener;
import com.calvotro.myweather.SingleCardClickListener;
import com.calvotro.myweather.SingleCardUpdateListener;
import com.calvotro.myweather.WelcomeNextListener;

public class Welcome1Fragment extends BaseFragment {

    public ImageView mImageDoubleCard;
    public ImageView mImageSingleCard;
    public ImageView mImageSelect1;
    public ImageView mImageSelect2;
    public Button    mButtonConfirm;
    public LinearLayout mAreaDouble;
    public LinearLayout mAreaSingle;

    /**
     * Starts true to match the double-card selection made in onCreateView.
     */
    public boolean doubleCardSelected = true;

    public ValueAnimator doubleCardAnimator;
    public ValueAnimator singleCardAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome1, container, false);
        ButterKnife.bind(this, view);

        // Animators for the double card and the single card
        doubleCardAnimator = ValueAnimator.ofFloat(1f, 1.06f);
        doubleCardAnimator.setDuration(400);
        doubleCardAnimator.setRepeatMode(ValueAnimator.REVERSE);
        doubleCardAnimator.addListener(new DoubleCardAnimatorListener(this));
        doubleCardAnimator.addUpdateListener(new DoubleCardUpdateListener(this));

        singleCardAnimator = ValueAnimator.ofFloat(1f, 1.1f);
        singleCardAnimator.setDuration(400);
        singleCardAnimator.setRepeatMode(ValueAnimator.REVERSE);
        singleCardAnimator.addListener(new SingleCardAnimatorListener(this));
        singleCardAnimator.addUpdateListener(new SingleCardUpdateListener(this));

        // Only the double-card animator is started here; singleCardAnimator is built but not
        // started.
        doubleCardAnimator.start();

        // Double card is selected by default.
        mImageDoubleCard.setSelected(true);
        mImageSelect1.setSelected(true);

        // Saves the default right away, so the stored setting matches the preselection before any
        // tap.
        AppSettings.setDoubleCard(getActivity(), true);

        mAreaDouble.setOnClickListener(new DoubleCardClickListener(this));

        mAreaSingle.setOnClickListener(new SingleCardClickListener(this));

        mButtonConfirm.setOnClickListener(new WelcomeNextListener(this));
        return view;
    }
}
