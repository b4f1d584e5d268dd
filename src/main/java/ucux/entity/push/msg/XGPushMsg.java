package ucux.entity.push.msg;

/**
 * 信鸽推送消息体
 */

public class XGPushMsg {
    public long UID;//用户ID
    public long PID;//进程ID
    public String Msg;//消息内容
    public String Cmd;//动作
}
