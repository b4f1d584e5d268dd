/*
 * Stores one phone-book entry and one friend with the same phone number for the logged-in user. It
 * then checks that matching returns that single entry, flagged as a friend and carrying the
 * friend's user id, 901, in place of its own 0.
 */
package ucux.app.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserBook;
import ucux.mgr.db.DBManager;
import ucux.testsupport.AppServer;

/** Phone book matching: a phone contact with a friend's number is that friend. */
@RunWith(RobolectricTestRunner.class)
public class ContactBookBizTest {

    @Test
    public void aContactWithAFriendsNumberCarriesTheFriendsUserId() {
        AppServer.logIn(54);
        DBManager.instance().getDaoSession().getUserBookDao().insert(new UserBook(1, "Li Lei", "13800000001", 0));
        // The friend shares only the phone number with the book entry, so the match can rest on
        // nothing else.
        ContactsBiz.saveUserFriend(new UserFriend(9, 901, "lilei", "Li Lei", "13800000001", null, null, null, null, null));

        List<UserBook> books = ContactBookBiz.getMatchedUserBooks();

        assertEquals(1, books.size());
        assertTrue(books.get(0).isIsUserFriend());
        assertEquals(901, books.get(0).getUID());
    }
}
