/*
 * Walks the login, join, find-ID and find-password screens against the station the Host serves,
 * each test with a fresh Host in language 1. click taps a view on the top activity and runs a
 * step, and type sets a field's text. fill completes the join form with a phone number built from
 * the id's last four characters. join and logIn are package-level helpers, open to other tests in
 * this package. What the station stored is read back through Host.station().member(id) to check
 * the joined phone number and the reset password. Each check expects an empty or mismatched field
 * to be reported by a toast, in form order, before any request is sent.
 */
package giv.kr.jerusalemradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.Host;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.SharedPreferences;

/** Login, join, find ID and find password, through their screens against the station stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    @Test
    public void loginRefusesEmptyFieldsShowsTheServersRefusalAndStoresTheMember() {
        Host host = new Host();
        SharedPreferences pref = SharedPreferences.getInstance(host.app);
        pref.setLocal(1);
        // The type left from an earlier member must be replaced by M after this login.
        pref.setMb_type("SA"); // an earlier member's type
        Activity login = host.launch(LoginActivity.class);
        // The id is checked first, then the password.
        click(host, R.id.login_submit);
        assertEquals(host.app.getString(R.string.Login_id_hint), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_id_input, "tester");
        click(host, R.id.login_submit);
        assertEquals(host.app.getString(R.string.Login_pw_hint), ShadowToast.getTextOfLatestToast());
        // A wrong password gets the server's refusal, and auto-login success stays false.
        type(login, R.id.login_pw_input, "test4321");
        click(host, R.id.login_submit);
        assertTrue(host.waitFor(() -> "The ID or password is wrong.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(pref.getAuto_login_success());

        // The auto-login toggle sets the preference and selects its image before any login.
        click(host, R.id.login_auto);
        assertTrue(pref.getAuto_login() && login.findViewById(R.id.login_auto_image).isSelected());
        logIn(host, "tester", "test1234");
        assertEquals(host.app.getString(R.string.Login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pref.getAuto_login_success());
        assertEquals("tester", pref.getMb_id());
        assertEquals("M", pref.getMb_type());
        // A successful login stores a non-empty token.
        assertFalse(pref.getMb_token().isEmpty());
    }

    @Test
    public void joinChecksFieldsPasswordsAndAgreementThenSignsUp() {
        Host host = new Host();
        SharedPreferences.getInstance(host.app).setLocal(1);
        host.launch(LoginActivity.class);
        click(host, R.id.login_find_join);
        Activity join = host.top();
        // The agreement page shown is the one for language 1.
        assertEquals(Constants.getURL(1, Constants.AGREEMENT), shadowOf((WebView) join.findViewById(R.id.join_agree_webview)).getLastLoadedUrl());
        click(host, R.id.join_submit);
        assertEquals(host.app.getString(R.string.Join_id_empty), ShadowToast.getTextOfLatestToast());
        // nanoTime keeps the id unique across runs against the same station.
        String id = "join" + System.nanoTime();
        fill(join, id, "pw1234", "pw4321");
        click(host, R.id.join_submit);
        // Mismatched passwords get an error, and the first password field is cleared.
        assertEquals(host.app.getString(R.string.Join_pw_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) join.findViewById(R.id.join_pw01_input)).getText().toString());
        fill(join, id, "pw1234", "pw1234");
        click(host, R.id.join_submit);
        // Without the agreement ticked, sign-up is refused.
        assertEquals(host.app.getString(R.string.Join_agreement_error), ShadowToast.getTextOfLatestToast());
        click(host, R.id.join_agree_checkbox);
        click(host, R.id.join_submit);
        // On success the Join screen closes and Login is on top again.
        assertTrue(host.waitFor(join::isDestroyed));
        assertEquals(host.app.getString(R.string.Join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        // The station holds the phone number that fill built from the id.
        assertEquals("010-5555-" + id.substring(id.length() - 4), Host.station().member(id).get("MB_PHONE"));
    }

    @Test
    public void findIdByPhone() {
        Host host = new Host();
        SharedPreferences.getInstance(host.app).setLocal(1);
        host.launch(LoginActivity.class);
        click(host, R.id.login_find_id);
        Activity find = host.top();
        assertTrue(find instanceof FindIDActivity);
        click(host, R.id.findid_submit);
        assertEquals(host.app.getString(R.string.FindID_phone_empty), ShadowToast.getTextOfLatestToast());
        // No member has this number.
        type(find, R.id.findid_phone_input, "019-0000-0000");
        click(host, R.id.findid_submit);
        assertTrue(host.waitFor(() -> "No member has this phone number.".equals(ShadowToast.getTextOfLatestToast())));
        // This number belongs to the tester account.
        type(find, R.id.findid_phone_input, "010-3333-4444");
        click(host, R.id.findid_submit);
        assertTrue(host.waitFor(() -> "Your ID is tester".equals(((TextView) find.findViewById(R.id.findid_result)).getText().toString())));
    }

    @Test
    public void findPasswordSetsANewOne() {
        Host host = new Host();
        SharedPreferences.getInstance(host.app).setLocal(1);
        // A newly joined member keeps the reset away from the tester password that other tests log
        // in with.
        String id = join(host);
        host.launch(LoginActivity.class);
        click(host, R.id.login_find_pw);
        Activity find = host.top();
        assertTrue(find instanceof FindPWActivity);
        click(host, R.id.findpw_submit);
        assertEquals(host.app.getString(R.string.FindPW_id_empty), ShadowToast.getTextOfLatestToast());
        // The added x makes an id that does not exist.
        type(find, R.id.findpw_id_input, id + "x");
        click(host, R.id.findpw_submit);
        assertTrue(host.waitFor(() -> "No member has this ID.".equals(ShadowToast.getTextOfLatestToast())));
        type(find, R.id.findpw_id_input, id);
        click(host, R.id.findpw_submit);
        assertTrue(host.waitFor(find::isDestroyed));
        assertEquals(host.app.getString(R.string.FindPW_success), ShadowToast.getTextOfLatestToast());
        // After the reset, the station no longer holds the old password.
        assertNotEquals("pw1234", Host.station().member(id).get("MB_PW"));
    }

    static void click(Host host, int id) {
        // The step processes what the click set off, such as a new activity or a toast.
        host.top().findViewById(id).performClick();
        host.step();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void fill(Activity join, String id, String pw, String pw2) {
        type(join, R.id.join_id_input, id);
        type(join, R.id.join_pw01_input, pw);
        type(join, R.id.join_pw02_input, pw2);
        type(join, R.id.join_nicname_input, "Nick " + id);
        // The last four characters of the id make the phone number, so an id ending 5678 gets
        // 010-5555-5678.
        type(join, R.id.join_phone_input, "010-5555-" + id.substring(id.length() - 4));
    }

    /** Signs a new member up on the Join screen (password pw1234); returns the id. */
    static String join(Host host) {
        // A nanoTime-based id keeps each new member unique.
        String id = "m" + System.nanoTime();
        Activity join = host.launch(JoinActivity.class);
        fill(join, id, "pw1234", "pw1234");
        click(host, R.id.join_agree_checkbox);
        click(host, R.id.join_submit);
        assertTrue(host.waitFor(join::isDestroyed));
        return id;
    }

    /** Logs in on the Login screen on top and waits until it has closed. */
    static void logIn(Host host, String id, String pw) {
        Activity login = host.top();
        type(login, R.id.login_id_input, id);
        type(login, R.id.login_pw_input, pw);
        click(host, R.id.login_submit);
        // Success is judged by the Login screen being destroyed.
        assertTrue(host.waitFor(login::isDestroyed));
    }
}
