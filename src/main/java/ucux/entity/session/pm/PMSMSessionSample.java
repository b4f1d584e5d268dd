/*
 * Holds a session description whose fields are all public, with setters but no getters, plus a
 * list of members of the inner PMSMember class. Values can be assigned through the setters or
 * directly. Members are appended one at a time through setPMSMembers, which creates the list on
 * first use. PMSMember is a non-static inner class, so each member is created through an enclosing
 * instance, for example sample.new PMSMember().
 */
package ucux.entity.session.pm;

import java.util.ArrayList;
import java.util.List;

public class PMSMSessionSample {
    /**
     * CUID and GID are boxed Long, and MaxUserCnt and GroupPolicy are boxed Integer, so they stay
     * null until set; the primitive fields default to 0 or false instead.
     */
    public Long CUID;
    public Long GID;
    public String Name;
    public String Pic;
    public String Desc;
    public String InvCode;
    public boolean IsSave;
    public boolean IsTop;
    public boolean NoDisturb;
    public int Type;
    public long USERID;
    public long PMSID;
    public Integer MaxUserCnt;
    public Integer GroupPolicy;
    public long ExtTargetID;
    public String No;
    public String MyNickName;
    /**
     * Stays null until the first setPMSMembers call, so a sample with no members has a null list,
     * not an empty one.
     */
    public List<PMSMember> PMSMembers;

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setPic(String pic) {
        this.Pic = pic;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public void setNo(String no) {
        this.No = no;
    }

    public void setInvCode(String InvCode) {
        this.InvCode = InvCode;
    }

    public void setMyNickName(String MyNickName) {
        this.MyNickName = MyNickName;
    }

    public void setExtTargetID(long ExtTargetID) {
        this.ExtTargetID = ExtTargetID;
    }

    public void setMaxUserCnt(Integer MaxUserCnt) {
        this.MaxUserCnt = MaxUserCnt;
    }

    public void setGroupPolicy(Integer GroupPolicy) {
        this.GroupPolicy = GroupPolicy;
    }

    public void setGID(Long gid) {
        this.GID = gid;
    }

    public void setCUID(Long CUID) {
        this.CUID = CUID;
    }

    public void setIsSave(boolean IsSave) {
        this.IsSave = IsSave;
    }

    public void setIsTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public void setNoDisturb(boolean NoDisturb) {
        this.NoDisturb = NoDisturb;
    }

    public void setUSERID(long USERID) {
        this.USERID = USERID;
    }

    /**
     * Despite the setter name, this appends rather than replaces: calling it with member a and
     * then member b leaves a list of size 2 in that order. Null members and duplicates are added
     * as given.
     */
    public void setPMSMembers(PMSMember member) {
        if (this.PMSMembers == null) {
            this.PMSMembers = new ArrayList<>();
        }
        this.PMSMembers.add(member);
    }

    /**
     * A non-static inner class: construction needs an enclosing PMSMSessionSample instance, and
     * each member keeps a reference to it. Its fields mirror PMSMembers without IsForbid, and it
     * has no getters.
     */
    public class PMSMember {
        public long PMSID;
        public long PMSMID;
        public long UID;
        public int Type;
        public String UName;
        public String UPic;
        public String PY;
        public boolean IsAdmin;

        public void setPMSID(long PMSID) {
            this.PMSID = PMSID;
        }

        public void setPMSMID(long PMSMID) {
            this.PMSMID = PMSMID;
        }

        public void setUID(long UID) {
            this.UID = UID;
        }

        public void setType(int type) {
            this.Type = type;
        }

        public void setUName(String UName) {
            this.UName = UName;
        }

        public void setUPic(String UPic) {
            this.UPic = UPic;
        }

        public void setPY(String PY) {
            this.PY = PY;
        }

        public void setIsAdmin(boolean IsAdmin) {
            this.IsAdmin = IsAdmin;
        }
    }
}
