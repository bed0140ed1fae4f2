package giv.kr.jerusalemradio.vo.Tos_CommentList;

import giv.kr.jerusalemradio.vo.NoticesVO;

import java.util.ArrayList;

public class NoticeBaseVO {
    private int status;
    private ArrayList<NoticesVO> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<NoticesVO> getData() {
        return data;
    }
}
