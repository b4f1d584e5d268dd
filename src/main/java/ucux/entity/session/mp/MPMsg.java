package ucux.entity.session.mp;

import java.io.Serializable;
import java.util.Date;

import ucux.entity.content.BaseContent;

/**
 * Message entity that implements Serializable. Most numeric fields are boxed, so any of them can
 * be null, and only status is primitive and defaults to zero.
 */
public class MPMsg implements Serializable {
    /**
     * Changing this value breaks deserialization of MPMsg data written earlier.
     */
    private static final long serialVersionUID = 4636933420758502071L;
    /**
     * ID
     */
    private Long LOCALID;
    /**
     * 公众号ID
     */
    private Long MPAccountID;
    /**
     * 消息ID
     */
    private Long MPMsgID;
    /**
     * 发送方
     */
    private Integer Sender;
    /**
     * 内容ID
     */
    private Long BID;
    /**
     * 头像
     */
    private String Pic;
    /**
     * 显示名称
     */
    private String Name;
    /**
     * 内容
     */
    private String Cont;
    /**
     * 内容类型
     */
    private Integer ContType;
    /**
     * 时间
     */
    private Date Date;
    /**
     * 状态
     */
    private int status;

    /**
     * Arguments are stored as given. The boxed arguments may be null, and the Date reference is
     * kept rather than copied.
     */
    public MPMsg(Long _LOCALID, Long _MPAccountID, Long _MPMsgID, Integer _Sender, Long _BID, String _Pic, String _Name, String _Cont, Integer _ContType, Date _Date, int _status) {
        LOCALID = _LOCALID;
        MPAccountID = _MPAccountID;
        MPMsgID = _MPMsgID;
        Sender = _Sender;
        BID = _BID;
        Pic = _Pic;
        Name = _Name;
        Cont = _Cont;
        ContType = _ContType;
        Date = _Date;
        status = _status;
    }

    public MPMsg() {
    }


    /**
     * 获取解析后的内容数据
     */
    public BaseContent getBaseContent(){
        // Content is parsed again on every call and nothing is cached, so repeated calls repeat
        // the work. A null Cont returns null without calling the parser.
        if(Cont != null)
            return BaseContent.toRealContent(Cont);

        return null;
    }

    /**
     * LOCALID的get方法
     *
     * @return returns the LOCALID
     */
    public Long getLOCALID() {
        return LOCALID;
    }

    /**
     * LOCALID的set方法
     *
     * @param _LOCALID the LOCALID to set
     */
    public void setLOCALID(Long _LOCALID) {
        LOCALID = _LOCALID;
    }

    /**
     * MPAccountID的get方法
     *
     * @return returns the MPAccountID
     */
    public Long getMPAccountID() {
        return MPAccountID;
    }

    /**
     * MPAccountID的set方法
     *
     * @param _MPAccountID the MPAccountID to set
     */
    public void setMPAccountID(Long _MPAccountID) {
        MPAccountID = _MPAccountID;
    }

    /**
     * MPMsgID的get方法
     *
     * @return returns the MPMsgID
     */
    public Long getMPMsgID() {
        return MPMsgID;
    }

    /**
     * MPMsgID的set方法
     *
     * @param _MPMsgID the MPMsgID to set
     */
    public void setMPMsgID(Long _MPMsgID) {
        MPMsgID = _MPMsgID;
    }

    /**
     * Sender的get方法
     *
     * @return returns the Sender
     */
    public Integer getSender() {
        // May return null; unboxing it into an int throws NullPointerException.
        return Sender;
    }

    /**
     * Sender的set方法
     *
     * @param _Sender the Sender to set
     */
    public void setSender(Integer _Sender) {
        Sender = _Sender;
    }

    /**
     * BID的get方法
     *
     * @return returns the BID
     */
    public Long getBID() {
        return BID;
    }

    /**
     * BID的set方法
     *
     * @param _BID the BID to set
     */
    public void setBID(Long _BID) {
        BID = _BID;
    }

    /**
     * Pic的get方法
     *
     * @return returns the Pic
     */
    public String getPic() {
        return Pic;
    }

    /**
     * Pic的set方法
     *
     * @param _Pic the Pic to set
     */
    public void setPic(String _Pic) {
        Pic = _Pic;
    }

    /**
     * Name的get方法
     *
     * @return returns the Name
     */
    public String getName() {
        return Name;
    }

    /**
     * Name的set方法
     *
     * @param _Name the Name to set
     */
    public void setName(String _Name) {
        Name = _Name;
    }

    /**
     * Cont的get方法
     *
     * @return returns the Cont
     */
    public String getCont() {
        return Cont;
    }

    /**
     * Cont的set方法
     *
     * @param _Cont the Cont to set
     */
    public void setCont(String _Cont) {
        Cont = _Cont;
    }

    /**
     * ContType的get方法
     *
     * @return returns the ContType
     */
    public Integer getContType() {
        // May return null, just like Sender.
        return ContType;
    }

    /**
     * ContType的set方法
     *
     * @param _ContType the ContType to set
     */
    public void setContType(Integer _ContType) {
        ContType = _ContType;
    }

    /**
     * Date的get方法
     *
     * @return returns the Date
     */
    public Date getDate() {
        return Date;
    }

    /**
     * Date的set方法
     *
     * @param _Date the Date to set
     */
    public void setDate(Date _Date) {
        Date = _Date;
    }

    /**
     * status的get方法
     *
     * @return returns the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * status的set方法
     *
     * @param _status the status to set
     */
    public void setStatus(int _status) {
        status = _status;
    }
}
