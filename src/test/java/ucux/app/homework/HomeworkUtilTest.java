/*
 * Pins the status rules in HomeworkUtil: which statuses allow reporting, and which allow adopting,
 * asking again and refusing.
 */
package ucux.app.homework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HomeworkUtilTest {

    /**
     * One day in milliseconds, used to place the answer time relative to now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void answeredHomeworkIsReportableAndStatusFourOnlyWithinThreeDays() {
        long now = System.currentTimeMillis();
        // Statuses 2 and 3 are reportable whatever the time, here 0.
        assertTrue(HomeworkUtil.reportable(2, 0));
        assertTrue(HomeworkUtil.reportable(3, 0));
        // For status 4 an answer one day old is reportable and one four days old is not, so the
        // limit lies between them.
        assertTrue(HomeworkUtil.reportable(4, now - DAY));
        assertFalse(HomeworkUtil.reportable(4, now - 4 * DAY));
        assertFalse(HomeworkUtil.reportable(1, now));
        assertFalse(HomeworkUtil.reportable(5, now));
    }

    @Test
    public void adoptAppendAskAndRefuseFollowStatus() {
        for (int s = 0; s <= 7; s++) {
            // Statuses 2 and 3 allow all three actions; 5 and 6 allow adopting only; every other
            // status from 0 to 7 allows none.
            boolean open = s == 2 || s == 3;
            assertTrue("adoptable " + s, HomeworkUtil.adoptable(s) == (open || s == 5 || s == 6));
            assertTrue("appendAskable " + s, HomeworkUtil.appendAskable(s) == open);
            assertTrue("refusable " + s, HomeworkUtil.refusable(s) == open);
        }
    }
}
