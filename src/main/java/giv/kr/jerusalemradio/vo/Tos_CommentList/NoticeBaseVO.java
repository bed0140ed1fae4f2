/*
 * Gson target for a notice list answer: the inherited status and message plus data, a list of
 * NoticesVO that stays null if the JSON has no data.
 */
package giv.kr.jerusalemradio.vo.Tos_CommentList;

import giv.kr.jerusalemradio.vo.StatusVO;
import giv.kr.jerusalemradio.vo.NoticesVO;

import java.util.ArrayList;

public class NoticeBaseVO extends StatusVO {
    private ArrayList<NoticesVO> data;

    public ArrayList<NoticesVO> getData() {
        return data;
    }
}
