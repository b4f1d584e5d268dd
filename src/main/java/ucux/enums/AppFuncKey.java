package ucux.enums;

/**
 * App functions whose support by the other side's app version the server can tell (funcKey).
 */
public enum AppFuncKey {
    OnLineVoice(1),
    OnLineVideo(2);

    private int value;

    AppFuncKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
