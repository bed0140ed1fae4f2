/*
 * Checks the update prompt that MainActivity raises through AutoUpdateActivity, with the installed
 * version faked in Robolectric's package manager and the language set in preferences before each
 * launch. openMain is the one way in: it sets both, launches Main, waits for AutoUpdate_Service to
 * go away, and returns the latest dialog only when AutoUpdateActivity is on top. closeApp finishes
 * every activity so that a later openMain in the same test starts over, while the Host and the
 * stored preferences carry over. That carry-over is how a remembered ignore shows on a third open.
 * compareVersion's ordering is tested directly on a bare instance.
 */
package giv.kr.jerusalemradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import giv.kr.jerusalemradio.ui.AutoUpdateActivity;
import giv.kr.jerusalemradio.ui.MainActivity;
import giv.kr.jerusalemradio.util.SharedPreferences;

/** The CN update check against the station (currentVersion 1.1.0, minVersionOfMustUpdate 0.9.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Host host = new Host();

    /** Opens Main for the language with this app version installed; the update dialog it brings, or null. */
    private AlertDialog openMain(int local, String installed) {
        // Writes the version name into the mutable PackageInfo so the app's own lookup reads it;
        // it must come before the launch.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = installed;
        SharedPreferences.getInstance(host.app).setLocal(local);
        host.launch(MainActivity.class);
        // Only once the service has stopped does the top activity show whether a prompt was
        // raised.
        assertTrue(host.waitFor(() -> host.service(AutoUpdate_Service.class) == null));
        // getLatestDialog is read only when AutoUpdateActivity is on top, so a null return means
        // no prompt was shown.
        return host.top() instanceof AutoUpdateActivity ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private void closeApp() {
        // Each finish needs a step before the activity below becomes top; the loop ends when top()
        // is null.
        while (host.top() != null) {
            host.top().finish();
            host.step();
        }
    }

    @Test
    public void olderVersionDownloadsAndInstallsUpdate() throws Exception {
        // 1.0.0 is below 1.1.0 but above 0.9.0, so the optional dialog appears.
        AlertDialog dialog = openMain(2, "1.0.0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // host.outside collects intents sent out of the app; the first one is the install request.
        assertTrue(host.waitFor(() -> !host.outside.isEmpty()));
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is the last segment of the intent's data, looked up in the app's external
        // Downloads folder.
        File apk = new File(host.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(apk)) {
            assertEquals(2, in.read(head));
        }
        // A zip archive starts with the bytes "PK", so the file holds an archive and not, say, an
        // error page.
        assertEquals("PK", new String(head, "US-ASCII"));   // the station's apk, a zip
    }

    @Test
    public void optionalDialogCancelAndIgnore() {
        // Neutral only dismisses for this launch, while negative is remembered, so the third
        // openMain returns null.
        openMain(2, "1.0.0").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.step();
        assertTrue(host.top() instanceof MainActivity);
        closeApp();
        openMain(2, "1.0.0").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.step();
        assertTrue(host.top() instanceof MainActivity);
        closeApp();
        assertNull("ignored 1.1.0", openMain(2, "1.0.0"));
    }

    @Test
    public void forcedUpdateExitStopsPlaybackAndClosesApp() {
        // An installed version equal to minVersionOfMustUpdate still gets the forced dialog.
        AlertDialog dialog = openMain(2, "0.9.0");
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("重要通知"));
        assertEquals("no ignore", View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Cleared first, so only the broadcasts sent by the exit button are checked.
        shadowOf(host.app).clearBroadcastIntents();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        host.step();
        assertTrue(shadowOf(host.app).getBroadcastIntents().stream()
                .anyMatch(i -> Play_Service.STOP_PLAYSERVICE.equals(i.getAction())));
        assertNull(host.top());
    }

    @Test
    public void noDialogForOtherLanguagesOrCurrentVersion() {
        // Language 1 gets no prompt even with an older version, and version 1.1.0 gets none in
        // language 2.
        assertNull("KR", openMain(1, "1.0.0"));
        closeApp();
        assertNull("current", openMain(2, "1.1.0"));
    }

    @Test
    public void compareVersionRules() throws Exception {
        // compareVersion is called on a plain instance, with no service lifecycle.
        AutoUpdate_Service s = new AutoUpdate_Service();
        // Longer segments win first, so 10 beats 9 even though "10" sorts before "9" as text.
        assertTrue("longer segment first", s.compareVersion("1.10", "1.9") > 0);
        assertTrue("then lexical", s.compareVersion("1.2.3", "1.2.4") < 0);
        // With equal leading segments, the version with more segments counts as newer.
        assertTrue("more segments newer", s.compareVersion("1.2", "1.2.0") < 0);
        assertEquals(0, s.compareVersion("1.0.0", "1.0.0"));
        assertThrows(Exception.class, () -> s.compareVersion(null, "1.0"));
    }
}
