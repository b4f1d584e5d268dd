/*
 * Decides from an integer homework status which actions are allowed; only reporting also depends
 * on how much time has passed.
 */
package ucux.app.homework;

public class HomeworkUtil {

    /**
     * Status 2 or 3 always qualifies. Status 4 qualifies only while now minus lastTime is under
     * three days, so a lastTime one day old gives true.
     */
    public static boolean reportable(int status, long lastTime) {
        // 259200000L = 3 days in milliseconds
        if (status == 2 || status == 3
                || (status == 4 && System.currentTimeMillis() - lastTime < 259200000L)) {
            return true;
        }
        return false;
    }

    public static boolean adoptable(int status) {
        return status == 2 || status == 3
                || status == 5 || status == 6;
    }

    public static boolean appendAskable(int status) {
        return status == 2 || status == 3;
    }

    public static boolean refusable(int status) {
        return status == 2 || status == 3;
    }
}
