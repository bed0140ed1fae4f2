/*
 * Hosts the main screen on top of the mini player base. It wires the menu, comment and live
 * buttons, resets the stored play item when no audio service is bound, requests the address data
 * and, for the CN locale, starts the update check service. A new intent carrying CT_NO starts
 * playback of that content, and setMainImage loads the given URL into the main image.
 */
package giv.kr.jerusalemradio.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.allenliu.versionchecklib.AVersionService;
import com.android.volley.toolbox.NetworkImageView;

import giv.kr.jerusalemradio.AutoUpdate_Service;
import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.VolleyInstance;

/** 메인 화면 **/
public class MainActivity extends MiniPlayBaseActivity {
    private NetworkImageView main_image;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_main);
        activityArrayList.add(this);
        mainActivity = this;
        main_image = findViewById(R.id.main_image);
        findViewById(R.id.main_menu_bt).setOnClickListener(this);
        findViewById(R.id.main_comment_bt).setOnClickListener(this);
        findViewById(R.id.main_real_again).setOnClickListener(this);

        // Only at creation without a bound service is the stored play item reset.
        if (mService == null) {
            pref.setPlay_VO("");
        }

        NetworkRequestADDRESS();

        // The CN app checks for a newer version of itself (AUTOUPDATE_CN).
        if (pref.getLocal() == Constants.CN) {
            Intent update = new Intent(mCtx, AutoUpdate_Service.class);
            update.putExtra(AVersionService.REQUEST_URL, Constants.AUTOUPDATE_CN);
            update.putExtra(AVersionService.DIALOG_ACTIVITY, AutoUpdateActivity.class.getName());
            startService(update);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() keeps returning the original intent because setIntent is not called here, so
        // the value is read from the new intent and the extra is removed from the original one.
        if (!TextUtils.isEmpty(intent.getStringExtra("CT_NO"))) {
            String CT_NO = intent.getStringExtra("CT_NO");
            getIntent().removeExtra("CT_NO");
            NetworkRequestPlayCT_NO(CT_NO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_menu_bt:
                LeftMenuOpen();
                break;
            case R.id.main_comment_bt:
                RightCommentOpen();
                break;
            case R.id.main_real_again:
                setLivePlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void setMainImage(String url) {
        super.setMainImage(url);
        // The default image is set first so it shows while the URL loads or when the URL is null.
        main_image.setDefaultImageResId(R.drawable.default_image);
        main_image.setImageUrl(url, VolleyInstance.getImageLoader());
    }
}
