/*
 * Plays a video full screen. start() launches the activity with the URL in the "PARAM_URL" extra.
 * onCreate reads it back and plays it in a CSVideoView with FULL_VERTICAL layout. The view's
 * listener closes the activity. Immersive mode is re-applied whenever the window regains focus,
 * and the player is released in onDestroy.
 */
package com.calvotro.myweather.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.calvotro.clover_app.CSVideoView;
import com.calvotro.myweather.BaseActivity;

public class VideoActivity extends BaseActivity {
  public CSVideoView videoView;

  public String videoUrl;

  /** What CSVideoView calls to close the screen (close button, completion, leaving full screen). */
  public interface VideoButtonListener extends CSVideoView.ButtonClickListener {
    void finish();
  }

  public static void start(Context context, String url) {
    // A null URL returns without launching, so this path never starts the activity without a URL.
    if (url == null) {
      return;
    }
    Intent intent = new Intent(context, VideoActivity.class);
    intent.putExtra("PARAM_URL", url);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131492902);
    videoUrl = getIntent().getStringExtra("PARAM_URL");
    videoView = (CSVideoView) findViewById(2131296739);
    // The anonymous listener calls the activity's finish, since a bare finish() here would resolve
    // to the listener's own method.
    videoView.setOnButtonClickListener(new VideoButtonListener() {
      @Override
      public void finish() {
        VideoActivity.this.finish();
      }
    });
    videoView.playVideo(CSVideoView.LayoutType.FULL_VERTICAL, videoUrl, true);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Focus can return after a dialog or system UI, so immersive mode is applied again each time.
    if (hasFocus) {
      CSVideoView.setImmersiveMode(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Guards release in case onCreate never assigned the view.
    if (videoView != null) {
      videoView.release();
    }
  }
}
