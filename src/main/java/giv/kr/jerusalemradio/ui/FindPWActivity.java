/*
 * Lets a member ask for a password reset by member ID. A tap on the submit button checks the ID
 * field, and a non-empty ID goes out as a POST to the locale's FINDPW endpoint. The progress bar
 * is shown when the request starts and hidden by whichever of the two listeners Volley calls back,
 * so it stays up until a reply or an error arrives. A 200 status closes the screen; any other
 * status or a network failure leaves it open for another try.
 */
package giv.kr.jerusalemradio.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.vo.Tos_FindPW.ResFindPW;

import java.util.HashMap;

public class FindPWActivity extends BaseActivity {

    private EditText findpw_id_input;
    private ProgressBar findpw_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpw);
        activityArrayList.add(this);

        findpw_id_input = findViewById(R.id.findpw_id_input);
        findpw_progressbar = findViewById(R.id.findpw_progressbar);
        findViewById(R.id.findpw_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.findpw_submit) {
            String findpw_id = findpw_id_input.getText().toString();
            // An empty field stops here with a toast and refocuses the input, so no request is
            // sent; whitespace-only text is not empty and is sent as it is.
            if(TextUtils.isEmpty(findpw_id)) {
                setToast(R.string.FindPW_id_empty);
                findpw_id_input.requestFocus();
            }else {
                NetworkRequestFINDPW(findpw_id);
            }
        }
    }

    APIUtil.ResponseListener response_FINDPW = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            findpw_progressbar.setVisibility(View.GONE);
            Gson gson = new GsonBuilder().create();
            ResFindPW mResFindPW = gson.fromJson(response, ResFindPW.class);
            // Only status 200 counts as success; any other code shows the server's own message and
            // keeps the screen open.
            if(mResFindPW.getStatus() == 200) {
                setToast(R.string.FindPW_success);
                finish();
            }else {
                setToast(mResFindPW.getStatus_message());
            }
        }
    };
    APIUtil.ResponseErrorListener response_error_FINDPW = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            findpw_progressbar.setVisibility(View.GONE);
            setToast(R.string.network_error2);
        }
    };

    private void NetworkRequestFINDPW(String findpw_id) {
        findpw_progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> headerParams = new HashMap<String, String>();
        // This goes as a request header, while the ID goes in the body parameters under MB_ID.
        headerParams.put("app_name", "jerusalem");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MB_ID", findpw_id);

        String url = Constants.getURL(pref.getLocal(), Constants.FINDPW);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, url, headerParams, params, response_FINDPW, response_error_FINDPW);
    }
}
