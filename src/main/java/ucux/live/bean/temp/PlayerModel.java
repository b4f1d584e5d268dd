/*
 * Holds the fields shared by every player model; the push and play models extend it, so a field
 * added here reaches every player screen. Each field has a plain getter and setter with no checks.
 * Only the speak flag has a default; the other fields start as 0 or null until set.
 */
package ucux.live.bean.temp;

/**
 * What every player screen gets from the server (or from its launch uri): the stream address,
 * the title and the chat room that goes with it. The fields carry the server's names; the
 * accessors give the code's.
 */
public class PlayerModel {
    /**
     * Read and written through getId and setId.
     */
    public long ID;
    public String Url;
    public String Title;
    public String ChatRoomID;
    /**
     * Speaking in the chat room is allowed until the server says otherwise.
     */
    public boolean ChatRoomAllowSpeak = true;

    public long getId() {
        return ID;
    }

    public void setId(long id) {
        ID = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getChatRoomID() {
        return ChatRoomID;
    }

    public void setChatRoomID(String chatRoomID) {
        ChatRoomID = chatRoomID;
    }

    public boolean getChatRoomAllowSpeak() {
        return ChatRoomAllowSpeak;
    }

    public void setChatRoomAllowSpeak(boolean chatRoomAllowSpeak) {
        ChatRoomAllowSpeak = chatRoomAllowSpeak;
    }
}
