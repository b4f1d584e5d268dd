/*
 * Serializable record of a friend or group request. It stores a sequence number, sender picture
 * and title, message, description, scene code, date, the other party's id, a status and a type
 * flag. Beyond the accessors it maps the raw scene code to a placeholder drawable by numeric band.
 * It also turns the status and scene ints into UserRequestStatus and UserRequestScene values
 * through their valueOf(int) methods.
 */
package ucux.entity.relation;

import java.io.Serializable;
import java.util.Date;

import ucux.bl.R;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;

/**
 * 好友申请
 */
public class UserRequest implements Serializable {
    /**
     * A fixed UID keeps Java serialization from rejecting older streams when the class is
     * recompiled with compatible fields.
     */
    private static final long serialVersionUID = 2744934052674114141L;

    /**
     * Every field is set from the matching argument in order; type is the last argument.
     */
    public UserRequest(long SeqID, long ReqID, String Pic, String Title, String Msg, String ReqDesc,
                       int ReqScene, Date Date, long BID, int status, int type) {
        this.SeqID = SeqID;
        this.ReqID = ReqID;
        this.Pic = Pic;
        this.Title = Title;
        this.Msg = Msg;
        this.ReqDesc = ReqDesc;
        this.ReqScene = ReqScene;
        this.Date = Date;
        this.BID = BID;
        this.status = status;
        this.type = type;
    }

    public UserRequest() {
    }

    /**
     * 序列号
     */
    private long SeqID;
    /**
     * 好友申请ID
     */
    private long ReqID;
    /**
     * 图片
     */
    private String Pic;
    /**
     * 标题
     */
    private String Title;
    /**
     * 申请信息
     */
    private String Msg;
    /**
     * 判断信息
     */
    private String ReqDesc;
    /**
     * 好友申请来源(搜索，二维码，群组中等)
     */
    private int ReqScene;
    /**
     * 日期
     */
    private Date Date;
    /**
     * 好友ID
     */
    private long BID;
    /**
     * 状态 0：无状态，2：同意，1：不同意
     */
    private int status;
    /**
     * 类型 0：普通 1：群
     */
    private int type;

    /**
     * Scene codes are grouped in bands of 100: 100–199 give the group placeholder, 200–299 the
     * group-chat icon, 300–399 the class placeholder, and everything else, including 0, negatives
     * and 400 or more, the person avatar. For example, ReqScene 250 fails the first test (250 <
     * 200 is false) and passes the second, so it returns skin_contact_groupchat.
     */
    public int getDefaultResId() {
        int reqScene = ReqScene;
        if (reqScene >= 100 && reqScene < 200) { // 群头像
            return R.drawable.placeholder_group;
        } else if (reqScene >= 200 && reqScene < 300) { // 群内头像
            return R.drawable.skin_contact_groupchat;
        } else if (reqScene >= 300 && reqScene < 400) { // 班级头像
            return R.drawable.placeholder_room;
        } else { // 人头像
            return R.drawable.skin_ph_avatar;
        }
    }

    public UserRequestStatus getRequestStatus() {
        // Conversion is left entirely to UserRequestStatus.valueOf(int); how an unlisted code is
        // handled is decided there.
        return UserRequestStatus.valueOf(status);
    }

    public UserRequestScene getRequestScene() {
        // As with status, the mapping of an unlisted scene code is left to
        // UserRequestScene.valueOf(int).
        return UserRequestScene.valueOf(ReqScene);
    }

    public long getSeqID() {
        return SeqID;
    }

    public void setSeqID(long seqID) {
        SeqID = seqID;
    }

    public long getReqID() {
        return ReqID;
    }

    public void setReqID(long reqID) {
        ReqID = reqID;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        this.Pic = pic;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getReqDesc() {
        return ReqDesc;
    }

    public void setReqDesc(String reqDesc) {
        ReqDesc = reqDesc;
    }

    public int getReqScene() {
        return ReqScene;
    }

    public void setReqScene(int reqScene) {
        ReqScene = reqScene;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        // The field Date wins over the java.util.Date type name here, so this sets the field.
        Date = date;
    }

    public long getBID() {
        return BID;
    }

    public void setBID(long BID) {
        this.BID = BID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
