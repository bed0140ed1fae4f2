/*
 * Shows a web page passed in the "url" intent extra inside an in-app WebView, with back, forward
 * and close buttons. Links with network schemes stay in the same view, and other schemes are
 * handed to whichever app handles them. A chrome client drives the progress bar, and the hardware
 * back key steps through the page history before leaving the activity.
 */
package giv.kr.jerusalemradio.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import giv.kr.jerusalemradio.R;

public class WebActivity extends Activity implements View.OnClickListener {
	private ImageView webview_btn_pre;
	private ImageView webview_btn_next;
	private ImageView webview_btn_close;
	private WebView mWebView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web);

		webview_btn_pre = findViewById(R.id.webview_btn_pre);
		webview_btn_next = findViewById(R.id.webview_btn_next);
		webview_btn_close = findViewById(R.id.webview_btn_close);

		webview_btn_pre.setOnClickListener(this);
		webview_btn_next.setOnClickListener(this);
		webview_btn_close.setOnClickListener(this);

		mWebView = findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.getSettings().setUseWideViewPort(true);

		mWebView.loadUrl(getIntent().getStringExtra("url"));

		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		// Without a WebViewClient, the WebView would hand ordinary link taps to an external
		// browser instead of loading them here.
		mWebView.setWebViewClient(new BlogWebViewClient());
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			// This field initializer runs when the anonymous client is built, which is after
			// setContentView, so the lookup finds the bar.
			ProgressBar progressBar = findViewById(R.id.webview_progressBar) ;

            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress); 
                
                // At 100 the bar is hidden, and any lower value, such as a new page starting,
                // shows it again.
                if(progress == 100){
                	progressBar.setVisibility(ProgressBar.GONE);
                }else{
                	progressBar.setVisibility(ProgressBar.VISIBLE);
                }
            }
        });
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back walks the WebView history first, and only when nothing is left does the default
		// handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) { 
			mWebView.goBack(); 
			return true; 
		} 
		return super.onKeyDown(keyCode, event); 
	}

	public class BlogWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Phone, mail and store links go to the app that handles them.
			if (!URLUtil.isNetworkUrl(url)) {
				try {
					// If no installed app can open the link, the exception is logged and the
					// WebView still treats the URL as handled, so nothing loads.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
			view.loadUrl(url);

			// Returning true tells the WebView the URL is handled, because it was already loaded
			// explicitly on the line above.
			return true;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.webview_btn_pre:
			mWebView.goBack();
			break;
			
		case R.id.webview_btn_next:
			if(mWebView.canGoForward()){
				mWebView.goForward();
			}
			break;
		case R.id.webview_btn_close:
			finish();
			break;
		}
	}
}
