// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2;

/** Passed to onTimelineChanged; the stand-in has no timeline to describe. */
public final class Timeline {
}
