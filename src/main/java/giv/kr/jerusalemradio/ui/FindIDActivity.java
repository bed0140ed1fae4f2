/*
 * Reads a phone number, posts it to the find-id endpoint for the current language, and shows the
 * id that comes back. onClick checks the input before anything is sent. The two listener fields
 * take the answer or the failure and hide the progress bar that NetworkRequestFINDID showed.
 */
package giv.kr.jerusalemradio.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.vo.Tos_FindID.ResFindID;

import java.util.HashMap;

/** 아이디 찾기: the member's id by the phone number given at signup **/
public class FindIDActivity extends BaseActivity {

    private EditText findid_phone_input;
    private TextView findid_result;
    private ProgressBar findid_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findid);
        // Registers the screen so BaseActivity.AllFinish can close it; onDestroy removes it again.
        activityArrayList.add(this);

        findid_phone_input = findViewById(R.id.findid_phone_input);
        findid_result = findViewById(R.id.findid_result);
        findid_progressbar = findViewById(R.id.findid_progressbar);
        findViewById(R.id.findid_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.findid_submit) {
            String findid_phone = findid_phone_input.getText().toString();
            // An empty field never reaches the server: the toast appears and the field takes
            // focus.
            if (TextUtils.isEmpty(findid_phone)) {
                setToast(R.string.FindID_phone_empty);
                findid_phone_input.requestFocus();
            } else {
                NetworkRequestFINDID(findid_phone);
            }
        }
    }

    /**
     * Runs on the main thread, so it may change views directly.
     */
    APIUtil.ResponseListener response_FINDID = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            findid_progressbar.setVisibility(View.GONE);
            Gson gson = new GsonBuilder().create();
            ResFindID mResFindID = gson.fromJson(response, ResFindID.class);
            // 200 is success. Any other status clears an earlier result and shows the server's own
            // status_message.
            if (mResFindID.getStatus() == 200) {
                // FindID_success is used as a format string, with the returned MB_ID in its
                // placeholder.
                findid_result.setText(String.format(getString(R.string.FindID_success), mResFindID.getData().getMB_ID()));
            } else {
                findid_result.setText("");
                setToast(mResFindID.getStatus_message());
            }
        }
    };
    /**
     * Network or HTTP failures end up here, not in onResponse.
     */
    APIUtil.ResponseErrorListener response_error_FINDID = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            findid_progressbar.setVisibility(View.GONE);
            // The progress bar is hidden on both paths, so it never stays spinning.
            setToast(R.string.network_error2);
        }
    };

    private void NetworkRequestFINDID(String findid_phone) {
        findid_progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> headerParams = new HashMap<String, String>();
        // Sent as a request header, not in the form body.
        headerParams.put("app_name", "jerusalem");

        HashMap<String, String> params = new HashMap<String, String>();
        // The phone number goes in the POST form under MB_PHONE, exactly as typed, without
        // trimming.
        params.put("MB_PHONE", findid_phone);

        // The endpoint depends on the stored language code, so each language talks to its own URL.
        String url = Constants.getURL(pref.getLocal(), Constants.FINDID);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, url, headerParams, params, response_FINDID, response_error_FINDID);
    }
}
