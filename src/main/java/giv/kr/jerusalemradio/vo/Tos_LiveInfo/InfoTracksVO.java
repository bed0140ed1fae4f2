/*
 * Wraps a single InfoDataVO under current, stored and returned as given.
 */
package giv.kr.jerusalemradio.vo.Tos_LiveInfo;

public class InfoTracksVO {
    private InfoDataVO current;

    public InfoDataVO getCurrent() {
        return current;
    }

    public void setCurrent(InfoDataVO current) {
        this.current = current;
    }
}
