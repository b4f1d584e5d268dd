/*
 * A push payload that gives a chat room's status code for one course section.
 */
package ucux.entity.push.msg;

public class ChatSTMsg {
    public long CourseID;
    public long SectionID;
    public String ChatRoomID;
    public int ChatST;//0：正常，1：关闭，2：锁定

}
