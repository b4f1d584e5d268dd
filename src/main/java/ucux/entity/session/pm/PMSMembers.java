/*
 * Mutable record of one session member: session and member ids, user id, type, name, picture, PY
 * text, and admin and forbid flags. It can be built complete through the nine-argument
 * constructor, or created empty and filled by setters. The getters return the stored values
 * unchanged.
 */
package ucux.entity.session.pm;

public class PMSMembers {
    private long PMSID;
    private long PMSMID;
    private long UID;
    private int Type;
    private String UName;
    private String UPic;
    private String PY;
    private boolean IsAdmin;
    private boolean IsForbid;

    /**
     * The three adjacent long ids (in the order PMSID, PMSMID, UID) and the trailing
     * IsAdmin/IsForbid booleans share types, so swapped arguments compile without error.
     */
    public PMSMembers(long PMSID, long PMSMID, long UID, int type, String UName,
                      String UPic, String PY, boolean IsAdmin, boolean IsForbid) {
        this.PMSID = PMSID;
        this.PMSMID = PMSMID;
        this.UID = UID;
        this.Type = type;
        this.UName = UName;
        this.UPic = UPic;
        this.PY = PY;
        this.IsAdmin = IsAdmin;
        this.IsForbid = IsForbid;
    }

    public PMSMembers() {

    }

    public long getPMSMID() {
        return PMSMID;
    }

    public void setPMSMID(long PMSMID) {
        this.PMSMID = PMSMID;
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public String getUName() {
        return UName;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public String getUPic() {
        return UPic;
    }

    public void setUPic(String UPic) {
        this.UPic = UPic;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    /**
     * The boolean accessors use the get prefix, so tools that follow JavaBeans naming see
     * getIsAdmin and getIsForbid as properties named isAdmin and isForbid.
     */
    public boolean getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(boolean IsAdmin) {
        this.IsAdmin = IsAdmin;
    }

    public boolean getIsForbid() {
        return IsForbid;
    }

    public void setIsForbid(boolean IsForbid) {
        this.IsForbid = IsForbid;
    }
}
