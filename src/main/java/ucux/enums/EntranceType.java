/*
 * Int codes for entrance kinds, with valueOf(int) mapping codes back and toString printing the
 * code.
 */
package ucux.enums;

public enum EntranceType {
    /**
     * 社交入口
     */
    All(0),
    /**
     * 朋友
     */
    User(1),
    /**
     * 群组
     */
    Grp(2),
    /**
     * 发现
     */
    Found(3),
    /**
     * 浏览器
     */
    WEB(4);

    private int value;

    public int getValue() {
        return value;
    }

    EntranceType(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Code 4 has no case, so valueOf(4) returns All rather than WEB, as does any code other than 1
     * to 3.
     */
    public static EntranceType valueOf(int value) {
        switch (value) {
            case 1:
                return EntranceType.User;
            case 2:
                return EntranceType.Grp;
            case 3:
                return EntranceType.Found;
            default:
                return EntranceType.All;
        }
    }
}
