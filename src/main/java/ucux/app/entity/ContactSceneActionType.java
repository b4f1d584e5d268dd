/*
 * Lists the actions a contact picker can take with its selection, each tied to a fixed int code
 * that serves as its parcel form. valueOf(int) turns a code back into a constant and falls back to
 * Return for any unlisted code.
 */
package ucux.app.entity;

/**
 * 联系人选择页面的事件
 */

public enum ContactSceneActionType {

    //region values
    Return(1), //只返回选择的结果

    /**
     * 群聊邀请
     */
    PMGroupInvite(2),

    /**
     * 群聊创建
     */
    PMGroupCreate(3),

    /**
     * 发起聊天
     */
    RaiseChat(4),

    /**
     * 添加好友
     */
    AddUserFriend(10),

    /**
     * 课堂-添加助教
     */
    RoomAddManager(50),

    /**
     * 添加关注(家长-课程-老师)
     */
    RoomAddFollow(51),

    /**
     * 添加群成员
     */
    GroupAddMemeber(61),

    ///转发给好朋友
    ForwordToPM(101),

    ///获取联系人名片
    GetContactVCard(102);

    //endregion
    ContactSceneActionType(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String) by taking the int code. For example, 51 gives
     * RoomAddFollow, while 1, 0 or 7 all reach the default and give Return.
     */
    public static ContactSceneActionType valueOf(int value) {
        switch (value) {
            case 2:
                return PMGroupInvite;
            case 3:
                return PMGroupCreate;
            case 4:
                return RaiseChat;
            case 10:
                return AddUserFriend;
            case 50:
                return RoomAddManager;
            case 51:
                return RoomAddFollow;
            case 61:
                return GroupAddMemeber;
            case 101:
                return ForwordToPM;
            case 102:
                return GetContactVCard;
            default:
                return Return;
        }
    }

    /**
     * Set once by the constructor; getValue exposes it for writing to a parcel.
     */
    private int value;

    public int getValue() {
        return value;
    }
}
