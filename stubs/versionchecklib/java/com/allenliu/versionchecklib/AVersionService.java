// Stand-in for the version-check library's service (not served by any registry): fetches the update JSON and opens the dialog activity.
package com.allenliu.versionchecklib;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class AVersionService extends Service {

    /** Extra: the URL of the update JSON to fetch. */
    public static final String REQUEST_URL = "requestUrl";
    /** Extra: the class name of the activity that shows the dialog. */
    public static final String DIALOG_ACTIVITY = "dialogActivity";

    private static final String TAG = "AVersionService";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String dialogActivity;

    /** Called on the main thread with the body of the update JSON. */
    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String requestUrl = intent == null ? null : intent.getStringExtra(REQUEST_URL);
        if (intent != null && intent.getStringExtra(DIALOG_ACTIVITY) != null) {
            dialogActivity = intent.getStringExtra(DIALOG_ACTIVITY);
        }
        if (requestUrl == null) {
            Log.w(TAG, "started without " + REQUEST_URL);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = fetch(requestUrl);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onResponses(AVersionService.this, response);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "request " + requestUrl + " failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf(startId);
                        }
                    });
                }
            }
        }, TAG).start();
        return START_NOT_STICKY;
    }

    private static String fetch(String requestUrl) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new Exception("HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** Opens the dialog activity this service was started with. */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        if (dialogActivity == null) {
            Log.w(TAG, "no " + DIALOG_ACTIVITY + " to show the update in");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, dialogActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("title", title);
        intent.putExtra("text", updateMsg);
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
