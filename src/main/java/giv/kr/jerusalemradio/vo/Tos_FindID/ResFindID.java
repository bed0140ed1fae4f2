package giv.kr.jerusalemradio.vo.Tos_FindID;

public class ResFindID {
    private int status;
    private String status_message;
    private FindIDVO data;

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }

    public FindIDVO getData() {
        return data;
    }
}
