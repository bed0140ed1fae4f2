/*
 * Bundles three parts, a PRInfoVO, a PagenationVO and a ContentsVO, each held and returned as
 * given through plain accessors; any part reads as null until its setter runs.
 */
package giv.kr.jerusalemradio.vo.Tos_ProgramDetailList;

public class ResProgramDetailList {
    private PRInfoVO PR_INFO;
    private PagenationVO PAGENATION;
    private ContentsVO CONTENTS;

    public PRInfoVO getPR_INFO() {
        return PR_INFO;
    }

    public void setPR_INFO(PRInfoVO PR_INFO) {
        this.PR_INFO = PR_INFO;
    }

    public PagenationVO getPAGENATION() {
        return PAGENATION;
    }

    public void setPAGENATION(PagenationVO PAGENATION) {
        this.PAGENATION = PAGENATION;
    }

    public ContentsVO getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(ContentsVO CONTENTS) {
        this.CONTENTS = CONTENTS;
    }
}
