/*
 * Holds one record of B_* values together with PR_ID, MB_ID and MB_NAME, each as a String behind a
 * getter and setter with no validation or conversion. Counts such as B_HIT and B_COMMENT_CNT, the
 * tree fields B_PARENT and B_DEPTH, and the *_YN flags are all text, so callers must parse or
 * compare them themselves. Registration and modification fields are separate groups, and nothing
 * here fills or refreshes either group, including B_USER_AGENT, when other values change. The
 * implicit no-arg constructor leaves every field null.
 */
package giv.kr.jerusalemradio.vo;

public class NoticesVO  
{
	private String B_NO;
	private String PR_ID;
	private String MB_ID;
	private String MB_NAME;
	private String B_TITLE;
	private String B_SUB_TITLE;
	private String B_CONTENT;
	/**
	 * B_PARENT and B_DEPTH are independent Strings, so nothing here checks that a depth matches
	 * its parent, and text comparison orders "10" before "2".
	 */
	private String B_PARENT;
	private String B_DEPTH;
	private String B_THUMB;
	/**
	 * These counts are held as text, so updating one means parsing, changing and setting it back,
	 * and Integer.parseInt throws NumberFormatException on null or non-numeric values.
	 */
	private String B_HIT;
	/**
	 * B_LINK and B_LINK2 are separate slots with no ordering or fallback between them here.
	 */
	private String B_LINK;
	private String B_LINK2;
	private String B_COMMENT_CNT;
	private String B_CATEGORY;
	/**
	 * Each *_YN flag is free text that no method limits to particular values, and its getter
	 * returns null when it was never set, so calling equals on a literal with the getter result as
	 * argument avoids a NullPointerException.
	 */
	private String B_MAINDP_YN;
	private String B_NOTICE_YN;
	private String B_HIDDEN_YN;
	private String B_DEL_YN;
	private String B_DISP_TYPE;
	private String B_REG_ID;
	private String B_REG_IP;
	private String B_REG_DT;
	private String B_MOD_ID;
	private String B_MOD_IP;
	private String B_MOD_DT;
	private String B_USER_AGENT;

	public String getB_NO() {
		return B_NO;
	}
	public void setB_NO(String value) {
		this.B_NO = value;
	}
	
	public String getPR_ID() {
		return PR_ID;
	}
	public void setPR_ID(String value) {
		this.PR_ID = value;
	}

	public String getMB_ID() {
		return MB_ID;
	}
	public void setMB_ID(String value) {
		this.MB_ID = value;
	}
	
	public String getMB_NAME() {
		return MB_NAME;
	}
	public void setMB_NAME(String value) {
		this.MB_NAME = value;
	}
		
	public String getB_TITLE() {
		return B_TITLE;
	}
	public void setB_TITLE(String value) {
		this.B_TITLE = value;
	}
	
	public String getB_SUB_TITLE() {
		return B_SUB_TITLE;
	}
	public void setB_SUB_TITLE(String value) {
		this.B_SUB_TITLE = value;
	}
	
	public String getB_CONTENT() {
		return B_CONTENT;
	}
	public void setB_CONTENT(String value) {
		this.B_CONTENT = value;
	}
	
	public String getB_PARENT() {
		return B_PARENT;
	}
	public void setB_PARENT(String value) {
		this.B_PARENT = value;
	}
	
	public String getB_DEPTH() {
		return B_DEPTH;
	}
	public void setB_DEPTH(String value) {
		this.B_DEPTH = value;
	}
	
	public String getB_THUMB() {
		return B_THUMB;
	}
	public void setB_THUMB(String value) {
		this.B_THUMB = value;
	}
	
	public String getB_HIT() {
		return B_HIT;
	}
	public void setB_HIT(String value) {
		this.B_HIT = value;
	}
	
	public String getB_LINK() {
		return B_LINK;
	}
	public void setB_LINK(String value) {
		this.B_LINK = value;
	}
	
	public String getB_LINK2() {
		return B_LINK2;
	}
	public void setB_LINK2(String value) {
		this.B_LINK2 = value;
	}
	
	public String getB_COMMENT_CNT() {
		return B_COMMENT_CNT;
	}
	public void setB_COMMENT_CNT(String value) {
		this.B_COMMENT_CNT = value;
	}
	
	public String getB_CATEGORY() {
		return B_CATEGORY;
	}
	public void setB_CATEGORY(String value) {
		this.B_CATEGORY = value;
	}
	
	public String getB_MAINDP_YN() {
		return B_MAINDP_YN;
	}
	public void setB_MAINDP_YN(String value) {
		this.B_MAINDP_YN = value;
	}
	
	public String getB_NOTICE_YN() {
		return B_NOTICE_YN;
	}
	public void setB_NOTICE_YN(String value) {
		this.B_NOTICE_YN = value;
	}
	
	public String getB_HIDDEN_YN() {
		return B_HIDDEN_YN;
	}
	public void setB_HIDDEN_YN(String value) {
		this.B_HIDDEN_YN = value;
	}
	
	public String getB_DEL_YN() {
		return B_DEL_YN;
	}
	public void setB_DEL_YN(String value) {
		this.B_DEL_YN = value;
	}
	
	public String getB_DISP_TYPE() {
		return B_DISP_TYPE;
	}
	public void setB_DISP_TYPE(String value) {
		this.B_DISP_TYPE = value;
	}
	
	public String getB_REG_ID() {
		return B_REG_ID;
	}
	public void setB_REG_ID(String value) {
		this.B_REG_ID = value;
	}
	
	public String getB_REG_IP() {
		return B_REG_IP;
	}
	public void setB_REG_IP(String value) {
		this.B_REG_IP = value;
	}
	
	public String getB_REG_DT() {
		return B_REG_DT;
	}
	public void setB_REG_DT(String value) {
		this.B_REG_DT = value;
	}
	
	public String getB_MOD_ID() {
		return B_MOD_ID;
	}
	public void setB_MOD_ID(String value) {
		this.B_MOD_ID = value;
	}
	
	public String getB_MOD_IP() {
		return B_MOD_IP;
	}
	public void setB_MOD_IP(String value) {
		this.B_MOD_IP = value;
	}	
	
	public String getB_MOD_DT() {
		return B_MOD_DT;
	}
	public void setB_MOD_DT(String value) {
		this.B_MOD_DT = value;
	}	

	public String getB_USER_AGENT() {
		return B_USER_AGENT;
	}
	public void setB_USER_AGENT(String value) {
		this.B_USER_AGENT = value;
	}	
}
