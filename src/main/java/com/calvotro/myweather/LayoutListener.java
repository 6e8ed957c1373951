package com.calvotro.myweather;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.WeatherAnimView;

/**
 * Runs once after the card's first layout: each weather animation is centred on its icon and,
 * unless paused, built now, since WeatherAnimView builds nothing while it has no size.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainWeatherCard card;

    public LayoutListener(MainWeatherCard card) {
        this.card = card;
    }

    @Override
    public void onGlobalLayout() {
        card.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        centerOnIcon(card.todayAnimView, card.todayIconSwitcher);
        centerOnIcon(card.tomorrowAnimView, card.tomorrowIconSwitcher);
    }

    /**
     * The centre is the icon's centre in the animation view's coordinates, the radius the icon's
     * shorter side. The single card has no tomorrow views.
     */
    private static void centerOnIcon(WeatherAnimView animView, View icon) {
        if (animView == null) {
            return;
        }
        int[] animPos = new int[2];
        int[] iconPos = new int[2];
        animView.getLocationInWindow(animPos);
        icon.getLocationInWindow(iconPos);
        animView.setCenter(iconPos[0] - animPos[0] + icon.getWidth() / 2,
                iconPos[1] - animPos[1] + icon.getHeight() / 2,
                Math.min(icon.getWidth(), icon.getHeight()));
        if (!animView.animPaused) {
            animView.refresh();
        }
    }
}
