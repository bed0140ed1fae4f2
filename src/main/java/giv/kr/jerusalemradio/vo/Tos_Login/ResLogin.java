/*
 * Login answer; data carries the LoginVO beside the inherited status.
 */
package giv.kr.jerusalemradio.vo.Tos_Login;

import giv.kr.jerusalemradio.vo.StatusVO;

public class ResLogin extends StatusVO {
    private LoginVO data;

    public LoginVO getData() {
        return data;
    }
}
