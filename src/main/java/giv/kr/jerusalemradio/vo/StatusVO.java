package giv.kr.jerusalemradio.vo;

/**
 * The status and message of an API answer: 200 is success, anything else a refusal with a
 * status_message to show.
 */
public class StatusVO {
    private int status;
    private String status_message;

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }
}
