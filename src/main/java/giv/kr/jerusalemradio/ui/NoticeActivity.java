/*
 * Shows the notice page for the current language in a WebView inside the mini-player layout, with
 * buttons that open the side menu and the comment panel.
 */
package giv.kr.jerusalemradio.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.R;

/** 공지사항: the NOTICE page **/
public class NoticeActivity extends MiniPlayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContent comes from MiniPlayBaseActivity and is used here instead of setContentView.
        setContent(R.layout.activity_notice);
        activityArrayList.add(this);

        findViewById(R.id.notice_menu).setOnClickListener(this);
        findViewById(R.id.notice_comment).setOnClickListener(this);

        WebView notice_webview = findViewById(R.id.notice_webview);
        notice_webview.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links on the page load inside this WebView instead of being
        // passed to another app.
        notice_webview.setWebViewClient(new WebViewClient());
        // Changing the language changes which page loads here.
        notice_webview.loadUrl(Constants.getURL(pref.getLocal(), Constants.NOTICE));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.notice_menu) {
            LeftMenuOpen();
        } else if (id == R.id.notice_comment) {
            RightCommentOpen();
        }
    }
}
