package ucux.entity.session.blog;

/**
 * A tag as listed in a room's tags JSON: the tag's id and name.
 */
public class RoomTag {
    private long TagID;
    private String Name;

    public long getTagID() {
        return TagID;
    }

    public void setTagID(long tagID) {
        TagID = tagID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
