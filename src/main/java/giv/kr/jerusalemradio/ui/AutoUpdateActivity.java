/*
 * Shows an update prompt on top of the version-check library's dialog activity, using the title,
 * message and download URL from the launching intent. The static isForceUpdate flag picks the
 * buttons. An optional update offers download, ignore-this-version and cancel, while a forced one
 * offers only download or exit. Exiting a forced update goes through onCancelClick, which
 * broadcasts a stop to the play service and calls AllFinish on the main activity before this
 * activity finishes. The static currentVersion is the value stored when the user ignores a
 * version.
 */
package giv.kr.jerusalemradio.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.allenliu.versionchecklib.VersionDialogActivity;
import com.allenliu.versionchecklib.callback.CancelClickListener;
import com.allenliu.versionchecklib.callback.CommitClickListener;

import giv.kr.jerusalemradio.Play_Service;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.SharedPreferences;

public class AutoUpdateActivity extends VersionDialogActivity implements CancelClickListener {

    private String title;
    private String content;
    private String downloadUrl;
public static boolean isForceUpdate = false;
    private SharedPreferences pref;
    /**
     * Static handle to the live instance, used by the dialog callbacks to reach onCancelClick.
     * onDestroy clears it only if it still points at this object, so an older instance's teardown
     * cannot unset a newer one.
     */
    public static AutoUpdateActivity autoupdteactivity;
    private AlertDialog dialog;
    public static String currentVersion = "";
    CommitClickListener commitListener;
    CancelClickListener cancelListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as the library's cancel listener, so cancels raised by the
        // library follow the same exit path.
        setCancelClickListener(this);
        setContentView(R.layout.activity_auto_updte);
        autoupdteactivity = this;
        if (pref == null) {
            pref = SharedPreferences.getInstance(AutoUpdateActivity.this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (autoupdteactivity == this) {
            autoupdteactivity = null;
        }
    }


    /**
     * With a forced update, cancelling means leaving the app: playback is stopped and the main
     * activity is told to finish. Otherwise only this prompt closes.
     */
    public void onCancelClick() {

        if( isForceUpdate ){
            sendBroadcast(new Intent(Play_Service.STOP_PLAYSERVICE));
            MainActivity.mainActivity.AllFinish();
        }
        finish();
    }



    @Override
    public void showVersionDialog() {

        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("text");
        downloadUrl = getIntent().getStringExtra("downloadUrl");
        // If any of the three extras is missing, no dialog is built or shown.
        if(title==null||content==null||downloadUrl==null){
            return;
        }

        final String url = downloadUrl;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(content)
                .setPositiveButton("下载并更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (commitListener != null) commitListener.onCommitClick();
                        downloadFile(url);
                    }
                });

        if (!isForceUpdate) { //非强制更新时，可忽略该版本或取消
             builder.setNegativeButton("忽略该版本", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
       			        Log.d( "YJ", currentVersion);
                        // Stores currentVersion through the preference helper as the version to
                        // ignore.
                        pref.setIgnoreVersionForAutoUpdate( currentVersion );
                        finish();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
        } else {

            //强制更新时，只能更新或退出
            builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    autoupdteactivity.onCancelClick();
                    finish();
                }
            });
        }

        dialog = builder.create();
        // Cancelling the dialog, by the back key or by an outside tap when that is allowed, runs
        // the same logic as the exit button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                autoupdteactivity.onCancelClick();
                AutoUpdateActivity.this.dialog.dismiss();
            }
        });
        // A forced update cannot be dismissed by tapping outside the dialog.
        if (isForceUpdate) {
           dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }
}
