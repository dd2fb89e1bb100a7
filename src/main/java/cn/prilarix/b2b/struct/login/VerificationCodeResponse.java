package cn.prilarix.b2b.struct.login;

/**
 * Reply of getIdentifyingCodeUrl / verificationCodeUrl: only the message is shown.
 */
public class VerificationCodeResponse {
    public int code;
    public String msg;

    public String getMsg() {
        return msg;
    }
}
