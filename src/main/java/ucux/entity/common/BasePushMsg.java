/*
 * Stores one push message sent to a user, along with its send state and error tally, and keeps the
 * message body as a JSON string in Msg. The to*PushMsg methods turn that string into one of five
 * typed bodies through FastJsonKt.toObject. None of them checks Cmd first, so the caller must pick
 * the type that matches the message. Each call parses again and nothing is cached, so every read
 * costs a parse and always reflects the latest setMsg.
 */
package ucux.entity.common;

import com.alibaba.fastjson.annotation.JSONField;
import com.fenrovio.integration.converter.FastJsonKt;

import ucux.entity.push.msg.GroupPushMsg;
import ucux.entity.push.msg.InfoPushMsg;
import ucux.entity.push.msg.MemberPushMsg;
import ucux.entity.push.msg.UserFriendPushMsg;
import ucux.entity.push.msg.UserPushMsg;

public class BasePushMsg {

    /**
     * The id argument is stored in the Id field. Every other argument goes to the field of the
     * same name.
     */
    public BasePushMsg(
            Long id,
            long PID,
            long UID,
            int Cmd,
            String Msg,
            String Title,
            int State,
            int Source,
            int ErrCount,
            String ErrMsg
    ) {
        this.Id = id;
        this.PID = PID;
        this.UID = UID;
        this.Cmd = Cmd;
        this.Msg = Msg;
        this.Title = Title;
        this.State = State;
        this.Source = Source;
        this.ErrCount = ErrCount;
        this.ErrMsg = ErrMsg;
    }

    public BasePushMsg() {
    }

    /**
     * 推送表id
     */
    private Long Id;
    public Long getId() {
        return this.Id;
    }
    public void setId(Long Id) {
        this.Id = Id;
    }

    /**
     * 推送消息编号
     */
    private long PID;
    public long getPID() {
        return this.PID;
    }
    public void setPID(long PID) {
        this.PID = PID;
    }

    /**
     * 接收用户的ID
     */
    private long UID;
    public long getUID() { return this.UID;}
    public void setUID(long value) { this.UID = value;}

    /**
     * 推送的消息命令（MsgCmd=1，时为文本消息，内容为文本；MsgCmd=2时，为系统配置信息）
     */
    private int Cmd;
    public int getCmd() {
        return this.Cmd;
    }
    public void setCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    /**
     * 消息类容
     */
    private String Msg;
    public String getMsg() { return this.Msg;}
    public void setMsg(String value) { this.Msg = value;}

    /**
     * 消息标题
     */
    private String Title;
    public String getTitle() { return this.Title;}
    public void setTitle(String value) { this.Title = value;}

    /**
     * 状态（0未发；1：已发；2：发送失败；3：不接收）
     */
    private int State;
    public int getState() {
        return this.State;
    }
    public void setState(int State) {
        this.State = State;
    }

    /**
     * 来源
     */
    private int Source;
    public int getSource() {
        return this.Source;
    }
    public void setSource(int Source) {
        this.Source = Source;
    }

    /**
     * ErrCount and ErrMsg are plain holders. No method here raises the count or fills the message,
     * so the sender must update both.
     */
    private int ErrCount;

    public int getErrCount() {
        return this.ErrCount;
    }

    public void setErrCount(int ErrCount) {
        this.ErrCount = ErrCount;
    }

    private String ErrMsg;
    public String getErrMsg() { return this.ErrMsg;}
    public void setErrMsg(String value) { this.ErrMsg = value;}

    /**
     * Reads the body as a friend push. The other to* methods follow the same pattern, each with
     * its own target type.
     */
    public UserFriendPushMsg toUserFriendPushMsg() {
        return FastJsonKt.toObject(Msg, UserFriendPushMsg.class);
    }

    public GroupPushMsg toGroupPushMsg() {
        return FastJsonKt.toObject(Msg, GroupPushMsg.class);
    }

    /**
     * Also called by getRID, which keeps only InfoID from the result.
     */
    public InfoPushMsg toInfoPushMsg() {
        return FastJsonKt.toObject(Msg, InfoPushMsg.class);
    }

    /**
     * Id of the record the push names: the InfoID of the info push body in Msg; 0 when Msg names
     * none. Parses Msg on every call.
     */
    @JSONField(serialize = false)
    public long getRID() {
        // The annotation keeps this getter out of JSON output, so a written message carries no RID
        // key derived from Msg.
        InfoPushMsg msg = toInfoPushMsg();
        return msg == null ? 0L : msg.InfoID;
    }

    public MemberPushMsg toMemberPushMsg() {
        return FastJsonKt.toObject(Msg, MemberPushMsg.class);
    }

    public UserPushMsg toUserPushMsg() {
        return FastJsonKt.toObject(Msg, UserPushMsg.class);
    }
}
