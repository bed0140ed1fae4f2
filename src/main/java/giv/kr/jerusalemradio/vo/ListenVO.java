/*
 * Holds one record of PR_* values as plain String fields behind getter and setter pairs, with no
 * logic between them. Numeric-looking and flag-looking values such as PR_SORT, PR_LIKE_CNT and
 * PR_HIDDEN_YN are kept as text, so any arithmetic, comparison or flag test happens in callers
 * after parsing. The registration and modification groups each hold an ID, an IP and a date, and
 * nothing here updates the MOD group when other fields change.
 */
package giv.kr.jerusalemradio.vo;

// 프로그램DB
public class ListenVO 
{ 
	private String PR_ID;
	private String PR_NAME;
	private String PR_PRE_ID;
	/**
	 * PR_SORT is a String, and ordering it as text puts "10" before "9", so parse it before
	 * sorting numerically.
	 */
	private String PR_SORT;
	private String PR_HOST;
	private String PR_SPEAKER;
	private String PR_CONTENT;
	private String PR_SOURCE;
	/**
	 * The thumbnail values come in pairs, each with an _ORIGIN twin, and setting one never touches
	 * its twin, so both must be set to keep them consistent.
	 */
	private String PR_THUMBS;
	private String PR_THUMBS_ORIGIN;
	private String PR_THUMB;
	private String PR_THUMB_ORIGIN;
	/**
	 * This count is held as a String, so incrementing it means parsing, adding and setting it
	 * back, and Integer.parseInt throws NumberFormatException on null or non-digit text.
	 */
	private String PR_LIKE_CNT;
	/**
	 * Stored as given, with no check restricting it to any particular values.
	 */
	private String PR_HIDDEN_YN;
	private String PR_DIR;
	private String PR_REG_ID;
	private String PR_REG_IP;
	private String PR_REG_DT;
	private String PR_MOD_ID;
	private String PR_MOD_IP;
	private String PR_MOD_DT;
	
	public String getPR_ID() {
		return PR_ID;
	}
	public void setPR_ID(String value) {
		this.PR_ID = value;
	}
	
	public String getPR_NAME() {
		return PR_NAME;
	}
	public void setPR_NAME(String value) {
		this.PR_NAME = value;
	}
	
	public String getPR_PRE_ID() {
		return PR_PRE_ID;
	}
	public void setPR_PRE_ID(String value) {
		this.PR_PRE_ID = value;
	}
	
	public String getPR_SORT() {
		return PR_SORT;
	}
	public void setPR_SORT(String value) {
		this.PR_SORT = value;
	}
	
	public String getPR_HOST() {
		return PR_HOST;
	}
	public void setPR_HOST(String value) {
		this.PR_HOST = value;
	}
	
	public String getPR_SPEAKER() {
		return PR_SPEAKER;
	}
	public void setPR_SPEAKER(String value) {
		this.PR_SPEAKER = value;
	}
	
	public String getPR_CONTENT() {
		return PR_CONTENT;
	}
	public void setPR_CONTENT(String value) {
		this.PR_CONTENT = value;
	}

	public String getPR_SOURCE() {
		return PR_SOURCE;
	}
	public void setPR_SOURCE(String value) {
		this.PR_SOURCE = value;
	}
	
	public String getPR_THUMBS() {
		return PR_THUMBS;
	}
	public void setPR_THUMBS(String value) {
		this.PR_THUMBS = value;
	}	
	
	public String getPR_THUMBS_ORIGIN() {
		return PR_THUMBS_ORIGIN;
	}
	public void setPR_THUMBS_ORIGIN(String value) {
		this.PR_THUMBS_ORIGIN = value;
	}

	public String getPR_THUMB() {
		return PR_THUMB;
	}
	public void setPR_THUMB(String value) {
		this.PR_THUMB = value;
	}
	
	public String getPR_THUMB_ORIGIN() {
		return PR_THUMB_ORIGIN;
	}
	public void setPR_THUMB_ORIGIN(String value) {
		this.PR_THUMB_ORIGIN = value;
	}	
	
	public String getPR_LIKE_CNT() {
		return PR_LIKE_CNT;
	}
	public void setPR_LIKE_CNT(String value) {
		this.PR_LIKE_CNT = value;
	}
	
	public String getPR_HIDDEN_YN() {
		return PR_HIDDEN_YN;
	}
	public void setPR_HIDDEN_YN(String value) {
		this.PR_HIDDEN_YN = value;
	}	
	
	public String getPR_DIR() {
		return PR_DIR;
	}
	public void setPR_DIR(String value) {
		this.PR_DIR = value;
	}
	
	public String getPR_REG_ID() {
		return PR_REG_ID;
	}
	public void setPR_REG_ID(String value) {
		this.PR_REG_ID = value;
	}
	
	public String getPR_REG_IP() {
		return PR_REG_IP;
	}
	public void setPR_REG_IP(String value) {
		this.PR_REG_IP = value;
	}
	
	public String getPR_REG_DT() {
		return PR_REG_DT;
	}
	public void setPR_REG_DT(String value) {
		this.PR_REG_DT = value;
	}
	
	public String getPR_MOD_ID() {
		return PR_MOD_ID;
	}
	public void setPR_MOD_ID(String value) {
		this.PR_MOD_ID = value;
	}
	
	public String getPR_MOD_IP() {
		return PR_MOD_IP;
	}
	public void setPR_MOD_IP(String value) {
		this.PR_MOD_IP = value;
	}
	
	public String getPR_MOD_DT() {
		return PR_MOD_DT;
	}
	public void setPR_MOD_DT(String value) {
		this.PR_MOD_DT = value;
	}	
}
