package giv.kr.jerusalemradio.vo.Tos_ProgramDetailList;

import giv.kr.jerusalemradio.vo.ListenDetailVO;

import java.util.ArrayList;

public class ContentsVO {
    private int status;
    private ArrayList<ListenDetailVO> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<ListenDetailVO> getData() {
        return data;
    }
}
