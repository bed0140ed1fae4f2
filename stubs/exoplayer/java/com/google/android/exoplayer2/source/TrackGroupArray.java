// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.source;

/** Passed to onTracksChanged; the stand-in exposes no tracks. */
public final class TrackGroupArray {
}
