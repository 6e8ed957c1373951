/*
 * Video player view that stacks a VideoView and a loading spinner, then swaps in an inflated
 * control bar (seek bar, time labels, play, mute and full-screen buttons) chosen by LayoutType.
 * playVideo starts loading, and the prepared callback records the duration and starts two Handler
 * loops: message 1 refreshes the seek bar every 100 ms, and message 2 hides the controls after 5
 * s. applyLayoutType rebuilds the controls from the shared duration, fullScreen and volume state,
 * so onConfigurationChanged can run it again on rotation. Exit actions go to the registered
 * listener's finish(), and release stops playback and both Handler loops.
 */
package com.calvotro.clover_app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.calvotro.myweather.Analytics;
import com.calvotro.myweather.ui.activity.VideoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CSVideoView extends FrameLayout {
    /**
     * Video length in milliseconds from the prepared callback. It stays 0 until then, and
     * applyLayoutType only restores seek and time state when it is above 0.
     */
    public int duration = 0;
    public VideoView videoView;
    public ProgressBar loadingBar;
    /**
     * Drawable ids picked by setImageId: a small set for PART and a full-size set for every other
     * layout.
     */
    public int pauseIcon, playIcon, unmuteIcon, muteIcon, fullscreenIcon, unfullscreenIcon;
    /**
     * Formats millisecond offsets as minutes:seconds, e.g. 125000 ms gives "02:05". Minutes wrap
     * after an hour, so a 3,725,000 ms (62:05) video shows "02:05".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    public ViewGroup controlView;
    public SeekBar seekBar;
    public TextView currentTimeView, totalTimeView;
    public ImageView playButton, muteButton, fullButton, closeButton;
    /**
     * Only switches which full-screen icon is shown and whether the full button calls finish().
     * The view's size is not changed here.
     */
    public boolean fullScreen;
    /**
     * Starts as NONE, so a first applyLayoutType(NONE) returns early and leaves no controls
     * attached.
     */
    public LayoutType layoutType = LayoutType.NONE;
    /**
     * Drives two message loops on the UI thread. Message 1 updates progress, and message 2
     * auto-hides the controls.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (seekBar != null && videoView != null) {
                    // Seek bar units are whole seconds, so the position in milliseconds is divided
                    // by 1000, e.g. 61500 ms gives progress 61.
                    seekBar.setProgress(videoView.getCurrentPosition() / 1000);
                }
                // Re-posts itself, so the tick runs every 100 ms until removeMessages(1) in
                // pausePlayback, release or a seek drag.
                handler.sendEmptyMessageDelayed(1, 100);
            } else if (msg.what == 2) {
                // Only hides controls that are still visible. A tap may already have hidden them.
                if (controlView != null && controlView.getVisibility() == VISIBLE && getContext() != null) {
                    controlView.setVisibility(INVISIBLE);
                    if (closeButton != null) {
                        closeButton.setVisibility(INVISIBLE);
                    }
                    // PART layouts are embedded in a page, so the system bars are left alone. Full
                    // layouts go immersive when the controls hide.
                    if (layoutType != LayoutType.PART) {
                        CSVideoView.setImmersiveMode((Activity) getContext());
                    }
                }
            }
        }
    };
    public SeekBar.OnSeekBarChangeListener seekListener;
    public View.OnClickListener controlClickListener;
    /**
     * PART is an inline player with small icons and no time labels. The two FULL values choose the
     * horizontal or vertical controller layout, and NONE has no controls.
     */
    public enum LayoutType {
        NONE,
        PART,
        FULL_VERTICAL,
        FULL_HORIZONTAL
    }
    /**
     * Only picks drawable ids. Callers must set the images on the buttons afterwards.
     */
    private void setImageId(LayoutType type) {
        if (type == LayoutType.PART) {
            playIcon = R.drawable.cs_ic_play_small;
            pauseIcon = R.drawable.cs_ic_pause_small;
            unmuteIcon = R.drawable.cs_ic_voice_unmute_small;
            muteIcon = R.drawable.cs_ic_voice_mute_small;
            fullscreenIcon = R.drawable.cs_ic_fullscreen_small;
            unfullscreenIcon = R.drawable.cs_ic_unfull_small;
        } else {
            playIcon = R.drawable.cs_ic_play;
            pauseIcon = R.drawable.cs_ic_pause;
            unmuteIcon = R.drawable.cs_ic_voice_unmute;
            muteIcon = R.drawable.cs_ic_voice_mute;
            fullscreenIcon = R.drawable.cs_ic_fullscreen;
            unfullscreenIcon = R.drawable.cs_ic_unfull;
        }
    }

    public ButtonClickListener buttonClickListener;

    /**
     * Has no methods, yet every caller casts it to VideoActivity.VideoButtonListener to call
     * finish(). Any listener passed in must be that type.
     */
    public interface ButtonClickListener {
    }

    public CSVideoView setOnButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;
        return this;
    }

    public CSVideoView setFullScreen(boolean full) {
        fullScreen = full;
        return this;
    }

    /**
     * Has no effect if the view already has this type, because applyLayoutType returns early when
     * the types match.
     */
    public CSVideoView setLayoutType(LayoutType type) {
        applyLayoutType(this.getContext(), type);
        layoutType = type;
        return this;
    }

    /**
     * init view
     */
    public final void init(Context context) {
        // Times are lengths from zero, so no zone offset may shift them.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The VideoView is centered with wrap-content height, so its aspect ratio decides its
        // height in portrait.
        videoView = new VideoView(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity =Gravity.CENTER;
        videoView.setLayoutParams(params);

        // Pushes the control bar clear of the system bars. Each margin is the inset plus 16 dp,
        // e.g. a 48 px navigation bar and 42 px of spacing give a 90 px bottom margin.
        ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int bottom = insets.getSystemWindowInsetBottom();
                int right = insets.getSystemWindowInsetRight();
                int left = insets.getSystemWindowInsetLeft();
                if (controlView != null) {
                    FrameLayout.LayoutParams params = (LayoutParams) controlView.getLayoutParams();
                    int dp = Analytics.dpToPx(16);
                    params.leftMargin = left + dp;
                    params.rightMargin = right + dp;
                    params.bottomMargin = bottom + dp;
                }

                // Below API 20 the listener returns null rather than a consumed copy of the
                // insets.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    return new WindowInsetsCompat(insets.consumeSystemWindowInsets());

                } else {
                    return null;
                }

            }
        });

        // A tap anywhere on the player toggles the controls and keeps the auto-hide timer in step.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlView != null) {
                    if (controlView.getVisibility() == VISIBLE) {
                        controlView.setVisibility(INVISIBLE);
                        if (closeButton != null) {
                            closeButton.setVisibility(INVISIBLE);
                        }
                        if (layoutType != LayoutType.PART) {
                            CSVideoView.setImmersiveMode((Activity) getContext());
                        }
                        // Cancels the pending auto-hide so it cannot fire later against controls
                        // that were already hidden.
                        handler.removeMessages(2);
                    } else {
                        controlView.setVisibility(VISIBLE);
                        if (closeButton != null) {
                            closeButton.setVisibility(VISIBLE);
                        }
                        if (layoutType != LayoutType.PART) {
                            Activity activity = (Activity) getContext();
                            // Keeps the stable full-screen layout flags but drops the hide flags,
                            // so the system bars reappear together with the controls.
                            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                        }
                        // Controls shown by a tap hide themselves again after 5 seconds unless the
                        // user interacts first.
                        handler.sendEmptyMessageDelayed(2, 5000);
                    }
                }

            }
        });
        // One listener serves the play, mute and full buttons and tells them apart by view id.
        controlClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.cs_image_play) {
                    if (videoView.isPlaying()) {
                        pausePlayback();
                    } else {
                        resumePlayback();
                    }
                } else if (viewId == R.id.cs_image_mute) {
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        int num = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // The button reflects the music stream volume: 0 counts as muted, so
                        // pressing it unmutes, and any other level mutes.
                        if (num == 0) {
                            // ADJUST_MUTE and ADJUST_UNMUTE exist from API 23. Older versions use
                            // setStreamMute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE,0);
                            } else {
                                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                            }
                            muteButton.setImageDrawable(getResources().getDrawable(unmuteIcon));
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE,0);
                            } else {
                                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                            }
                            muteButton.setImageDrawable(getResources().getDrawable(muteIcon));
                        }
                    }
                } else if (viewId == R.id.cs_image_full) {
                    // Leaving full screen tells the host to finish, and entering only swaps the
                    // icon.
                    if (fullScreen) {
                        fullScreen = false;
                        fullButton.setImageDrawable(getResources().getDrawable(fullscreenIcon));
                        if (buttonClickListener != null) {
                            ((VideoActivity.VideoButtonListener)buttonClickListener).finish();
                        }
                    } else {
                        fullScreen = true;
                        fullButton.setImageDrawable(getResources().getDrawable(unfullscreenIcon));
                    }
                }
            }
        };

        // Shared by every controller layout. applyLayoutType attaches it to each newly inflated
        // seek bar.
        seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentTimeView != null) {
                    // Progress is in seconds, so it is scaled back to milliseconds for the mm:ss
                    // label. This also runs for ticks, not only drags.
                    currentTimeView.setText(timeFormat.format(new Date(seekBar.getProgress() * 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the progress tick and the auto-hide while dragging, so the handler neither
                // moves the thumb nor hides the bar under the user's finger.
                handler.removeMessages(1);
                handler.removeMessages(2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Converts the chosen second back to milliseconds, e.g. progress 30 seeks to 30000
                // ms.
                videoView.seekTo(progress * 1000);
                if (videoView.isPlaying()){
                    videoView.start();
                }
                // Restarts the tick and gives the controls a fresh 5-second lifetime after the
                // drag.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessageDelayed(2, 5000);
            }
        };
        // Spinner shown from playVideo until the prepared callback hides it.
        loadingBar = new ProgressBar(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        loadingBar.setLayoutParams(layoutParams);
        loadingBar.setIndeterminate(true);
        loadingBar.setVisibility(GONE);

        setBackgroundColor(0xff000000);

        addView(videoView);
        addView(loadingBar);
    }

    /**
     * Each constructor builds the same child views through init. Controls appear only after
     * applyLayoutType runs with a type other than NONE.
     */
    public CSVideoView(Context context) {
        super(context);
        init(context);
    }

    public CSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets the layout before loading, so the controls exist when the prepared callback fills in
     * the duration.
     */
    public void playVideo(LayoutType type, String path, boolean full) {
        fullScreen = full;

        if (loadingBar != null) {
            loadingBar.setVisibility(VISIBLE);
        }
        applyLayoutType(getContext(), type);

        videoView.setVideoURI(Uri.parse(path));
        // Playback starts at once. The spinner covers the gap until the media is prepared.
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The duration is also saved in the field, so a later layout switch can restore
                // the seek bar maximum and total time.
                int num = videoView.getDuration();
                duration = num;

                if (loadingBar != null) {
                    loadingBar.setVisibility(GONE);
                }

                // A duration of -1 means the length is unknown. The seek bar, total time and both
                // handler loops are then left unstarted.
                if (num != -1) {
                    if (totalTimeView != null) {
                        totalTimeView.setText(timeFormat.format(new Date(num)));
                    }

                    if (seekBar != null) {
                        // The maximum is in whole seconds, rounded down, e.g. 95500 ms gives a
                        // maximum of 95.
                        seekBar.setMax(num / 1000);
                    }
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessageDelayed(2, 5000);
                }
            }
        });
        // When playback ends, the play icon is restored and the host is asked to finish.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (playButton != null) {
                    playButton.setImageDrawable(getResources().getDrawable(playIcon));
                }
                if (buttonClickListener != null) {
                    ((VideoActivity.VideoButtonListener)buttonClickListener).finish();
                }
            }
        });
    }

    /**
     * Rebuilds the controls for a new layout type, and returns at once if the type is unchanged.
     */
    public final void applyLayoutType(Context context, LayoutType type) {
        if (layoutType == type) {
            return;
        }
        layoutType = type;
        // The old control bar is detached first, so switching layouts never leaves two bars
        // attached.
        if (controlView != null) {
            this.removeView(controlView);
            controlView = null;
        }
        switch (layoutType) {
            case FULL_HORIZONTAL:
                controlView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_horizontal, null);
                break;
            case FULL_VERTICAL:
                controlView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_vertical, null);
                break;
            case PART:
                // PART reuses the horizontal controller, and the time labels are hidden further
                // down.
                controlView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cs_video_controller_horizontal, null);
                break;
            // NONE leaves controlView null and removes the close button, so seekBar, playButton
            // and the other control fields keep pointing at the old, detached views.
            case NONE:
                setImageId(layoutType);
                if (closeButton != null) {
                    this.removeView(closeButton);
                }
                return;
            default:
                break;
        }
        setImageId(layoutType);
        seekBar = controlView.findViewById(R.id.cs_seek_bar);
        currentTimeView = controlView.findViewById(R.id.cs_text_current);
        totalTimeView = controlView.findViewById(R.id.cs_text_total);
        // In PART the labels are hidden and the fields set to null, so the seek listener and
        // prepared callback skip text updates.
        if (type == LayoutType.PART) {
            currentTimeView.setVisibility(GONE);
            totalTimeView.setVisibility(GONE);
            currentTimeView = null;
            totalTimeView = null;
        } else {
            currentTimeView.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);
        }

        playButton = controlView.findViewById(R.id.cs_image_play);
        muteButton = controlView.findViewById(R.id.cs_image_mute);
        fullButton = controlView.findViewById(R.id.cs_image_full);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // After a switch mid-playback, progress and the maximum come from the running video rather
        // than waiting for the next tick.
        if (duration > 0) {
            seekBar.setProgress(videoView.getCurrentPosition() / 1000);
            seekBar.setMax(duration / 1000);
            if (totalTimeView != null) {
                totalTimeView.setText(timeFormat.format(new Date(duration)));
            }
        }

        // The play icon shows only when the length is known and the video is paused. Before
        // preparing, the pause icon is shown because playVideo has already called start.
        playButton.setImageDrawable(getResources().getDrawable(duration > 0 && !videoView.isPlaying() ? playIcon : pauseIcon));
        if (fullScreen) {
            fullButton.setImageDrawable(getResources().getDrawable(unfullscreenIcon));
        } else {
            fullButton.setImageDrawable(getResources().getDrawable(fullscreenIcon));
        }
        // The mute icon starts from the current music volume, where 0 means muted, so it matches
        // changes made outside this view.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int num = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (num == 0) {
                muteButton.setImageDrawable(getResources().getDrawable(muteIcon));
            } else {
                muteButton.setImageDrawable(getResources().getDrawable(unmuteIcon));
            }
        }
        playButton.setOnClickListener(controlClickListener);
        muteButton.setOnClickListener(controlClickListener);
        fullButton.setOnClickListener(controlClickListener);

        // Any view still carrying the tag is removed before the new bar is added. The new bar is
        // not attached yet, so the lookup can only find a leftover.
        controlView.setTag("CONTROLVIEWTAG");
        if (findViewWithTag("CONTROLVIEWTAG") != null) {
            this.removeView(findViewWithTag("CONTROLVIEWTAG"));
        }
        // The bar sits at the bottom with 16 dp margins. The insets listener later widens these by
        // the system bar sizes.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int dp = Analytics.dpToPx(16);
        params.leftMargin = dp;
        params.rightMargin = dp;
        params.bottomMargin = dp;
        params.gravity = Gravity.BOTTOM;
        this.addView(controlView, params);

        // Only the vertical full-screen layout gets a close button, and it is created once and
        // then reused.
        if (type == LayoutType.FULL_VERTICAL) {
            if (closeButton == null) {
                closeButton = new ImageView(context);
                closeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.cs_ic_close));
                dp = Analytics.dpToPx(16);
                closeButton.setPadding(dp, dp, dp, dp);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buttonClickListener != null) {
                            ((VideoActivity.VideoButtonListener)buttonClickListener).finish();
                        }
                        if (fullScreen) {
                            fullScreen = false;
                            fullButton.setImageDrawable(getResources().getDrawable(fullscreenIcon));
                        }
                    }
                });
                // The top margin equals the top of the visible display frame, which places the
                // button below the status bar.
                final LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                Activity activity = (Activity) getContext();
                final Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                param2.topMargin = rect.top;
                closeButton.setLayoutParams(param2);
            }
            this.addView(closeButton);
        } else {
            if (closeButton != null) {
                this.removeView(closeButton);
            }
        }
    }

    /**
     * playButton must already exist, meaning applyLayoutType has run with a type other than NONE.
     */
    public void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
            // Stops the progress tick, so the seek bar stays at the paused position.
            handler.removeMessages(1);
            playButton.setImageDrawable(getResources().getDrawable(playIcon));
        }
    }

    /**
     * Restarts the progress tick that pausePlayback stopped. Like pausePlayback, it needs
     * playButton to exist.
     */
    public void resumePlayback() {
        if (videoView != null) {
            videoView.start();
            handler.sendEmptyMessage(1);
            playButton.setImageDrawable(getResources().getDrawable(pauseIcon));
        }
    }

    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Both loops must be cleared here, because message 1 re-posts itself and would keep
        // running after playback stops.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public ButtonClickListener getOnButtonClickListener() {
        return buttonClickListener;
    }

    /**
     * Hides both the status and navigation bars and lays content out behind them. The IMMERSIVE
     * flag keeps them hidden until the user swipes from an edge.
     */
    public static void setImmersiveMode(Activity activity) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LayoutType type;
        // Rotation picks only between the two full layouts, so a PART or NONE player becomes
        // full-screen here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            type = LayoutType.FULL_HORIZONTAL;
            // In landscape the video fills the height and takes its width from its aspect ratio.
            // The close button is hidden because the horizontal layout has none.
            videoView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            videoView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            videoView.requestLayout();
            if (closeButton != null) {
                closeButton.setVisibility(GONE);
            }
        } else {
            type = LayoutType.FULL_VERTICAL;
            videoView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            videoView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            videoView.requestLayout();
            if (closeButton != null) {
                closeButton.setVisibility(VISIBLE);
            }
        }

        // Runs after the VideoView sizing, so the new controls are built around the resized video.
        applyLayoutType(getContext(), type);
    }

}
