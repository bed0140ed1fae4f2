/*
 * Handles Firebase Cloud Messaging events: a new token is posted to the app server, and a data
 * message becomes a system notification while the push setting is on. onMessageReceived copies the
 * payload's title, message, url and view keys into fields and passes them to
 * NotificationSomethings. That method picks the screen to open from the view mode, the url and
 * whether an app screen is on top, then wraps it in a PendingIntent. NetworkRequestSend builds the
 * registration form, taking the version from getVersion.
 */
package giv.kr.jerusalemradio.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.ui.IntroActivity;
import giv.kr.jerusalemradio.ui.MainActivity;
import giv.kr.jerusalemradio.ui.WebActivity;
import giv.kr.jerusalemradio.util.SharedPreferences;

import java.util.HashMap;
import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String MODAL = "modal"; // WebActivity로 여는 것
    private static final String MAINVIEW = "mainview"; // 현재 페이지에서 이동

    /**
     * These fields are overwritten by each data message, so they hold only the latest payload.
     */
    private String title, message, url, view;
    private NotificationManager nm;
    private NotificationCompat.Builder builder;
    private SharedPreferences pref;

    public MyFirebaseMessagingService() {
    }

    private final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Called if the FCM token is updated. Note that this is called when the token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token: " + token);
        // Send the token to the app server.
        NetworkRequestSend(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        Log.d(TAG, "From: " + remoteMessage.getFrom());


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Missing keys give null, which NotificationSomethings treats as no title, no view
            // mode or no url.
            title = remoteMessage.getData().get("title");
            message = remoteMessage.getData().get("message");
            url = remoteMessage.getData().get("url");
            view = remoteMessage.getData().get("view");

            pref = SharedPreferences.getInstance(MyFirebaseMessagingService.this);

            // With push turned off, the message is only logged and no notification is shown.
            if(pref.getPush()) {
                NotificationSomethings(MyFirebaseMessagingService.this, title, message, url, view);
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


    }



    private void NotificationSomethings(Context mContext, String title, String message, String url, String view_mode) {

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Compared with the package name below, so MainActivity is chosen only when an activity of
        // this app is on top. With no task of the app the list is empty, and none of its screens is.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String topActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();

        // This default target stays when view_mode is neither modal nor mainview, or is mainview
        // while no app screen is on top. For example, view "mainview" with the app in the
        // background keeps IntroActivity.
        Intent intent = new Intent(MyFirebaseMessagingService.this, IntroActivity.class);


        if(view_mode !=null &&  view_mode.length() > 0) {
            if (view_mode.equals(MODAL)) {
                intent = new Intent(MyFirebaseMessagingService.this, WebActivity.class);
            } else if (view_mode.equals(MAINVIEW)) {
                if(topActivity.startsWith(mContext.getPackageName())) {
                    intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                }
            }
        }else{
            // An absent or empty view mode opens WebActivity.
            intent = new Intent(MyFirebaseMessagingService.this, WebActivity.class);
        }

        // This check runs last and can replace the view-mode choice. With a null url the target is
        // MainActivity if an app screen is on top, otherwise IntroActivity, whatever view said. An
        // empty url string still counts as present and is passed on as the extra.
        if(url!= null ) {
            intent.putExtra("url", url);
        }else{
            if(topActivity.startsWith(mContext.getPackageName())) {
                intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
            }else {
                intent = new Intent(MyFirebaseMessagingService.this, IntroActivity.class);
            }
        }




        // Request code 0 with FLAG_UPDATE_CURRENT reuses the pending intent for the same target
        // screen and gives it this intent's extras. An older notification for that screen would
        // therefore open the newest url.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        nm = (NotificationManager)mContext.getSystemService(mContext.NOTIFICATION_SERVICE);

        // Before Android 8.0 there are no notification channels, so the builder takes no channel
        // id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder =  new NotificationCompat.Builder(mContext);
        }else{
            //채널 정의
            NotificationChannel notificationChannel = new NotificationChannel("Jerusalem_Channel", "Jerusalem", NotificationManager.IMPORTANCE_DEFAULT);
            //채널 등록
            nm.createNotificationChannel(notificationChannel);
            //알림 객체 생성
             builder =  new NotificationCompat.Builder(mContext, notificationChannel.getId());
        }

        if(title != null && title.length() > 0) {
            builder.setContentTitle(title);
        }

        builder
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL);

        //롤리팝 업데이트 변경사항
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This priority orders notifications only before Android 8.0; from then on the
            // channel's importance applies.
            builder.setCategory(Notification.CATEGORY_MESSAGE).setPriority(Notification.PRIORITY_HIGH).setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        // The fixed id 0 makes each notification replace the previous one, so at most one is
        // shown.
        nm.notify(0, builder.build());
    }



    private void NetworkRequestSend(String TOKEN) {

        HashMap<String, String> mHashMap = new HashMap<>();
        // These fields identify this install by its token, and the app by its package name,
        // display name and version.
        mHashMap.put("deviceToken", TOKEN);
        mHashMap.put("deviceType", "android");
        mHashMap.put("appIdentifier", getPackageName());
        mHashMap.put("appName", getString(R.string.app_name));
        mHashMap.put("appVersion", getVersion());

        APIUtil.getHttpRequestVO(
                MyFirebaseMessagingService.this,
                Request.Method.POST,
                Constants.TOKEN_SEND,
                null,
                mHashMap,
                response_SNED,
                response_error_SEND);
    }

    /**
     * Both listeners hand off to APIUtil's base handling, and nothing from the token upload is
     * kept.
     */
    APIUtil.ResponseListener response_SNED = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
        }
    };

    APIUtil.ResponseErrorListener response_error_SEND = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
        }
    };



    private String getVersion() {
        // Stays empty if the package lookup fails; otherwise it takes this app's versionName.
        String version = "";

        try {
            PackageInfo packageInfo = MyFirebaseMessagingService.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }


        return version;
    }



}
