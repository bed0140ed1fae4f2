package giv.kr.jerusalemradio.vo.Tos_Pairing;

import giv.kr.jerusalemradio.vo.Tos_LiveInfo.ShowCurrentVO;

import java.util.ArrayList;

public class ResPairing {
    private int status;
    private ArrayList<ShowCurrentVO> data; // today's shows in order

    public int getStatus() {
        return status;
    }

    public ArrayList<ShowCurrentVO> getData() {
        return data;
    }
}
