package ucux.enums;

/**
 * How a user follows an MP account: not at all, by choice, or set by the system (cannot be left).
 */
public enum MPFollowStatus {
    UnFollow(0),
    FollowBySelf(1),
    FollowBySys(2);

    private int value;

    MPFollowStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
