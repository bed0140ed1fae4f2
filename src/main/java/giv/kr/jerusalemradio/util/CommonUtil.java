/*
 * Gathers static helpers used across the app: a network-type probe, a running-service check, date
 * and duration formatters, and a deep-link dispatcher that turns a URI host into an activity
 * launch. Each method stands alone and keeps no state apart from the four network codes that
 * getOnlineType returns.
 */
package giv.kr.jerusalemradio.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;

import giv.kr.jerusalemradio.R;
import giv.kr.jerusalemradio.ui.IntroActivity;
import giv.kr.jerusalemradio.ui.ListenDetailActivity;
import giv.kr.jerusalemradio.ui.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonUtil {

	//network 상태 받아오기
	private static int NETWORK_WIFI = 1;
	/**
	 * These are the codes getOnlineType returns, and 6 is the value reported for a WiMAX
	 * connection.
	 */
	private static int NETWORK_MOBILE = 2;
	private static int NETWORK_MOBILE4G = 6;
	private static int NETWORK_NOT_AVAILABLE = 0;

	public static int getOnlineType(Context mContext){
		// Wi-Fi is checked first, then mobile, then WiMAX, so a device with both Wi-Fi and mobile
		// up reports 1. A state of CONNECTING already counts as online.
		int networkType = 0;
		try{
			ConnectivityManager cm = (ConnectivityManager)mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			State wifi = netWifi.getState();
			if(wifi == State.CONNECTED || wifi == State.CONNECTING){	
				networkType = NETWORK_WIFI;
			}else{
				NetworkInfo netMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

				State mobile = netMobile.getState();

				if(mobile == State.CONNECTED || mobile == State.CONNECTING){	
					networkType = NETWORK_MOBILE;
				} else {
					NetworkInfo net4gMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

					State mobile4g = net4gMobile.getState();

					if(mobile4g == State.CONNECTED || mobile4g == State.CONNECTING){	
						networkType = NETWORK_MOBILE4G;
					} else {
						networkType = NETWORK_NOT_AVAILABLE;
					}
				}
			} 
		} catch(NullPointerException e) {
			networkType = NETWORK_NOT_AVAILABLE;
		}
		
		return networkType;	
		//  1 : wifi, 2: mobile, 6: 4g, 0: not available
	}

	// 서비스 실행 여부 확인
	public static Boolean isServiceRunning(Context m_context, String serviceClassName){
		final ActivityManager activityManager = (ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service so none is cut off. The match is on the
		// full class name, such as a value from Service.class.getName().
		final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (RunningServiceInfo runningServiceInfo : services) {
			if (serviceClassName.equals(runningServiceInfo.service.getClassName())){
				return true;
			}
		}
		return false;
	}


	public static String setDate(String string){
		try {
			// Date Format
			SimpleDateFormat orgFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat aimFormat = new SimpleDateFormat("HH:mm:ss");
			// To Format
			String retDate = aimFormat.format(orgFormat.parse(string));
			return retDate;
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	// date Format 바꾸기....

	public static String ChangeFormat(String format, String inputformat, String outputformat) {
		try {
			// Any failure, including a bad pattern or a null input, returns the text "0" rather
			// than null.
			Date date = new SimpleDateFormat(inputformat).parse(format);
			SimpleDateFormat simpleDate = new SimpleDateFormat(outputformat);
			return simpleDate.format(date);
		} catch (Exception ex) {
			return "0";
		}
	}

	public static String getTime(Context c, long duration){
		String time_unit = null;
		// Only the largest non-zero unit is shown. For 3,725,000 ms, hour is 1, min 2 and sec 5,
		// so only the hour string is formatted with 1. For 65,000 ms, the minute string is
		// formatted with 1.
		long hour = TimeUnit.MILLISECONDS.toHours(duration);
		long min = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration));
		long sec = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));

		if(hour>0){
			time_unit = String.format(c.getString(R.string.Time_hour), hour);
		}else if(min>0){
			time_unit = String.format(c.getString(R.string.Time_min), min);
		}else{
			time_unit = String.format(c.getString(R.string.Time_second), sec);
		}
		return time_unit;
	}

	public static String getChangeTime(long duration) {
		int hour;
		String time_unit;
		// Traced for 3,725,000 ms: hour is 1, duration becomes 3725 - 3600 = 125 seconds, min is 2
		// and sec is 5, giving "1:02:05". For 65,000 ms the zero hour is dropped, giving "01:05".
		hour = (int) (duration / (60 * 60 * 1000));
		duration = (duration / 1000) - (hour * 60 * 60);
		int min = (int) duration / 60;
		int sec = (int) (duration - (min * 60));
		time_unit = "";
		if (hour > 0) {
			time_unit += hour + ":";
		}
		if (min < 10) {
			time_unit += "0" + min + ":";
		} else {
			time_unit += min + ":";
		}
		if (sec < 10) 
			time_unit += "0" + sec;
		else
			time_unit += sec;
		return time_unit;
	}

	
	public static void setMoveLink(Context mContext, Uri uri, SharedPreferences settings){
		//<< 웹에서 전달하고자 하는 값의 규격 >>
		//target-ID = intro or main or program or content
		// 각 ID값...
		if( uri.getHost().startsWith("intro")){
			mContext.startActivity(new Intent(mContext, IntroActivity.class));
		}
		else if( uri.getHost().startsWith("main")){
			mContext.startActivity(new Intent(mContext, MainActivity.class));
		}
		else if( uri.getHost().startsWith("program")){
			Intent i = new Intent(mContext, ListenDetailActivity.class);
			i.putExtra("PR_ID", uri.getQueryParameter("PR_ID"));
			i.putExtra("PR_NAME", uri.getQueryParameter("PR_NAME"));
			i.putExtra("PR_THUMBS", uri.getQueryParameter("PR_THUMBS"));
			mContext.startActivity(i);
		}
		else if( uri.getHost().startsWith("content")){
			Intent i = new Intent(mContext, MainActivity.class);
			i.putExtra("PR_ID", uri.getQueryParameter("PR_ID"));
			i.putExtra("CT_NO", uri.getQueryParameter("CT_NO"));
			mContext.startActivity(i);
		}
	}
}
