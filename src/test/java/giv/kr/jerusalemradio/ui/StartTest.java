/*
 * Covers app start in Robolectric: IntroActivity's permission request, the language it stores from
 * the device locale, its optional auto-login, its delayed move to MainActivity, and the deep links
 * handled by IntentActivity. The device locale is set through qualifiers before each Host is
 * created, and rememberedMember seeds the shared preferences so that Intro tries to log in again.
 */
package giv.kr.jerusalemradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import giv.kr.jerusalemradio.Host;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.SharedPreferences;

/** The start (IntroActivity) and deep links (IntentActivity). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void refusedPermissionsCloseIntroThenGrantedOpenMainAfterASecond() {
        RuntimeEnvironment.setQualifiers("+es-rES");
        Host host = new Host();
        IntroActivity intro = host.launch(IntroActivity.class);
        // Each permission Intro asked for is answered as denied, in the same order.
        String[] asked = org.robolectric.Shadows.shadowOf(intro).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        intro.onRequestPermissionsResult(1, asked, denied);
        host.step();
        // After a refusal Intro closes itself, and the last intent sent outside the app opens this
        // app's system settings page.
        assertTrue(intro.isDestroyed());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", host.outside.get(host.outside.size() - 1).getAction());

        host.launch(IntroActivity.class);
        host.grantRequestedPermissions();
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").toString().contains("subscribed to topic android"));
        // The stored language follows the es-rES locale set at the top of the test.
        assertEquals(3, SharedPreferences.getInstance(host.app).getLocal());
        // At 900 ms Intro is still on top, and by 1100 ms it has switched, so the move to
        // MainActivity happens about one second after permissions are granted.
        host.runFor(900);
        assertTrue(host.top() instanceof IntroActivity);
        host.runFor(200);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(intro.isFinishing());
    }

    /** A member who logged in earlier with auto-login on; the app kept this password. */
    private static SharedPreferences rememberedMember(Host host, String password) {
        SharedPreferences pref = SharedPreferences.getInstance(host.app);
        pref.setAuto_login(true);
        pref.setAuto_login_success(true);
        pref.setTxtid("tester");
        pref.setTxtpw(password);
        return pref;
    }

    @Test
    public void autoLoginLogsInAgainBeforeMain() {
        RuntimeEnvironment.setQualifiers("+en-rUS");
        Host host = new Host();
        SharedPreferences pref = rememberedMember(host, "test1234");
        host.launch(IntroActivity.class);
        host.grantRequestedPermissions();
        // With en-rUS the stored language becomes 1.
        assertEquals(1, pref.getLocal());
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        // The success toast, stored id, member type "M" and non-empty token show that a real login
        // ran before MainActivity.
        assertEquals(host.app.getString(R.string.Login_success), ShadowToast.getTextOfLatestToast());
        assertEquals("tester", pref.getMb_id());
        assertEquals("M", pref.getMb_type());
        assertFalse(pref.getMb_token().isEmpty());
    }

    @Test
    public void autoLoginThatFailsStillOpensMain() throws Exception {
        RuntimeEnvironment.setQualifiers("+en-rUS");
        Host host = new Host();
        SharedPreferences pref = rememberedMember(host, "changed elsewhere");
        host.launch(IntroActivity.class);
        host.grantRequestedPermissions();
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        // A rejected saved password does not block MainActivity; it only clears the auto-login
        // success flag.
        assertFalse(pref.getAuto_login_success());

        // Offline: nothing answers the request.
        rememberedMember(host, "test1234");
        // A port is taken from a socket that is closed straight away, so nothing listens on it
        // while the request is made.
        int nobody;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            nobody = closed.getLocalPort();
        }
        // Pointing the HTTP proxy at that port makes the login request fail to connect, so
        // MainActivity opens with the network error toast.
        System.setProperty("http.proxyPort", String.valueOf(nobody));
        try {
            host.launch(IntroActivity.class);
            assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
            assertEquals(host.app.getString(R.string.network_error2), ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs whether or not the asserts pass, so later tests do not keep the proxy setting
            // that was pointed at the dead port.
            Host.useStation();
        }
    }

    @Test
    public void linksOpenProgramMainAndIntro() {
        Host host = new Host();
        // The program link passes its query values on as extras, with %20 decoded to a space in
        // PR_NAME.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jerusalemradio://program?PR_ID=101&PR_NAME=Morning%20Word")));
        assertTrue(host.top() instanceof ListenDetailActivity);
        assertEquals("101", host.top().getIntent().getStringExtra("PR_ID"));
        assertEquals("Morning Word", host.top().getIntent().getStringExtra("PR_NAME"));
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jerusalemradio://main")));
        assertTrue(host.top() instanceof MainActivity);
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jerusalemradio://intro")));
        assertTrue(host.top() instanceof IntroActivity);
    }
}
