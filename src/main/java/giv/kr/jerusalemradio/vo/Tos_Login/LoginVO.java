/*
 * Holds four strings, MB_NAME, MB_TYPE, MB_ID and MB_TOKEN, each stored and returned unchanged
 * through its getter and setter, with no checks.
 */
package giv.kr.jerusalemradio.vo.Tos_Login;

public class LoginVO {
    private String MB_NAME;
    private String MB_TYPE;
    private String MB_ID;
    /**
     * Stored and returned exactly as given; this holder applies no trimming or format checks.
     */
    private String MB_TOKEN;

    public String getMB_NAME() {
        return MB_NAME;
    }

    public void setMB_NAME(String MB_NAME) {
        this.MB_NAME = MB_NAME;
    }

    public String getMB_TYPE() {
        return MB_TYPE;
    }

    public void setMB_TYPE(String MB_TYPE) {
        this.MB_TYPE = MB_TYPE;
    }

    public String getMB_ID() {
        return MB_ID;
    }

    public void setMB_ID(String MB_ID) {
        this.MB_ID = MB_ID;
    }

    public String getMB_TOKEN() {
        return MB_TOKEN;
    }

    public void setMB_TOKEN(String MB_TOKEN) {
        this.MB_TOKEN = MB_TOKEN;
    }
}
