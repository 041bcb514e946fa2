/*
 * Stand-in (see README): ExoPlayer 2.10's API as MainActivityLiveSingleExo calls it, written from
 * those calls. A player is a renderer: this one keeps what it is given and renders nothing.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;

public class SimpleExoPlayer {
    public MediaSource mediaSource;
    public boolean playWhenReady;
    public float volume = 1f;
    public boolean stopped;
    public boolean released;
    public final ArrayList<Player.EventListener> listeners = new ArrayList<>();

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        stopped = false;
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
