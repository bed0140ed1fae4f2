package giv.kr.jerusalemradio.vo.Tos_Login;

public class ResLogin {
    private int status;
    private String status_message;
    private LoginVO data;

    public int getStatus() {
        return status;
    }

    public String getStatus_message() {
        return status_message;
    }

    public LoginVO getData() {
        return data;
    }
}
