/*
 * Plain holder pairing a topic's content fields with its room's name and picture. newDisplayEntity
 * wraps it in a TopicWithRoomDisplayImpl for display.
 */
package ucux.model.sns.fblog;

import java.util.Date;

public class TopicWithRoom {

    public long TopicID;
    public String Cont;
    public int ContType;
    public long PID;
    public Date CDate;
    public long RoomID;
    public String RoomName;
    public String RoomPic;

    public static TopicWithRoomDisplay newDisplayEntity(TopicWithRoom topicWithRoom) {
        return new TopicWithRoomDisplayImpl(topicWithRoom);
    }
}
