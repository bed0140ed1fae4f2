/*
 * Wraps a single ShowCurrentVO under current, stored and returned as given.
 */
package giv.kr.jerusalemradio.vo.Tos_LiveInfo;

public class InfoShowsVO {
    private ShowCurrentVO current;

    public ShowCurrentVO getCurrent() {
        return current;
    }

    public void setCurrent(ShowCurrentVO current) {
        this.current = current;
    }
}
