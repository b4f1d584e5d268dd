/*
 * System message content with the Type field set to 17. It carries a command type, a date, a URL
 * and an extra description, each read and written through a plain getter and setter with no
 * checks.
 */
package ucux.entity.content;

import java.util.Date;

public class SysMsgContent extends BaseContent {

    private int CmdType;
    private Date Date;
    private String Url;
    private String DescExt;

    public SysMsgContent() {
        this.Type = 17;
    }

    public int getCmdType() {
        return CmdType;
    }

    public void setCmdType(int cmdType) {
        CmdType = cmdType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        Date = date;
    }

    public String getDescExt() {
        return DescExt;
    }

    public void setDescExt(String descExt) {
        DescExt = descExt;
    }
}
