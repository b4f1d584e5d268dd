/*
 * Checks that CourseTagGridAdapter pads its tag list up to whole rows of four, and that
 * isDataPosition tells real tags apart from the padding cells.
 */
package ucux.live.activity.coursetag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;

@RunWith(RobolectricTestRunner.class)
public class CourseTagGridAdapterTest {

    /**
     * The tag IDs run from 0 up to n - 1. Only the count matters here.
     */
    private static List<ICourseTag> tags(int n) {
        List<ICourseTag> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            CourseTag t = new CourseTag();
            t.TagID = i;
            list.add(t);
        }
        return list;
    }

    @Test
    public void gridIsPaddedToFullRowsOfFourAndPaddingCellsAreNotData() {
        CourseTagGridAdapter six = new CourseTagGridAdapter(RuntimeEnvironment.getApplication(), tags(6));
        // Six tags fill one row of four and part of a second, so the count is rounded up to 8.
        // Position 5 is the last real tag, and 6 is padding.
        assertEquals(8, six.getCount());
        assertTrue(six.isDataPosition(5));
        assertFalse(six.isDataPosition(6));
        assertEquals(8, new CourseTagGridAdapter(RuntimeEnvironment.getApplication(), tags(8)).getCount());
        assertEquals(4, new CourseTagGridAdapter(RuntimeEnvironment.getApplication(), tags(1)).getCount());
        // Eight tags need no padding, one tag still takes a full row of 4, and an empty list gives
        // 0 with no blank row.
        assertEquals(0, new CourseTagGridAdapter(RuntimeEnvironment.getApplication(), tags(0)).getCount());
    }
}
