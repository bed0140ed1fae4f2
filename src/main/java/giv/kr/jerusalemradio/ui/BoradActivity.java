package giv.kr.jerusalemradio.ui;

import android.os.Bundle;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.util.SharedPreferences;

/** 게시판: the program's board page for the logged-in member, in the web screen **/
public class BoradActivity extends WebActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences pref = SharedPreferences.getInstance(this);
		String url = String.format(Constants.getURL(pref.getLocal(), Constants.OPENBOARD), pref.getMb_id(), pref.getMb_token(), getIntent().getStringExtra("PR_ID"));
		getIntent().putExtra("url", url);
		super.onCreate(savedInstanceState);
	}
}
