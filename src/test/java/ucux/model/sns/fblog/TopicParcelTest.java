/*
 * Round-trips a Topic through an Android Parcel under Robolectric. It checks that ids, content,
 * counts, flags and dates come back, and that a null date and the zero epoch date stay distinct
 * from each other.
 */
package ucux.model.sns.fblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicParcelTest {

    @Test
    public void topicSurvivesParcelWithNullDatesAndFlags() {
        Topic t = new Topic();
        t.TopicID = 11;
        t.RoomID = 22;
        t.Hot = 3;
        t.ContType = 104;
        t.Cont = "[\"x\"]";
        t.UID = 33;
        t.UName = "u";
        t.PID = 44;
        t.CDate = new Date(1_500_000_000_000L);
        t.RplDate = null;
        t.PushDate = new Date(0L);
        t.SubTopicCnt = 5;
        t.CmtCnt = 6;
        t.PraiseCnt = 7;
        t.IsTop = true;
        t.TopComments = "c";
        t.IsPraise = false;
        t.FloorNo = 8;
        t.FollowerStatus = 2;

        Parcel p = Parcel.obtain();
        t.writeToParcel(p, 0);
        // The read position must be rewound to 0 before reading. CREATOR then reads the fields in
        // the order writeToParcel wrote them.
        p.setDataPosition(0);
        Topic back = Topic.CREATOR.createFromParcel(p);
        p.recycle();

        assertEquals(11, back.TopicID);
        assertEquals(22, back.RoomID);
        assertEquals("[\"x\"]", back.Cont);
        assertEquals(44, back.PID);
        assertEquals(t.CDate, back.CDate);
        assertNull(back.RplDate);
        assertEquals(new Date(0L), back.PushDate);
        assertEquals(7, back.PraiseCnt);
        assertTrue(back.IsTop);
        assertFalse(back.IsPraise);
        // TopPraises was never set, so it must come back null.
        assertNull(back.TopPraises);
        assertEquals(8, back.FloorNo);
        assertEquals(2, back.FollowerStatus);
    }
}
