/*
 * Tests the More page, the fourth page of MainActivity's pager. openMore starts the app on page 1
 * through MainPages, moves to page 3 and waits for the honored card to fill, keeping the
 * controller, activity, fragment and style selector in fields for the test. The tests cover the
 * NEW badge that showing the page clears, the settings, feedback and share buttons, and the style
 * selector. That selector's button applies a free style, stays locked until an app is installed or
 * the app is shared, and restyles other pages once applied. Failures gathers exceptions that the
 * event bus caught in subscribers.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.calvotro.myweather.models.WorldListData;
import com.calvotro.myweather.ui.activity.FeedBackActivity;
import com.calvotro.myweather.ui.activity.MainActivity;
import com.calvotro.myweather.ui.activity.SettingActivity;
import com.calvotro.myweather.ui.fragment.MoreFragment;
import com.calvotro.myweather.ui.fragment.WorldFragment;
import com.calvotro.myweather.ui.views.StyleSelectView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

/** The More page and the style change. */
public class MorePageTest extends AppTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MoreFragment more;
    private StyleSelectView styles;

    private void openMore() throws Exception {
        controller = MainPages.open(context, 1);
        main = controller.get();
        MainPages.show(main, 3);
        more = (MoreFragment) main.fragments.get(3);
        styles = more.mStyleSelectView;
        // The honored card gains its children after the page loads, so the tests wait for them
        // before checking it.
        waitFor(() -> more.honoredCardView.getChildCount() > 0);
    }

    /** What the screens' event handlers threw (the bus catches it and posts this event). */
    public static class Failures {
        /**
         * Throwables in the order the bus posted them.
         */
        final List<Throwable> events = new ArrayList<>();

        /**
         * greenrobot EventBus calls a public method named onEvent for each event of its parameter
         * type, here the event it posts when a subscriber throws.
         */
        public void onEvent(SubscriberExceptionEvent event) {
            events.add(event.throwable);
        }
    }

    private void select(int style) throws Exception {
        // The selection is made without animation, then the test waits until selectedStyle matches
        // the requested style.
        styles.carousel.setSelection(3000 + style, false);
        waitFor(() -> styles.selectedStyle == style);
    }

    @Test
    public void showingTheMorePageClearsItsNewBadge() throws Exception {
        main = MainPages.open(context, 0).get();
        View root = main.getWindow().getDecorView();
        // The badge text NEW is shown on the main screen before the More page has been visited.
        waitFor(() -> MainPages.texts(root).contains("NEW"));
        assertTrue(MainPages.texts(root).contains("NEW"));

        MainPages.show(main, 3);
        waitFor(() -> !MainPages.texts(root).contains("NEW"));
        assertFalse(MainPages.texts(root).contains("NEW"));
        // Stored, so the next start shows no badge.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_more_style_checked", false));
    }

    @Test
    public void honoredCardSettingsAndFeedbackButtons() throws Exception {
        openMore();
        assertEquals(android.view.View.VISIBLE, more.honoredCardView.getVisibility());
        assertEquals(2, more.honoredCardView.getChildCount());

        more.mButtonSetting.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings opens for result with request code 24.
        assertEquals(24, settings.requestCode);
        more.mButtonFeedback.performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppSendsItsImage() throws Exception {
        openMore();
        more.mButtonShare.performClick();
        // A one-slot array lets the lambda pass the intent out, and because shared consumes
        // started intents, the test polls until a chooser has appeared.
        Intent[] send = new Intent[1];
        waitFor(() -> (send[0] = MainPages.shared(main)) != null);
        assertEquals(context.getString(R.string.share_app), send[0].getStringExtra(Intent.EXTRA_TEXT));
        // The shared intent carries the share_app text and an image stream.
        assertTrue(send[0].getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void freeStyleAppliesAndIsSaved() throws Exception {
        openMore();
        // Style 1 needs no unlock, so the button offers apply, and clicking it saves 1 as
        // preference_style_type and relabels the button as the current style.
        select(1);
        assertEquals(context.getString(R.string.apply), styles.unlockButton.getText().toString());
        styles.unlockButton.performClick();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_style_type", 0));
        assertEquals(context.getString(R.string.current_style), styles.unlockButton.getText().toString());
    }

    @Test
    public void styleLockedToAnAppUnlocksOnceItIsInstalled() throws Exception {
        openMore();
        select(2);
        // Style 2 stays locked until the Warm Sky app is installed, and clicking now saves no
        // style, so the read falls back to 0.
        assertEquals(String.format(context.getString(R.string.current_style_locked_to_download), "Warm Sky"),
                styles.unlockButton.getText().toString());
        styles.unlockButton.performClick();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("preference_style_type", 0));

        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.warmsky";
        // Installing a package of that name and running the activity through stop and resume turns
        // the button into apply.
        shadowOf(context.getPackageManager()).installPackage(app);
        controller.pause().stop().restart().start().resume();
        assertEquals(context.getString(R.string.apply), styles.unlockButton.getText().toString());
    }

    @Test
    public void styleLockedToSharingUnlocksThenRestylesEveryScreen() throws Exception {
        openMore();
        select(4);
        assertEquals(context.getString(R.string.current_style_locked_to_share), styles.unlockButton.getText().toString());
        styles.unlockButton.performClick();
        // The click starts sharing and the page marks the unlock as pending, and after the stop
        // and resume round the style shows as unlocked.
        waitFor(() -> more.pendingUnlock);
        controller.pause().stop().restart().start().resume();
        assertEquals(context.getString(R.string.apply), styles.unlockButton.getText().toString());

        Failures failures = new Failures();
        // Registered before applying, so any exception a screen's event handler throws while
        // restyling appears in the failure message.
        EventBus.getDefault().register(failures);
        styles.unlockButton.performClick();
        assertTrue(failures.events.toString(), failures.events.isEmpty());
        // Applying style 4 installs the icon styler on the theme manager.
        assertTrue(ThemeManager.getInstance(context).viewStyler instanceof WeatherIconStyle);
        WorldFragment world = (WorldFragment) main.fragments.get(1);
        // The World page's list is rebuilt with image URIs from the aqua style, and every row is
        // checked.
        waitFor(() -> world.worldListDatas != null && world.worldListDatas.get(0).getWeatherImageUri().contains("style_aqua"));
        for (WorldListData row : world.worldListDatas) {
            assertTrue(row.getWeatherImageUri(), row.getWeatherImageUri().contains("style_aqua"));
        }
    }
}
