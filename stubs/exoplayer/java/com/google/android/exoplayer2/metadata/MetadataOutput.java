// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.metadata;

/** Metadata output; the stand-in reads no in-stream metadata. */
public interface MetadataOutput {
}
