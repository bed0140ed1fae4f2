package giv.kr.jerusalemradio.vo.Tos_CommentList;

import giv.kr.jerusalemradio.vo.CommnetVO;

import java.util.ArrayList;

public class CommentBaseVO {
    private int status;
    private ArrayList<CommnetVO> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<CommnetVO> getData() {
        return data;
    }
}
