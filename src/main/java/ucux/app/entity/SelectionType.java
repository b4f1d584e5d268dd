/*
 * Names the kinds of item that can be selected, each with an int code. valueOf(int) maps a code
 * back to its constant, and any unknown code, such as 0 or 99, gives Other.
 */
package ucux.app.entity;

public enum SelectionType {

    PGroup(10),
    Group(20),
    GroupPermission(21),
    Member(30),
    Friend(40),
    MP(50),
    Other(99);

    private int value;

    SelectionType(int value) {
        this.value = value;
    }

    /**
     * For example, 21 gives GroupPermission, while 25 reaches the default and gives Other.
     */
    public static SelectionType valueOf(int value) {
        switch (value) {
            case 10:
                return PGroup;
            case 20:
                return Group;
            case 21:
                return GroupPermission;
            case 30:
                return Member;
            case 40:
                return Friend;
            case 50:
                return MP;
            default:
                return Other;
        }
    }
}
