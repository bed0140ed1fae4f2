package giv.kr.jerusalemradio.vo.Tos_ProgramDetailList;

import giv.kr.jerusalemradio.vo.ListenVO;

public class PRInfoVO {
    private int status;
    private ListenVO data; // PR_ID, PR_NAME, PR_THUMB of the program

    public int getStatus() {
        return status;
    }

    public ListenVO getData() {
        return data;
    }
}
