/*
 * Carries one comment row together with a request outcome: an int status and a status message sit
 * beside the PR_CO_* values, the MB_ID and MB_NAME values and PR_ID/PR_NAME, so one object can
 * hold both the data and the result of an operation on it. Every value passes through plain
 * getters and setters with no checks, parsing or derived state. The implicit no-arg constructor
 * leaves each String null and status 0 until set.
 */
package giv.kr.jerusalemradio.vo;

public class CommnetVO 
{
	/**
	 * Starts at 0 when never set, so a reader cannot tell an unset status from an explicit 0.
	 */
	private int status;
	private String status_message;
	private String PR_CO_ID;
	private String MB_ID;
	private String MB_NAME;
	private String PR_CO_CONTENT;
	private String PR_CO_IS_NOTICE;
	/**
	 * Step, depth and parent are kept as text, so any ordering by them must parse first, because
	 * as Strings "10" sorts before "9".
	 */
	private String PR_CO_STEP;
	private String PR_CO_DEPTH;
	private String PR_CO_PARENT;
	private String PR_CO_REMOTE_IP;
	/**
	 * Both dates are stored exactly as given, with no format imposed or checked here.
	 */
	private String PR_CO_REG_DATE;
	private String PR_CO_MOD_DATE;
	private String PR_ID;
	private String PR_USER_AGENT;
	private String PR_NAME;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getStatus_message() {
		return status_message;
	}
	public void setStatus_message(String status_message) {
		this.status_message = status_message;
	}
	
	public String getPR_ID() {
		return PR_ID;
	}
	public void setPR_ID(String value) {
		this.PR_ID = value;
	}

	public String getPR_CO_ID() {
		return PR_CO_ID;
	}
	public void setPR_CO_ID(String value) {
		this.PR_CO_ID = value;
	}
	
	public String getMB_ID() {
		return MB_ID;
	}
	public void setMB_ID(String value) {
		this.MB_ID = value;
	}
	
	public String getPR_CO_CONTENT() {
		return PR_CO_CONTENT;
	}
	public void setPR_CO_CONTENT(String value) {
		this.PR_CO_CONTENT = value;
	}
	
	public String getPR_CO_IS_NOTICE() {
		return PR_CO_IS_NOTICE;
	}
	public void setPR_CO_IS_NOTICE(String value) {
		this.PR_CO_IS_NOTICE = value;
	}
	
	public String getPR_CO_STEP() {
		return PR_CO_STEP;
	}
	public void setPR_CO_STEP(String value) {
		this.PR_CO_STEP = value;
	}
	
	public String getPR_CO_DEPTH() {
		return PR_CO_DEPTH;
	}
	public void setPR_CO_DEPTH(String value) {
		this.PR_CO_DEPTH = value;
	}
	
	public String getPR_CO_PARENT() {
		return PR_CO_PARENT;
	}
	public void setPR_CO_PARENT(String value) {
		this.PR_CO_PARENT = value;
	}
	
	public String getPR_CO_REMOTE_IP() {
		return PR_CO_REMOTE_IP;
	}
	public void setPR_CO_REMOTE_IP(String value) {
		this.PR_CO_REMOTE_IP = value;
	}
	
	public String getPR_CO_MOD_DATE() {
		return PR_CO_MOD_DATE;
	}
	public void setPR_CO_MOD_DATE(String value) {
		this.PR_CO_MOD_DATE = value;
	}
	
	public String getPR_CO_REG_DATE() {
		return PR_CO_REG_DATE;
	}
	public void setPR_CO_REG_DATE(String value) {
		this.PR_CO_REG_DATE = value;
	}
	
	public String getPR_USER_AGENT() {
		return PR_USER_AGENT;
	}
	public void setPR_USER_AGENT(String value) {
		this.PR_USER_AGENT = value;
	}	
	
	public String getMB_NAME() {
		return MB_NAME;
	}
	public void setMB_NAME(String value) {
		this.MB_NAME = value;
	}	
	
	public String getPR_NAME() {
		return PR_NAME;
	}
	public void setPR_NAME(String value) {
		this.PR_NAME = value;
	}	
}
