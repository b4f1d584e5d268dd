package ucux.enums;

/**
 * Which receivers of an info to list, by their read state; sent to the server as its value.
 */
public enum InfoRecStatus {
    All(0);

    private int value;

    InfoRecStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
