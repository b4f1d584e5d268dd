/*
 * Int codes for group-creation scenes; toString and getValue both expose the code, and
 * valueOf(int) maps it back.
 */
package ucux.enums;

public enum  CreateGroupScene {
    Other(-1),
    /// <summary>
    /// 学校班级
    /// </summary>
    Class(1),
    /// <summary>
    /// 老师群组
    /// </summary>
    TeacherGroup(2),
    /// <summary>
    /// 职工群
    /// </summary>
    StaffGroup(3),
    /// <summary>
    /// 社会群组
    /// </summary>
    SocialGroup(4),
    ;

    private int value;

    CreateGroupScene(int value) {
        this.value = value;
    }

    /**
     * Yields the code as text, e.g. "-1" for Other, not the constant name.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 1 to 4 map to their scene; anything else gives Other, e.g. 7 gives Other, and -1
     * round-trips to Other too.
     */
    public static CreateGroupScene valueOf(int value) {
        switch (value) {
            case 1:
                return Class;
            case 2:
                return TeacherGroup;
            case 3:
                return StaffGroup;
            case 4:
                return SocialGroup;
            default:
                return Other;
        }

    }
}
