/*
 * One show with its name, genre, start and end. PairingActivity passes starts and ends to
 * CommonUtil.ChangeFormat with the input pattern yyyy-MM-dd HH:mm:ss.
 */
package giv.kr.jerusalemradio.vo.Tos_LiveInfo;

public class ShowCurrentVO {
    private String name;
    private String starts;
    private String ends;
    private String genre;

    public String getName() {
        return name;
    }

    public String getStarts() {
        return starts;
    }

    public String getEnds() {
        return ends;
    }

    public String getGenre() {
        return genre;
    }
}
