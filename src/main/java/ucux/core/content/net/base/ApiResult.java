/*
 * Mutable holder filled through its setters or by a deserializer; it checks nothing itself,
 * leaving that to ApiCheckBase and its subclasses.
 */
package ucux.core.content.net.base;

/**
 * The envelope of every server reply: Ret 0 is success and Data carries the payload; any other
 * Ret is a failure described by Msg, with ErrCode and InfoMsg (JSON) detailing some of them.
 */
public class ApiResult<T> {

    /**
     * An int field defaults to 0 when a reply omits it, and 0 here reads as success.
     */
    private int Ret;
    private String Msg;
    private int ErrCode;
    private String InfoMsg;
    /**
     * Generic so one envelope class serves every endpoint's payload type.
     */
    private T Data;

    public int getRet() {
        return Ret;
    }

    public void setRet(int ret) {
        Ret = ret;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int errCode) {
        ErrCode = errCode;
    }

    public String getInfoMsg() {
        return InfoMsg;
    }

    public void setInfoMsg(String infoMsg) {
        InfoMsg = infoMsg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
