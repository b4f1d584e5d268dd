package ucux.enums;

/**
 * What can be done with a matched address-book contact: add as friend, or invite (to the app, or as a friend).
 */
public enum UserMatchAct {
    AddFriend(1),
    Invite(2),
    InviteFriend(3);

    private int value;

    UserMatchAct(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
