package giv.kr.jerusalemradio.ui;

import android.net.Uri;
import android.os.Bundle;

import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.CommonUtil;

public class IntentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent);

        if (pref.getLocal() == 0) {
            String localCode = getResources().getConfiguration().locale.getCountry();
            switch (localCode) {
                case "KR": // 한국어
                    pref.setLocal(1);
                    break;
                case "CN": // 중국어
                    pref.setLocal(2);
                    break;
                case "ES": // 스페인어
                    pref.setLocal(3);
                    break;
                case "PT": // 포르투갈어
                    pref.setLocal(4);
                    break;
                default:
                    pref.setLocal(1);
                    break;
            }
        }

        Uri url = getIntent().getData();
        CommonUtil.setMoveLink(mCtx, url, pref);
        finish();
    }
}
