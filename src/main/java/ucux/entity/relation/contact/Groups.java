package ucux.entity.relation.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.biz.GroupsBeanBiz;
import ucux.bl.R;
import ucux.enums.GroupPer;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IContactToGroupPermission;
import ucux.impl.IStickHeader;

public class Groups implements IContactBook, Parcelable, Cloneable,IContactToGroupPermission, IContactSelect {

    //imp start
    IContactBookAdapterStyle adapterStyle;

    IStickHeader stickHeaderStyle;

    boolean isSelected=false;
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected=selected;
    }

    @Override
    @JSONField(serialize = false)
    public int getDefResId() {
        if(adapterStyle!=null)
            return adapterStyle.getDefResId();
        if(GroupsBeanBiz.isCompany(this))return R.drawable.skin_ph_home_company;
        if(GroupsBeanBiz.isSchool(this))return R.drawable.skin_ph_home_school;
        if(GroupsBeanBiz.isClass(this))return R.drawable.skin_ph_home_class;

        return R.drawable.skin_contact_groupchat;
    }

    @Override
    @JSONField(serialize = false)
    public String getMainName() {
        if(adapterStyle!=null)
            return adapterStyle.getMainName(this);
        return name;
    }

    @Override
    @JSONField(serialize = false)
    public String getRemarkName() {
        if(adapterStyle!=null)
            return adapterStyle.getRemarkName(this);
        return desc;
    }

    @Override
    @JSONField(serialize = false)
    public String getHead() {
        return pic;
    }

    @Override
    @JSONField(serialize = false)
    public int getSortFieldOne() {
        if(isHomeGroup())return 0;
        return CTypeSNO;
    }

    @Override
    @JSONField(serialize = false)
    public int getSortFieldTwo() {
        if(PGID==0&&level==1)return 0;
        return SNO;
    }

    @Override
    public String getSortFieldThree() {
        return PY;
    }

    @Override
    @JSONField(serialize = false)
    public String getPYCode() {
        if(stickHeaderStyle!=null)
            return stickHeaderStyle.getPYCode();
        if(isHomeGroup())
        {
            if(TextUtils.isEmpty(sortChar)){
                char[]c=" ".toCharArray();
                for(int i=0;i<c.length;i++){
                    c[i]='\u0000';
                }
                c[c.length-1]++;
                sortChar= new String(c);
            }
            return sortChar;
        }
        return CTypeName;
    }

    @JSONField(serialize = false)
    public boolean isHomeGroup(){
        return level==1||PGID==0;
    }

    /*IStickHeader接口*/
    @Override
    @JSONField(serialize = false)
    public String getFirstChar() {
        try
        {
            if(stickHeaderStyle!=null)
                return stickHeaderStyle.getFirstChar();
            if(isHomeGroup())return "组";
            return CTypeName.substring(0,1);
        }catch (Exception e){
            return " ";
        }
    }

    @Override
    @JSONField(serialize = false)
    public String getHeaderString() {
        try {
            if(stickHeaderStyle!=null)
                return stickHeaderStyle.getHeaderString();
            if(isHomeGroup())return "组织机构";
            return CTypeName==null?" ":CTypeName;
        }catch (Exception e){
            return CTypeName;
        }
    }

    @Override
    @JSONField(serialize = false)
    public int sourceType() {
        return 0;
    }

    @Override
    @JSONField(serialize = false)
    public boolean isShowArrow() {
        if(adapterStyle!=null)
            return adapterStyle.isShowArrow();
        return true;
    }

    @Override
    public void setOtherViewStyle(View v) {
        if(adapterStyle!=null)
            adapterStyle.setOtherViewStyle(v);
    }

    @Override
    public void setOtherView2Style(TextView tv) {
        if(adapterStyle!=null)
            adapterStyle.setOtherView2Style(tv);
    }

    @Override
    public void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {
        this.adapterStyle = adapterStyle;
    }

    @Override
    public void setStickHeaderStyle(IStickHeader stickHeaderStyle) {
        this.stickHeaderStyle = stickHeaderStyle;
    }
    //imp end

    private long GID;
    private long cardNo;
    private String CTypeName;
    private int CTypeSNO;
    private long GTypeID;
    private String GTypeName;
    private int GTypeSNO;
    private short level;
    private long PGID;
    private String PGName;
    private long RID;
    private String RName;
    private String pic;
    private String name;
    private String PY;
    private String FName;
    private String desc;
    private short SNO;
    private int JMode;
    private String InCode;
    private boolean inGroup;
    private boolean requested;
    private int admCnt;
    private int memberCnt;
    private int unRelateCnt;
    private boolean allowSendInfo;
    private boolean showContact;
    private boolean recommend;
    private boolean IsCust;
    private boolean allowCreateGroup;
    private String props;
    private String phase;
    private int grade;
    private int classNO;
    private boolean HasSD;
    private Date Date;
    private boolean SendStudentInfo;
    private boolean ShowHead;
    private boolean JoinBySelf;

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
    }

    public String getCTypeName() {
        return CTypeName;
    }

    public void setCTypeName(String CTypeName) {
        this.CTypeName = CTypeName;
    }

    public int getCTypeSNO() {
        return CTypeSNO;
    }

    public void setCTypeSNO(int CTypeSNO) {
        this.CTypeSNO = CTypeSNO;
    }

    public long getGTypeID() {
        return GTypeID;
    }

    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }

    public String getGTypeName() {
        return GTypeName;
    }

    public void setGTypeName(String GTypeName) {
        this.GTypeName = GTypeName;
    }

    public int getGTypeSNO() {
        return GTypeSNO;
    }

    public void setGTypeSNO(int GTypeSNO) {
        this.GTypeSNO = GTypeSNO;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public long getPGID() {
        return PGID;
    }

    public void setPGID(long PGID) {
        this.PGID = PGID;
    }

    public String getPGName() {
        return PGName;
    }

    public void setPGName(String PGName) {
        this.PGName = PGName;
    }

    public long getRID() {
        return RID;
    }

    public void setRID(long RID) {
        this.RID = RID;
    }

    public String getRName() {
        return RName;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public short getSNO() {
        return SNO;
    }

    public void setSNO(short SNO) {
        this.SNO = SNO;
    }

    public int getJMode() {
        return JMode;
    }

    public void setJMode(int JMode) {
        this.JMode = JMode;
    }

    public String getInCode() {
        return InCode;
    }

    public void setInCode(String inCode) {
        InCode = inCode;
    }

    public boolean getInGroup() {
        return inGroup;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public boolean getRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public int getAdmCnt() {
        return admCnt;
    }

    public void setAdmCnt(int admCnt) {
        this.admCnt = admCnt;
    }

    public int getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(int memberCnt) {
        this.memberCnt = memberCnt;
    }

    public int getUnRelateCnt() {
        return unRelateCnt;
    }

    public void setUnRelateCnt(int unRelateCnt) {
        this.unRelateCnt = unRelateCnt;
    }

    public boolean getAllowSendInfo() {
        return allowSendInfo;
    }

    public void setAllowSendInfo(boolean allowSendInfo) {
        this.allowSendInfo = allowSendInfo;
    }

    public boolean getShowContact() {
        return showContact;
    }

    public void setShowContact(boolean showContact) {
        this.showContact = showContact;
    }

    public boolean getRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public boolean getIsCust() {
        return IsCust;
    }

    public void setIsCust(boolean isCust) {
        IsCust = isCust;
    }

    public boolean getAllowCreateGroup() {
        return allowCreateGroup;
    }

    public void setAllowCreateGroup(boolean allowCreateGroup) {
        this.allowCreateGroup = allowCreateGroup;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getClassNO() {
        return classNO;
    }

    public void setClassNO(int classNO) {
        this.classNO = classNO;
    }

    public boolean getHasSD() {
        return HasSD;
    }

    public void setHasSD(boolean hasSD) {
        HasSD = hasSD;
    }

    public java.util.Date getDate() {
        return Date;
    }

    public void setDate(java.util.Date date) {
        Date = date;
    }

    public boolean getSendStudentInfo() {
        return SendStudentInfo;
    }

    public void setSendStudentInfo(boolean sendStudentInfo) {
        SendStudentInfo = sendStudentInfo;
    }

    public boolean getShowHead() {
        return ShowHead;
    }

    public void setShowHead(boolean showHead) {
        ShowHead = showHead;
    }

    public boolean getJoinBySelf() {
        return JoinBySelf;
    }

    public void setJoinBySelf(boolean joinBySelf) {
        JoinBySelf = joinBySelf;
    }

    public Groups(long GID, long cardNo, String CTypeName, int CTypeSNO, long GTypeID, String GTypeName, int GTypeSNO, short level, long PGID, String PGName, long RID, String RName, String pic, String name, String PY, String fName, String desc, short SNO, int JMode, String inCode, boolean inGroup, boolean requested, int admCnt, int memberCnt, int unRelateCnt, boolean allowSendInfo, boolean showContact, boolean recommend, boolean isCust, boolean allowCreateGroup, String props, String phase, int grade, int classNO, boolean HasSD, java.util.Date date, boolean sendStudentInfo, boolean showHead, boolean joinBySelf) {
        this.GID = GID;
        this.cardNo = cardNo;
        this.CTypeName = CTypeName;
        this.CTypeSNO = CTypeSNO;
        this.GTypeID = GTypeID;
        this.GTypeName = GTypeName;
        this.GTypeSNO = GTypeSNO;
        this.level = level;
        this.PGID = PGID;
        this.PGName = PGName;
        this.RID = RID;
        this.RName = RName;
        this.pic = pic;
        this.name = name;
        this.PY = PY;
        this.FName = fName;
        this.desc = desc;
        this.SNO = SNO;
        this.JMode = JMode;
        this.InCode = inCode;
        this.inGroup = inGroup;
        this.requested = requested;
        this.admCnt = admCnt;
        this.memberCnt = memberCnt;
        this.unRelateCnt = unRelateCnt;
        this.allowSendInfo = allowSendInfo;
        this.showContact = showContact;
        this.recommend = recommend;
        this.IsCust = isCust;
        this.allowCreateGroup = allowCreateGroup;
        this.props = props;
        this.phase = phase;
        this.grade = grade;
        this.classNO = classNO;
        this.HasSD = HasSD;
        this.Date = date;
        this.SendStudentInfo = sendStudentInfo;
        this.ShowHead = showHead;
        this.JoinBySelf = joinBySelf;
    }

    public Groups() {
    }

    public static final Creator<Groups> CREATOR = new Creator<Groups>() {
        public Groups createFromParcel(Parcel in) {
            Groups groups = new Groups();
            groups.admCnt = in.readInt();
            groups.allowCreateGroup = in.readInt()==1?true:false;
            groups.allowSendInfo = in.readInt()==1?true:false;
            groups.cardNo = in.readLong();
            groups.classNO = in.readInt();
            groups.CTypeName = in.readString();
            groups.CTypeSNO = in.readInt();

            long fTime=in.readLong();
            if(fTime==0)
                groups.Date = null;
            else
                groups.Date = new Date(fTime);
            groups.desc = in.readString();
            groups.FName = in.readString();
            groups.GID = in.readLong();
            groups.grade = in.readInt();
            groups.GTypeID = in.readLong();
            groups.GTypeName = in.readString();
            groups.GTypeSNO = in.readInt();
            groups.HasSD = in.readInt()==1?true:false;
            groups.InCode = in.readString();
            groups.inGroup =in.readInt()==1?true:false;
            groups.JMode = in.readInt();
            groups.level = (short) in.readInt();
            groups.memberCnt = in.readInt();
            groups.name = in.readString();
            groups.PGID = in.readLong();
            groups.PGName = in.readString();
            groups.phase = in.readString();
            groups.pic = in.readString();
            groups.props = in.readString();
            groups.PY = in.readString();
            groups.recommend = in.readInt()==1?true:false;
            groups.requested = in.readInt()==1?true:false;
            groups.RID = in.readLong();
            groups.RName = in.readString();
            groups.showContact = in.readInt()==1?true:false;
            groups.SNO = (short) in.readInt();
            groups.unRelateCnt = in.readInt();
            groups.IsCust = in.readInt()==1?true:false;
            groups.ShowHead = in.readInt()==1?true:false;
            groups.JoinBySelf = in.readInt()==1?true:false;
            groups.SendStudentInfo = in.readInt()==1?true:false;
            groups.mtypeId = in.readLong();
            groups.mtypeName = in.readString();
            groups.isSelected = in.readInt()==1?true:false;
            return groups;
        }

        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    @JSONField(serialize = false)
    public long getPrimaryKey() {
        return GID;
    }

    long mtypeId;

    String mtypeName = "";

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(admCnt);
        dest.writeInt(allowCreateGroup?1:0);
        dest.writeInt(allowSendInfo?1:0);
        dest.writeLong(cardNo);
        dest.writeInt(classNO);
        dest.writeString(CTypeName);
        dest.writeInt(CTypeSNO);
        if(Date==null)
            dest.writeLong(0);
        else
            dest.writeLong(getDate().getTime());
        dest.writeString(desc);
        dest.writeString(FName);
        dest.writeLong(GID);
        dest.writeInt(grade);
        dest.writeLong(GTypeID);
        dest.writeString(GTypeName);
        dest.writeInt(GTypeSNO);
        dest.writeInt(HasSD?1:0);
        dest.writeString(InCode);
        dest.writeInt(inGroup?1:0);
        dest.writeInt(JMode);
        dest.writeInt(level);
        dest.writeInt(memberCnt);
        dest.writeString(name);
        dest.writeLong(PGID);
        dest.writeString(PGName);
        dest.writeString(phase);
        dest.writeString(pic);
        dest.writeString(props);
        dest.writeString(PY);
        dest.writeInt(recommend?1:0);
        dest.writeInt(requested?1:0);
        dest.writeLong(RID);
        dest.writeString(RName);
        dest.writeInt(showContact?1:0);
        dest.writeInt(SNO);
        dest.writeInt(unRelateCnt);
        dest.writeInt(IsCust?1:0);
        dest.writeInt(ShowHead?1:0);
        dest.writeInt(JoinBySelf?1:0);
        dest.writeInt(SendStudentInfo?1:0);
        dest.writeLong(mtypeId);
        dest.writeString(mtypeName);
        dest.writeInt(isSelected?1:0);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public GroupPermission toGroupPermissionModel() {
        GroupPermission gp = new GroupPermission();
        gp.setPer(GroupPer.Group.getValue());
        gp.setGID(GID);
        gp.setParam1(mtypeId);
        gp.setMTypeID(mtypeId);
        gp.setDesc(getMainName());
        return gp;
    }

    @Override
    public java.lang.String getMapKey() {
        return PGID+"_"+GID+"_"+mtypeId;
    }

    private String sortChar=null;

    public String getMtypeName() {
        return mtypeName;
    }

    public void setMtypeName(String mtypeName) {
        this.mtypeName = mtypeName;
    }

    public long getMtypeId() {
        return mtypeId;
    }

    public void setMtypeId(long mtypeId) {
        this.mtypeId = mtypeId;
    }

    @Override
    public String getSelectName() {
        return getMainName()+mtypeName;
    }
}
