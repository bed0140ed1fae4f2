// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A player that renders nothing but follows its input: prepare opens the media on a background
 * thread (BUFFERING, then READY or an error), the position moves with SystemClock.elapsedRealtime
 * while playWhenReady and READY, and a known duration ends in ENDED. Call it on the main thread;
 * listeners are told on the main looper.
 *
 * State transitions are always reported. A playWhenReady change is reported only while IDLE or
 * BUFFERING: the app treats a READY report with playWhenReady as "ready, start playing" and an
 * ENDED report as "finished", so a report on its own Play()/Pause() would start or end twice.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final int MSG_SEEK_READY = 1;
    private static final int MSG_END = 2;
    /** Buffering after a seek; a further seek restarts it, so a drag of seeks ends in one READY. */
    private static final long SEEK_BUFFERING_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_SEEK_READY) {
                becomeReady();
            } else if (msg.what == MSG_END) {
                positionMs = durationMs;
                state = STATE_ENDED;
                tellState(playWhenReady, state);
            }
            return true;
        }
    });
    private final List<EventListener> listeners = new ArrayList<>();

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /** Bumped by prepare and release; a load started before is then ignored. */
    private int loadId;
    private long durationMs = C.TIME_UNSET;
    /** The position at clockMs (ms of SystemClock.elapsedRealtime). */
    private long positionMs;
    private long clockMs;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setAudioDebugListener(AudioRendererEventListener listener) {
        // Nothing is decoded, so there is nothing to tell it.
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        // No video.
    }

    public void setMetadataOutput(MetadataOutput output) {
        // No in-stream metadata is read.
    }

    /** resetPosition false keeps a seekTo made before; resetState has nothing else to drop here. */
    public void prepare(final MediaSource source, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        syncPosition();
        if (resetPosition) {
            positionMs = 0;
        }
        durationMs = C.TIME_UNSET;
        state = STATE_BUFFERING;
        postState();

        final int id = ++loadId;
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = C.TIME_UNSET;
                IOException error = null;
                try {
                    duration = source.readDurationMs();
                } catch (IOException e) {
                    error = e;
                }
                final long loadedDuration = duration;
                final IOException loadError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(id, loadedDuration, loadError);
                    }
                });
            }
        }, "ExoPlayer stand-in loader");
        loader.setDaemon(true);
        loader.start();
    }

    private void onLoaded(int id, long duration, IOException error) {
        if (released || id != loadId) {
            return;
        }
        if (error != null) {
            state = STATE_IDLE;
            ExoPlaybackException exception = new ExoPlaybackException(error);
            for (EventListener listener : new ArrayList<>(listeners)) {
                if (released) {
                    return;
                }
                listener.onPlayerError(exception);
            }
            return;
        }
        durationMs = duration;
        becomeReady();
    }

    private void becomeReady() {
        state = STATE_READY;
        clockMs = SystemClock.elapsedRealtime();
        scheduleEnd();
        tellState(playWhenReady, state);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) {
            return;
        }
        syncPosition();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        if (state == STATE_IDLE || state == STATE_BUFFERING) {
            postState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** A seek on loaded media buffers briefly (BUFFERING, then READY); before that it only moves the position. */
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        this.positionMs = Math.max(0, positionMs);
        clockMs = SystemClock.elapsedRealtime();
        if (state == STATE_READY || state == STATE_ENDED || handler.hasMessages(MSG_SEEK_READY)) {
            handler.removeMessages(MSG_SEEK_READY);
            if (state != STATE_BUFFERING) {
                state = STATE_BUFFERING;
                postState();
            }
            handler.sendEmptyMessageDelayed(MSG_SEEK_READY, SEEK_BUFFERING_MS);
        }
        scheduleEnd();
    }

    /** In ms; never past a known duration. */
    public long getCurrentPosition() {
        long position = unclampedPosition();
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** In ms, or C.TIME_UNSET until loaded and for media without a length (a live stream). */
    public long getDuration() {
        return durationMs;
    }

    public void release() {
        released = true;
        loadId++;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private boolean isRunning() {
        return playWhenReady && state == STATE_READY;
    }

    /** Not clamped: a seek made before prepare must survive the previous media's duration. */
    private long unclampedPosition() {
        return isRunning() ? positionMs + SystemClock.elapsedRealtime() - clockMs : positionMs;
    }

    /** Takes the running position as the new base, before anything that starts or stops the clock. */
    private void syncPosition() {
        positionMs = unclampedPosition();
        clockMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeMessages(MSG_END);
        if (isRunning() && durationMs != C.TIME_UNSET) {
            handler.sendEmptyMessageDelayed(MSG_END, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    /** Reports a change made by a call into the player later, so the caller is not re-entered. */
    private void postState() {
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                tellState(reportedPlayWhenReady, reportedState);
            }
        });
    }

    private void tellState(boolean playWhenReady, int state) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            if (released) {
                return;
            }
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
