// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.audio;

/** Audio debug listener; the stand-in decodes nothing, so it has nothing to report here. */
public interface AudioRendererEventListener {
}
