/*
 * Stand-in (see README): ExoPlayer 2.10's API as MainActivityLiveSingleExo calls it, written from
 * those calls. A player is a renderer: this one keeps what it is given and renders nothing.
 */
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
