/*
 * Builds the one shared Volley queue and image loader in Application.onCreate, so they exist
 * before any screen asks for them.
 */
package giv.kr.jerusalemradio;

import android.app.Application;

import giv.kr.jerusalemradio.network.VolleyInstance;

public class RadioApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VolleyInstance.init(this);
    }
}
