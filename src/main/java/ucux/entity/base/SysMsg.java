/*
 * System message record whose public fields hold flat message data and which exposes it as
 * SystemMessageData. getBaseContent builds the content object on its first call and caches it:
 * with an empty Cont it wraps Title, Desc, Date, DescExt, Pic and Url in a SysMsgContent,
 * otherwise it parses Cont with BaseContent.toRealContent using Type. getContentType applies the
 * same emptiness test, so the reported type matches the content built.
 */
package ucux.entity.base;

import com.alibaba.fastjson.annotation.JSONField;

import halo.common.util.Util_stringKt;

import java.util.Date;

import ucux.entity.content.BaseContent;
import ucux.entity.content.SysMsgContent;

public class SysMsg implements SystemMessageData{
    public long MsgID;// 主键
    public long UID;// 用户主键
    public String Pic;// 图片
    public String Title;// 消息标题
    public String Desc;// 消息简述
    public String DescExt;// 扩展信息
    public int CmdType;// 0:欢迎消息；1:系统消息；2:手势密码设置帮助；3:签到；4:订阅；5:搜索；6:红包；7:任务消息；8: 网校教师/企业会议通知
    public String Url;// page（网页:直接显示）;show（网页:点击“点击查看”查看）;跳转;电话;会议
    public Date Date;// 时间
    public int Type;//消息数据类型
    public String Cont;//消息内容

    /**
     * Assigns all eleven fields as given; the Date object is not copied, so the caller's instance
     * is shared.
     */
    public SysMsg(long msgID, long UID, String pic, String title, String desc, String descExt, int cmdType, String url, java.util.Date date, int type, String cont) {
        MsgID = msgID;
        this.UID = UID;
        Pic = pic;
        Title = title;
        Desc = desc;
        DescExt = descExt;
        CmdType = cmdType;
        Url = url;
        this.Date = date;
        this.Type = type;
        this.Cont = cont;
    }

    public SysMsg() {
    }

    @Override
    public long getMsgID() {
        return MsgID;
    }

    public void setMsgID(long msgID) {
        MsgID = msgID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getDescExt() {
        return DescExt;
    }

    public void setDescExt(String descExt) {
        DescExt = descExt;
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

    public java.util.Date getDate() {
        return Date;
    }

    public void setDate(java.util.Date date) {
        Date = date;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String cont) {
        Cont = cont;
    }

    /**
     * Cache for getBaseContent, kept out of JSON; once set it is never rebuilt, so later changes
     * to Cont, Type or the flat fields do not show in the returned content.
     */
    @JSONField(serialize = false, deserialize = false)
    private BaseContent baseContent;

    @JSONField(serialize = false, deserialize = false)
    @Override
    public BaseContent getBaseContent() {
        if (baseContent == null){
            // Null or empty Cont: content is assembled from the flat fields instead of parsed.
            if (Util_stringKt.isNullOrEmpty(Cont)){
                SysMsgContent sysMsgContent = new SysMsgContent();
                sysMsgContent.setTitle(Title);
                sysMsgContent.setDesc(Desc);
                sysMsgContent.setDate(Date);
                sysMsgContent.setDescExt(DescExt);
                sysMsgContent.setThumbImg(Pic);
                sysMsgContent.setUrl(Url);
                baseContent = sysMsgContent;
            }else {
                // If this returns null the cache stays null and the next call parses again.
                baseContent = BaseContent.toRealContent(Type, Cont);
            }
        }
        return baseContent;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getContentType() {
        // 17: system message content type
        return Util_stringKt.isNullOrEmpty(Cont) ? 17 : Type;
    }
}
