/*
 * Signs a member in: the screen restores the saved id and auto-login choice from preferences,
 * checks that both fields are filled, and posts them to the locale's LOGIN URL. On a status of 200
 * the typed id and password plus the member id, token and type are saved and the screen closes.
 * Any other status clears the saved id and password and shows the server's message, while a
 * network error only shows a toast. The remaining buttons open the find-id, find-password and join
 * screens.
 */
package giv.kr.jerusalemradio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.vo.Tos_Login.ResLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/** 로그인 **/
public class LoginActivity extends BaseActivity {
    private EditText login_id_input;
    private EditText login_pw_input;
    private ImageView login_auto_image;
    private ProgressBar login_progressbar;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activityArrayList.add(this);

        login_id_input = findViewById(R.id.login_id_input);
        login_pw_input = findViewById(R.id.login_pw_input);
        login_auto_image = findViewById(R.id.login_auto_image);
        login_progressbar = findViewById(R.id.login_progressbar);

        findViewById(R.id.login_auto).setOnClickListener(this);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_find_id).setOnClickListener(this);
        findViewById(R.id.login_find_pw).setOnClickListener(this);
        findViewById(R.id.login_find_join).setOnClickListener(this);

        // The check image mirrors the stored auto-login choice each time the screen is created.
        if (pref.getAuto_login()) {
            login_auto_image.setSelected(true);
        } else {
            login_auto_image.setSelected(false);
        }

        // Prefills the id saved by the last successful login; a failed login clears it, so the
        // field then starts empty.
        login_id_input.setText(pref.getTxtid());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String uid;
        String upw;
        switch (v.getId()) {
            case R.id.login_auto:
                // Each tap flips the stored flag and the image together, so the two stay in step.
                if (pref.getAuto_login()) {
                    pref.setAuto_login(false);
                    login_auto_image.setSelected(false);
                } else {
                    pref.setAuto_login(true);
                    login_auto_image.setSelected(true);
                }
                break;
            case R.id.login_submit:
                uid = login_id_input.getText().toString();
                upw = login_pw_input.getText().toString();
                // The id is checked first, so with both fields empty only the id hint is shown and
                // no request is sent.
                if (TextUtils.isEmpty(uid)) {
                    setToast(R.string.Login_id_hint);
                } else if (TextUtils.isEmpty(upw)) {
                    setToast(R.string.Login_pw_hint);
                } else {
                    NetworkRequestLOGIN(uid, upw);
                }

                break;
            case R.id.login_find_id:
                intent = new Intent(mCtx, FindIDActivity.class);
                startActivity(intent);
                break;
            case R.id.login_find_pw:
                intent = new Intent(mCtx, FindPWActivity.class);
                startActivity(intent);
                break;
            case R.id.login_find_join:
                intent = new Intent(mCtx, JoinActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void NetworkRequestLOGIN(String useId, String password) {
        // Shown here and hidden again in both the success and the error listener.
        login_progressbar.setVisibility(View.VISIBLE);
        // Passed to APIUtil as the uid and upw parameters of a POST to the LOGIN URL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", useId);
        params.put("upw", password);
        String urls = Constants.getURL(pref.getLocal(), Constants.LOGIN);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, urls, null, params, response_LOGIN, response_error_LOGIN);
    }

    APIUtil.ResponseListener response_LOGIN = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            login_progressbar.setVisibility(View.GONE);
            Gson gson = new GsonBuilder().create();
            ResLogin resTos = gson.fromJson(response, ResLogin.class);
            if (resTos.getStatus() == 200) {
                // The saved values are read from the fields when the answer arrives, not taken
                // from the request that was sent.
                pref.setTxtid(login_id_input.getText().toString());
                pref.setTxtpw(login_pw_input.getText().toString());
                pref.setAuto_login_success(true);
                try {
                    URLDecoder.decode(resTos.getData().getMB_NAME(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                pref.setMb_id(resTos.getData().getMB_ID());
                pref.setMb_token(resTos.getData().getMB_TOKEN());
                pref.setMb_type(resTos.getData().getMB_TYPE());
                setToast(R.string.Login_success);
                finish();
            } else {
                // Any status other than 200 wipes the saved id, password and auto-login success
                // flag before the server's message is shown.
                pref.setTxtid("");
                pref.setTxtpw("");
                pref.setAuto_login_success(false);
                setToast(resTos.getStatus_message());
            }

        }
    };

    APIUtil.ResponseErrorListener response_error_LOGIN = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A transport failure leaves the stored preferences untouched.
            super.onErrorResponse(error);
            login_progressbar.setVisibility(View.GONE);
            setToast(R.string.network_error2);
        }
    };
}
