package giv.kr.jerusalemradio.vo.Tos_CommentWrite;

public class ResCommnetWrite {
    private int status;
    private String status_message;

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }
}
