package ucux.entity.session.blog;

import java.util.List;

/**
 * The room directory as the server sends it in one answer: the tags and the rooms listed under
 * them.
 */
public class TagAndRoom {
    private List<Tag> Tags;
    private List<Room> Rooms;

    public List<Tag> getTags() {
        return Tags;
    }

    public void setTags(List<Tag> tags) {
        Tags = tags;
    }

    public List<Room> getRooms() {
        return Rooms;
    }

    public void setRooms(List<Room> rooms) {
        Rooms = rooms;
    }
}
