/*
 * Exercises Play_Service while it plays program 101's episodes, using PlaybackTest's helpers to
 * open the program and start an episode. It taps the player notification's buttons through their
 * PendingIntents and sends headset, call-state and audio-focus changes. It also runs time past an
 * episode's end, plays a saved item whose URL fails, and stops the service while a screen is still
 * bound. The player's notification is read as id 2. notification, actions and tap read it again on
 * each call, so they always see the latest buttons.
 */
package giv.kr.jerusalemradio;

import static giv.kr.jerusalemradio.PlaybackTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import giv.kr.jerusalemradio.db.HelperDB;
import giv.kr.jerusalemradio.ui.ListenDetailActivity;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.PlayVO;

/** Play_Service: notification, interruptions, the end of an episode, a failing URL. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Test
    public void theNotificationButtonsControlPlayback() throws Exception {
        Host host = PlaybackTest.host();
        ListenDetailActivity detail = PlaybackTest.openProgram(host);
        PlaybackTest.tapEpisode(host, detail, "1041");
        Play_Service service = playing(host);
        // The notification title uses the same "#21" numbering as the list.
        assertEquals("Morning Word #21", notification(host).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Button titles in order; the second one reads Pause while playing.
        assertEquals("[Prev, Pause, Next, Close]", actions(host).toString());

        // 2 s are played first, so the stored position is not zero.
        host.runFor(2000);
        tap(host, "Pause");
        assertFalse(service.isPlaying());
        // The position is kept for the next time.
        assertEquals(service.getCurrentPosition(), HelperDB.SelectListen(host.app, "1041").getCurrentPosition());
        // The second button turns into Play once paused.
        assertEquals("[Prev, Play, Next, Close]", actions(host).toString());
        tap(host, "Play");
        assertTrue(service.isPlaying());

        tap(host, "Next");
        // Next from 1041 gives 1043. Each wait also requires that playback has started again.
        assertTrue(host.waitFor(() -> playing(host) != null && "1043".equals(service.getCT_NO())));
        tap(host, "Prev");
        assertTrue(host.waitFor(() -> playing(host) != null && "1041".equals(service.getCT_NO())));

        // The notification carries the media session (its callback, which mirrors these buttons, can't be
        // reached in Robolectric: its MediaController does not talk to the session).
        assertNotNull(notification(host).extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));

        tap(host, "Close");
        // Close ends the service, after which host.service returns null.
        assertTrue(host.waitFor(() -> host.service(Play_Service.class) == null));
    }

    @Test
    public void unplugRingingCallAndFocusLossPauseAndTheEndOfTheCallResumes() {
        Host host = PlaybackTest.host();
        ListenDetailActivity detail = PlaybackTest.openProgram(host);
        PlaybackTest.tapEpisode(host, detail, "1041");
        Play_Service service = playing(host);

        // A state of 0 in ACTION_HEADSET_PLUG means the headset was unplugged.
        host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        host.step();
        assertFalse(service.isPlaying());
        // After an unplug, play has to be tapped again, unlike after a call, where the idle state
        // resumes playback by itself.
        detail.findViewById(R.id.miniplayer_play).performClick();
        assertTrue(service.isPlaying());

        TelephonyManager phone = host.app.getSystemService(TelephonyManager.class);
        // Setting the call state on the shadow reaches the app's call-state listener: ringing
        // pauses, idle resumes.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        host.step();
        assertFalse(service.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.step();
        assertTrue(service.isPlaying());

        AudioManager audio = host.app.getSystemService(AudioManager.class);
        // The listener comes from the last focus request the service made; AUDIOFOCUS_LOSS pauses
        // playback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        host.step();
        assertFalse(service.isPlaying());
    }

    @Test
    public void theEndOfAnEpisodePlaysTheNextAndAfterTheLastTheServiceStops() {
        Host host = PlaybackTest.host();
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jerusalemradio://content?PR_ID=101&CT_NO=1043")));
        assertTrue(host.waitFor(() -> playing(host) != null && "1043".equals(playing(host).getCT_NO())));

        // Running the full 120 s reaches the end of 1043.
        host.runFor(120_000);   // 1043 lasts 120 s
        assertTrue(host.waitFor(() -> playing(host) != null && "1045".equals(playing(host).getCT_NO())));
        // A finished episode starts from the beginning next time.
        assertEquals(0, HelperDB.SelectListen(host.app, "1043").getCurrentPosition());

        host.runFor(160_000);   // 1045, the last, lasts 160 s
        // Running the 160 s of 1045 ends the last episode, so the service must go away and the
        // empty-next toast must show.
        assertTrue(host.waitFor(() -> host.service(Play_Service.class) == null));
        assertEquals(host.app.getString(R.string.Player_next_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailingUrlStopsTheService() {
        Host host = PlaybackTest.host();
        // The item last played, kept from an earlier run; its file has gone from the station.
        PlayVO gone = new PlayVO();
        gone.setPlayTitle("Gone");
        gone.setPlayType(2);
        gone.setPlayURL("http://station-kr.example/uploads/audio/1999.wav");
        gone.setCT_NO("1999");
        gone.setPR_ID("101");
        // Stored as JSON in preferences, so the mini player already shows "Gone" when the screen
        // opens, before anything plays.
        SharedPreferences.getInstance(host.app).setPlay_VO(new Gson().toJson(gone));
        ListenDetailActivity detail = PlaybackTest.openProgram(host);
        assertEquals("Gone", PlaybackTest.text(detail, R.id.miniplayer_title));

        detail.findViewById(R.id.miniplayer_play).performClick();
        // Waits for the service's PLAY_STOP broadcast, then steps once so the service is destroyed
        // before the null check.
        assertTrue(host.waitFor(() -> shadowOf(host.app).getBroadcastIntents().stream()
                .anyMatch(i -> Play_Service.PLAY_STOP.equals(i.getAction()))));
        host.step();
        assertNull(host.service(Play_Service.class));
    }

    @Test
    public void stoppedBySettingsWhilePlayingItEndsWithTheLastScreenAndTicksNoMore() {
        Host host = PlaybackTest.host();
        ListenDetailActivity detail = PlaybackTest.openProgram(host);
        PlaybackTest.tapEpisode(host, detail, "1041");
        // Settings' running services stop it; the screen bound to it keeps it until the screen closes.
        host.app.stopService(new Intent(host.app, Play_Service.class));
        host.step();
        // stopService alone does not end it while the detail screen is still bound.
        assertNotNull(host.service(Play_Service.class));
        detail.finish();
        host.step();
        assertNull(host.service(Play_Service.class));
        // Runs 3 s after the service is gone; any leftover scheduled work that throws would fail
        // the test here.
        host.runFor(3000);
    }

    private static Notification notification(Host host) {
        // Id 2 is the notification read as the player's one.
        return shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(2);
    }

    private static List<String> actions(Host host) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action a : notification(host).actions) titles.add(a.title.toString());
        return titles;
    }

    /** Taps the notification's button with this title. */
    private static void tap(Host host, String title) throws PendingIntent.CanceledException {
        for (Notification.Action a : notification(host).actions) {
            // send fires the same PendingIntent the button would. Every action with that title is
            // sent.
            if (a.title.toString().equals(title)) a.actionIntent.send();
        }
        // One step lets the service handle the intent before the caller checks.
        host.step();
    }
}
