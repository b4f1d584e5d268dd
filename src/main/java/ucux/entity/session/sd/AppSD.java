/*
 * Holds one session's display and routing data and adapts it to ISessionAdapter, so a session list
 * can read its title, icon, colors, badge, unread count, date text and command from one object.
 * The getters marked with JSONField serialize and deserialize false are derived views that
 * fastjson skips, while the plain getter and setter pairs carry the stored fields. Sessions whose
 * type equals SDType.Custom behave differently: their description comes from CusDesc and their
 * session sequence number is pinned to Integer.MAX_VALUE. Java serialization is supported through
 * Serializable with a fixed version id.
 */
package ucux.entity.session.sd;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import ucux.enums.SDType;
import ucux.impl.ISessionAdapter;
import ucux.lib.util.DateFormater;

public class AppSD implements ISessionAdapter, Serializable {
    /**
     * Fixed version id, so Java serialization does not derive one from the class shape; changing
     * it makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 8495779145937193114L;

    /**
     * Copies each argument straight into its field without checks, storing nulls as given; the
     * argument named SDType goes into SDType_2.
     */
    public AppSD(long SDID, int SDType, long BID, boolean Fold, int TipLevel, String Config, String Title, String Tips, String TipsColor, String Pic, String TitleColor, String BgColor, int CmdType, String Url, String CusDesc, Date CusDate, int FollowST, String SDWarn, String Desc, int unReadCnt, Date date, int SNO) {
        this.SDID = SDID;
        this.SDType_2 = SDType;
        this.BID = BID;
        this.Fold = Fold;
        this.TipLevel = TipLevel;
        this.Config = Config;
        this.Title = Title;
        this.Tips = Tips;
        this.TipsColor = TipsColor;
        this.Pic = Pic;
        this.TitleColor = TitleColor;
        this.BgColor = BgColor;
        this.CmdType = CmdType;
        this.Url = Url;
        this.CusDesc = CusDesc;
        this.CusDate = CusDate;
        this.FollowST = FollowST;
        this.SDWarn = SDWarn;
        this.Desc = Desc;
        this.unReadCnt = unReadCnt;
        this.date = date;
        this.SNO = SNO;
    }

    /**
     * 会话描述：自定义会话取自定义会话描述信息，其他取Desc
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getSessionDesc() {
        // The test compares the stored int with the Custom constant's value, so every other int
        // falls through to Desc, including ints SDType has no constant for.
        if (SDType_2 == SDType.Custom.getValue())
            return this.CusDesc;
        return this.Desc;
    }

    /**
     * Returns Url as the command text; the matching kind comes from getCmdType, which returns
     * CmdType.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getCmd() {
        return this.Url;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getSessionSNO() {
        // Custom sessions ignore SNO here: with SNO 5 and type Custom the result is 2147483647,
        // while getSNO still returns 5.
        if (SDType_2 == SDType.Custom.getValue())
            return Integer.MAX_VALUE;
        return this.SNO;
    }

    @JSONField(serialize = false, deserialize = false)
    @NotNull
    @Override
    public String getSessionKey() {
        // The key is the decimal text of SDID, so SDID 1024 gives "1024".
        return String.valueOf(SDID);
    }

    @Override
    public long getID() {
        return this.SDID;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getSessionTitleColor() {
        return TitleColor;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getSessionBgColor() {
        try {
            // BgColor is stored without the leading '#', so "FF8800" becomes "#FF8800" and parses
            // to 0xFFFF8800 with full alpha; a null or empty value returns 0, a fully transparent
            // color.
            return TextUtils.isEmpty(BgColor) ? 0 : Color.parseColor("#" + BgColor);
        } catch (Exception ex) {
            // Malformed text such as "GG0000" makes parseColor throw; the trace is printed and 0
            // is returned, the same as for an empty value.
            ex.printStackTrace();
            return 0;
        }
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getSessionBadgeType() {
        return this.TipLevel;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getSessionUnreadCnt() {
        return this.unReadCnt;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getSessionIconUrl() {
        return this.Pic;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getSessionTitle() {
        return this.Title;
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public String getSessionDateText() {
        // Formats the date field for every session type; CusDate is not read here.
        return DateFormater.toFriendlyString(date);
    }

    @JSONField(serialize = false, deserialize = false)
    @Override
    public SDType getSessionType() {
        // Maps the stored int through SDType's own int-based valueOf, not the enum's name lookup.
        return SDType.valueOf(this.SDType_2);
    }

    private long SDID;

    public long getSDID() {
        return SDID;
    }

    public void setSDID(long SDID) {
        this.SDID = SDID;
    }

    /**
     * Named SDType_2 because a field called SDType would obscure the imported enum type, so
     * SDType.Custom in getSessionDesc and getSessionSNO would resolve against the int field and
     * fail to compile.
     */
    private int SDType_2;

