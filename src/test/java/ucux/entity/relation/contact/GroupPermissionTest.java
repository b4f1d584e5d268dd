/*
 * Checks GroupPermission's map key and its Parcelable round trip.
 */
package ucux.entity.relation.contact;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupPermissionTest {

    @Test
    public void parcelRoundTripKeepsPermissionAndMapKeyIdentifiesIt() {
        GroupPermission p = new GroupPermission(7L, 100L, 3L, 12, 5L, 6L, "teachers", "1,2", false);
        // The expected key is 100, 3, 5 and 6 joined by underscores, followed directly by the Per
        // value 12.
        assertEquals("100_3_5_612", p.getMapKey());

        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // The read position must go back to the start before createFromParcel, or reading begins
        // past the written data.
        parcel.setDataPosition(0);
        GroupPermission back = GroupPermission.CREATOR.createFromParcel(parcel);
        // After recycle the Parcel is returned to the pool and must not be touched again.
        parcel.recycle();

        assertEquals("teachers", back.getDesc());
        assertEquals(100L, back.getGID());
        assertEquals(3L, back.getMTypeID());
        assertEquals(5L, back.getParam1());
        assertEquals(6L, back.getParam2());
        assertEquals(12, back.getPer());
        assertEquals(p.getMapKey(), back.getMapKey());
    }
}
