package ucux.enums;

/**
 * A member's admin level in a group; the three admin levels are queried together as the group's managers.
 */
public enum AdminLevel {
    Manager(1),
    ClassManager(2),
    Master(3);

    private int value;

    AdminLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
