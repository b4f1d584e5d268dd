/*
 * Builds a group member screen for a stored group, clicks its more button and inspects the intent
 * that the click starts. The detail scene extra must be the social-group scene, and the group
 * parcel must carry the same GID that was stored. Each test logs in against the server first, and
 * the @After method logs out again.
 */
package ucux.app.activitys.contact;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import ucux.app.R;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.entity.relation.contact.Groups;
import ucux.frame.db.DaoMaster;
import ucux.testsupport.AppServer;

/** A group's member list: its more button opens the group's detail screen for its kind of group. */
@RunWith(RobolectricTestRunner.class)
public class ContactPersonListActivityTest {

    @After
    public void logout() {
        // Runs after every test, so the next one starts logged out whatever login this one made.
        AppServer.logout();
    }

    @Test
    public void aSocialGroupOpensItsSocialGroupDetail() throws Exception {
        AppServer.loginAgainstServer(641);
        // A group of its own (no parent) that is no organisation (level 1).
        Groups social = new Groups();
        social.setGID(7401);
        social.setGTypeID(31);
        social.setLevel((short) 2);
        social.setName("Hikers");
        DaoMaster.INSTANCE.getGroupDao().insertOrReplace(social);

        ContactPersonListActivity screen = Robolectric.buildActivity(ContactPersonListActivity.class,
                new Intent().putExtra("extra_data", social)).setup().get();
        // Idling the main looper runs the work the screen posted during setup before the click
        // reaches the button.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.navMore).performClick();

        // nextStarted gives the intent the click launched; the asserts read its extra_type and
        // extra_data keys.
        Intent next = AppServer.nextStarted();
        assertEquals(ContactDetailMgr.GroupDetailScence.SocialGroup, next.getSerializableExtra("extra_type"));
        assertEquals(7401, ((Groups) next.getParcelableExtra("extra_data")).getGID());
    }
}
