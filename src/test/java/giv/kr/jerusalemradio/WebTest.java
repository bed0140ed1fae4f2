package giv.kr.jerusalemradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import giv.kr.jerusalemradio.ui.WebActivity;

/** WebActivity shows its url; back, forward and close act. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Test
    public void showsUrlAndItsButtonsAct() {
        Host host = new Host();
        String first = "http://station-kr.example/notice", link = "http://station-kr.example/board";
        WebActivity web = host.launch(new Intent(host.app, WebActivity.class).putExtra("url", first));
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(view);
        assertEquals(first, page.getLastLoadedUrl());

        // The user follows a link: it opens in the same view. (Robolectric's WebView keeps no history
        // of its own, so each page it loads is entered as the real one would.)
        page.pushEntryToHistory(first);
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, link));
        assertEquals(link, page.getLastLoadedUrl());
        page.pushEntryToHistory(link);

        web.findViewById(R.id.webview_btn_pre).performClick();
        assertEquals(first, view.getUrl());
        web.findViewById(R.id.webview_btn_next).performClick();
        assertEquals(link, view.getUrl());
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(first, view.getUrl());

        web.findViewById(R.id.webview_btn_close).performClick();
        host.step();
        assertNull(host.top());
    }
}
