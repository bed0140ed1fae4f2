/*
 * Holds the queue and image loader in static fields that init fills once and the getters return
 * afterwards. Until init has run, both getters return null.
 */
package giv.kr.jerusalemradio.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue and image loader, made by RadioApplication before any screen,
 * service or widget runs.
 */
public class VolleyInstance {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static void init(Context context) {
        // The application context keeps the queue from holding on to whichever screen or service
        // called init.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so each entry counts as 1: at most 20 bitmaps are kept,
            // and the least recently used one is dropped when a 21st is added.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                // A null result tells ImageLoader to fetch the picture over the network.
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
