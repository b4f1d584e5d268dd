/*
 * Plain data holder for a friend request: its id, picture, title, message, description, source
 * scene, date, friend user id and status. It has a constructor that sets every field and an empty
 * one for filling the fields later through setters. There is no logic beyond the accessors.
 */
package ucux.entity.relation;

import java.util.Date;

/**
 * 好友申请
 */
public class UserFriendReqeust {
    /**
     * Arguments are copied one-to-one; Pic and Title land in the lower-case fields pic and title.
     */
    public UserFriendReqeust(long ReqID, String Pic, String Title, String Msg, String Desc,
                             int Scene, Date Date, long FUID, int status) {
        this.ReqID = ReqID;
        this.pic = Pic;
        this.title = Title;
        this.Msg = Msg;
        this.Desc = Desc;
        this.Scene = Scene;
        this.Date = Date;
        this.FUID = FUID;
        this.status = status;
    }

    public UserFriendReqeust() {
    }

    /**
     * 好友申请ID
     */
    private long ReqID;
    /**
     * 图片
     */
    private String pic;
    /**
     * 标题
     */
    private String title;
    /**
     * 申请信息
     */
    private String Msg;
    /**
     * 判断信息
     */
    private String Desc;
    /**
     * 好友申请来源(搜索，二维码，群组中等)
     */
    private int Scene;
    /**
     * 日期
     */
    private Date Date;
    /**
     * 好友ID
     */
    private long FUID;
    /**
     * 状态 0：无状态，2：同意，1：不同意
     */
    private int status;

    public long getReqID() {
        return ReqID;
    }

    public void setReqID(long reqID) {
        ReqID = reqID;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getScene() {
        return Scene;
    }

    public void setScene(int scene) {
        Scene = scene;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        // The field named Date takes precedence over the java.util.Date type name in expressions,
        // so this assigns the field.
        Date = date;
    }

    public long getFUID() {
        return FUID;
    }

    public void setFUID(long FUID) {
        this.FUID = FUID;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stored without a range check; the field doc gives 0 none, 1 refused, 2 agreed, but any int
     * is accepted.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
