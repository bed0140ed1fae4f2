// Stand-in for the ExoPlayer library (com.google.android.exoplayer2): only what the app calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/** Sources that GET their URI with HttpURLConnection, so the JVM proxy settings apply. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private static final int TIMEOUT_MS = 8000;

    private final String userAgent;

    /**
     * The bandwidth meter is ignored here, so nothing is measured; ExoPlayer's factory passes it
     * to each source as a transfer listener.
     */
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource(userAgent);
    }

    private static final class HttpDataSource implements DataSource {
        private final String userAgent;
        private HttpURLConnection connection;
        private InputStream input;

        HttpDataSource(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public long open(Uri uri) throws IOException {
            URLConnection opened = new URL(uri.toString()).openConnection();
            if (!(opened instanceof HttpURLConnection)) {
                throw new IOException("Not an http(s) URL: " + uri);
            }
            connection = (HttpURLConnection) opened;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", userAgent);
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                // A non-2xx status throws a plain IOException here; ExoPlayer throws
                // InvalidResponseCodeException.
                throw new IOException("HTTP " + status + " for " + uri);
            }
            input = connection.getInputStream();
            long length = connection.getContentLengthLong();
            return length < 0 ? C.LENGTH_UNSET : length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return input.read(buffer, offset, length);
        }

        @Override
        public void close() {
            // Disconnecting closes the socket, which also ends a live stream that never ends itself.
            if (connection != null) {
                connection.disconnect();
                connection = null;
                input = null;
            }
        }
    }
}
