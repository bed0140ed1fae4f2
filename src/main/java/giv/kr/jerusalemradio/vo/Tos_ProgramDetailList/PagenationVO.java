/*
 * Paging block of an answer; only the total count is mapped.
 */
package giv.kr.jerusalemradio.vo.Tos_ProgramDetailList;

public class PagenationVO {
    private int total;

    public int getTotal() {
        return total;
    }
}
