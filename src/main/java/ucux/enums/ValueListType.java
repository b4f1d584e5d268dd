/*
 * Int codes for value-list kinds from Grade (1) to InviteSmsSuffix (4), with Other (-1) as
 * fallback.
 */
package ucux.enums;

public enum ValueListType {
    Other(-1),
    Grade(1),
    ClassNO(2),
    Phase(3),
    InviteSmsSuffix(4),
    ;

    private int value;

    ValueListType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
    public int getValue() {
        return value;
    }

    /**
     * Codes 1 to 4 map to their kind; any other, including -1 and 0, returns Other.
     */
    public static ValueListType valueOf(int value) {
        switch (value) {
            case 1:
                return Grade;
            case 2:
                return ClassNO;
            case 3:
                return Phase;
            case 4:
                return InviteSmsSuffix;
            default:
                return Other;
        }
    }
}
