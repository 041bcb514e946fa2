/*
 * Stand-in (see README): ExoPlayer 2.10's API as MainActivityLiveSingleExo calls it, written from
 * those calls. A player is a renderer: this one keeps what it is given and renders nothing.
 */
package com.google.android.exoplayer2.source;

public class LoopingMediaSource implements MediaSource {
    public final MediaSource source;

    public LoopingMediaSource(MediaSource source) {
        this.source = source;
    }
}
