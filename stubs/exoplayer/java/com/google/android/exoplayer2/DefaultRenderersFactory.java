// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2;

import android.content.Context;

/** Nothing is decoded by the stand-in, so this only carries the caller's choice. */
public final class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_ON = 1;

    public DefaultRenderersFactory(Context context, Object drmSessionManager, int extensionRendererMode) {
    }
}
