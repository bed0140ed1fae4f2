/*
 * Groups an InfoTracksVO and an InfoShowsVO; callers reach each current value through two getters,
 * such as getTracks().getCurrent(), and either level may be null.
 */
package giv.kr.jerusalemradio.vo.Tos_LiveInfo;

public class ResLiveInfo {
    private InfoTracksVO tracks;
    private InfoShowsVO shows;

    public InfoTracksVO getTracks() {
        return tracks;
    }

    public void setTracks(InfoTracksVO tracks) {
        this.tracks = tracks;
    }

    public InfoShowsVO getShows() {
        return shows;
    }

    public void setShows(InfoShowsVO shows) {
        this.shows = shows;
    }
}
