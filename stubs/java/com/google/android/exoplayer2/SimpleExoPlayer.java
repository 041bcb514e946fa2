/*
 * Stand-in (see README): ExoPlayer 2.10's API as MainActivityLiveSingleExo calls it, written from
 * those calls. A player is a renderer: this one keeps what it is given and renders nothing.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;

public class SimpleExoPlayer {
    public MediaSource mediaSource;
    public boolean playWhenReady;
    public float volume = 1f;
    public boolean stopped;
    public boolean released;
    public final ArrayList<Player.EventListener> listeners = new ArrayList<>();

    public void prepare(final MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        stopped = false;
        // once prepared, the source's tracks reach the listeners on the main looper, as a device's events do
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (SimpleExoPlayer.this.mediaSource == mediaSource && !stopped && !released) {
                    for (Player.EventListener listener : listeners) {
                        listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                    }
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        released = true;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }
}
