/*
 * Registers a new member. On submit the form is checked field by field, and only a form that
 * passes every check is POSTed to the locale's JOIN endpoint. An agreement page for the current
 * locale is loaded into a WebView when the screen is created, and the checkbox beside it must be
 * ticked before sending. The progress bar is raised when the request starts and lowered in both
 * listeners. A 200 status closes the screen, and any other result leaves the entered values in
 * place.
 */
package giv.kr.jerusalemradio.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.vo.Tos_Join.ResJoin;

import java.util.HashMap;

public class JoinActivity extends BaseActivity {

    private EditText join_id_input;
    private EditText join_pw01_input;
    private EditText join_pw02_input;
    private EditText join_nicname_input;
    private EditText join_phone_input;
    private ProgressBar join_progressbar;
    private CheckBox join_agree_checkbox;

    private WebView join_agree_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        // Registers this screen in the base class's shared activity list, as the password-reset
        // screen also does.
        activityArrayList.add(this);

        join_id_input = findViewById(R.id.join_id_input);
        join_pw01_input = findViewById(R.id.join_pw01_input);
        join_pw02_input = findViewById(R.id.join_pw02_input);
        join_nicname_input = findViewById(R.id.join_nicname_input);
        join_phone_input = findViewById(R.id.join_phone_input);
        join_progressbar = findViewById(R.id.join_progressbar);
        join_agree_checkbox = findViewById(R.id.join_agree_checkbox);

        join_agree_webview = findViewById(R.id.join_agree_webview);

        findViewById(R.id.join_submit).setOnClickListener(this);

        setAgreement();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.join_submit) {
            String join_id = join_id_input.getText().toString();
            String join_pw01 = join_pw01_input.getText().toString();
            String join_pw02 = join_pw02_input.getText().toString();
            String join_nicname = join_nicname_input.getText().toString();
            String join_phone = join_phone_input.getText().toString();

            // Checks run in order and only the first failure is reported, each with its own toast
            // and focus: ID, first password, second password, nickname, phone, then matching
            // passwords, then the agreement box. Example: an empty nickname together with
            // mismatched passwords reports only the nickname.
            if (TextUtils.isEmpty(join_id)) {
                setToast(R.string.Join_id_empty);
                join_id_input.requestFocus();
            } else if (TextUtils.isEmpty(join_pw01)) {
                setToast(R.string.Join_pw_empty);
                join_pw01_input.requestFocus();
            } else if (TextUtils.isEmpty(join_pw02)) {
                setToast(R.string.Join_pw_empty);
                join_pw02_input.requestFocus();
            } else if (TextUtils.isEmpty(join_nicname)) {
                setToast(R.string.Join_nicname_empty);
                join_nicname_input.requestFocus();
            } else if (TextUtils.isEmpty(join_phone)) {
                setToast(R.string.Join_phone_empty);
                join_phone_input.requestFocus();
            } else if(!join_pw01.equals(join_pw02)) {
                setToast(R.string.Join_pw_error);
                join_pw01_input.requestFocus();
                join_pw01_input.setText("");
                join_pw02_input.setText("");
            } else if (!join_agree_checkbox.isChecked()) {
                setToast(R.string.Join_agreement_error);
            } else {
                NetworkRequestJOIN(join_id, join_pw01, join_pw02, join_nicname, join_phone);
            }
        }
    }

    APIUtil.ResponseListener response_JOIN = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            join_progressbar.setVisibility(View.GONE);
            Gson gson = new GsonBuilder().create();
            ResJoin mResJoin = gson.fromJson(response, ResJoin.class);
            // Only status 200 is success; other codes show the server's message.
            if(mResJoin.getStatus() == 200) {
                setToast(R.string.Join_success);
                finish();
            }else {
                setToast(mResJoin.getStatus_message());
            }
        }
    };
    APIUtil.ResponseErrorListener response_error_JOIN = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            join_progressbar.setVisibility(View.GONE);
            setToast(R.string.network_error2);
        }
    };

    private void setAgreement() {
        // JavaScript is enabled so the agreement page can run scripts, and the wide viewport lets
        // the page's viewport meta tag set its width.
        join_agree_webview.getSettings().setJavaScriptEnabled(true);
        join_agree_webview.getSettings().setUseWideViewPort(true);
        join_agree_webview.loadUrl(Constants.getURL(pref.getLocal(), Constants.AGREEMENT));
    }

    private void NetworkRequestJOIN(String join_id, String join_pw01, String join_pw02, String join_nicname, String join_phone) {
        join_progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> headerParams = new HashMap<String, String>();
        // Same header as the password-reset request.
        headerParams.put("app_name", "jerusalem");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MB_ID", join_id);
        // Both password entries are sent, even though they were already checked equal here.
        params.put("MB_PW", join_pw01);
        params.put("MB_PW_CONFIRM", join_pw02);
        params.put("MB_NAME", join_nicname);
        params.put("MB_PHONE", join_phone);

        String url = Constants.getURL(pref.getLocal(), Constants.JOIN);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, url, headerParams, params, response_JOIN, response_error_JOIN);
    }
}
