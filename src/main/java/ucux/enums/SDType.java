/*
 * Int codes for SD kinds; the codes are not contiguous (1, 2, 3, 5, 98, 99, 404), and Other (-1)
 * covers the rest.
 */
package ucux.enums;

public enum SDType {
    Other(-1),
    Info(1),
    PM(2),
    MP(3),
    ScienceGroup(5),
    Local(404),
    /// <summary>
    // 云端自定义数据
    /// </summary>
    CloudCustom(98),
    /// <summary>
    // 本地自定义数据
    /// </summary>
    Custom(99)
    ;

    private int value;

    public int getValue() {
        return value;
    }

    SDType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Each listed code maps to its constant and case order does not matter since each returns at
     * once; any gap, e.g. 4 or 100, returns Other.
     */
    public static SDType valueOf(int value) {
        switch (value) {
            case 1:
                return Info;
            case 2:
                return PM;
            case 3:
                return MP;
            case 5:
                return ScienceGroup;
            case 404:
                return Local;
            case 98:
                return CloudCustom;
            case 99:
                return Custom;
            default:
                return Other;
        }
    }
}
