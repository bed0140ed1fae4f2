// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2;

/** Passed to onPlaybackParametersChanged; the stand-in plays at normal speed only. */
public final class PlaybackParameters {
}
