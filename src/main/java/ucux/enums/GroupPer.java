package ucux.enums;

/**
 * Group permission levels; the codes are sparse, so they must not be used as array indexes or
 * ordinals.
 */
public enum GroupPer {
    Other(-1),
    /// <summary>
    /// (1) 成员(普通成员)
    /// </summary>
    Member(1),
    /// <summary>
    /// (2) 群组(普通群组管理员)
    /// </summary>
    Group(2),
    /// <summary>
    /// (20) 节点(节点管理员)
    /// </summary>
    GroupStaff(20),
    /// <summary>
    /// (22)  割裂家长权限(源自于private role)
    /// </summary>
    GroupParent(22),
    /// <summary>
    /// (24) 某年级所有的家长权限
    /// </summary>
    GradeParent(24),
    /// <summary>
    /// (31) 本组织的学生权限
    /// </summary>
    GroupStudent(31),
    /// <summary>
    /// (32) 本组织的某个年级学生(Member Range=[班级ID])
    /// </summary>
    GradeStudent(32),
    /// <summary>
    /// (40) 其他普通组织
    /// </summary>
    OtherGroup(40),
    ;

    private int value;

    GroupPer(int value) {
        this.value = value;
    }

    /**
     * Returns the numeric code, e.g. GradeStudent prints "32".
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
    public int getValue() {
        return value;
    }

    /**
     * Unknown codes return Other.
     */
    public static GroupPer valueOf(int value) {
        switch (value) {
            case 1:
                return Member;
            case 2:
                return Group;
            case 20:
                return GroupStaff;
            case 22:
                return GroupParent;
            case 24:
                return GradeParent;
            case 31:
                return GroupStudent;
            case 32:
                return GradeStudent;
            case 40:
                return OtherGroup;
            default:
                return Other;
        }
    }
}
