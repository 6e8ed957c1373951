/*
 * On a card click, reports the owner controller's click action, target and extra through
 * Analytics.handleCardClick, then calls CardController.onCardClicked with that controller.
 */
package com.calvotro.myweather;

import android.content.Context;
import android.view.View;

public class WeatherItemClickListener implements View.OnClickListener {
    public final CardController owner;

    public WeatherItemClickListener(CardController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View v) {
        Analytics.handleCardClick(owner.getContext(), owner.clickAction, owner.clickTarget, owner.clickExtra);
        CardController.onCardClicked(owner);
    }
}
