/*
 * Drives the app's left-menu screens in Robolectric through a shared Host, which launches
 * activities, advances time and reports the top screen. The pick helper opens the drawer on the
 * current screen, taps an item and checks that the new screen appears only after the drawer has
 * closed; the tests then check what each screen shows or stores. A SharedPreferences singleton is
 * shared between the test and the app, so a test sets its language first and reads settings back
 * from it after each click.
 */
package giv.kr.jerusalemradio.ui;

import static giv.kr.jerusalemradio.ui.MemberTest.click;
import static giv.kr.jerusalemradio.ui.MemberTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.Host;
import giv.kr.jerusalemradio.Play_Service;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.SharedPreferences;

/** The left menu, schedule, settings, notice and board. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Opens the left menu of the screen on top and picks item; nothing opens before the drawer has closed. */
    private static void pick(Host host, int item) {
        MiniPlayBaseActivity screen = (MiniPlayBaseActivity) host.top();
        DrawerLayout drawer = screen.findViewById(R.id.base_drawer);
        View menu = screen.findViewById(R.id.base_menu);
        // Both the drawer and the menu are looked up on this screen first, so the open check
        // refers to the drawer that was actually shown.
        screen.LeftMenuOpen();
        host.frames(1000);
        assertTrue(drawer.isDrawerOpen(menu));
        // The screen must still be on top one step after the click; the target opens only after
        // the second frames call, once the drawer has closed.
        screen.findViewById(item).performClick();
        host.step();
        assertSame(screen, host.top());
        host.frames(1000);
    }

    /**
     * The instance is returned so a test can read back values the app writes to it during the
     * test.
     */
    private static SharedPreferences pref(Host host, int local) {
        SharedPreferences pref = SharedPreferences.getInstance(host.app);
        pref.setLocal(local);
        return pref;
    }

    @Test
    public void menuOpensEachScreenAfterTheDrawerHasClosed() {
        Host host = new Host();
        pref(host, Constants.KR);
        Activity main = host.launch(MainActivity.class);
        // menu_close only closes the drawer, so the screen underneath stays the same MainActivity
        // instance.
        pick(host, R.id.menu_close);
        assertSame(main, host.top());
        pick(host, R.id.menu_02);
        assertTrue(host.top() instanceof ListenActivity);
        pick(host, R.id.menu_03);
        assertTrue(host.top() instanceof PairingActivity);
        pick(host, R.id.menu_04);
        assertTrue(host.top() instanceof SettingActivity);
        pick(host, R.id.menu_05);
        assertTrue(host.top() instanceof NoticeActivity);
        WebView notice = host.top().findViewById(R.id.notice_webview);
        // The notice page is the KR notice URL, matching the language set by pref.
        assertEquals(Constants.getURL(Constants.KR, Constants.NOTICE), shadowOf(notice).getLastLoadedUrl());
        // Picking menu_01 brings back the first MainActivity rather than a new one, as the
        // assertSame shows.
        pick(host, R.id.menu_01);
        assertSame(main, host.top());
    }

    @Test
    public void scheduleListsTodaysShows() {
        Host host = new Host();
        pref(host, Constants.KR);
        ListView list = host.launch(PairingActivity.class).findViewById(R.id.pairing_listview);
        // The adapter is set only once the schedule has loaded, so the rows are read after waiting
        // for it.
        assertTrue(host.waitFor(() -> list.getAdapter() != null));
        ListAdapter rows = list.getAdapter();
        assertEquals(7, rows.getCount());
        // Each row is a time range, two spaces, then the show title; index 2 is the third of seven
        // rows.
        assertEquals("09:00 ~ 12:00  Bible Class", rows.getItem(2));
        assertEquals("21:00 ~ 00:00  Night Prayer", rows.getItem(6));
    }

    @Test
    public void settingsSetQualityPushAndLanguage() {
        Host host = new Host();
        SharedPreferences pref = pref(host, Constants.KR);
        host.launch(SettingActivity.class);
        click(host, R.id.setting_quality_low);
        // The low-quality button stores quality 1.
        assertEquals(1, pref.getQuality());
        click(host, R.id.setting_push);
        assertFalse(pref.getPush());

        pick(host, R.id.menu_01);
        Activity main = host.top();
        // Play is pressed only once the mini player shows a title, meaning there is a programme to
        // play.
        assertTrue(host.waitFor(() -> ((TextView) main.findViewById(R.id.miniplayer_title)).length() > 0));
        click(host, R.id.miniplayer_play);
        assertTrue(host.waitFor(() -> host.service(Play_Service.class) != null && host.service(Play_Service.class).getPrepared()));
        // The stream URL ends in low.mp3, so the quality chosen before playback took effect.
        assertEquals("http://live-kr.example/stream/low.mp3", host.service(Play_Service.class).getPlay().getPlayURL());

        pick(host, R.id.menu_04);
        click(host, R.id.setting_local_es);
        assertEquals(Constants.ES, pref.getLocal());
        // Choosing a language destroys the old MainActivity and opens a fresh one that is not
        // finishing.
        assertTrue(main.isDestroyed());
        assertTrue(host.top() instanceof MainActivity && !host.top().isFinishing());
        // Under ES the notice menu item is hidden.
        assertEquals(View.GONE, host.top().findViewById(R.id.menu_05).getVisibility());
    }

    @Test
    public void settingsLogInLogOutAndWithdrawAfterConfirmation() {
        Host host = new Host();
        SharedPreferences pref = pref(host, Constants.KR);
        String id = MemberTest.join(host);
        Activity setting = host.launch(SettingActivity.class);
        Button login = setting.findViewById(R.id.setting_login);
        // Withdrawal is hidden while logged out.
        assertEquals(View.GONE, setting.findViewById(R.id.setting_withdrawal).getVisibility());
        click(host, R.id.setting_login);
        logIn(host, id, "pw1234");
        assertEquals(host.app.getString(R.string.Setting_logout), login.getText().toString());
        click(host, R.id.setting_login);
        assertEquals(host.app.getString(R.string.Setting_login), login.getText().toString());
        // Logging out clears the auto-login flag and empties the token.
        assertFalse(pref.getAuto_login_success());
        assertEquals("", pref.getMb_token());

        click(host, R.id.setting_login);
        logIn(host, id, "pw1234");
        click(host, R.id.setting_withdrawal);
        // Cancelling the confirmation keeps the member on the station.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.step();
        assertNotNull(Host.station().member(id));
        click(host, R.id.setting_withdrawal);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming withdrawal deletes the member, clears auto-login and the stored id, and sets
        // the button back to log in.
        assertTrue(host.waitFor(() -> Host.station().member(id) == null && !pref.getAuto_login_success()));
        assertEquals("", pref.getMb_id());
        assertEquals(host.app.getString(R.string.Setting_login), login.getText().toString());
    }

    @Test
    public void boardNeedsLoginAndAProgram() {
        Host host = new Host();
        SharedPreferences pref = pref(host, Constants.KR);
        host.launch(PairingActivity.class);
        click(host, R.id.comment_openborad);
        // Without a login, the board button sends the user to LoginActivity instead.
        assertTrue(host.top() instanceof LoginActivity);
        logIn(host, "tester", "test1234");
        click(host, R.id.comment_openborad);
        // Once logged in, there is still no current programme on the schedule screen, so only an
        // error toast appears.
        assertEquals(host.app.getString(R.string.Comment_borad_error), ShadowToast.getTextOfLatestToast());

        pick(host, R.id.menu_01);
        Activity main = host.top();
        assertTrue(host.waitFor(() -> ((TextView) main.findViewById(R.id.miniplayer_title)).length() > 0));
        click(host, R.id.comment_openborad);
        assertTrue(host.top() instanceof BoradActivity);
        String prId = host.top().getIntent().getStringExtra("PR_ID");
        // PR_ID is three digits beginning with 10.
        assertTrue(prId.matches("10\\d"));
        // The board URL is the KR OPENBOARD template filled in order with the member id, the
        // stored token and the programme id.
        assertEquals(String.format(Constants.getURL(Constants.KR, Constants.OPENBOARD), "tester", pref.getMb_token(), prId),
                shadowOf((WebView) host.top().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
