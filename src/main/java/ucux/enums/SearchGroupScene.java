/*
 * Int codes for group-search scenes, numbered 1 to 8 with Other at -1; toString prints the code
 * and valueOf(int) maps it back.
 */
package ucux.enums;

public enum SearchGroupScene {

    Other(-1),
    School(1),
    Company(2),
    SchoolAndClass(3),
    SchoolAndTeacherGroup(4),
    StaffGroup(5),
    SchoolClasses(6),
    SchoolTeacherGroups(7),
    SchoolGroups(8),
    ;

    private int value;

    SearchGroupScene(int value) {
        this.value = value;
    }

    /**
     * Gives the code as text, e.g. "3" for SchoolAndClass; name() gives the constant name.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
    public int getValue() {
        return value;
    }

    /**
     * Codes 1 to 8 map one to one; anything outside, e.g. 0 or 9, returns Other.
     */
    public static SearchGroupScene valueOf(int value) {
        switch (value) {
            case 1:
                return School;
            case 2:
                return Company;
            case 3:
                return SchoolAndClass;
            case 4:
                return SchoolAndTeacherGroup;
            case 5:
                return StaffGroup;
            case 6:
                return SchoolClasses;
            case 7:
                return SchoolTeacherGroups;
            case 8:
                return SchoolGroups;
            default:
                return Other;
        }
    }

}
