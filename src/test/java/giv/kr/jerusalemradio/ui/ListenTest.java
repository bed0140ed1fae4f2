/*
 * Drives the program list and program detail screens in KR. programListOpensDetail checks the
 * grid's rows and the extras it hands to ListenDetailActivity. openDetail launches the detail of
 * program 101 and waits for the header and the first page. Shares are read from host.outside
 * through sharedText, which unwraps the chooser. detailPagesOnScroll feeds idle scroll events
 * through scrollStopsAsksForPage and uses the visible progress bar as the sign that a page was
 * requested, checking the list grow from 11 to 21 to 24 items and then stop.
 */
package giv.kr.jerusalemradio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import giv.kr.jerusalemradio.Host;
import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.util.SharedPreferences;
import giv.kr.jerusalemradio.vo.ListenDetailVO;

@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    private Host host;

    @Before
    public void setUp() {
        host = new Host();
        SharedPreferences.getInstance(host.app).setLocal(1); // KR
    }

    /** The grid shows each program with its thumbnail and host (or speaker); a tap opens its detail. */
    @Test
    public void programListOpensDetail() {
        ListenActivity listen = host.launch(ListenActivity.class);
        GridView grid = listen.findViewById(R.id.listen_listview);
        // The KR catalogue has four programs.
        assertTrue(host.waitFor(() -> grid.getChildCount() == 4));
        String texts = Host.texts(grid);
        // Each program adds its name and then its host line.
        assertTrue(texts, texts.startsWith("Morning Word | Host: Paul Lee | Hymns at Noon | Host: Grace Park |"));
        NetworkImageView thumb = grid.getChildAt(0).findViewById(R.id.item_listen_image);
        // The thumbnail loads asynchronously into a NetworkImageView.
        assertTrue(host.waitFor(() -> thumb.getDrawable() != null));

        // Position 1 is the second program; the extras must describe it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        host.step();
        assertTrue(host.top() instanceof ListenDetailActivity);
        Intent it = host.top().getIntent();
        // The three extras are joined with spaces so one comparison checks them all.
        assertEquals("102 Hymns at Noon 102.jpg",
                it.getStringExtra("PR_ID") + " " + it.getStringExtra("PR_NAME") + " " + it.getStringExtra("PR_THUMBS"));
    }

    private ListenDetailActivity openDetail() {
        Intent it = new Intent(host.app, ListenDetailActivity.class)
                .putExtra("PR_ID", "101").putExtra("PR_NAME", "Morning Word").putExtra("PR_THUMBS", "101.jpg");
        ListenDetailActivity detail = host.launch(it);
        ListView list = detail.findViewById(R.id.listen_detail_listview);
        // 11 items are 1 header and the 10 episodes of page 0.
        assertTrue(host.waitFor(() -> list.getCount() == 11)); // the header and page 0
        // Gives the rows time to lay out so that getChildAt finds them.
        host.runFor(100);
        return detail;
    }

    private static String sharedText(Intent chooser) {
        // The share goes through a chooser, which carries the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Header image and share, the episodes newest first, an episode's share (the highlight: PlaybackTest). */
    @Test
    public void programDetailSharesAndHighlights() {
        ListenDetailActivity detail = openDetail();
        ListView list = detail.findViewById(R.id.listen_detail_listview);
        View header = list.getChildAt(0);
        NetworkImageView image = header.findViewById(R.id.item_listen_detail_header);
        assertTrue(host.waitFor(() -> image.getDrawable() != null));
        header.findViewById(R.id.item_listen_detail_share).performClick();
        host.step();
        assertEquals("Morning Word\n\nhttp://share-host.example/share/program/p/101", sharedText(host.outside.get(0)));

        // Child 1 is the first episode under the header, the newest.
        View first = list.getChildAt(1);
        assertEquals("2024-01-23", ((TextView) first.findViewById(R.id.item_listen_detail_date)).getText().toString());
        first.findViewById(R.id.item_listen_detail_share).performClick();
        host.step();
        String text = sharedText(host.outside.get(1));
        // The episode's share link ends in its CT_NO, 1045.
        assertTrue(text, text.endsWith("\n\nhttp://share-host.example/share/content/c/1045"));
    }

    /** Scrolling stops: the list reports idle to the screen, which then asks for a page or not. */
    private boolean scrollStopsAsksForPage(ListenDetailActivity detail, ListView list, boolean toEnd) {
        // Jumping to the last position brings the last row into view.
        if (toEnd) list.setSelection(list.getCount() - 1);
        host.runFor(100); // the layout tells the screen which rows are visible
        // Called directly, as the ListView would call it when a fling ends.
        detail.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        return detail.findViewById(R.id.base_progressbar).getVisibility() == View.VISIBLE;
    }

    /** The next page loads once the last row is visible and scrolling stops, once; never past the last page. */
    @Test
    public void detailPagesOnScroll() {
        ListenDetailActivity detail = openDetail();
        ListView list = detail.findViewById(R.id.listen_detail_listview);
        // With the last row not visible, no page is requested.
        assertFalse(scrollStopsAsksForPage(detail, list, false));
        assertTrue(scrollStopsAsksForPage(detail, list, true));
        // It stops once more before the page comes: the page is not asked for twice.
        detail.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(host.waitFor(() -> list.getCount() == 21));
        // waitFor with a limit of 1000 returns false when the count never goes past 21.
        assertFalse(host.waitFor(() -> list.getCount() > 21, 1000));
        assertTrue(scrollStopsAsksForPage(detail, list, true));
        // 24 items are 1 header and pages of 10, 10 and 3; the short page is the last.
        assertTrue(host.waitFor(() -> list.getCount() == 24));
        // The last item is the oldest episode.
        assertEquals("1001", ((ListenDetailVO) list.getItemAtPosition(23)).getCT_NO());
        // After the last page, reaching the end requests nothing.
        assertFalse(scrollStopsAsksForPage(detail, list, true));
    }
}
