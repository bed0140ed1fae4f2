/*
 * Gives every screen a context field, the preference singleton, toasts, analytics events tagged
 * with the language, and a shared list of open screens. Subclasses add themselves to the list in
 * their own onCreate, and onDestroy removes them. AllFinish closes every screen in the list, for
 * example when the language changes.
 */
package giv.kr.jerusalemradio.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.util.SharedPreferences;

import java.util.ArrayList;

/**
 * Base of the screens. Screens add themselves to activityArrayList and leave it when destroyed.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it outlives any one screen and is shared by all of them. It is not synchronized,
     * which is fine as long as it is only touched on the main thread.
     */
    public static ArrayList<Activity> activityArrayList = new ArrayList<Activity>();

    protected SharedPreferences pref;
    protected Context mCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        // pref must be set before subclasses read it after their super.onCreate call, for example
        // to pick a URL by language.
        pref = SharedPreferences.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Removing before super.onDestroy keeps AllFinish from finishing a screen that is already
        // being torn down.
        activityArrayList.remove(this);
        super.onDestroy();
    }

    /**
     * Empty, so subclasses can safely call super.onClick before checking their own view ids.
     */
    @Override
    public void onClick(View v) {
    }

    public void setToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void setToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void setToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void sendGA(String event) {
        // A fresh Bundle, so the event carries only the Local parameter.
        sendGA(new Bundle(), event);
    }

    public void sendGA(Bundle params, String event) {
        // Put last, so it overrides any Local value the caller set; for example, with code 2
        // stored, every event gets Local=CN.
        params.putString("Local", getLocal());
        FirebaseAnalytics.getInstance(this).logEvent(event, params);
    }

    /** Locale codes 1 to 4 as KR, CN, ES and PT; any other value is KR. */
    public String getLocal() {
        switch (pref.getLocal()) {
            case Constants.CN:
                return "CN";
            case Constants.ES:
                return "ES";
            case Constants.PT:
                return "PT";
            default:
                return "KR";
        }
    }

    /** Finishes every screen in activityArrayList. */
    public void AllFinish() {
        // Loops over a copy, so changes to the shared list while screens finish cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<Activity>(activityArrayList)) {
            activity.finish();
        }
    }
}
