/*
 * Flattens one row that mixes CT_* values with the PR_ID, PR_NAME and PR_THUMB values into a
 * single mutable object. Every field is a String moved in and out by plain accessors with no
 * checks or conversion, and each stays null until its setter runs.
 */
package giv.kr.jerusalemradio.vo;

// 리스트 데이터 구조   프로그램DB + 방송DB
public class ListenDetailVO 
{
	/**
	 * CT_SONG_INDEX is text, not a number, so sorting by it without parsing orders "10" before
	 * "2".
	 */
	private String CT_SONG_INDEX;
	private String CT_NO;
	private String PR_ID;
	private String CT_HOST;
	private String CT_SPEAKER;
	private String CT_PANEL;
	private String CT_GUEST;
	private String CT_TOPIC;
	private String CT_NAME;
	/**
	 * The three source fields are independent and nothing here requires any of them to be present,
	 * so a caller choosing a source must handle each one being null.
	 */
	private String CT_SOURCE_DOWNLOAD;
	private String CT_SOURCE_STREAM;
	private String CT_SOURCE_URL;
	/**
	 * CT_EVENT_DATE and CT_EVENT_DAY are stored separately and never reconciled, so setting one
	 * does not update the other.
	 */
	private String CT_EVENT_DATE;
	private String CT_EVENT_DAY;
	private String PR_NAME;
	private String PR_THUMB;

	public String getCT_SONG_INDEX() {
		return CT_SONG_INDEX;
	}
	public void setCT_SONG_INDEX(String value) {
		this.CT_SONG_INDEX = value;
	}
	
	public String getCT_NO() {
		return CT_NO;
	}
	public void setCT_NO(String value) {
		this.CT_NO = value;
	}
	
	public String getPR_ID() {
		return PR_ID;
	}
	public void setPR_ID(String value) {
		this.PR_ID = value;
	}
	
	public String getCT_HOST() {
		return CT_HOST;
	}
	public void setCT_HOST(String value) {
		this.CT_HOST = value;
	}
	
	public String getCT_SPEAKER() {
		return CT_SPEAKER;
	}
	public void setCT_SPEAKER(String value) {
		this.CT_SPEAKER = value;
	}
	
	public String getCT_PANEL() {
		return CT_PANEL;
	}
	public void setCT_PANEL(String value) {
		this.CT_PANEL = value;
	}
	
	public String getCT_GUEST() {
		return CT_GUEST;
	}
	public void setCT_GUEST(String value) {
		this.CT_GUEST = value;
	}
	
	public String getCT_TOPIC() {
		return CT_TOPIC;
	}
	public void setCT_TOPIC(String value) {
		this.CT_TOPIC = value;
	}
	
	public String getCT_NAME() {
		return CT_NAME;
	}
	public void setCT_NAME(String value) {
		this.CT_NAME = value;
	}
	
	public String getCT_SOURCE_DOWNLOAD() {
		return CT_SOURCE_DOWNLOAD;
	}
	public void setCT_SOURCE_DOWNLOAD(String value) {
		this.CT_SOURCE_DOWNLOAD = value;
	}
	
	public String getCT_SOURCE_STREAM() {
		return CT_SOURCE_STREAM;
	}
	public void setCT_SOURCE_STREAM(String value) {
		this.CT_SOURCE_STREAM = value;
	}

	public String getCT_SOURCE_URL() {
		return CT_SOURCE_URL;
	}
	public void setCT_SOURCE_URL(String value) {
		this.CT_SOURCE_URL = value;
	}
	
	public String getCT_EVENT_DATE() {
		return CT_EVENT_DATE;
	}
	public void setCT_EVENT_DATE(String value) {
		this.CT_EVENT_DATE = value;
	}
	
	public String getCT_EVENT_DAY() {
		return CT_EVENT_DAY;
	}
	public void setCT_EVENT_DAY(String value) {
		this.CT_EVENT_DAY = value;
	}
	
	public String getPR_NAME() {
		return PR_NAME;
	}
	public void setPR_NAME(String value) {
		this.PR_NAME = value;
	}
	
	public String getPR_THUMB() {
		return PR_THUMB;
	}
	public void setPR_THUMB(String value) {
		this.PR_THUMB = value;
	}
}
