/*
 * Shows three ImageSwitcher widget previews and a confirm button, driven by an endlessly repeating
 * 5-second ValueAnimator whose listener is built with this fragment. The three switchers share one
 * ImageSwitcherFactory, also built with the fragment, and each starts on its own drawable.
 * onDestroyView cancels the animator and drops the switchers, so repeat callbacks stop once the
 * view is gone.
 */
package com.calvotro.myweather.ui.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;

import butterknife.ButterKnife;

import com.calvotro.clhaze.R;
import com.calvotro.myweather.BaseFragment;
import com.calvotro.myweather.ImageSwitcherFactory;
import com.calvotro.myweather.SlideAnimatorListener;
import com.calvotro.myweather.SlideConfirmClickListener;

public class Welcome2Fragment extends BaseFragment {
    public Button          mButtonConfirm;
    public ImageSwitcher   mImageWidget1;
    public ImageSwitcher   mImageWidget2;
    public ImageSwitcher   mImageWidget3;

    public ValueAnimator   slideAnimator;
    public boolean         slideStarted = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before the field is cleared; with an infinite repeat count, the animator would
        // otherwise keep calling its listener.
        slideAnimator.cancel();
        slideAnimator = null;
        mImageWidget1 = null;
        mImageWidget3 = null;
        mImageWidget2 = null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome2, container, false);
        ButterKnife.bind(this, view);

        mButtonConfirm.setOnClickListener(new SlideConfirmClickListener(this));

        ImageSwitcherFactory factory = new ImageSwitcherFactory(this);

        // The factory has to be set before setImageResource, because an ImageSwitcher creates its
        // child views from the factory and then shows the image in one of them.
        mImageWidget1.setFactory(factory);
        mImageWidget2.setFactory(factory);
        mImageWidget3.setFactory(factory);

        mImageWidget1.setImageResource(R.drawable.mini_widget_5);
        mImageWidget2.setImageResource(R.drawable.mini_widget_2);
        mImageWidget3.setImageResource(R.drawable.mini_widget_3);

        slideAnimator = ValueAnimator.ofFloat(0f, 1f);
        slideAnimator.setDuration(5000);
        // INFINITE means the listener's repeat callback fires every 5 seconds until the animator
        // is cancelled.
        slideAnimator.setRepeatCount(ValueAnimator.INFINITE);
        slideAnimator.addListener(new SlideAnimatorListener(this));
        slideAnimator.start();

        return view;
    }
}
