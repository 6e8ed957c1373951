/*
 * Flips the card's showingDay flag on each tap and then redraws today's half through
 * MainWeatherCard.updateCard. It passes the same day info, image loader and night flag it was
 * built with.
 */
package com.calvotro.myweather;

import android.view.View;

import com.calvotro.myweather.ui.views.MainWeatherCard;
import com.calvotro.myweather.ui.views.MainWeatherCard.CardData.DayInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A tap on today's half switches it between the day and the night side.
 */
public class CardClickListener implements View.OnClickListener {
    public final MainWeatherCard card;
    public final DayInfo today;
    public final ImageLoader loader;
    public final boolean isNight;

    public CardClickListener(MainWeatherCard card, DayInfo today, ImageLoader loader, boolean isNight) {
        this.card = card;
        this.today = today;
        this.loader = loader;
        this.isNight = isNight;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped before the redraw. Since updateCard gets the same three values on
        // every tap, showingDay is the only thing that differs between taps.
        card.showingDay = !card.showingDay;
        card.updateCard(today, loader, isNight);
    }
}
