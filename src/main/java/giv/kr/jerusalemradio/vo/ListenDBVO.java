/*
 * Pairs a CT_NO with an int CurrentPosition, which reads 0 until setCurrentPosition is called.
 */
package giv.kr.jerusalemradio.vo;

// 청취기록 DB
public class ListenDBVO 
{
	private String CT_NO;
	private int CurrentPosition;

	public String getCT_NO() {
		return CT_NO;
	}
	public void setCT_NO(String value) {
		this.CT_NO = value;
	}
	public int getCurrentPosition() {
		return CurrentPosition;
	}
	public void setCurrentPosition(int value) {
		this.CurrentPosition = value;
	}
}
