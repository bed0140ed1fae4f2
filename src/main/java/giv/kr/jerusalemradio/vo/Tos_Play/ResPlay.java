/*
 * Wraps one ContentsVO, the same type that ResProgramDetailList carries, so both results share one
 * contents shape.
 */
package giv.kr.jerusalemradio.vo.Tos_Play;

import giv.kr.jerusalemradio.vo.Tos_ProgramDetailList.ContentsVO;

public class ResPlay {
    private ContentsVO CONTENTS;

    public ContentsVO getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(ContentsVO CONTENTS) {
        this.CONTENTS = CONTENTS;
    }
}
