// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A media file or stream at a URI. Its length comes from what the server gives: a PCM WAV header
 * (byte rate and data size) when there is a Content-Length; no length means a live stream.
 */
public final class ExtractorMediaSource implements MediaSource {
    private static final int WAV_HEADER_SIZE = 44;

    /** Told, on the handler given, when the media could not be opened. */
    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public long readDurationMs() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            long length = dataSource.open(uri);
            if (length == C.LENGTH_UNSET) {
                return C.TIME_UNSET;
            }
            byte[] header = new byte[WAV_HEADER_SIZE];
            int read = 0;
            while (read < header.length) {
                int n = dataSource.read(header, read, header.length - read);
                if (n == -1) {
                    return C.TIME_UNSET;
                }
                read += n;
            }
            return wavDurationMs(header, length);
        } catch (final IOException e) {
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadError(e);
                    }
                });
            }
            throw e;
        } finally {
            dataSource.close();
        }
    }

    /** Duration from a canonical 44-byte WAV header; the data size falls back to length - 44. */
    private static long wavDurationMs(byte[] header, long length) {
        if (!"RIFF".equals(ascii(header, 0)) || !"WAVE".equals(ascii(header, 8))) {
            return C.TIME_UNSET;
        }
        long byteRate = littleEndian32(header, 28);
        if (byteRate == 0) {
            return C.TIME_UNSET;
        }
        long dataSize = "data".equals(ascii(header, 36)) ? littleEndian32(header, 40) : 0;
        if (dataSize == 0 || dataSize == 0xFFFFFFFFL) {
            dataSize = Math.max(0, length - WAV_HEADER_SIZE);
        }
        return dataSize * 1000 / byteRate;
    }

    private static String ascii(byte[] bytes, int offset) {
        return new String(bytes, offset, 4, StandardCharsets.US_ASCII);
    }

    private static long littleEndian32(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFFL) | (bytes[offset + 1] & 0xFFL) << 8
                | (bytes[offset + 2] & 0xFFL) << 16 | (bytes[offset + 3] & 0xFFL) << 24;
    }
}
