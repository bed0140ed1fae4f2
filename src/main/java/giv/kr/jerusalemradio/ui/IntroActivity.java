/*
 * Runs the launch sequence: it subscribes to the android push topic, sets the locale on first run,
 * checks runtime permissions, and only then calls start. start either logs in again with the saved
 * ID and password or waits one second, and every outcome of that path ends by opening MainActivity
 * and finishing this screen. When permissions are missing, start is put off until
 * onRequestPermissionsResult, which runs it only if every requested permission was granted. A
 * single denial closes this screen and sends the user to the system settings page for this package
 * instead.
 */
package giv.kr.jerusalemradio.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.vo.Tos_Login.ResLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntroActivity extends BaseActivity {

    private DialogInterface mPopupDlg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        FirebaseMessaging.getInstance().subscribeToTopic("android");

        // Same first-run rule as the link handler: 0 means unset, and a country outside KR, CN, ES
        // and PT is stored as KR.
        if (pref.getLocal() == 0) {
            String localCode = getResources().getConfiguration().locale.getCountry();
            switch (localCode) {
                case "KR": // 한국어
                    pref.setLocal(Constants.KR);
                    break;
                case "CN": // 중국어
                    pref.setLocal(Constants.CN);
                    break;
                case "ES": // 스페인어
                    pref.setLocal(Constants.ES);
                    break;
                case "PT": // 포르투갈어
                    pref.setLocal(Constants.PT);
                    break;
                default:
                    pref.setLocal(Constants.KR);
                    break;
            }
        }

        permisionCheck();
    }

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST = 1;
    /**
     * The full candidate list; hasPermissions drops the entries that do not apply to the running
     * API level before asking.
     */
    private String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS,
    };

    /**
     * Returns true only when nothing needs asking; otherwise it fires one system request for all
     * missing permissions and returns false, so the caller must wait for the callback. Example on
     * API 34: both storage entries are skipped, and READ_PHONE_STATE and POST_NOTIFICATIONS are
     * checked. On API 30 the two storage entries are checked and the other two are skipped.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        List<String> requestPermisions = new ArrayList<>();
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                continue;
            }
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            if (permission.equals(Manifest.permission.POST_NOTIFICATIONS) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            int result = ContextCompat.checkSelfPermission(context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermisions.add(permission);
            }
        }

        if (!requestPermisions.isEmpty()) {
            // The array holds only the missing permissions, so ones already granted are not asked
            // for again.
            ActivityCompat.requestPermissions(this, requestPermisions.toArray(new String[requestPermisions.size()]), MY_PERMISSIONS_REQUEST);
            return false;
        }
        return true;
    }

    private void permisionCheck() {
        // Below API 23 permissions are granted at install time, so start runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasPermissions(IntroActivity.this, PERMISSIONS)) {
                start();
            }
        } else {
            start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                if (grantResults.length > 0) {
                    // One denied entry is enough to stop: start is never reached, and the user is
                    // taken to this app's settings page.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            finish();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivityForResult(intent, 100);
                            return;
                        }
                    }
                    start();
                } else {
                    // An interrupted request arrives with empty arrays: it is asked again.
                    permisionCheck();
                }
                break;
        }
    }

    private void start() {
        sendGA(Constants.GA.JERUSALEM_INTRO);

        // 자동 로그인
        if (pref.getAuto_login() && pref.getAuto_login_success()) {
            NetworkRequestLOGIN();
        } else {
            // Without auto-login the intro stays on screen for one second before MainActivity
            // opens.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(mCtx, MainActivity.class));
                    finish();
                }
            }, 1000 /* 딜레이 타임 */);
        }

    }

    APIUtil.ResponseListener response_LOGIN = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            Gson gson = new GsonBuilder().create();
            ResLogin mResLogin = gson.fromJson(response, ResLogin.class);
            // On success the member ID, token and type from the response replace the stored
            // values, and the success flag stays set for the next launch.
            if (mResLogin.getStatus() == 200) {
                pref.setAuto_login_success(true);
                try {
                    URLDecoder.decode(mResLogin.getData().getMB_NAME(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                pref.setMb_id(mResLogin.getData().getMB_ID());
                pref.setMb_token(mResLogin.getData().getMB_TOKEN());
                pref.setMb_type(mResLogin.getData().getMB_TYPE());
                setToast(R.string.Login_success);
                startActivity(new Intent(mCtx, MainActivity.class));
                finish();
            } else {
                // A rejected login erases the saved ID and password, so later launches cannot
                // retry them.
                pref.setTxtid("");
                pref.setTxtpw("");
                pref.setAuto_login_success(false);
                setToast(mResLogin.getStatus_message());
                // The app opens without a member, as it does with auto-login off.
                startActivity(new Intent(mCtx, MainActivity.class));
                finish();
            }
        }
    };
    APIUtil.ResponseErrorListener response_error_LOGIN = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // A network error leaves the saved credentials and flags untouched, so the next launch
            // tries the login again.
            setToast(R.string.network_error2);
            startActivity(new Intent(mCtx, MainActivity.class));
            finish();
        }
    };

    private void NetworkRequestLOGIN() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The credentials come from preferences saved earlier; unlike the join and password
        // screens, no app_name header is sent.
        params.put("uid", pref.getTxtid());
        params.put("upw", pref.getTxtpw());

        String url = Constants.getURL(pref.getLocal(), Constants.LOGIN);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, url, null, params, response_LOGIN, response_error_LOGIN);
    }

    private String getApkDirForDownload(Context context) {
        String apkDir = "";
        String state = Environment.getExternalStorageState();

        if (!Environment.MEDIA_MOUNTED.equals(state) && Environment.isExternalStorageRemovable()) {
            apkDir = context.getFilesDir().getAbsolutePath();
        } else {
            apkDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        }

        return apkDir;
    }
}
