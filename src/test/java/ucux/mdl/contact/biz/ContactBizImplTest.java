/*
 * Builds the contact home list from a freshly emptied user database and checks its order: contact
 * menus, then top-level groups, then friends. Each test wipes the menu, group, friend and member
 * tables after login, so only the rows it inserts count. The family menu appears only once the
 * user has a parent membership. Menus are then ordered by SNO.
 */
package ucux.mdl.contact.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ucux.entity.base.AppMenu;
import ucux.entity.dao.DaoSession;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.mdl.contact.ContactSupport;
import ucux.mdl.contact.model.AppMenuContactWrapper;
import ucux.testsupport.AppServer;
import ucux.mgr.db.DBManager;

/** Contacts: the contact home list is the contact menus, then the top groups, then the friends. */
@RunWith(RobolectricTestRunner.class)
public class ContactBizImplTest {

    /**
     * The logged-in user's id; every inserted membership belongs to this user.
     */
    private static final long ME = 46;
    private DaoSession db;

    @Before
    public void logIn() {
        AppServer.logIn(ME);
        // The database session is taken after login because the tables belong to the logged-in
        // user; clearing all four tables keeps rows from other tests out of the list.
        db = DBManager.instance().getDaoSession();
        db.getAppMenuDao().deleteAll();
        db.getGroupsDao().deleteAll();
        db.getUserFriendDao().deleteAll();
        db.getMemberDao().deleteAll();
    }

    @Test
    public void homeListHoldsMenusTopGroupsAndFriendsAndHidesTheFamilyMenuFromTeachers() {
        db.getAppMenuDao().insert(menu(1, 3, 18, "新的朋友", 2));
        db.getAppMenuDao().insert(menu(2, 3, 21, "我的家庭", 1));
        // This menu has type 1 and never appears in either expected list, so only the type-3 menus
        // are contact menus here.
        db.getAppMenuDao().insert(menu(3, 1, 5, "常用应用", 0));
        db.getGroupsDao().insert(group(100, 0, (short) 1, "School"));
        // Only School, at level 1 under parent 0, appears; Class 1 at level 2 is left out of the
        // home list.
        db.getGroupsDao().insert(group(101, 100, (short) 2, "Class 1"));
        UserFriend friend = new UserFriend();
        friend.setFID(900);
        friend.setFUID(77);
        friend.setFName("Li Lei");
        db.getUserFriendDao().insert(friend);

        // A teacher (member type 11) does not see the family menu.
        db.getMemberDao().insert(member(1, 11));
        // With only a type-11 membership, the list has the one remaining menu, the top group and
        // the friend, in that order.
        assertEquals(java.util.Arrays.asList("新的朋友", "School", "Li Lei"), names(ContactSupport.getContactBiz().getContactHomeDataList()));

        // A parent (13) does, ordered by SNO.
        db.getMemberDao().insert(member(2, 13));
        // Once a type-13 membership is added, the family menu appears, and its SNO of 1 puts it
        // before the friends menu with SNO 2.
        assertEquals(java.util.Arrays.asList("我的家庭", "新的朋友", "School", "Li Lei"),
                names(ContactSupport.getContactBiz().getContactHomeDataList()));
        // The added type-13 membership is enough for the user to count as student or parent, even
        // with a type-11 membership present.
        assertTrue(ContactSupport.getContactBiz().isStudentOrParent(ME));
    }

    /**
     * Reduces mixed list entries to display names, so the assertions can compare order across
     * menus, groups and friends.
     */
    private static List<String> names(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof AppMenuContactWrapper) out.add(((AppMenuContactWrapper) o).getMenu().getName());
            else if (o instanceof Groups) out.add(((Groups) o).getName());
            else if (o instanceof UserFriend) out.add(((UserFriend) o).getFName());
            else out.add(String.valueOf(o));
        }
        return out;
    }

    private static AppMenu menu(long id, int type, int actType, String name, int sno) {
        AppMenu m = new AppMenu();
        m.setAppMenuID(id);
        m.setMenuType(type);
        m.setActType(actType);
        m.setName(name);
        m.setSNO(sno);
        return m;
    }

    private static Groups group(long gid, long pgid, short level, String name) {
        Groups g = new Groups();
        g.setGID(gid);
        g.setPGID(pgid);
        g.setLevel(level);
        g.setName(name);
        return g;
    }

    private static Member member(long mid, int type) {
        Member m = new Member();
        m.setMID(mid);
        // Every membership is placed in group 101 (Class 1), which is a second-level group.
        m.setGID(101);
        m.setUID(ME);
        m.setMTypeID((short) type);
        return m;
    }
}
