/*
 * Int codes for follow policies, with a Chinese label per policy from getText and valueOf(int)
 * mapping codes back; Other (-1) is the fallback.
 */
package ucux.enums;

public enum RoomFollowPolicyType {

    Other(-1),
    /// <summary>
    /// 管理员可以审核权限（申请后，需要管理员审核之后才可以加入特定组织）
    /// </summary>
    ByAdmPermit(0), // 管理员审核
    /// <summary>
    /// 管理员永远不允许关注成功（管理员手动添加）
    /// </summary>
    NeverAllowed(1),
    /// <summary>
    /// 通过邀请码申请成功(不需要管理员直接通过)
    /// </summary>
    ByInvCode(2), // 邀请码
    /// <summary>
    /// 自动加入
    /// </summary>
    AutoAllowed(3),
    ;

    private int value;

    RoomFollowPolicyType(int value) {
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
     * Labels the passed constant rather than this one, so any instance can label any policy; Other
     * yields an empty string, and a null argument throws NullPointerException at the switch.
     */
    public String getText(RoomFollowPolicyType roomFollowPolicyType) {

        switch (roomFollowPolicyType) {
            case ByAdmPermit:
                return "管理员审核";
            case NeverAllowed:
                return "管理员手动添加";
            case ByInvCode:
                return "邀请码加入";
            case AutoAllowed:
                return "自动加入";
            default:
                return "";
        }
    }
    /**
     * Codes 0 to 3 map to their policy; any other, e.g. -1 or 4, gives Other.
     */
    public static RoomFollowPolicyType valueOf(int value) {
        switch (value) {
            case 0:
                return ByAdmPermit;
            case 1:
                return NeverAllowed;
            case 2:
                return ByInvCode;
            case 3:
                return AutoAllowed;
            default:
                return Other;
        }
    }
}
