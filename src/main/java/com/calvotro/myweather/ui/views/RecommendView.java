/*
 * Shows a dismissible card for one alert banner. It inflates view_recommend, fills in the title,
 * subtitle and confirm text, and loads the icon_3x image into the logo. Tapping the confirm button
 * or the card calls ShareHelper.getRecommendApp with the bundle id and url and then dismisses. The
 * close button only dismisses. Dismissing slides the view up by its own height over 500 ms and
 * removes it from its parent when the animation ends. Dismissing also stores true under the alert
 * id in the alert preferences at once.
 */
package com.calvotro.myweather.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myweather.R;
import com.calvotro.myweather.models.HonoredModel;
import com.calvotro.myweather.utils.ShareHelper;
import com.calvotro.myweather.utils.SharedPreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RecommendView extends FrameLayout {
    LayoutInflater inflater;
    FrameLayout contentView;
    TextView titleView, subTitleView;
    Button confirmButton;
    ImageButton closeButton;
    ImageView logoView;

    /**
     * Copied from the alert in init, and left null when there is no alert.
     */
    String url, iconUrl, bundleId,alertId;
    HonoredModel.BannerAlertEntity alert;

    ValueAnimator animator;

    /**
     * With no alert, the texts keep the layout's defaults and alertId stays null.
     */
    public RecommendView(Context context) {
        super(context);
        init();
    }

    public RecommendView(Context context, HonoredModel.BannerAlertEntity bannerAlertEntity) {
        super(context);
        // Must be assigned before init, because init reads alert.
        alert = bannerAlertEntity;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // With a null root, the layout params declared on the XML root are not applied. addView
        // later gives it default FrameLayout params.
        contentView = (FrameLayout) inflater.inflate(R.layout.view_recommend, null);
        titleView = (TextView) contentView.findViewById(R.id.text_title);
        subTitleView = (TextView) contentView.findViewById(R.id.text_sub_title);
        confirmButton = (Button) contentView.findViewById(R.id.button_confirm);
        closeButton = (ImageButton) contentView.findViewById(R.id.button_close);
        logoView = (ImageView) contentView.findViewById(R.id.image_logo);

        if (alert != null) {
            titleView.setText(alert.getName());
            subTitleView.setText(alert.getDesc());
            confirmButton.setText(alert.getAlert_confirm());

            url = alert.getUrl();
            iconUrl = alert.getIcon_3x();
            bundleId = alert.getBundle_id();
            alertId = alert.getAlert_id();
            if (iconUrl != null) {
                // loadImage is not bound to a view, so the bitmap is set by hand on completion. A
                // failed load leaves the logo unchanged.
                ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        logoView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The value runs from 0 to 1, so a 200 px tall card sits at -100 px halfway
                // through and ends fully above its original position.
                setTranslationY(-value * getHeight());
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) getParent()).removeView(RecommendView.this);
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once dismiss has started the animation, further taps are ignored, so the
                // recommendation runs only once.
                if (animator.isStarted()) return;
                ShareHelper.getRecommendApp(getContext(), bundleId, url);
                dismiss();
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animator.isStarted()) return;
                ShareHelper.getRecommendApp(getContext(), bundleId, url);
                dismiss();
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animator.isStarted()) return;
                dismiss();
            }
        });
        addView(contentView);
    }

    /**
     * animator is always set by init, so the null check never skips the animation after
     * construction.
     */
    private void dismiss(){
        if (animator != null) {
            animator.start();
        }
        SharedPreferences sharedPreferencesAlert = SharedPreferenceHelper.getAlertIdPreference(getContext());
        // Written immediately rather than after the animation ends, and apply saves it
        // asynchronously.
        sharedPreferencesAlert.edit().putBoolean(alertId, true).apply();
    }
}
