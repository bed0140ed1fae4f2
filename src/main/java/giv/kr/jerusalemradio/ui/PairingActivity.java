/*
 * Fetches the listings once in onCreate and shows one text row per show. The answer arrives in
 * response_PAIRING, failures in response_error_PAIRING, and both end the progress bar started
 * before the request.
 */
package giv.kr.jerusalemradio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.util.CommonUtil;
import giv.kr.jerusalemradio.vo.Tos_LiveInfo.ShowCurrentVO;
import giv.kr.jerusalemradio.vo.Tos_Pairing.ResPairing;

import java.util.ArrayList;

/** 편성표: today's listings **/
public class PairingActivity extends MiniPlayBaseActivity {

    private ListView pairing_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_pairing);
        activityArrayList.add(this);

        pairing_listview = findViewById(R.id.pairing_listview);
        findViewById(R.id.pairing_menu).setOnClickListener(this);
        findViewById(R.id.pairing_comment).setOnClickListener(this);

        // Runs only on creation; returning to this screen does not refresh the list.
        NetworkRequestPAIRING();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.pairing_menu) {
            LeftMenuOpen();
        } else if (id == R.id.pairing_comment) {
            RightCommentOpen();
        }
    }

    APIUtil.ResponseListener response_PAIRING = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            ResPairing mResPairing = new GsonBuilder().create().fromJson(response, ResPairing.class);
            ArrayList<String> rows = new ArrayList<String>();
            // A non-200 status or a missing data list leaves rows empty, so the list shows nothing
            // and no message.
            if (mResPairing.getStatus() == 200 && mResPairing.getData() != null) {
                for (ShowCurrentVO vo : mResPairing.getData()) {
                    // Each row is start, " ~ ", end, two spaces, then the name.
                    // CommonUtil.ChangeFormat is given yyyy-MM-dd HH:mm:ss as the input pattern
                    // and HH:mm as the output, so a show from 09:30 to 10:00 named X gives the row
                    // "09:30 ~ 10:00  X".
                    rows.add(String.format("%s ~ %s  %s", CommonUtil.ChangeFormat(vo.getStarts(), "yyyy-MM-dd HH:mm:ss", "HH:mm"),
                            CommonUtil.ChangeFormat(vo.getEnds(), "yyyy-MM-dd HH:mm:ss", "HH:mm"), vo.getName()));
                }
            }
            // Set on every answer, even an empty one, so each answer replaces the whole list.
            pairing_listview.setAdapter(new ArrayAdapter<String>(mCtx, android.R.layout.simple_list_item_1, rows));
        }
    };
    APIUtil.ResponseErrorListener response_error_PAIRING = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            // On failure the list keeps whatever it showed before, and a toast reports the error.
            setToast(R.string.network_error2);
        }
    };

    private void NetworkRequestPAIRING() {
        startProgressbar();
        String url = Constants.getURL(pref.getLocal(), Constants.PAIRING);
        // A plain GET: no extra headers, no form.
        APIUtil.getHttpRequestVO(mCtx, Request.Method.GET, url, null, null, response_PAIRING, response_error_PAIRING);
    }
}