    /**
     * Returns the raw int type; getSessionType maps the same value to the enum.
     */
    public int getSDType() {
        return SDType_2;
    }

    public void setSDType(int SDType) {
        this.SDType_2 = SDType;
    }

    private long BID;

    @Override
    public long getBID() {
        return BID;
    }

    public void setBID(long BID) {
        this.BID = BID;
    }

    private boolean Fold;

    public boolean getFold() {
        return Fold;
    }

    public void setFold(boolean Fold) {
        this.Fold = Fold;
    }

    private int TipLevel;

    public int getTipLevel() {
        return TipLevel;
    }

    public void setTipLevel(int tipLevel) {
        TipLevel = tipLevel;
    }

    private String Config;

    public String getConfig() {
        return Config;
    }

    public void setConfig(String Config) {
        this.Config = Config;
    }

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    private String Tips;

    /**
     * Tips serves as the mark text and is also returned by getTips.
     */
    @Override
    public String getSessionMarkText() {
        return Tips;
    }

    public void setTips(String Tips) {
        this.Tips = Tips;
    }

    public String getTips() {
        return Tips;
    }

    private String TipsColor;

    /**
     * Returns TipsColor as raw text, unlike getSessionBgColor, which parses its color into an int.
     */
    @Override
    public String getSessionMarkBackgroundColor() {
        return TipsColor;
    }

    public void setTipsColor(String tipsColor) {
        TipsColor = tipsColor;
    }

    public String getTipsColor() {
        return TipsColor;
    }

    private String Pic;

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    private String TitleColor;

    public String getTitleColor() {
        return TitleColor;
    }

    public void setTitleColor(String TitleColor) {
        this.TitleColor = TitleColor;
    }

    private String BgColor;

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String BgColor) {
        this.BgColor = BgColor;
    }

    private int CmdType;

    @Override
    public int getCmdType() {
        return CmdType;
    }

    public void setCmdType(int CmdType) {
        this.CmdType = CmdType;
    }

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    private String CusDesc;

    public String getCusDesc() {
        return CusDesc;
    }

    public void setCusDesc(String CusDesc) {
        this.CusDesc = CusDesc;
    }

    private Date CusDate;

    public Date getCusDate() {
        return CusDate;
    }

    public void setCusDate(Date CusDate) {
        this.CusDate = CusDate;
    }

    private int FollowST;

    public int getFollowST() {
        return FollowST;
    }

    public void setFollowST(int FollowST) {
        this.FollowST = FollowST;
    }

    private String SDWarn;

    public String getSDWarn() {
        return SDWarn;
    }

    public void setSDWarn(String SDWarn) {
        this.SDWarn = SDWarn;
    }

    private String Desc;

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    private int unReadCnt;

    public int getUnReadCnt() {
        return unReadCnt;
    }

    public void setUnReadCnt(int unReadCnt) {
        this.unReadCnt = unReadCnt;
    }

    private Date date;

    @Override
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    private int SNO;

    @Override
    public int getSNO() {
        return SNO;
    }

    public void setSNO(int SNO) {
        this.SNO = SNO;
    }

    /**
     * Empty constructor for tools that create the object first and then fill it through the
     * setters.
     */
    public AppSD() {
    }
}
