/*
 * Drives the app's screens and Play_Service through a Host that launches activities, steps the
 * looper, runs time forward and finds running services, then checks what the mini player shows.
 * Each test builds its own Host, and the static helpers below are also used by ServiceTest. Those
 * helpers open program 101, tap an episode row, find a row's title and wait until playing returns
 * the service. Live tests move the default time zone to shift the device clock against the
 * station's live info, which liveShow fetches. Expected titles therefore come from that response,
 * not from constants.
 */
package giv.kr.jerusalemradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import giv.kr.jerusalemradio.db.HelperDB;
import giv.kr.jerusalemradio.ui.ListenDetailActivity;
import giv.kr.jerusalemradio.ui.MainActivity;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.ListenDBVO;

/** Live radio, the mini player, episodes from the program and content links. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Read once when the class loads, before any test changes the default zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /**
     * Runs after every test, passed or failed, so a zone set by a live test does not carry into
     * the next test in the same JVM.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void liveRadioShowsTheShowOnAirAndFetchesItAgainAfterItsEnd() throws Exception {
        // The device's clock runs a day ahead of the station's: for the app the show on air has ended.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
        Host host = host();
        // GMT+14:00 and GMT-10:00 are 24 hours apart, so the Host is built under one clock and the
        // screen launched under a clock a whole day earlier.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"));
        Activity main = host.launch(MainActivity.class);
        // Waits until the base progress bar is no longer VISIBLE before the play button is tapped.
        assertTrue(host.waitFor(() -> main.findViewById(R.id.base_progressbar).getVisibility() != View.VISIBLE));
        main.findViewById(R.id.miniplayer_play).performClick();
        // playing is non-null only once the service is prepared and playing, so this wait also
        // covers preparing the stream.
        assertTrue(host.waitFor(() -> playing(host) != null));

        // Fetched after playback has started, so it names the show the app has just displayed.
        JsonObject show = liveShow();
        String title = show.get("name").getAsString();
        assertEquals("http://live-kr.example/stream/high.mp3", playing(host).getPlay().getPlayURL());
        assertEquals(title, text(main, R.id.miniplayer_title));
        // substring(11) keeps what follows the first eleven characters of starts and ends, and the
        // mini player must join the two parts with " ~ ".
        assertEquals(show.get("starts").getAsString().substring(11) + " ~ " + show.get("ends").getAsString().substring(11),
                text(main, R.id.miniplayer_date));
        assertEquals(View.VISIBLE, main.findViewById(R.id.miniplayer_type).getVisibility());
        // The expected image URL is built from the show's genre, so it follows whatever the
        // response holds.
        assertEquals("http://station-kr.example/uploads/program/" + show.get("genre").getAsString() + ".jpg", playing(host).getImageURL());
        NetworkImageView image = main.findViewById(R.id.main_image);
        // getCreatedFromResId is -1 when the drawable was not made from a resource, so the wait
        // ends once a drawable from elsewhere replaces any resource placeholder.
        assertTrue(host.waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == -1));
        assertLiveControls(main, true);

        // Twelve hours on at the station another show is on air; the app asks again 10 s after it saw the end.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        // 8 s is still inside the 10 s delay after the end was seen, so the old title must remain.
        // The next 4 s bring the total to 12 s, past the delay.
        host.runFor(8000);
        assertEquals(title, text(main, R.id.miniplayer_title));
        host.runFor(4000);
        assertTrue(host.waitFor(() -> !text(main, R.id.miniplayer_title).equals(title)));
        // liveShow is called again, so the expected name is whatever the endpoint returns under
        // the new clock.
        assertEquals(liveShow().get("name").getAsString(), text(main, R.id.miniplayer_title));
    }

    @Test
    public void miniPlayerPlaysPausesSeeksStepsAndStops() {
        Host host = host();
        ListenDetailActivity detail = openProgram(host);
        tapEpisode(host, detail, "1043");
        Play_Service service = playing(host);
        assertLiveControls(detail, false);
        // The seek bar's max is the episode length in milliseconds: 120_000 ms is shown as 02:00.
        assertEquals(120_000, seekBar(detail).getMax());
        assertEquals("02:00", text(detail, R.id.miniplayer_duration_time));

        host.runFor(3500);
        // After 3.5 s of running, progress must be 3000 within 200, so 2800 to 3200, and the label
        // must read 00:03.
        assertEquals(3000, seekBar(detail).getProgress(), 200);
        assertEquals("00:03", text(detail, R.id.miniplayer_current_time));

        detail.findViewById(R.id.miniplayer_play).performClick();
        assertFalse(service.isPlaying());
        // Position read while paused; 5 more seconds of running must leave it unchanged.
        int at = service.getCurrentPosition();
        host.runFor(5000);
        assertEquals(at, service.getCurrentPosition());
        detail.findViewById(R.id.miniplayer_play).performClick();
        assertTrue(service.isPlaying());

        // The user drags the seek bar to one minute: the player pauses, seeks and plays on.
        SeekBar bar = seekBar(detail);
        // The listener the app registered is taken from the shadow and called in the order a real
        // drag produces: start tracking, a change marked as from the user, stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(60_000);
        drag.onProgressChanged(bar, 60_000, true);
        drag.onStopTrackingTouch(bar);
        host.runFor(1000);
        assertTrue(service.isPlaying());
        // The seek to 60_000 plus the 1000 ms run comes to about 61_000. The check accepts 60_900
        // ± 300, that is 60_600 to 61_200.
        assertEquals(60_900, service.getCurrentPosition(), 300);
        // Kept so the return to 1043 below can be compared against it.
        int left = service.getCurrentPosition();

        detail.findViewById(R.id.miniplayer_next).performClick();
        // Next from 1043 goes to 1045, two numbers up, the step that row() also relies on.
        assertTrue(host.waitFor(() -> "1045".equals(service.getCT_NO()) && playing(host) != null));
        // (1045 - 1001) / 2 + 1 = 23, hence "#23".
        assertEquals("Morning Word #23", text(detail, R.id.miniplayer_title));
        // Back to 1043: it goes on where it was left.
        detail.findViewById(R.id.miniplayer_prev).performClick();
        assertTrue(host.waitFor(() -> "1043".equals(service.getCT_NO()) && playing(host) != null));
        // The position 1043 was left at is restored within 300 ms.
        assertEquals(left, service.getCurrentPosition(), 300);

        // After 1045 there is none: the service stops and the mini player is reset.
        detail.findViewById(R.id.miniplayer_next).performClick();
        assertTrue(host.waitFor(() -> "1045".equals(service.getCT_NO()) && playing(host) != null));
        detail.findViewById(R.id.miniplayer_next).performClick();
        // host.service returns null once the service is gone.
        assertTrue(host.waitFor(() -> host.service(Play_Service.class) == null));
        assertEquals(host.app.getString(R.string.Player_next_empty), ShadowToast.getTextOfLatestToast());
        // The seek bar is back at 0 once the service has stopped.
        assertEquals(0, seekBar(detail).getProgress());
    }

    @Test
    public void anEpisodeTappedInItsProgramPlaysFromItsSavedPositionAndIsHighlighted() {
        Host host = host();
        ListenDBVO saved = new ListenDBVO();
        saved.setCT_NO("1041");
        saved.setCurrentPosition(42_000);
        // Stored before the program screen opens, so the saved position exists when the episode is
        // tapped.
        HelperDB.InsertListen(host.app, saved);

        ListenDetailActivity detail = openProgram(host);
        tapEpisode(host, detail, "1041");
        // Playback starts at the stored 42_000 ms, within 300 ms, rather than at zero.
        assertEquals(42_000, playing(host).getCurrentPosition(), 300);
        assertEquals("Morning Word #21", text(detail, R.id.miniplayer_title));
        // The row of the episode playing has one colour and another row has a different one; both
        // are compared as parsed colour ints.
        assertEquals(Color.parseColor("#f6b80d"), row(detail, "1041").getCurrentTextColor());
        assertEquals(Color.parseColor("#99ffffff"), row(detail, "1043").getCurrentTextColor());
    }

    @Test
    public void aContentLinkPlaysItsEpisodeAndOpensItsProgramThenLiveComesBack() throws Exception {
        Host host = host();
        // The link names program 101 and episode 1043. The wait needs both playback and the
        // program screen on top.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jerusalemradio://content?PR_ID=101&CT_NO=1043")));
        assertTrue(host.waitFor(() -> playing(host) != null && host.top() instanceof ListenDetailActivity));
        assertEquals("1043", playing(host).getCT_NO());
        assertEquals("101", host.top().getIntent().getStringExtra("PR_ID"));
        // (1043 - 1001) / 2 + 1 = 22, hence "#22".
        assertEquals("Morning Word #22", text(host.top(), R.id.miniplayer_title));

        // Back on the main screen, "back to live" plays the live stream again.
        host.top().onBackPressed();
        // onBackPressed on the detail screen, then one looper step, so that the main screen is the
        // top activity again.
        host.step();
        Activity main = host.top();
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.main_real_again).performClick();
        assertTrue(host.waitFor(() -> playing(host) != null && playing(host).getType() == 1));
        assertEquals(liveShow().get("name").getAsString(), text(main, R.id.miniplayer_title));
        assertLiveControls(main, true);
    }

    @Test
    public void aContentLinkAsksTheServerOfTheUsersLanguage() {
        Host host = new Host();
        // Built with new Host instead of host(), so the language setting can be 3 rather than the
        // 1 that host() sets.
        SharedPreferences.getInstance(host.app).setLocal(3);   // ES
        // Program 301 and episode 3002 must be fetched for language 3. The test passes once that
        // episode plays.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("jerusalemradio://content?PR_ID=301&CT_NO=3002")));
        assertTrue(host.waitFor(() -> playing(host) != null));
        assertEquals("3002", playing(host).getCT_NO());
    }

    // ---------------------------------------------------------------- shared with the other playback tests

    static Host host() {
        Host host = new Host();
        // Every test using this helper runs with language setting 1.
        SharedPreferences.getInstance(host.app).setLocal(1);
        return host;
    }

    /** The service when it has an item ready and playing, else null. */
    static Play_Service playing(Host host) {
        Play_Service s = host.service(Play_Service.class);
        // getPrepared is checked first, so a service that exists but is still preparing or is
        // paused counts as not playing. The waitFor calls rely on that.
        return s != null && s.getPrepared() && s.isPlaying() ? s : null;
    }

    /** Program 101 "Morning Word" as its link opens it, with its first page (1045 down to 1027) listed. */
    static ListenDetailActivity openProgram(Host host) {
        // Sets the three extras the program screen reads here: id, name and thumbnail file.
        Intent intent = new Intent(host.app, ListenDetailActivity.class)
                .putExtra("PR_ID", "101").putExtra("PR_NAME", "Morning Word").putExtra("PR_THUMBS", "101.jpg");
        ListenDetailActivity detail = host.launch(intent);
        // 1027 is the last row of the first page, so once it is found the whole page has been
        // listed.
        assertTrue(host.waitFor(() -> row(detail, "1027") != null));
        return detail;
    }

    /** Taps the row of the episode and waits until it plays. */
    static void tapEpisode(Host host, ListenDetailActivity detail, String ctNo) {
        ListView list = detail.findViewById(R.id.listen_detail_listview);
        // The title sits inside the row, so parents are climbed until the list's direct child is
        // reached. That child is the view performItemClick and getPositionForView need.
        View row = (View) row(detail, ctNo).getParent();
        while (row.getParent() != list) row = (View) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(host.waitFor(() -> playing(host) != null && ctNo.equals(playing(host).getCT_NO())));
    }

    /** The title of the episode's row in the list, or null when it is not shown. */
    static TextView row(ListenDetailActivity detail, String ctNo) {
        ListView list = detail.findViewById(R.id.listen_detail_listview);
        // The list is measured and laid out by hand at 480 by 4000 pixels, because a ListView
        // creates child views only during layout. Without this pass getChildCount would stay 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Turns CT_NO into the number shown in the title: 1041 gives (1041 - 1001) / 2 + 1 = 21,
        // searched as "#21 ". The trailing space keeps "#2 " from matching "#21 ".
        String number = "#" + ((Integer.parseInt(ctNo) - 1001) / 2 + 1) + " ";
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_listen_detail_title);
            if (title != null && title.getText().toString().contains(number)) return title;
        }
        return null;
    }

    /** Live: the badge, and prev, next and seeking disabled, prev and next dimmed. */
    static void assertLiveControls(Activity screen, boolean live) {
        assertEquals(live ? View.VISIBLE : View.GONE, screen.findViewById(R.id.miniplayer_type).getVisibility());
        assertEquals(!live, seekBar(screen).isEnabled());
        for (int id : new int[]{R.id.miniplayer_prev, R.id.miniplayer_next}) {
            assertEquals(!live, screen.findViewById(id).isEnabled());
            // Alpha must be 0.2 when live and 1 otherwise, within 0.01.
            assertEquals(live ? 0.2f : 1f, screen.findViewById(id).getAlpha(), 0.01);
        }
    }

    static SeekBar seekBar(Activity screen) {
        return screen.findViewById(R.id.miniplayer_seekbar);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The show on air now, as the station's live info gives it. */
    static JsonObject liveShow() throws Exception {
        // Opens its own connection to the live-info endpoint, so the result is what that endpoint
        // returns at the moment of the call.
        String json = new String(new URL("http://live-kr.example/api/live-info-v2").openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Takes shows.current. If either key is missing, a null is returned and the caller fails
        // on it.
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("shows").getAsJsonObject("current");
    }
}
