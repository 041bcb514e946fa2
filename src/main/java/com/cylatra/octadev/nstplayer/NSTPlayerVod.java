package com.cylatra.octadev.nstplayer;

import android.app.Activity;
import android.view.View;

/**
 * The project's player for movies and episodes: NSTPlayer with play, pause and seek.
 */
public class NSTPlayerVod extends NSTPlayer {

    public NSTPlayerVod(Activity activity) {
        super(activity);
    }

    /**
     * Shows the control bar and keeps it, while a control has focus.
     */
    public void showAlltime() {
        handler.removeCallbacks(hideControls);
        controls.setVisibility(View.VISIBLE);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Moves the position by that fraction of the duration (0.2 ahead, -0.2 back), kept within
     * the video.
     */
    public void forward(float fraction) {
        int duration = videoView.getDuration();
        if (duration > 0) {
            int position = videoView.getCurrentPosition() + (int) (fraction * duration);
            videoView.seekTo(Math.max(0, Math.min(position, duration)));
        }
    }
}
