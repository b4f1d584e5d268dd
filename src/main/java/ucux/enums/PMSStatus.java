/*
 * Int codes for PMS status, Normal at 0 and negative codes for the closed, forbidden and blacklist
 * states; toString prints the code.
 */
package ucux.enums;

public enum PMSStatus {
    Normal(0),
    Close(-2),
    /// <summary>
    /// 点担负责人，不允许任何人加入该组织，也不允许发消息
    /// </summary>
    AllForbid(-3),
    /// <summary>
    /// 在我的黑名单中
    /// </summary>
    InMyBlackList(-11),
    /// <summary>
    ///在他的黑名单中
    /// </summary>
    InHisBlackList(-12),

    ;

    private int value;

    PMSStatus(int value) {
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
     * Maps the five known codes; any other code, e.g. -5, falls back to Normal rather than a
     * separate unknown value, so an unknown code cannot be told from 0.
     */
    public static PMSStatus valueOf(int value) {
        switch (value) {
            case 0:
                return Normal;
            case -2:
                return Close;
            case -3:
                return AllForbid;
            case -11:
                return InMyBlackList;
            case -12:
                return InHisBlackList;
            default:
                return Normal;

        }
    }
}
