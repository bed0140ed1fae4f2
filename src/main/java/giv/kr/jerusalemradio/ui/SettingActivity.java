/*
 * Shows the stored settings and writes each change straight back to preferences. The listeners are
 * attached only after the stored values are applied, so loading the screen saves nothing. Changing
 * the language closes every registered screen and opens MainActivity again. Login state is read
 * again in onResume, and logout or withdrawal clears the stored member fields. Withdrawal asks for
 * confirmation first, then posts to the server.
 */
package giv.kr.jerusalemradio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.network.APIUtil;
import giv.kr.jerusalemradio.vo.StatusVO;

import java.util.HashMap;

/** 설정: stream quality, push, language, login/logout and withdrawal **/
public class SettingActivity extends MiniPlayBaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    // Radio buttons of the languages in the order of their codes 1 (KR) to 4 (PT).
    private static final int[] LOCAL_IDS = {R.id.setting_local_kr, R.id.setting_local_cn, R.id.setting_local_es, R.id.setting_local_pt};

    /**
     * Kept as fields because setMember changes them after onCreate, on every resume.
     */
    private Button setting_login;
    private Button setting_withdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_setting);
        activityArrayList.add(this);

        findViewById(R.id.setting_menu).setOnClickListener(this);

        RadioGroup setting_quality = findViewById(R.id.setting_quality);
        // Quality 0 means high; any other stored value shows low.
        setting_quality.check(pref.getQuality() == 0 ? R.id.setting_quality_high : R.id.setting_quality_low);
        // Attached after check(), so applying the stored value does not call onCheckedChanged and
        // save it again.
        setting_quality.setOnCheckedChangeListener(this);

        CheckBox setting_push = findViewById(R.id.setting_push);
        setting_push.setChecked(pref.getPush());
        setting_push.setOnCheckedChangeListener(this);

        RadioGroup setting_local = findViewById(R.id.setting_local);
        // Codes run from 1 to 4 and the array from 0 to 3. A stored 0 or less selects KR; for
        // example, 3 gives index 2, the ES button.
        setting_local.check(LOCAL_IDS[Math.max(pref.getLocal(), 1) - 1]);
        // Attached after check(), so opening the screen does not restart the app in the same
        // language.
        setting_local.setOnCheckedChangeListener(this);

        setting_login = findViewById(R.id.setting_login);
        setting_withdrawal = findViewById(R.id.setting_withdrawal);
        setting_login.setOnClickListener(this);
        setting_withdrawal.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so after LoginActivity finishes the button and
        // withdrawal visibility match the new login state.
        setMember();
    }

    private void setMember() {
        // The auto-login flag alone decides logged in or out here; the id and token are not
        // checked.
        boolean login = pref.getAuto_login_success();
        setting_login.setText(login ? R.string.Setting_logout : R.string.Setting_login);
        setting_withdrawal.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the password, member id, token and type, but keeps the saved txtid. Only a successful
     * withdrawal also clears txtid.
     */
    private void logout() {
        pref.setAuto_login_success(false);
        pref.setTxtpw("");
        pref.setMb_id("");
        pref.setMb_token("");
        pref.setMb_type("");
        setMember();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both RadioGroups share this handler, told apart by group id; anything other than the
        // quality group is treated as the language group.
        if (group.getId() == R.id.setting_quality) {
            pref.setQuality(checkedId == R.id.setting_quality_high ? 0 : 1);
        } else {
            for (int i = 0; i < LOCAL_IDS.length; i++) {
                if (LOCAL_IDS[i] == checkedId) {
                    // The position in LOCAL_IDS plus one is the stored code; the SETTING_LOCAL_PT
                    // button at index 3 stores 4.
                    pref.setLocal(i + 1);
                }
            }
            // Every screen is opened again in the new language, from the main screen.
            setToast(R.string.Setting_language_changed);
            // AllFinish also finishes this screen, since onCreate registered it.
            AllFinish();
            startActivity(new Intent(mCtx, MainActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the stored flag changes here; nothing is sent to the server.
        pref.setPush(isChecked);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.setting_menu) {
            LeftMenuOpen();
        } else if (id == R.id.setting_login) {
            // The same button logs out when logged in and opens the login screen when logged out.
            if (pref.getAuto_login_success()) {
                logout();
                setToast(R.string.Setting_logout_success);
            } else {
                startActivity(new Intent(mCtx, LoginActivity.class));
            }
        } else if (id == R.id.setting_withdrawal) {
            // Nothing is sent until the delete button is pressed; the cancel button has a null
            // listener, so it only closes the dialog.
            new AlertDialog.Builder(mCtx).setTitle(R.string.common_noti)
                    .setMessage(R.string.Setting_withdrawal_message)
                    .setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            NetworkRequestWITHDRAWAL();
                        }
                    }).setNegativeButton(getString(R.string.common_cancel), null).create().show();
        }
    }

    APIUtil.ResponseListener response_WITHDRAWAL = new APIUtil.ResponseListener() {
        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            endProgressbar();
            StatusVO mStatusVO = new GsonBuilder().create().fromJson(response, StatusVO.class);
            // Only a 200 clears the local member data; any other status leaves the user logged in
            // and shows the server's message.
            if (mStatusVO.getStatus() == 200) {
                // Cleared before logout(), which keeps txtid, so a withdrawn member's saved id is
                // removed too.
                pref.setTxtid("");
                logout();
                setToast(R.string.Setting_withdrawal_success);
            } else {
                setToast(mStatusVO.getStatus_message());
            }
        }
    };
    APIUtil.ResponseErrorListener response_error_WITHDRAWAL = new APIUtil.ResponseErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            endProgressbar();
            setToast(R.string.network_error2);
        }
    };

    private void NetworkRequestWITHDRAWAL() {
        startProgressbar();

        HashMap<String, String> headerParams = new HashMap<String, String>();
        // The token goes in a header and the member id in the form, both read from preferences at
        // send time.
        headerParams.put("MB_TOKEN", pref.getMb_token());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MB_ID", pref.getMb_id());

        String url = Constants.getURL(pref.getLocal(), Constants.WITHDRAWAL);
        APIUtil.getHttpRequestVO(mCtx, Request.Method.POST, url, headerParams, params, response_WITHDRAWAL, response_error_WITHDRAWAL);
    }
}
