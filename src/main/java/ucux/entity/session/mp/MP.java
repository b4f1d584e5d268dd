package ucux.entity.session.mp;

import java.util.Date;

/**
 * Plain holder for one message row. The default constructor leaves every reference field null,
 * every number at zero and every flag false, so readers must not assume any field was set.
 */
public class MP {
    private long ID;
    private long PMID;
    /**
     * PMSID, SDID and SendUserID are boxed Long, unlike ID and PMID, so they can hold null and
     * their getters must be null-checked before unboxing into a long.
     */
    private Long PMSID;
    private Long SDID;
    private Long SendUserID;
    private String HeadPic;
    private String UserName;
    private String MemberName;
    private String RemarkName;
    private String Content;
    private int ContentType;
    private Date SendDate;
    private boolean IsTimeStamp;
    private boolean IsReaded;
    private boolean IsDeleted;
    private String Guid;
    private long PMOrder;
    private int ChatType;

    /**
     * Arguments are stored in declaration order with no checks or copies; nulls pass straight
     * through, and the caller's Date instance is kept, so mutating it later changes this message.
     */
    public MP(long _ID, long _PMID, Long _PMSID, Long _SDID, Long _SendUserID, String _HeadPic, String _UserName, String _MemberName, String _RemarkName, String _Content,
              int _ContentType, Date _SendDate, boolean _IsTimeStamp, boolean _IsReaded, boolean _IsDeleted, String _Guid, long _PMOrder, int _ChatType) {
        ID = _ID;
        PMID = _PMID;
        PMSID = _PMSID;
        SDID = _SDID;
        SendUserID = _SendUserID;
        HeadPic = _HeadPic;
        UserName = _UserName;
        MemberName = _MemberName;
        RemarkName = _RemarkName;
        Content = _Content;
        ContentType = _ContentType;
        SendDate = _SendDate;
        IsTimeStamp = _IsTimeStamp;
        IsReaded = _IsReaded;
        IsDeleted = _IsDeleted;
        Guid = _Guid;
        PMOrder = _PMOrder;
        ChatType = _ChatType;
    }

    /**
     * Empty constructor, needed wherever the object is built first and filled through setters
     * afterwards.
     */
    public MP() {
    }

    /**
     * ID的get方法
     *
     * @return returns the ID
     */
    public long getID() {
        return ID;
    }

    /**
     * ID的set方法
     *
     * @param _ID the ID to set
     */
    public void setID(long _ID) {
        ID = _ID;
    }

    /**
     * PMID的get方法
     *
     * @return returns the PMID
     */
    public long getPMID() {
        return PMID;
    }

    /**
     * PMID的set方法
     *
     * @param _PMID the PMID to set
     */
    public void setPMID(long _PMID) {
        PMID = _PMID;
    }

    /**
     * PMSID的get方法
     *
     * @return returns the PMSID
     */
    public Long getPMSID() {
        // May return null; assigning the result to a primitive long throws NullPointerException
        // when the value is absent.
        return PMSID;
    }

    /**
     * PMSID的set方法
     *
     * @param _PMSID the PMSID to set
     */
    public void setPMSID(Long _PMSID) {
        PMSID = _PMSID;
    }

    /**
     * SDID的get方法
     *
     * @return returns the SDID
     */
    public Long getSDID() {
        return SDID;
    }

    /**
     * SDID的set方法
     *
     * @param _SDID the SDID to set
     */
    public void setSDID(Long _SDID) {
        SDID = _SDID;
    }

    /**
     * SendUserID的get方法
     *
     * @return returns the SendUserID
     */
    public Long getSendUserID() {
        return SendUserID;
    }

    /**
     * SendUserID的set方法
     *
     * @param _SendUserID the SendUserID to set
     */
    public void setSendUserID(Long _SendUserID) {
        SendUserID = _SendUserID;
    }

    /**
     * HeadPic的get方法
     *
     * @return returns the HeadPic
     */
    public String getHeadPic() {
        return HeadPic;
    }

    /**
     * HeadPic的set方法
     *
     * @param _HeadPic the HeadPic to set
     */
    public void setHeadPic(String _HeadPic) {
        HeadPic = _HeadPic;
    }

