// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2;

/** Constants shared by the stand-in player and its sources. */
public final class C {
    /** A duration or time that is not known (a live stream). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** A byte length the server did not give. */
    public static final long LENGTH_UNSET = -1;

    private C() {
    }
}
