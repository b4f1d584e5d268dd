package ucux.live.share.live;

/**
 * Holds a chat room's ID, ResID, and whether speaking is allowed.
 */
public class ChatStateMsg {

    public long ResID;

    public boolean ChatRoomAllowSpeak;

    public String ChatRoomID;

}
