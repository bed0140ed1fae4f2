// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.extractor;

/** The stand-in knows one container, the PCM WAV header (see ExtractorMediaSource). */
public final class DefaultExtractorsFactory {
}
