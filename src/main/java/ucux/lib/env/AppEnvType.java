/*
 * Gives the four environments fixed int codes and maps codes back to constants.
 */
package ucux.lib.env;

public enum AppEnvType {
    DEV(0),
    TEST(1),
    PRD(2),
    DEF(3);

    private final int value;

    AppEnvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the String valueOf. Codes other than 0, 1 and 3 fall back to PRD, so valueOf(7)
     * returns PRD.
     */
    public static AppEnvType valueOf(final int value) {
        switch (value) {
            case 0:
                return DEV;
            case 1:
                return TEST;
            case 3:
                return DEF;
            case 2:
            default:
                return PRD;
        }
    }
}
