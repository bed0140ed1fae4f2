// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.upstream;

/** Shared by the data source and track selection; the stand-in measures nothing. */
public final class DefaultBandwidthMeter {
}
