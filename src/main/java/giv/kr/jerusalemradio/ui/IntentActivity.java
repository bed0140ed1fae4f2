/*
 * Handles an incoming link: it fills in the display locale on first run, passes the intent's data
 * URI to CommonUtil.setMoveLink, then closes itself at once, so it leaves no screen of its own
 * behind.
 */
package giv.kr.jerusalemradio.ui;

import android.net.Uri;
import android.os.Bundle;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.CommonUtil;

public class IntentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent);

        // A stored locale of 0 means none was chosen yet, so the device country picks one; any
        // country outside the four cases, such as US, falls back to Constants.KR.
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

        Uri url = getIntent().getData();
        CommonUtil.setMoveLink(mCtx, url, pref);
        finish();
    }
}
