/*
 * Holds one family member record: member id, name, title, group name and id, phone, picture, child
 * member id, member type and user id. Equality and hashing use only MID, so two records with the
 * same MID are equal in sets and map keys even when their other fields differ.
 */
package ucux.entity.relation.user;

/**
 * 用户家庭成员
 */
public class UserFamilyMember {

    /**
     * 成员ID
     */
    private long MID;
    /**
     * 成员姓名
     */
    private String Name;
    /**
     * 成员头衔
     */
    private String Title;
    /**
     * 所在群的名称
     */
    private String GName;
    /**
     * 联系方式
     */
    private String Tel;
    /**
     * 头像
     */
    private String Pic;
    /**
     * 自己孩子的MID
     */
    private long ChildMID;
    /**
     * 成员类型ID
     */
    private int MTypeID;
    /**
     * 群的ID
     */
    private long GID;
    /**
     * 用户ID
     */
    private long UID;

    public long getMID() {
        return MID;
    }

    public void setMID(long MID) {
        this.MID = MID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getGName() {
        return GName;
    }

    public void setGName(String GName) {
        this.GName = GName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public long getChildMID() {
        return ChildMID;
    }

    public void setChildMID(long childMID) {
        ChildMID = childMID;
    }

    public int getMTypeID() {
        return MTypeID;
    }

    public void setMTypeID(int MTypeID) {
        this.MTypeID = MTypeID;
    }

    public long getGID() {
        return GID;
    }

    public void setGID(long GID) {
        this.GID = GID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    /**
     * Matches only on MID and requires the exact same class, so a subclass instance never equals a
     * UserFamilyMember.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserFamilyMember that = (UserFamilyMember) o;

        return MID == that.MID;

    }

    /**
     * Folds the 64-bit MID into an int by XOR-ing its high and low halves. For example, MID 5
     * gives 5, and MID 4294967296 (high half 1, low half 0) gives 1. The hash depends only on MID,
     * which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) (MID ^ (MID >>> 32));
    }
}
