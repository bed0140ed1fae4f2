/*
 * Carries one string, MB_ID, set and read unchanged; null until set.
 */
package giv.kr.jerusalemradio.vo.Tos_FindID;

public class FindIDVO {
    private String MB_ID;

    public String getMB_ID() {
        return MB_ID;
    }

    public void setMB_ID(String MB_ID) {
        this.MB_ID = MB_ID;
    }
}
