/*
 * Gson target for a comment list answer: the inherited status and message plus data, a list of
 * CommnetVO that stays null if the JSON has no data.
 */
package giv.kr.jerusalemradio.vo.Tos_CommentList;

import giv.kr.jerusalemradio.vo.StatusVO;
import giv.kr.jerusalemradio.vo.CommnetVO;

import java.util.ArrayList;

public class CommentBaseVO extends StatusVO {
    private ArrayList<CommnetVO> data;

    public ArrayList<CommnetVO> getData() {
        return data;
    }
}
