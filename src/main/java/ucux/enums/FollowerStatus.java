package ucux.enums;

/**
 * A follower's status in a room, with the codes of ucux.model.sns.fblog.FollowerStatus.
 */
public enum FollowerStatus {
    Forbid(ucux.model.sns.fblog.FollowerStatus.FORBID),
    Normal(ucux.model.sns.fblog.FollowerStatus.NORMAL);

    private int value;

    FollowerStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
