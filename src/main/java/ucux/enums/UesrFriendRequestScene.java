/*
 * Int codes for friend-request scenes, Apply 1, Reject 2 and Aprrove 3, with Other 0 as fallback.
 */
package ucux.enums;

public enum UesrFriendRequestScene {
    Other(0),
    /// <summary>
    /// 申请加为准朋友
    /// </summary>
    Apply(1),
    /// <summary>
    /// 拒绝加为准朋友
    /// </summary>
    Reject(2),
    /// <summary>
    /// 同意加为准朋友
    /// </summary>
    Aprrove(3),

    ;
    private int value;

    public int getValue() {
        return value;
    }

    UesrFriendRequestScene(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Codes 1 to 3 map to their scene; 0 and any unknown code return Other, so Other round-trips
     * through 0.
     */
    public static UesrFriendRequestScene valueOf(int value) {
        switch (value) {
            case 1:
                return Apply;
            case 2:
                return Reject;
            case 3:
                return Aprrove;
            default:
                return Other;
        }
    }
}
