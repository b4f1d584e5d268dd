/*
 * Int codes for request status: Normal 0, Agree 1, Reject -1.
 */
package ucux.enums;

public enum  UserRequestStatus {
    Normal(0),
    Agree(1),
    Reject(-1),
    ;

    private int value;

    public int getValue() {
        return value;
    }

    UserRequestStatus(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Unknown codes default to Normal, e.g. 2 gives Normal, so a caller cannot tell 0 from an
     * unknown code.
     */
    public static UserRequestStatus valueOf(int value) {
       switch (value) {
           case 0:
               return Normal;
           case -1:
               return Reject;
           case 1:
               return Agree;
           default:
               return  Normal;
       }
    }
}
