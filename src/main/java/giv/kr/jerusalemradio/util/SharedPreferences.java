/*
 * Wraps the app's private preference file as a process-wide singleton, with typed getters and
 * setters for login credentials, member identity, playback and push settings. Reads and writes go
 * through the inherited SharedPrefHelper methods using the key constants below. getInstance must
 * run before any accessor, because it is what opens the file.
 */
package giv.kr.jerusalemradio.util;

import android.content.Context;

public class SharedPreferences extends SharedPrefHelper {
	public final static String PREFERENCE_NAME = "giv.kr.jerusalemradio";
	public static final String PREFERENCE_CODE = "PREFERENCE_CODE";
	public static final String LOCAL = "LOCAL";
	public static final String TXTID = "txtID";
	public static final String TXTPW = "txtPW";
	public static final String AUTO_LOGIN = "AUTO_LOGIN";
	public static final String AUTO_LOGIN_SUCCESS = "AUTO_LOGIN_SUCCESS";
	public static final String MB_ID = "MB_ID";
	public static final String MB_TOKEN = "MB_TOKEN";
	public static final String MB_TYPE = "MB_TYPE";
	public static final String PLAY_VO = "PLAY_VO";
	public static final String PUSH = "PUSH";
	public static final String QUALITY = "QUALITY";
	public static final String LIVEINFO = "LIVEINFO";
	/**
	 * The stored key is "IgnoreVersion", not the constant's name, so saved data is looked up under
	 * that shorter string.
	 */
	public static final String IgnoreVersionForAutoUpdate = "IgnoreVersion";

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static SharedPreferences instance;

	private SharedPreferences() {

	}

	public static SharedPreferences getInstance(Context context) {
		// The Context from the first call opens the file under PREFERENCE_NAME with MODE_PRIVATE.
		// Contexts passed in later calls are ignored.
		if (instance == null) {
			instance = new SharedPreferences();
			instance.prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	public int getPrefVer(){
		// Each accessor passes a fallback as the second argument: 0 for ints, an empty string for
		// strings and false for booleans. getPush and getLiveInfo are the exceptions.
		return getSharedPreferences(PREFERENCE_CODE, 0);
	}
	public void setPrefVer(int prefVer){
		setSharedPreferences(PREFERENCE_CODE, prefVer);
	}

	public int getLocal(){
		return getSharedPreferences(LOCAL, 0);
	}
	public void setLocal(int setLocal){
		setSharedPreferences(LOCAL, setLocal);
	}

	public String getTxtid(){
		return getSharedPreferences(TXTID, "");
	}
	public void setTxtid(String generalTel){
		setSharedPreferences(TXTID, generalTel);
	}

	public String getTxtpw(){
		return getSharedPreferences(TXTPW, "");
	}
	public void setTxtpw(String txtPW){
		setSharedPreferences(TXTPW, txtPW);
	}

	public boolean getAuto_login(){
		return getSharedPreferences(AUTO_LOGIN, false);
	}
	public void setAuto_login(boolean autoLogin){
		setSharedPreferences(AUTO_LOGIN, autoLogin);
	}

	public boolean getAuto_login_success(){
		return getSharedPreferences(AUTO_LOGIN_SUCCESS, false);
	}
	public void setAuto_login_success(boolean autoLoginSuccess){
		setSharedPreferences(AUTO_LOGIN_SUCCESS, autoLoginSuccess);
	}

	public String getMb_id(){
		return getSharedPreferences(MB_ID, "");
	}
	public void setMb_id(String mbId){
		setSharedPreferences(MB_ID, mbId);
	}

	public String getMb_token(){
		return getSharedPreferences(MB_TOKEN, "");
	}
	public void setMb_token(String mbToken){
		setSharedPreferences(MB_TOKEN, mbToken);
	}

	public String getMb_type(){
		return getSharedPreferences(MB_TYPE, "");
	}
	public void setMb_type(String mbType){
		setSharedPreferences(MB_TYPE, mbType);
	}

	public String getPlay_VO(){
		return getSharedPreferences(PLAY_VO, "");
	}
	public void setPlay_VO(String playVO){
		setSharedPreferences(PLAY_VO, playVO);
	}

	public boolean getPush(){
		// Push passes true as its fallback, so the user counts as opted in until setPush(false) is
		// stored.
		return getSharedPreferences(PUSH, true);
	}
	public void setPush(boolean push){
		setSharedPreferences(PUSH, push);
	}

	public int getQuality(){
		return getSharedPreferences(QUALITY, 0);
	}
	public void setQuality(int quality){
		setSharedPreferences(QUALITY, quality);
	}
	
	public String getLiveInfo() {
		// Unlike the other string keys this one passes null, so callers must handle a null result
		// before using it.
		return getSharedPreferences(LIVEINFO, null);
	}

	public void setLiveInfo(String info) {
		setSharedPreferences(LIVEINFO, info);
	}
	
	public String getIgnoreVersionForAutoUpdate() {
		return getSharedPreferences(IgnoreVersionForAutoUpdate, "");
	}

	public void setIgnoreVersionForAutoUpdate(String info) {
		setSharedPreferences(IgnoreVersionForAutoUpdate, info);
	}
}
