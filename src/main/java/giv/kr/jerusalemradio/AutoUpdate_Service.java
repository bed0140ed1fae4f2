/*
 * Handles the server's update-check reply: the JSON body is parsed into an update record, the
 * installed version name is compared with the latest and the minimum-required versions, and one of
 * two dialogs is shown through the parent service. A reply at or below the minimum forces the
 * update: playback is stopped and a static flag on the update screen is set. An optional update is
 * skipped when its version matches one the user ignored, as read from preferences. The service
 * stops itself after every response, whether or not a dialog was shown.
 */
package giv.kr.jerusalemradio;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.allenliu.versionchecklib.AVersionService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import giv.kr.jerusalemradio.ui.AutoUpdateActivity;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.Tos_AutoUpdate.ResAutoUpdate;

public class AutoUpdate_Service extends AVersionService {
    private SharedPreferences pref;

    @Override
    public void onCreate() {
        super.onCreate();

        // The preferences instance is needed later, when optional updates are checked against the
        // version the user chose to ignore.
        if (pref == null)
            pref = SharedPreferences.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onResponses(AVersionService service, String response){
        try {
            Gson gson = new GsonBuilder().create();
            ResAutoUpdate resAutoUpdate = gson.fromJson(response, ResAutoUpdate.class);

            int size = resAutoUpdate.getSize();
            // bytes -> MB, rounded to two decimals
            double toMB = (((double) Math.round(size/1024.0/10.24))/100);
            String sizemb = toMB+"MB";

            String curVersion = getVersionName();
            // A negative result means the installed version is older than the latest published
            // one; if it is equal or newer, nothing is shown.
            int nRst = compareVersion(curVersion, resAutoUpdate.getCurrentVersion());
            if(nRst<0) {
                int nRst2 = compareVersion(curVersion, resAutoUpdate.getMinVersionOfMustUpdate());
                // Being equal to the minimum version also forces the update, not only being below
                // it.
                if(nRst2<=0){//old version를 모두 사용못하게 한다.
                    sendBroadcast(new Intent(Play_Service.STOP_PLAYSERVICE));

                    // The forced flag and the current version are kept in static fields on the
                    // update screen, so the dialog's screen can read them later.
                    AutoUpdateActivity.isForceUpdate = true;
                    String downloadUrl = resAutoUpdate.getUrl();

                    String version = resAutoUpdate.getCurrentVersion();
                    String msg = "\n示例之声发布了最新版本的APP。旧版本已停止使用（最新版本号：%s，旧版本号：%s，新版APP大小：%s）。\n\n" +
                            "请点击“下载并更新”按钮。";
                    msg = String.format(msg, version, curVersion, sizemb);
                    service.showVersionDialog(downloadUrl, "重要通知", msg);
                }
                else{
                    String ignoreVersion = pref.getIgnoreVersionForAutoUpdate();
                    Log.d("YJ2", ignoreVersion);
                    Log.d("YJ3", resAutoUpdate.getCurrentVersion());
                    AutoUpdateActivity.isForceUpdate = false;
                    AutoUpdateActivity.currentVersion = resAutoUpdate.getCurrentVersion();
                    String downloadUrl = resAutoUpdate.getUrl();

                    // The dialog appears only when the latest version differs, ignoring case, from
                    // the one stored as ignored.
                    if (resAutoUpdate.getCurrentVersion().compareToIgnoreCase(ignoreVersion)!=0)
                    {
                        String version = resAutoUpdate.getCurrentVersion();
                        String msg = "\n示例之声发布了最新版本的APP（最新版本号：%s，旧版本号：%s，新版APP大小：%s）。\n\n" +
                                "现在下载并更新吗？";
                        msg = String.format(msg, version, curVersion, sizemb);
                        service.showVersionDialog(downloadUrl, "新版本发布啦！", msg);
                    }
                }
            }
        }catch (Exception e){
            Log.d(getClass().getName(), e.getMessage());
        }finally {
            stopSelf();//version check service stop!
        }
    }

    private PackageInfo packageInfo;
    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    private PackageInfo getPackageInfo() {
        // The package lookup runs once; after the first successful result, the cached value is
        // reused.
        if (packageInfo == null) {
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    // Compares dot-separated versions: a longer segment is newer, equal lengths compare lexically
    public int compareVersion(String s1, String s2) throws Exception {
        if (s1 == null || s2 == null) throw new Exception("compareVersion error:illegal params.");
        String[] segments1 = s1.split("\\.");
        String[] segments2 = s2.split("\\.");
        int segments1Size = segments1.length;
        int segments2Size = segments2.length;
        int minLen = Math.min(segments1Size, segments2Size);
        int diff = 0;
        // Example: comparing "1.10" with "1.9", the second segments differ in length (2 against
        // 1), so the result is positive and 1.10 counts as newer.
        for (int i = 0; i < minLen; i++) {
            diff = segments1[i].length() - segments2[i].length();
            if (diff != 0) {
                break;
            } else {
                diff = segments1[i].compareTo(segments2[i]);
                if (diff != 0) {
                    break;
                }
            }
        }
        // When every shared segment matches, the segment count decides: "1.2" against "1.2.1"
        // gives 2 - 3 = -1.
        diff = (diff != 0) ? diff : segments1Size - segments2Size;
        return diff;
    }

}
