/*
 * Exercises the comment drawer of ListenActivity for a KR user whose last-played program is stored
 * in preferences as PlayVO JSON, so the drawer loads that program's notices and comments. The
 * helpers do the steps: openComments opens the drawer and waits for comments, row finds and
 * scrolls to a comment, and logIn, pullToRefresh and write act as the user would. Two comments,
 * one by the tester account and one by the admin, must be listed when the drawer opens. deletable
 * reads the delete button's visibility on a comment's row. The tests cover writing and deleting
 * one's own comment, delete rights by member type, and an empty comment and a refused token.
 */
package giv.kr.jerusalemradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import giv.kr.jerusalemradio.Host;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.CommnetVO;
import giv.kr.jerusalemradio.vo.PlayVO;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * One comment belongs to the tester account and one to the admin, so the rules on who may
     * delete can be checked both ways.
     */
    private static final String TESTER_SEED = "Thank you for this morning's reading.", ADMIN_SEED = "Tomorrow we go on with the next chapter.";
    private Host host;
    private SharedPreferences pref;

    @Before
    public void setUp() {
        host = new Host();
        // Kept in a field so tests can set login state directly, as
        // emptyRefusedAndRefusedTokenOpensLogin does.
        pref = SharedPreferences.getInstance(host.app);
        pref.setLocal(1); // KR
        // The program last played (Play_Service keeps it) is Morning Word: the drawer shows its comments.
        PlayVO played = new PlayVO();
        played.setAlbumTitle("Morning Word");
        played.setPR_ID("101");
        played.setPlayType(2);
        // Stored as JSON under play_VO; PR_ID 101 chooses whose comments the drawer loads.
        pref.setPlay_VO(new Gson().toJson(played));
    }

    private ListenActivity openComments() {
        ListenActivity listen = host.launch(ListenActivity.class);
        listen.findViewById(R.id.listen_comment).performClick();
        host.frames(1000);
        // The admin's comment being listed means the comments have loaded.
        assertTrue(host.waitFor(() -> row(listen, ADMIN_SEED) != null));
        return listen;
    }

    /** The row showing a comment's text, scrolled into view (other tests may add comments), or null. */
    private View row(ListenActivity listen, String text) {
        ListView list = listen.findViewById(R.id.comment_listview);
        // Searches the adapter's items, not child views, since rows off screen have no views.
        for (int i = 0; i < list.getCount(); i++) {
            if (((CommnetVO) list.getItemAtPosition(i)).getPR_CO_CONTENT().equals(text)) {
                // Scrolls the position into view and waits briefly for layout; the child index is
                // then the position minus the first visible one, so position 12 with row 10 at the
                // top is child 2.
                list.setSelection(i);
                host.runFor(50);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // A null result also means a comment has gone, as the delete check relies on.
        return null;
    }

    private boolean deletable(ListenActivity listen, String text) {
        // Expects the comment to be listed.
        return row(listen, text).findViewById(R.id.item_comment_delete).getVisibility() == View.VISIBLE;
    }

    private void logIn(String id, String pw) {
        // Expects Login to be on top already.
        LoginActivity login = (LoginActivity) host.top();
        ((EditText) login.findViewById(R.id.login_id_input)).setText(id);
        ((EditText) login.findViewById(R.id.login_pw_input)).setText(pw);
        login.findViewById(R.id.login_submit).performClick();
        assertTrue(host.waitFor(() -> !(host.top() instanceof LoginActivity)));
    }

    private void pullToRefresh(ListenActivity listen) {
        // What the SwipeRefreshLayout calls once pulled (its spinner animates only when drawn by a real display).
        listen.onRefreshListener.onRefresh();
        host.step();
    }

    private void write(ListenActivity listen, String text) {
        ((EditText) listen.findViewById(R.id.comment_impression)).setText(text);
        listen.findViewById(R.id.comment_submit).performClick();
        host.step();
    }

    /** Notices and comments of the current program; login to write; delete one's own after confirming. */
    @Test
    public void commentsWriteAndDeleteOwn() {
        ListenActivity listen = openComments();
        View drawer = listen.findViewById(R.id.base_comment);
        String shown = Host.texts(drawer);
        // The drawer text begins with the program title, the board heading, a notice and then the
        // program's own note.
        assertTrue(shown, shown.startsWith("Morning Word | Board | Welcome | Write to us in the comments of any program. | Morning Word | This month we read"));
        // Each row reads as author, time and text.
        assertEquals("Station Admin | 2024-05-02 08:00 | " + ADMIN_SEED + " |", Host.texts(row(listen, ADMIN_SEED)));
        assertEquals("Test Listener | 2024-05-02 07:10 | " + TESTER_SEED + " |", Host.texts(row(listen, TESTER_SEED)));

        // While logged out, tapping the comment field opens Login instead of letting the user
        // write.
        listen.findViewById(R.id.comment_impression).performClick(); // logged out: the field opens Login
        host.step();
        logIn("tester", "test1234");
        // Login closes back onto the same ListenActivity.
        assertTrue(host.top() == listen);
        // Rows are rebuilt for the logged-in member only after a refresh, and then the member's
        // own comment shows delete.
        pullToRefresh(listen);
        assertTrue(host.waitFor(() -> deletable(listen, TESTER_SEED)));

        // nanoTime keeps the text unique across runs against the same station.
        String text = "comment " + System.nanoTime();
        write(listen, text);
        assertTrue(host.waitFor(() -> row(listen, text) != null));
        // The field is cleared after a successful post.
        assertEquals("", ((EditText) listen.findViewById(R.id.comment_impression)).getText().toString());

        row(listen, text).findViewById(R.id.item_comment_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Host.texts joins pieces with " | "; the second piece is the confirmation message.
        assertEquals("Delete this comment?", Host.texts(dialog.getWindow().getDecorView()).split(" \\| ")[1]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> row(listen, text) == null));
    }

    /** A member sees delete on their own comments only; an "SA" member on every one. */
    @Test
    public void deleteControlsOwnUnlessSA() {
        // Login comes before the drawer opens, so the first load already knows the member.
        host.launch(LoginActivity.class);
        logIn("tester", "test1234");
        ListenActivity listen = openComments();
        assertTrue(deletable(listen, TESTER_SEED));
        assertFalse(deletable(listen, ADMIN_SEED));

        // A second login, as admin, is pushed over the open screen, and the refresh then shows
        // delete on every row.
        host.launch(LoginActivity.class);
        logIn("admin", "admin1234");
        pullToRefresh(listen);
        assertTrue(host.waitFor(() -> deletable(listen, TESTER_SEED) && deletable(listen, ADMIN_SEED)));
    }

    /** An empty comment is refused on the spot; a comment the station refuses for its token opens Login. */
    @Test
    public void emptyRefusedAndRefusedTokenOpensLogin() {
        // Set up as logged in, with a token the station will refuse.
        pref.setAuto_login_success(true);
        pref.setMb_id("tester");
        pref.setMb_type("M");
        pref.setMb_token("expired-token");
        ListenActivity listen = openComments();

        // The empty text is refused locally: a toast, no progress bar and no change of screen.
        write(listen, "");
        assertEquals("Please enter a comment.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, listen.findViewById(R.id.base_progressbar).getVisibility());
        assertTrue(host.top() == listen);

        String text = "Refused " + System.nanoTime();
        write(listen, text);
        // The station refuses the token, and the screen opens Login.
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity));
        host.top().finish();
        host.step();
        // After Login is closed, the typed comment is still in the field, ready to send again.
        assertEquals(text, ((EditText) listen.findViewById(R.id.comment_impression)).getText().toString());
    }
}
