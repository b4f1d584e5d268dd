package ucux.entity.session.mp;

import com.fenrovio.integration.converter.FastJsonKt;

import java.io.Serializable;
import java.util.List;

/**
 * 公众号的账号实体类
 * 公用的简单实体类
 */
public class MPAccount implements Serializable {
    /**
     * Changing this value makes previously serialized MPAccount data fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -788371495010389375L;
    /**
     * ID
     */
    private long AccountID;
    /**
     * 账号类型
     */
    private int Type;
    /**
     * 公众号工号
     */
    private String No;
    /**
     * 名称
     */
    private String Name;
    /**
     * 拼音
     */
    private String PY;
    /**
     * 图标
     */
    private String Pic;
    /**
     * 描述
     */
    private String Desc;
    /**
     * 联系电话
     */
    private String Tel;
    /**
     * 权限圈子ID
     */
    private long RID;
    /**
     * 圈子名
     */
    private String RName;
    /**
     * 是否关注
     */
    private int FollowST;
    /**
     * 是否在消息Session列表中折叠
     */
    private boolean FoldSD;
    /**
     * 是否在通讯录中折叠
     */
    private boolean FoldContact;
    /**
     * 是否允许用户取消关注
     */
    private boolean AllowCancel;
    /**
     * 是否允许用户删除公众号
     */
    private boolean AllowDel;
    /**
     * 是否允许用户回复
     */
    private boolean AllowReply;
    /**
     * 查询获得
     * 消息窗口ID
     */
    private long PMSID;
    /**
     * 用户回调的地址
     */
    private String Url;
    /**
     * 令牌Token
     */
    private String Token;
    /**
     * 消息加解密密钥
     */
    private String AESKey;
    /**
     * 是否接收提醒消息
     */
    private boolean RvMsg;
    /**
     * 菜单
     */
    private String Menus;
    /**
     * 欢迎语
     */
    private String Reply;
    /**
     * 历史消息查看地址
     */
    private String HisUrl;
    /**
     * 会话消息提醒
     * 是否提醒用户
     */
    private boolean MsgNotify;
    /**
     * 公众号版本
     */
    private int Ver;

    /**
     * Cache of the parsed Menus string. setMenus resets it, so the next call parses the new value.
     */
    private List<MPApiMenu> mMPApiMenuList;
    /**
     * Returns null when Menus is null. Otherwise it parses Menus once through
     * FastJsonKt.toObjectList and reuses that list on later calls, so callers share one mutable
     * list instance.
     */
    public List<MPApiMenu> getmMPApiMenuList() {
        if(Menus == null)
            return null;

        // Parsing happens only while the cache is empty. If the parse itself gives null, the next
        // call tries again.
        if(mMPApiMenuList == null)
            mMPApiMenuList = FastJsonKt.toObjectList(Menus, MPApiMenu.class);

        return mMPApiMenuList;
    }

    /**
     * Arguments are stored in declaration order with no checks; the menu cache stays empty until
     * getmMPApiMenuList is first called.
     */
    public MPAccount(long _AccountID, int _Type, String _No, String _Name, String _PY, String _Pic, String _Desc, String _Tel, long _RID, String _RName, int _FollowST, boolean _FoldSD, boolean _FoldContact, boolean _AllowCancel, boolean _AllowDel, boolean _AllowReply, long _PMSID, String _Url, String _Token, String _AESKey, boolean _RvMsg, String _Menus, String _Reply, String _HisUrl, boolean _MsgNotify, int _Ver) {
        AccountID = _AccountID;
        Type = _Type;
        No = _No;
        Name = _Name;
        PY = _PY;
        Pic = _Pic;
        Desc = _Desc;
        Tel = _Tel;
        RID = _RID;
        RName = _RName;
        FollowST = _FollowST;
        FoldSD = _FoldSD;
        FoldContact = _FoldContact;
        AllowCancel = _AllowCancel;
        AllowDel = _AllowDel;
        AllowReply = _AllowReply;
        PMSID = _PMSID;
        Url = _Url;
        Token = _Token;
        AESKey = _AESKey;
        RvMsg = _RvMsg;
        Menus = _Menus;
        Reply = _Reply;
        HisUrl = _HisUrl;
        MsgNotify = _MsgNotify;
        Ver = _Ver;
    }

