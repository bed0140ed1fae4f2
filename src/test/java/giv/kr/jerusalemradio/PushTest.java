/*
 * Sends Firebase Messaging intents to MyFirebaseMessagingService and checks what follows. A new
 * token must reach the station with the device's type, package and version. A data message posts
 * notification 0, and the screen its tap opens depends on the view and url fields and on the push
 * setting. deliver builds and sends each intent, and tapMessage launches the notification's saved
 * intent as a tap would. logged searches the FirebaseAnalytics log tag for screen and playback
 * events carrying the language.
 */
package giv.kr.jerusalemradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.UUID;

import giv.kr.jerusalemradio.gcm.MyFirebaseMessagingService;
import giv.kr.jerusalemradio.ui.IntroActivity;
import giv.kr.jerusalemradio.ui.ListenDetailActivity;
import giv.kr.jerusalemradio.ui.MainActivity;
import giv.kr.jerusalemradio.ui.WebActivity;
import giv.kr.jerusalemradio.util.SharedPreferences;

/** Push and analytics: the Firebase stand-ins as the app's service and screens use them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String URL = "http://station-kr.example/notice";
    /**
     * JUnit makes a new instance for each test, so each test starts with its own Host and
     * NotificationManager.
     */
    private final Host host = new Host();
    private final NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers to the service as Google Play services would: an intent with the data as extras. */
    private void deliver(String action, String... extras) {
        // setClass sends the intent to the app's own service; the action decides whether it is
        // handled as a message or as a new token.
        Intent intent = new Intent(action).setClass(host.app, MyFirebaseMessagingService.class);
        // extras holds key-value pairs: each even index is a key and the next entry its value. A
        // null value is skipped, so the message lacks that field.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] != null) intent.putExtra(extras[i], extras[i + 1]);
        }
        host.app.startService(intent);
        // One looper step lets the service handle the intent before the caller checks the result.
        host.step();
    }

    /** A data message; returns the screen its notification opens when tapped, null when none is shown. */
    private Activity tapMessage(String view, String url) {
        // Clearing first means getNotification(0) can only return this message's notification.
        nm.cancelAll();
        deliver("com.google.firebase.MESSAGING_EVENT", "title", "News", "message", "Hello", "url", url, "view", view);
        Notification n = shadowOf(nm).getNotification(0);
        // getSavedIntent is the intent the PendingIntent was made from; launching it plays the
        // part of a tap.
        return n == null ? null : host.launch(shadowOf(n.contentIntent).getSavedIntent());
    }

    @Test
    public void tokenIsRegisteredAndMessageOpensItsPage() {
        String token = "tok-" + UUID.randomUUID();
        deliver("com.google.firebase.messaging.NEW_TOKEN", "token", token);
        // Registration reaches the station asynchronously, so the token is waited for.
        assertTrue(host.waitFor(() -> Host.station().deviceTokens().containsKey(token)));
        Map<String, String> device = Host.station().deviceTokens().get(token);
        assertEquals("android", device.get("deviceType"));
        assertEquals(host.app.getPackageName(), device.get("appIdentifier"));
        assertEquals("1.0.0", device.get("appVersion"));

        // A second message replaces the first's notification, which was not tapped: its own page opens.
        deliver("com.google.firebase.MESSAGING_EVENT", "title", "Old", "message", "Old news", "url", URL + "?old", "view", "modal");
        deliver("com.google.firebase.MESSAGING_EVENT", "title", "News", "message", "Hello", "url", URL, "view", "modal");
        // Both messages use notification 0, so the later "News" has replaced "Old".
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("News", shadowOf(n).getContentTitle());
        assertEquals("Hello", shadowOf(n).getContentText());
        Activity web = host.launch(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(web instanceof WebActivity);
        // The page loaded is the second message's URL, without the "?old" query.
        assertEquals(URL, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void viewUrlAndPushDecideTheScreen() {
        // The first tap happens with no screen of the app open. The screens it launches stay open,
        // which makes the "app on top" case of the next call.
        assertTrue("mainview, no screen of the app open", tapMessage("mainview", URL) instanceof IntroActivity);
        assertTrue("mainview, app on top", tapMessage("mainview", URL) instanceof MainActivity);
        assertTrue("no view", tapMessage(null, URL) instanceof WebActivity);
        assertTrue("no url, app on top", tapMessage("modal", null) instanceof MainActivity);
        SharedPreferences.getInstance(host.app).setPush(false);
        // With push off no notification is posted, so tapMessage returns null.
        assertNull("push off", tapMessage("modal", URL));
    }

    private static boolean logged(String event) {
        // Compares whole log messages, so the event name and its parameters must appear exactly as
        // logged, in that order.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals(event));
    }

    @Test
    public void screenAndServiceEventsReachAnalytics() {
        // The Spanish qualifier is set before the intro screen launches, so every event below
        // carries Local=ES.
        RuntimeEnvironment.setQualifiers("+es-rES");
        host.launch(IntroActivity.class);
        // Grants what the intro screen asked for, so it can go on to the main screen.
        host.grantRequestedPermissions();
        assertTrue(logged("event jerusalem_intro {Local=ES}"));
        assertTrue(host.waitFor(() -> host.top() instanceof MainActivity));
        assertTrue(host.waitFor(() -> host.top().findViewById(R.id.base_progressbar).getVisibility() != android.view.View.VISIBLE));
        host.top().findViewById(R.id.miniplayer_play).performClick();
        assertTrue(host.waitFor(() -> logged("event jerusalem_live {Local=ES}")));

        ListView list = host.launch(new Intent(host.app, ListenDetailActivity.class).putExtra("PR_ID", "302"))
                .findViewById(R.id.listen_detail_listview);
        assertTrue(host.waitFor(() -> list.getCount() > 1));
        // Clicks position 1 with a null view; that item's CT_NO then builds the expected event.
        list.performItemClick(null, 1, 0);
        String ctNo = ((giv.kr.jerusalemradio.vo.ListenDetailVO) list.getItemAtPosition(1)).getCT_NO();
        // Both ids carry the "_ES" suffix.
        assertTrue(logged("event jerusalem_listen {CT_NO=" + ctNo + "_ES, Local=ES, PR_ID=302_ES}"));
    }
}
