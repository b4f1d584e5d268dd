/*
 * A BasePushMsg subtype that gives a room's newest topic description and its date.
 */
package ucux.entity.push.msg;

import java.util.Date;

import ucux.entity.common.BasePushMsg;

public class RoomNewTopicMsg extends BasePushMsg{
    public long RoomID;
    public String NewTopicDesc;
    public Date NewTopicDate;
}
