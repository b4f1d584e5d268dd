/*
 * Int codes for room status from Close (-2) to Approved (1), with Other (-404) as the unknown
 * value.
 */
package ucux.enums;

public enum RoomStatus {
    Other(-404),
    Close(-2),
    /// <summary>
    /// 未通过
    /// </summary>
    NotApproved(-1),
    /// <summary>
    /// 待审核
    /// </summary>
    WaitApproved(0),
    /// <summary>
    /// 通过
    /// </summary>
    Approved(1)
    ;

    private int value;

    RoomStatus(int value) {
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
     * Only -2 to 1 are matched; any other code returns Other, e.g. 5 gives Other, and -404
     * round-trips to Other.
     */
    public static RoomStatus valueOf(int value) {
        switch (value) {
            case -2:
                return Close;
            case -1:
                return NotApproved;
            case 0:
                return WaitApproved;
            case 1:
                return Approved;
            default:
                return Other;
        }
    }
}
