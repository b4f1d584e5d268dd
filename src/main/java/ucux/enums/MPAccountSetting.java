package ucux.enums;

/**
 * The per-user settings of an MP account, sent to the server as the item number.
 */
public enum MPAccountSetting {
    FoldSD(1),
    FoldContact(2),
    MsgNotify(3);

    private int value;

    MPAccountSetting(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
