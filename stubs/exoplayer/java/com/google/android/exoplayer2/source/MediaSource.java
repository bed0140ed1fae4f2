// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Media a player can be prepared with. */
public interface MediaSource {
    /**
     * Opens the media (blocking; called off the main thread), reads what gives its length, closes
     * it, and returns the duration in ms, or C.TIME_UNSET when it has no length (a live stream).
     */
    long readDurationMs() throws IOException;
}
