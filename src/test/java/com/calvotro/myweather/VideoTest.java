/*
 * Tests VideoActivity. open lets a plain host activity call VideoActivity.start, then builds the
 * video screen from the intent that call started, so each test enters the same way. The video
 * shadow is driven by hand: setting a duration and firing onPrepared stands for media that is
 * ready. After that, the controls show mm:ss times, and the seek bar counts whole seconds.
 */
package com.calvotro.myweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.calvotro.clover_app.CSVideoView;
import com.calvotro.myweather.ui.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.util.TimeZone;

/** The video screen. */
public class VideoTest extends AppTest {

    private VideoActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The video URL travels in the intent that start builds.
        VideoActivity.start(host, TestServer.url + "/story/kites_video");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    @Test
    public void videoPlaysWithItsControls() {
        VideoActivity activity = open();
        CSVideoView view = activity.videoView;
        ShadowVideoView video = shadowOf(view.videoView);
        assertEquals(TestServer.url + "/story/kites_video", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // 83 500 ms is 83.5 s. The total reads "01:23" (83 s is 1 min 23 s, with the half second
        // dropped), and the seek bar's max is 83.
        video.setDuration(83_500);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, view.loadingBar.getVisibility());
        assertEquals("01:23", view.totalTimeView.getText().toString());
        assertEquals(83, view.seekBar.getMax());

        view.playButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        view.playButton.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        view.seekBar.setProgress(30);
        // setProgress alone is not a user drag, so onStopTrackingTouch is called by hand. Progress
        // 30 then seeks to 30 000 ms and shows "00:30".
        view.seekListener.onStopTrackingTouch(view.seekBar);
        assertEquals("00:30", view.currentTimeView.getText().toString());
        assertEquals(30_000, view.videoView.getCurrentPosition());

        // A non-zero music volume is set first, so the click mutes rather than unmutes; the
        // button's icon must then come from muteIcon.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        view.muteButton.performClick();
        assertEquals(view.muteIcon, shadowOf(view.muteButton.getDrawable()).getCreatedFromResId());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void timesCountFromZeroInAZoneOfHalfHours() {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+5:30. Read as a Kolkata clock time, 83 500 ms would give mm:ss
        // "31:23", so "01:23" shows that times count from zero.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            CSVideoView view = open().videoView;
            shadowOf(view.videoView).setDuration(83_500);
            shadowOf(view.videoView).getOnPreparedListener().onPrepared(null);
            assertEquals("01:23", view.totalTimeView.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void closeCompletionAndLeavingFullScreenFinish() {
        // Each case uses a fresh screen: the close button, the completion callback and the
        // full-screen button must each finish the activity.
        VideoActivity closed = open();
        closed.videoView.closeButton.performClick();
        assertTrue(closed.isFinishing());

        VideoActivity completed = open();
        shadowOf(completed.videoView.videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(completed.isFinishing());

        VideoActivity windowed = open();
        windowed.videoView.fullButton.performClick();
        assertTrue(windowed.isFinishing());
    }
}
