package giv.kr.jerusalemradio.vo.Tos_ProgramDetailList;

import giv.kr.jerusalemradio.vo.StatusVO;
import giv.kr.jerusalemradio.vo.ListenVO;

public class PRInfoVO extends StatusVO {
    private ListenVO data; // PR_ID, PR_NAME, PR_THUMB of the program

    public ListenVO getData() {
        return data;
    }
}
