/*
 * Listings answer. PairingActivity shows one row per entry in data, and checks data for null,
 * since it stays null when the JSON has none.
 */
package giv.kr.jerusalemradio.vo.Tos_Pairing;

import giv.kr.jerusalemradio.vo.StatusVO;
import giv.kr.jerusalemradio.vo.Tos_LiveInfo.ShowCurrentVO;

import java.util.ArrayList;

public class ResPairing extends StatusVO {
    private ArrayList<ShowCurrentVO> data; // today's shows in order

    public ArrayList<ShowCurrentVO> getData() {
        return data;
    }
}
