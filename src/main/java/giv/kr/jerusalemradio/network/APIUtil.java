/*
 * Screens send requests through getHttpRequestVO and get answers by subclassing the two listeners
 * below. Each override first calls super, which logs, then parses the body with Gson and updates
 * its views. VolleyInstance.init must have run first, or there is no queue to add to. Every
 * request skips Volley's cache, so each call reaches the server.
 */
package giv.kr.jerusalemradio.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request through the app's Volley queue: headers as given, params as the form of a
 * POST. The body or the error goes to the listeners on the main thread.
 */
public class APIUtil {
    private static final String TAG = "APIUtil";

    /**
     * method is a Volley Request.Method value; FindIDActivity and SettingActivity pass POST with a
     * form, PairingActivity passes GET with both maps null.
     */
    public static void getHttpRequestVO(Context context, int method, final String url, final HashMap<String, String> headers,
                                        final HashMap<String, String> params, ResponseListener listener, ResponseErrorListener errorListener) {
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A null map falls back to Volley's own default headers, so a GET without headers
                // still works.
                return headers != null ? headers : super.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley builds a form body from this map only for methods that send a body; with
                // null it sends no body.
                return params;
            }
        };
        // Without this, a repeated GET such as the listings could be answered from Volley's cache
        // instead of fresh data.
        request.setShouldCache(false);
        Log.d(TAG, "request " + url);
        VolleyInstance.getRequestQueue().add(request);
    }

    /**
     * Logs the body; screens extend it and call super before parsing.
     */
    public static class ResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            Log.d(TAG, "response " + response);
        }
    }

    /**
     * Logs the failure; screens extend it to hide their progress bar and show a network error
     * toast.
     */
    public static class ResponseErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "error " + error);
        }
    }
}
