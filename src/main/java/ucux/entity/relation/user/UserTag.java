package ucux.entity.relation.user;

/**
 * A tag a user gives to favorites; the list comes from the server and is kept per user (UID).
 */
public class UserTag {
    public long UserTagID;
    public long UID;
    public String Name;
    public int Type;

    public UserTag() {
    }

    public UserTag(long UserTagID, long UID, String Name, int Type) {
        this.UserTagID = UserTagID;
        this.UID = UID;
        this.Name = Name;
        this.Type = Type;
    }

    public long getUserTagID() {
        return UserTagID;
    }

    public void setUserTagID(long userTagID) {
        this.UserTagID = userTagID;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }
}
