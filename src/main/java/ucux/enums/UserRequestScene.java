/*
 * Int codes for user request scenes in three bands: 100 to 105 for joining groups by notice,
 * invite or request, 201 to 203 for the GrpPMS apply flow, and 301 to 303 for room follow
 * requests; valueOf(int) maps codes back and toString prints the code.
 */
package ucux.enums;

public enum UserRequestScene {
    /// <summary>
    /// (100) 无条件通知加入：B直接加入A的组织
    /// </summary>
    JoinGroupNotify(100),
    /// <summary>
    /// (101) 邀请加入：A邀请B，B同意后加入A的组织
    /// </summary>
    JoinGroupInvite(101),

    /// <summary>
    /// (102) 拒绝加入：A邀请B，B拒绝加入A的组织
    /// </summary>
    RejectGroupInvite(102),
    /// <summary>
    /// (103) B申请加入A管理的一个/多个组织，A需要审批
    /// </summary>
    JoinGroupRequest(103),
    /// <summary>
    /// (104) B的组织申请被A经过审核拒绝
    /// </summary>
    RejectGroupRequest(104),
    /// <summary>
    ///(105) B的组织申请被A经过审核通过
    /// </summary>
    ApproveGroupRequest(105),
    /// <summary>
    /// (201) 组织私信请求
    /// </summary>
    ApplyGrpPMS(201),
    /// <summary>
    /// (202) 拒绝组织私信请求
    /// </summary>
    RejectGrpPMSApply(202),
    /// <summary>
    /// (203) 批准组织私信请求
    /// </summary>
    ApproveGrpPMSApply(203),

    /// <summary>
    /// (301) A申请关注B的组织（普通成员）
    /// </summary>
    ApplyRoomFollow(301),
    /// <summary>
    /// 拒绝B关注A的组织的请求
    /// </summary>
    RejectRoomFollowApply(302),
    /// <summary>
    /// 同意B关注A的组织的请求
    /// </summary>
    ApproveRoomFollowApply(303),

    ;
    private int value;

    public int getValue() {
        return value;
    }

    UserRequestScene(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * The switch has no default, so any unmatched code drops out of it and reaches the final
     * return; unknown codes such as 0 or 106 come back as JoinGroupNotify, the same as 100.
     */
    public static UserRequestScene valueOf(int value) {
        switch (value) {
            case 100:
                return JoinGroupNotify;
            case 101:
                return JoinGroupInvite;
            case 102:
                return RejectGroupInvite;
            case 103:
                return JoinGroupRequest;
            case 104:
                return RejectGroupRequest;
            case 105:
                return ApproveGroupRequest;

            case 201:
                return ApplyGrpPMS;
            case 202:
                return RejectGrpPMSApply;
            case 203:
                return ApproveGrpPMSApply;
            case 301:
                return ApplyRoomFollow;
            case 302:
                return RejectRoomFollowApply;
            case 303:
                return ApproveRoomFollowApply;
        }
        // Fallback for every unmatched code; there is no separate unknown constant, so an unknown
        // code cannot be told from 100.
        return JoinGroupNotify;
    }
}