    /**
     * UserName的get方法
     *
     * @return returns the UserName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * UserName的set方法
     *
     * @param _UserName the UserName to set
     */
    public void setUserName(String _UserName) {
        UserName = _UserName;
    }

    /**
     * MemberName的get方法
     *
     * @return returns the MemberName
     */
    public String getMemberName() {
        return MemberName;
    }

    /**
     * MemberName的set方法
     *
     * @param _MemberName the MemberName to set
     */
    public void setMemberName(String _MemberName) {
        MemberName = _MemberName;
    }

    /**
     * RemarkName的get方法
     *
     * @return returns the RemarkName
     */
    public String getRemarkName() {
        return RemarkName;
    }

    /**
     * RemarkName的set方法
     *
     * @param _RemarkName the RemarkName to set
     */
    public void setRemarkName(String _RemarkName) {
        RemarkName = _RemarkName;
    }

    /**
     * Content的get方法
     *
     * @return returns the Content
     */
    public String getContent() {
        return Content;
    }

    /**
     * Content的set方法
     *
     * @param _Content the Content to set
     */
    public void setContent(String _Content) {
        Content = _Content;
    }

    /**
     * ContentType的get方法
     *
     * @return returns the ContentType
     */
    public int getContentType() {
        return ContentType;
    }

    /**
     * ContentType的set方法
     *
     * @param _ContentType the ContentType to set
     */
    public void setContentType(int _ContentType) {
        ContentType = _ContentType;
    }

    /**
     * SendDate的get方法
     *
     * @return returns the SendDate
     */
    public Date getSendDate() {
        // Returns the stored Date itself, not a copy, so changes made by the caller show up in
        // this object.
        return SendDate;
    }

    /**
     * SendDate的set方法
     *
     * @param _SendDate the SendDate to set
     */
    public void setSendDate(Date _SendDate) {
        // Keeps the caller's Date reference rather than a copy.
        SendDate = _SendDate;
    }

    /**
     * IsTimeStamp的get方法
     *
     * @return returns the IsTimeStamp
     */
    public boolean getIsTimeStamp() {
        return IsTimeStamp;
    }

    /**
     * IsTimeStamp的set方法
     *
     * @param _IsTimeStamp the IsTimeStamp to set
     */
    public void setIsTimeStamp(boolean _IsTimeStamp) {
        IsTimeStamp = _IsTimeStamp;
    }

    /**
     * IsReaded的get方法
     *
     * @return returns the IsReaded
     */
    public boolean getIsReaded() {
        return IsReaded;
    }

    /**
     * IsReaded的set方法
     *
     * @param _IsReaded the IsReaded to set
     */
    public void setIsReaded(boolean _IsReaded) {
        IsReaded = _IsReaded;
    }

    /**
     * IsDeleted的get方法
     *
     * @return returns the IsDeleted
     */
    public boolean getIsDeleted() {
        return IsDeleted;
    }

    /**
     * IsDeleted的set方法
     *
     * @param _IsDeleted the IsDeleted to set
     */
    public void setIsDeleted(boolean _IsDeleted) {
        IsDeleted = _IsDeleted;
    }

    /**
     * Guid的get方法
     *
     * @return returns the Guid
     */
    public String getGuid() {
        return Guid;
    }

    /**
     * Guid的set方法
     *
     * @param _Guid the Guid to set
     */
    public void setGuid(String _Guid) {
        Guid = _Guid;
    }

    /**
     * PMOrder的get方法
     *
     * @return returns the PMOrder
     */
    public long getPMOrder() {
        // PMOrder is a primitive long and defaults to zero when never set.
        return PMOrder;
    }

    /**
     * PMOrder的set方法
     *
     * @param _PMOrder the PMOrder to set
     */
    public void setPMOrder(long _PMOrder) {
        PMOrder = _PMOrder;
    }

    /**
     * ChatType的get方法
     *
     * @return returns the ChatType
     */
    public int getChatType() {
        return ChatType;
    }

    /**
     * ChatType的set方法
     *
     * @param _ChatType the ChatType to set
     */
    public void setChatType(int _ChatType) {
        ChatType = _ChatType;
    }
}
