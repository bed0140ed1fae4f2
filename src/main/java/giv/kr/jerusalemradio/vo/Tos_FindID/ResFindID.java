/*
 * Find-id answer; FindIDActivity reads data's MB_ID when status is 200.
 */
package giv.kr.jerusalemradio.vo.Tos_FindID;

import giv.kr.jerusalemradio.vo.StatusVO;

public class ResFindID extends StatusVO {
    private FindIDVO data;

    public FindIDVO getData() {
        return data;
    }
}
