/*
 * Gson target for a program's episode list: status and message plus data, a list of ListenDetailVO
 * that stays null when absent.
 */
package giv.kr.jerusalemradio.vo.Tos_ProgramDetailList;

import giv.kr.jerusalemradio.vo.StatusVO;
import giv.kr.jerusalemradio.vo.ListenDetailVO;

import java.util.ArrayList;

public class ContentsVO extends StatusVO {
    private ArrayList<ListenDetailVO> data;

    public ArrayList<ListenDetailVO> getData() {
        return data;
    }
}
