/*
 * Mutable holder for five private values (Head, Name, UID, PMSID, Cont) plus ChatRoomID, each with
 * a plain get/set pair that stores and returns the value unchanged; unset strings are null and
 * unset ids are 0.
 */
package ucux.entity.session.pm;

public class Forward {
    private String Head;
    private String Name;
    private long UID;
    private long PMSID;
    private String Cont;
    /**
     * Unlike the other fields this one is public, so callers can bypass setChatRoomID; both routes
     * read and write the same field.
     */
    public long ChatRoomID;

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public long getPMSID() {
        return PMSID;
    }

    public void setPMSID(long PMSID) {
        this.PMSID = PMSID;
    }

    public String getCont() {
        return Cont;
    }

    public void setCont(String cont) {
        Cont = cont;
    }

    public long getChatRoomID() {
        return ChatRoomID;
    }

    public void setChatRoomID(long chatRoomID) {
        ChatRoomID = chatRoomID;
    }

}
