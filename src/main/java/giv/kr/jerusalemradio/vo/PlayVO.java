/*
 * Bundles what the player needs for one item: album, title and subtitle text, a URL, an int play
 * type, an image URL, the CT_NO and PR_ID keys, and starts and ends strings. Fields are read and
 * written through plain accessors with no checks.
 */
package giv.kr.jerusalemradio.vo;

public class PlayVO
{
    private String albumTitle;          // 플레이어 - 프로그램 타이틀

    private String playTitle;           // 플레이어 - 방송 타이틀
    private String playSubTitle;        // 플레이어 - 방송 서브 타이틀


    /**
     * Only the URL string is kept, and it is not parsed or validated here.
     */
    private String playURL;
    /**
     * playType is 0 until set, so 0 cannot be told apart from an unset value.
     */
    private int playType;
    private String playImageURL;

    private String CT_NO;
    private String PR_ID;

    /**
     * starts and ends are stored as text and never compared here, so nothing ensures ends falls
     * after starts.
     */
    private String starts;
    private String ends;


    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public String getPlaySubTitle() {
        return playSubTitle;
    }

    public void setPlaySubTitle(String playSubTitle) {
        this.playSubTitle = playSubTitle;
    }

    public String getPlayURL() {
        return this.playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getPlayImageURL() {
        return playImageURL;
    }

    public void setPlayImageURL(String playImageURL) {
        this.playImageURL = playImageURL;
    }


    public String getCT_NO() {
        return CT_NO;
    }

    public void setCT_NO(String CT_NO) {
        this.CT_NO = CT_NO;
    }

    public String getPR_ID() {
        return PR_ID;
    }

    public void setPR_ID(String PR_ID) {
        this.PR_ID = PR_ID;
    }

    public String getStarts() {
        return starts;
    }

    public void setStarts(String starts) {
        this.starts = starts;
    }

    public String getEnds() {
        return ends;
    }

    public void setEnds(String ends) {
        this.ends = ends;
    }

}
