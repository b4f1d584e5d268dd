package ucux.entity.relation.user;

/**
 * A tag a user gives to favorites; the list comes from the server and is kept per user (UID).
 */
public class UserTag {
    public long UserTagID;
    public long UID;
    public String Name;

    public UserTag() {
    }

    public UserTag(long UserTagID, long UID, String Name) {
        this.UserTagID = UserTagID;
        this.UID = UID;
        this.Name = Name;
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
}
