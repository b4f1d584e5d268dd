/*
 * Mutable record of a session as a flat set of values: ids (PMSID, GID, CUID, USERID), display
 * text (Name, Pic, Desc, No), counts and limits (CurUserCnt, MaxUserCnt, unReadCount), boolean
 * flags, and a Date. It is either created empty and filled through setters, or built all at once
 * through a 26-argument constructor whose parameters map positionally onto the 26 fields. Every
 * accessor stores or returns its value unchanged, with no validation or derived values.
 */
package ucux.entity.session.pm;

import java.util.Date;

public class PMSessionResult {
    private long PMSID;
    private int Type;
    private int CurUserCnt;
    private String Name;
    private String Pic;
    private String Desc;
    private String No;
    private String InvCode;
    private String MyNickName;
    /**
     * Text here, whereas PMSMSessionSample keeps ExtTargetID as a long, so moving a value between
     * the two needs an explicit parse or toString.
     */
    private String ExtTargetID;
    /**
     * Primitive ints, so an unset limit or policy reads as 0, unlike the nullable Integer versions
     * in PMSMSessionSample.
     */
    private int MaxUserCnt;
    private int GroupPolicy;
    private long GID;
    private long CUID;
    private boolean IsSave;
    /**
     * Members are held as a single String here, not a list, and this class never parses it; a
     * structured member list is carried separately by PMSessionAndMembersModel.
     */
    private String PMSMembers;
    private boolean IsTop;
    private boolean NoDisturb;
    private boolean IsMember;
    private long USERID;
    /**
     * The Date reference is stored and returned as-is, so mutating the returned object changes
     * this record.
     */
    private Date Date;
    /**
     * tipLevel and unReadCount are the only lower-camel-case fields, so their accessors are
     * getTipLevel and getUnReadCount. Nothing here changes the count; only callers set it.
     */
    private int tipLevel;
    private int unReadCount;
    private int Status;
    private int GExtType;
    private String ScenceID;

    public PMSessionResult() {

    }

    /**
     * Twenty-six positional arguments include runs of the same type: GID and CUID as longs, and
     * seven Strings from Name through ExtTargetID. A transposed argument therefore compiles
     * without error, so check the order against the field list when adding a parameter.
     */
    public PMSessionResult(long PMSID, int type, int CurUserCnt, String Name,
                           String Pic, String Desc, String No, String InvCode,
                           String MyNickName, String ExtTargetID, int MaxUserCnt,
                           int GroupPolicy, long GID, long CUID, boolean IsSave,
                           String PMSMembers, boolean IsTop, boolean NoDisturb,
                           boolean IsMember, long USERID, Date Date, int tipLevel,
                           int unReadCount, int status, int gExtType, String ScenceID) {
        this.PMSID = PMSID;
        this.Type = type;
        this.CurUserCnt = CurUserCnt;
        this.Name = Name;
        this.Pic = Pic;
        this.Desc = Desc;
        this.No = No;
        this.InvCode = InvCode;
        this.MyNickName = MyNickName;
        this.ExtTargetID = ExtTargetID;
        this.MaxUserCnt = MaxUserCnt;
        this.GroupPolicy = GroupPolicy;
        this.GID = GID;
        this.CUID = CUID;
        this.IsSave = IsSave;
        this.PMSMembers = PMSMembers;
        this.IsTop = IsTop;
        this.NoDisturb = NoDisturb;
        this.IsMember = IsMember;
        this.USERID = USERID;
        this.Date = Date;
        this.tipLevel = tipLevel;
        this.unReadCount = unReadCount;
        this.Status = status;
        this.GExtType = gExtType;
        this.ScenceID = ScenceID;
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public int getCurUserCnt() {
        return CurUserCnt;
    }

    public void setCurUserCnt(int CurUserCnt) {
        this.CurUserCnt = CurUserCnt;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        this.Pic = pic;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        this.No = no;
    }

    public String getInvCode() {
        return InvCode;
    }

    public void setInvCode(String invCode) {
        this.InvCode = invCode;
    }

    public String getMyNickName() {
        return MyNickName;
    }

    public void setMyNickName(String myNickName) {
        this.MyNickName = myNickName;
    }

    public String getExtTargetID() {
        return ExtTargetID;
    }

    public void setExtTargetID(String ExtTargetID) {
        this.ExtTargetID = ExtTargetID;
    }

    public int getMaxUserCnt() {
        return MaxUserCnt;
    }

    public void setMaxUserCnt(int MaxUserCnt) {
        this.MaxUserCnt = MaxUserCnt;
    }

    public int getGroupPolicy() {
        return GroupPolicy;
    }

    public void setGroupPolicy(int groupPolicy) {
        this.GroupPolicy = groupPolicy;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getCUID() {
        return CUID;
    }

    public void setCUID(long CUID) {
        this.CUID = CUID;
    }

    /**
     * The boolean getters use the get prefix (getIsSave, getIsTop, getNoDisturb, getIsMember), so
     * JavaBeans-style tools name these properties isSave, isTop, noDisturb and isMember.
     */
    public boolean getIsSave() {
        return IsSave;
    }

    public void setIsSave(boolean IsSave) {
        this.IsSave = IsSave;
    }

    public String getPMSMembers() {
        return PMSMembers;
    }

    public void setPMSMembers(String PMSMembers) {
        this.PMSMembers = PMSMembers;
    }

    public boolean getIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean isTop) {
        this.IsTop = isTop;
    }

    public boolean getNoDisturb() {
        return NoDisturb;
    }

    public void setNoDisturb(boolean NoDisturb) {
        this.NoDisturb = NoDisturb;
    }

    public boolean getIsMember() {
        return IsMember;
    }

    public void setIsMember(boolean isMember) {
        this.IsMember = isMember;
    }

    public long getUSERID() {
        return USERID;
    }

    public void setUSERID(long USERID) {
        this.USERID = USERID;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        this.Date = date;
    }

    public int getTipLevel() {
        return tipLevel;
    }

    public void setTipLevel(int tipLevel) {
        this.tipLevel = tipLevel;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    /**
     * JavaBeans decapitalization leaves a name that starts with two capitals unchanged, so these
     * accessors expose a property named GExtType rather than gExtType.
     */
    public int getGExtType() {
        return GExtType;
    }

    public void setGExtType(int GExtType) {
        this.GExtType = GExtType;
    }

    public String getScenceID() {
        return ScenceID;
    }

    public void setScenceID(String ScenceID) {
        this.ScenceID = ScenceID;
    }

}
