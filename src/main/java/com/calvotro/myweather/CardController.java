package com.calvotro.myweather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myweather.models.HonoredModel;
import com.calvotro.myweather.utils.SharedPreferenceHelper;

/**
 * The promo card laid over a screen: the first alert banner of the honored list that the user has
 * neither opened nor closed yet, with its picture, name, text and action button. Opening or closing
 * it stores its alert id as done, as RecommendView does, so it is not shown again.
 */
public class CardController {

    public final Activity activity;
    public final HonoredModel.BannerAlertEntity alert;
    public final View cardView;
    public final ImageView imageView;

    // What a click on the card is tracked as: the event, the app's channel and the alert id.
    public String clickEvent;
    public String clickCategory;
    public String clickLabel;

    public CardController(Activity activity, HonoredModel.BannerAlertEntity alert, String channel) {
        this.activity = activity;
        this.alert = alert;
        clickEvent = "BannerAlert";
        clickCategory = channel;
        clickLabel = alert.getAlert_id();

        cardView = LayoutInflater.from(activity).inflate(R.layout.promo_card, null);
        imageView = (ImageView) cardView.findViewById(R.id.promo_card_image);
        ((TextView) cardView.findViewById(R.id.promo_card_title)).setText(alert.getName());
        ((TextView) cardView.findViewById(R.id.promo_card_text)).setText(alert.getDesc());
        Button actionButton = (Button) cardView.findViewById(R.id.promo_card_action);
        actionButton.setText(alert.getAlert_confirm());

        ActionClickListener actionListener = new ActionClickListener(this);
        actionButton.setOnClickListener(actionListener);
        imageView.setOnClickListener(actionListener);
        cardView.findViewById(R.id.promo_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The picture's height follows its aspect ratio once loaded (HolderImageListener).
        ImageLoader.DEFAULT.display(alert.getIcon_3x(), new HolderImageListener(this));
    }

    /**
     * Adds the card for the first alert not yet done to parent. Nothing happens before the honored
     * list has arrived (model null), when it has no alerts, or while a card is already showing.
     */
    public static void show(Activity activity, HonoredModel model, ViewGroup parent, String channel) {
        if (model == null || model.getBanner_alert() == null || parent.findViewById(R.id.promo_card) != null) {
            return;
        }
        SharedPreferences done = SharedPreferenceHelper.getAlertIdPreference(activity);
        for (HonoredModel.BannerAlertEntity alert : model.getBanner_alert()) {
            if (!done.getBoolean(alert.getAlert_id(), false)) {
                parent.addView(new CardController(activity, alert, channel).cardView);
                return;
            }
        }
    }

    /**
     * The card's action: opens the alert's app when installed, else its link, and closes the card.
     */
    public static void onActionClick(CardController host) {
        Analytics.handleLink(host.getContext(), host.alert.getBundle_id(), host.alert.getUrl(), null);
        host.dismiss();
    }

    public Context getContext() {
        return activity;
    }

    public void dismiss() {
        SharedPreferenceHelper.getAlertIdPreference(activity).edit().putBoolean(alert.getAlert_id(), true).apply();
        ((ViewGroup) cardView.getParent()).removeView(cardView);
    }
}
