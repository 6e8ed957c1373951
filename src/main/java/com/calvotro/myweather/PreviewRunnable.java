package com.calvotro.myweather;

import com.calvotro.myweather.ui.activity.WidgetSettingActivity;

import java.util.List;

/**
 * Fills the widget preview of a settings screen with the weather of the widget's saved cities.
 * A widget with no saved city is left as inflated; the city row binds it once a city is chosen.
 */
public class PreviewRunnable implements Runnable {

    public final WidgetSettingActivity activity;

    public PreviewRunnable(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> tokens = activity.widgetInfo.getTokens();
        if (tokens != null && tokens.size() > 0) {
            activity.bindWidgetContent(activity.widgetView, tokens);
        }
    }
}
