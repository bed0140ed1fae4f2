// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.video;

/** Video debug listener; the stand-in renders no video. */
public interface VideoRendererEventListener {
}
