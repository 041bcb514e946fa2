/*
 * Wraps the activity's VideoView. play remembers the URL, tags the view with this player and
 * starts it; on a playback error a retry is posted after defaultRetryTime, and it replays that URL
 * only if the view still carries this player's tag. When the video is prepared, its size is stored
 * and the current scale type is applied again, because fitXY needs the video's aspect. showAll
 * shows the control bar and posts a hide on the same main-looper handler, and onDestroy clears
 * every posted callback before it stops playback.
 */
package com.cylatra.octadev.nstplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.cylatra.octadev.R;

/**
 * The project's player: plays a stream into the screen's VideoView (video_view) and shows the
 * screen's control bar (controls) where it has one.
 */
public class NSTPlayer {
    /**
     * Milliseconds the control bar stays visible after showAll before hideControls runs.
     */
    private static final int CONTROLS_SHOW_TIME = 3000;

    protected final Activity activity;
    protected final VideoView videoView;
    protected final View controls;
    /**
     * The hide and retry runnables share this main-looper handler, so the single
     * removeCallbacksAndMessages(null) in onDestroy cancels both.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private int currentWindowIndex;
    /**
     * Delay in milliseconds before a retry. It stays 0 until setDefaultRetryTime is called, so
     * without that an error replays on the handler's next pass.
     */
    private long defaultRetryTime;
    /**
     * Updated by every setScaleType call, so onPrepared applies the last choice again rather than
     * the default.
     */
    private String scaleType = "fitParent";
    private String url;
    /**
     * Both stay 0 until the first onPrepared, which keeps fitXY from scaling before the video's
     * size is known.
     */
    private int videoWidth;
    private int videoHeight;
    private boolean playingAtPause;

    protected final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controls.setVisibility(View.GONE);
        }
    };

    // plays the stream again after an error, unless another player has taken the view since
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            // Compared by identity: play sets the tag, so once another player calls play on the
            // same view, this player's pending retry no longer replays its old URL.
            if (videoView.getTag() == NSTPlayer.this) {
                play(url);
            }
        }
    };

    public NSTPlayer(Activity activity) {
        this.activity = activity;
        videoView = activity.findViewById(R.id.video_view);
        controls = activity.findViewById(R.id.controls);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Removing first keeps at most one retry pending, however many errors arrive.
                handler.removeCallbacks(retry);
                handler.postDelayed(retry, defaultRetryTime);
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls a completion listener.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                // Applies the stored type again now that the size is known; before this, fitXY
                // leaves both scales at 1.
                setScaleType(scaleType);
            }
        });
    }

    public void setCurrentWindowIndex(int currentWindowIndex) {
        this.currentWindowIndex = currentWindowIndex;
    }

    public void setDefaultRetryTime(long defaultRetryTime) {
        this.defaultRetryTime = defaultRetryTime;
    }

    public void setFullScreenOnly(boolean fullScreenOnly) {
        // Only adds the flag; passing false does not clear a flag set earlier.
        if (fullScreenOnly) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * "fitParent" keeps the video's aspect inside the screen, "fitXY" stretches it to fill,
     * "16:9" gives it a 16:9 box and "wrapContent" its own size.
     */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
        // Sizes come from the parent, which reads 0 before its first layout; fitXY skips scaling
        // in that case.
        View parent = (View) videoView.getParent();
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        float scaleX = 1f;
        float scaleY = 1f;
        if (scaleType.equals("wrapContent")) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (scaleType.equals("16:9")) {
            params.width = parent.getWidth();
            // Fits by width first. A 1920 by 1080 parent gives 1920 by 1080; a 1920 by 1000 parent
            // gives a height of 1080, which is too tall, so the box becomes 1000 high and
            // 1000*16/9 = 1777 wide in integer division.
            params.height = parent.getWidth() * 9 / 16;
            if (params.height > parent.getHeight()) {
                params.height = parent.getHeight();
                params.width = parent.getHeight() * 16 / 9;
            }
        } else {
            // the VideoView keeps the video's aspect; fitXY stretches that box to the screen
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example: a 1920 by 1080 screen (ratio 1.78) with a 4:3 video (1.33) gives scaleX
            // 1.78/1.33 ≈ 1.33, which widens the aspect-kept box to the full width, while scaleY
            // stays 1.
            if (scaleType.equals("fitXY") && videoWidth > 0 && videoHeight > 0 && parent.getHeight() > 0) {
                float screenRatio = parent.getWidth() / (float) parent.getHeight();
                float videoRatio = videoWidth / (float) videoHeight;
                if (screenRatio > videoRatio) {
                    scaleX = screenRatio / videoRatio;
                } else {
                    scaleY = videoRatio / screenRatio;
                }
            }
        }
        // Both scales are set in every branch, so switching away from fitXY resets them to 1.
        videoView.setScaleX(scaleX);
        videoView.setScaleY(scaleY);
        videoView.setLayoutParams(params);
    }

    /**
     * Shows the control bar for a few seconds.
     */
    public void showAll() {
        // On a screen without a controls view, findViewById returned null, so this call does
        // nothing there.
        if (controls != null) {
            controls.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the three-second countdown on each call
            // instead of stacking several hides.
            handler.removeCallbacks(hideControls);
            handler.postDelayed(hideControls, CONTROLS_SHOW_TIME);
        }
    }

    public void play(String url) {
        this.url = url;
        // Claims the view for this player, so that a pending retry of any other player sharing the
        // view sees a different tag and stops.
        videoView.setTag(this);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void onPause() {
        // Recorded before pausing, so onResume restarts playback only if it was running and leaves
        // a paused video paused.
        playingAtPause = videoView.isPlaying();
        videoView.pause();
    }

    public void onResume() {
        if (playingAtPause) {
            videoView.start();
        }
    }

    public void onDestroy() {
        // A null token removes every callback pending on this handler, including the retry and the
        // hide, so neither touches the view after it stops.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
    }
}
