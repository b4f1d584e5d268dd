/*
 * Data holder for a group type: its id, name, tips, a level, whether applications are allowed,
 * whether they need review, and a sequence number. level and SNO are shorts, so int values passed
 * to the constructor or setters need a cast. The class has no logic beyond accessors.
 */
package ucux.entity.relation.contact;

public class GroupType {

    /**
     * Arguments map one-to-one onto the fields in declaration order.
     */
    public GroupType(long GTypeID, String name, String tips, short level, boolean allowApply, boolean audit, short SNO) {
        this.GTypeID = GTypeID;
        this.name = name;
        this.tips = tips;
        this.level = level;
        this.allowApply = allowApply;
        this.audit = audit;
        this.SNO = SNO;
    }

    /**
     * Leaves both flags false, so a bare type allows no applications and needs no review.
     */
    public GroupType() {
    }


    private long GTypeID; //群类型ID

    private String name;

    private String tips;

    private short level;

    private boolean allowApply; //是否允许申请

    private boolean audit; //是否需要验证

    private short SNO;

    public long getGTypeID() {
        return GTypeID;
    }

    public void setGTypeID(long GTypeID) {
        this.GTypeID = GTypeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    /**
     * Boolean flags use the get prefix rather than is, and the same holds for getAudit.
     */
    public boolean getAllowApply() {
        return allowApply;
    }

    public void setAllowApply(boolean allowApply) {
        this.allowApply = allowApply;
    }

    public boolean getAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    public short getSNO() {
        return SNO;
    }

    public void setSNO(short SNO) {
        this.SNO = SNO;
    }
}
