package giv.kr.jerusalemradio;

import android.util.Log;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

/**
 * Debug logger handed to the player as its audio and video debug listener, metadata output and
 * media source event listener. It logs what the player reports to it.
 */
public class EventLogger implements AudioRendererEventListener, VideoRendererEventListener, MetadataOutput,
        ExtractorMediaSource.EventListener {

    private final String TAG = EventLogger.class.getSimpleName();

    public EventLogger(DefaultTrackSelector trackSelector) {
        Log.d(TAG, "created for " + trackSelector);
    }

    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "loadError", error);
    }
}
