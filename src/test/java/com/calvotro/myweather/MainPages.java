package com.calvotro.myweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.myweather.ui.activity.MainActivity;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the main screen as their user reaches them: the app started from its launcher
 * intent with the built-in cities saved (not the first open), then a page of the pager selected.
 */
final class MainPages {

    static ActivityController<MainActivity> open(Context context, int page) throws InterruptedException {
        saveBuiltInCities(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = AppTest.startMain(intent);
        MainActivity main = controller.get();
        AppTest.waitFor(() -> AppSettings.getWeatherPrefs(context).getString("london", null) != null);
        show(main, page);
        return controller;
    }

    /** Not the first open, and the built-in cities saved as the first open saves them. */
    static void saveBuiltInCities(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("preference_first_open", false).commit();
        String[] cities = context.getResources().getStringArray(R.array.city_array);
        String[] tokens = context.getResources().getStringArray(R.array.city_token_array);
        for (int i = 0; i < cities.length; i++) {
            AppSettings.getLocationPrefs(context).edit().putString(tokens[i], cities[i]).commit();
        }
    }

    static void show(MainActivity main, int page) throws InterruptedException {
        // The user picks a page once the pager has drawn them all (their fragments attached).
        AppTest.waitFor(() -> main.fragments.get(page).isAdded());
        main.mViewPager.setCurrentItem(page, false);
        AppTest.waitFor(() -> main.mViewPager.getCurrentItem() == page && main.fragments.get(page).getUserVisibleHint());
    }

    /** The intent the activity last handed to a share chooser, or null; started intents are consumed. */
    static Intent shared(Activity activity) {
        Intent shared = null;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        return shared;
    }

    /** The texts of the visible text views under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of every row the list's adapter gives, shown or scrolled away. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }
}
