/*
 * Mutable record of nine values (type, key, cmd, message, state, error count, date, SNO, error
 * message). It can be filled at once through the all-argument constructor, or created empty and
 * filled field by field through setters. No accessor transforms its value.
 */
package ucux.entity.session.pm;

import java.util.Date;

public class MessageQueContainer {
    /**
     * Boxed Integer, so an unset type is null, whereas State is a primitive int and defaults to 0.
     */
    private Integer Type;
    private String Key;
    private String Cmd;
    private String Msg;
    private int State;
    /**
     * Stored and returned as text, not as a number, and nothing here parses or increments it.
     */
    private String ErrCnt;
    /**
     * The Date reference is kept as given and the getter returns the same object, so mutating it
     * changes this record.
     */
    private Date Date;
    private String SNO;
    private String ErrMsg;

    /**
     * Arguments map positionally to fields; the adjacent String pairs key/cmd and SNO/errMsg have
     * the same type, so swapping them compiles without error.
     */
    public MessageQueContainer(Integer type, String key, String cmd, String msg, int
            state, String errCnt, Date date, String SNO, String errMsg) {
        this.Type = type;
        this.Key = key;
        this.Cmd = cmd;
        this.Msg = msg;
        this.State = state;
        this.ErrCnt = errCnt;
        this.Date = date;
        this.SNO = SNO;
        this.ErrMsg = errMsg;
    }

    /**
     * Leaves every reference field null and State 0, so the object is filled later through
     * setters.
     */
    public MessageQueContainer() {

    }

    public Integer getType() {
        return this.Type;
    }

    public void setType(Integer type) {
        this.Type = type;
    }

    public String getKey() {
        return this.Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getCmd() {
        return this.Cmd;
    }

    public void setCmd(String cmd) {
        this.Cmd = cmd;
    }

    public String getMsg() {
        return this.Msg;
    }

    public void setMsg(String msg) {
        this.Msg = msg;
    }

    public int getState() {
        return this.State;
    }

    public void setState(int state) {
        this.State = state;
    }

    public String getErrCnt() {
        return this.ErrCnt;
    }

    public void setErrCnt(String errCnt) {
        this.ErrCnt = errCnt;
    }

    public Date getDate() {
        return this.Date;
    }

    public void setDate(Date date) {
        this.Date = date;
    }

    public String getSNO() {
        return this.SNO;
    }

    public void setSNO(String SNO) {
        this.SNO = SNO;
    }

    public String getErrMsg() {
        return this.ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        this.ErrMsg = errMsg;
    }

}