    /**
     * Empty constructor, needed where fields are filled through setters or by deserialization.
     */
    public MPAccount() {
    }


    /**
     * AccountID的get方法
     *
     * @return returns the AccountID
     */
    public long getAccountID() {
        return AccountID;
    }

    /**
     * AccountID的set方法
     *
     * @param _AccountID the AccountID to set
     */
    public void setAccountID(long _AccountID) {
        AccountID = _AccountID;
    }

    /**
     * Type的get方法
     *
     * @return returns the Type
     */
    public int getType() {
        return Type;
    }

    /**
     * Type的set方法
     *
     * @param _Type the Type to set
     */
    public void setType(int _Type) {
        Type = _Type;
    }

    /**
     * No的get方法
     *
     * @return returns the No
     */
    public String getNo() {
        return No;
    }

    /**
     * No的set方法
     *
     * @param _No the No to set
     */
    public void setNo(String _No) {
        No = _No;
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
     * PY的get方法
     *
     * @return returns the PY
     */
    public String getPY() {
        return PY;
    }

    /**
     * PY的set方法
     *
     * @param _PY the PY to set
     */
    public void setPY(String _PY) {
        PY = _PY;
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
     * Desc的get方法
     *
     * @return returns the Desc
     */
    public String getDesc() {
        return Desc;
    }

    /**
     * Desc的set方法
     *
     * @param _Desc the Desc to set
     */
    public void setDesc(String _Desc) {
        Desc = _Desc;
    }

    /**
     * Tel的get方法
     *
     * @return returns the Tel
     */
    public String getTel() {
        return Tel;
    }

    /**
     * Tel的set方法
     *
     * @param _Tel the Tel to set
     */
    public void setTel(String _Tel) {
        Tel = _Tel;
    }

    /**
     * RID的get方法
     *
     * @return returns the RID
     */
    public long getRID() {
        return RID;
    }

    /**
     * RID的set方法
     *
     * @param _RID the RID to set
     */
    public void setRID(long _RID) {
        RID = _RID;
    }

    /**
     * RName的get方法
     *
     * @return returns the RName
     */
    public String getRName() {
        return RName;
    }

    /**
     * RName的set方法
     *
     * @param _RName the RName to set
     */
    public void setRName(String _RName) {
        RName = _RName;
    }

    /**
     * FollowST的get方法
     *
     * @return returns the FollowST
     */
    public int getFollowST() {
        return FollowST;
    }

    /**
     * FollowST的set方法
     *
     * @param _FollowST the FollowST to set
     */
    public void setFollowST(int _FollowST) {
        FollowST = _FollowST;
    }

    /**
     * FoldSD的get方法
     *
     * @return returns the FoldSD
     */
    public boolean getFoldSD() {
        return FoldSD;
    }

    /**
     * FoldSD的set方法
     *
     * @param _FoldSD the FoldSD to set
     */
    public void setFoldSD(boolean _FoldSD) {
        FoldSD = _FoldSD;
    }

    /**
     * FoldContact的get方法
     *
     * @return returns the FoldContact
     */
    public boolean getFoldContact() {
        return FoldContact;
    }

    /**
     * FoldContact的set方法
     *
     * @param _FoldContact the FoldContact to set
     */
    public void setFoldContact(boolean _FoldContact) {
        FoldContact = _FoldContact;
    }

    /**
     * AllowCancel的get方法
     *
     * @return returns the AllowCancel
     */
    public boolean getAllowCancel() {
        return AllowCancel;
    }

    /**
     * AllowCancel的set方法
     *
     * @param _AllowCancel the AllowCancel to set
     */
    public void setAllowCancel(boolean _AllowCancel) {
        AllowCancel = _AllowCancel;
    }

    /**
     * AllowDel的get方法
     *
     * @return returns the AllowDel
     */
    public boolean getAllowDel() {
        return AllowDel;
    }

    /**
     * AllowDel的set方法
     *
     * @param _AllowDel the AllowDel to set
     */
    public void setAllowDel(boolean _AllowDel) {
        AllowDel = _AllowDel;
    }

    /**
     * AllowReply的get方法
     *
     * @return returns the AllowReply
     */
    public boolean getAllowReply() {
        return AllowReply;
    }

    /**
     * AllowReply的set方法
     *
     * @param _AllowReply the AllowReply to set
     */
    public void setAllowReply(boolean _AllowReply) {
        AllowReply = _AllowReply;
    }

    /**
     * PMSID的get方法
     *
     * @return returns the PMSID
     */
    public long getPMSID() {
        // PMSID is a primitive long here and reads zero when never set, while MP keeps the same
        // name as a nullable Long.
        return PMSID;
    }

    /**
     * PMSID的set方法
     *
     * @param _PMSID the PMSID to set
     */
    public void setPMSID(long _PMSID) {
        PMSID = _PMSID;
    }

    /**
     * Url的get方法
     *
     * @return returns the Url
     */
    public String getUrl() {
        return Url;
    }

    /**
     * Url的set方法
     *
     * @param _Url the Url to set
     */
    public void setUrl(String _Url) {
        Url = _Url;
    }

    /**
     * Token的get方法
     *
     * @return returns the Token
     */
    public String getToken() {
        return Token;
    }

    /**
     * Token的set方法
     *
     * @param _Token the Token to set
     */
    public void setToken(String _Token) {
        Token = _Token;
    }

    /**
     * AESKey的get方法
     *
     * @return returns the AESKey
     */
    public String getAESKey() {
        return AESKey;
    }

    /**
     * AESKey的set方法
     *
     * @param _AESKey the AESKey to set
     */
    public void setAESKey(String _AESKey) {
        AESKey = _AESKey;
    }

    /**
     * RvMsg的get方法
     *
     * @return returns the RvMsg
     */
    public boolean getRvMsg() {
        return RvMsg;
    }

    /**
     * RvMsg的set方法
     *
     * @param _RvMsg the RvMsg to set
     */
    public void setRvMsg(boolean _RvMsg) {
        RvMsg = _RvMsg;
    }

    /**
     * Menus的get方法
     *
     * @return returns the Menus
     */
    public String getMenus() {
        return Menus;
    }

    /**
     * Menus的set方法
     *
     * @param _Menus the Menus to set
     */
    public void setMenus(String _Menus) {
        // Replaces the raw JSON and drops any menu list that was already parsed.
        Menus = _Menus;
        mMPApiMenuList = null;
    }

    /**
     * Reply的get方法
     *
     * @return returns the Reply
     */
    public String getReply() {
        return Reply;
    }

    /**
     * Reply的set方法
     *
     * @param _Reply the Reply to set
     */
    public void setReply(String _Reply) {
        Reply = _Reply;
    }

    /**
     * HisUrl的get方法
     *
     * @return returns the HisUrl
     */
    public String getHisUrl() {
        return HisUrl;
    }

    /**
     * HisUrl的set方法
     *
     * @param _HisUrl the HisUrl to set
     */
    public void setHisUrl(String _HisUrl) {
        HisUrl = _HisUrl;
    }

    /**
     * MsgNotify的get方法
     *
     * @return returns the MsgNotify
     */
    public boolean getMsgNotify() {
        return MsgNotify;
    }

    /**
     * MsgNotify的set方法
     *
     * @param _MsgNotify the MsgNotify to set
     */
    public void setMsgNotify(boolean _MsgNotify) {
        MsgNotify = _MsgNotify;
    }

    /**
     * Ver的get方法
     *
     * @return returns the Ver
     */
    public int getVer() {
        return Ver;
    }

    /**
     * Ver的set方法
     *
     * @param _Ver the Ver to set
     */
    public void setVer(int _Ver) {
        Ver = _Ver;
    }
}
