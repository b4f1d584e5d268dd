/*
 * Reads and writes Member rows in the local database through the MemberDao from DBManager's DAO
 * session, keyed mostly by group id (GID) and member id (MID). Most save methods first delete the
 * rows matching the key and then insert, so old rows for that key do not stay beside the new ones.
 * getMembersAndGrpPermission builds contact-book lists for the UI. Each list holds an optional
 * GroupPermission entry, then either the cached members of one type or a single SpecIContactBook
 * placeholder. Several lookups filter on the current user's UID from AppDataCache.
 */
package ucux.app.biz;

import android.view.View;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.enums.AdminLevel;
import ucux.enums.GroupPer;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IContactSelect;
import ucux.impl.IStickHeader;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class MemberBiz {
    /**
     * Placeholder contact entry with fixed values: blank strings for the letter, header, pinyin
     * and select name, Integer.MAX_VALUE for both numeric sort fields, and the constant primary
     * key -5555. Every instance therefore has the map key "-5555". The selection and style setters
     * do nothing and isSelected is always false, so the entry can never hold a selected state.
     */
    public static class SpecIContactBook implements IContactBook, IContactSelect {

        /**
         * Member type this entry stands for; it is set in getMembersAndGrpPermission but no method
         * of this class reads it.
         */
        public long mTypeId;
        /**
         * Returned as the main name, so this is the text shown for the entry; title is not
         * returned by any method here.
         */
        public String desc;//查看全部成员
        public String title;//全部成员

        @Override
        public String getFirstChar() {
            return " ";
        }

        @Override
        public String getHead() {
            return "";
        }

        @Override
        public String getHeaderString() {
            return " ";
        }

        @Override
        public String getMainName() {
            return desc;
        }

        @Override
        public String getPYCode() {
            return " ";
        }

        /**
         * Both numeric sort fields are the largest int, so the entry sorts after any real contact
         * whose fields are smaller, if the comparator orders ascending.
         */
        @Override
        public int getSortFieldOne() {
            return Integer.MAX_VALUE;
        }

        @Override
        public String getSortFieldThree() {
            return "";
        }

        @Override
        public int getSortFieldTwo() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int sourceType() {
            return 1;
        }

        /**
         * Fixed key shared by all placeholders; getMapKey turns it into the string "-5555".
         */
        @Override
        public long getPrimaryKey() {
            return -5555;
        }

        @Override
        public String getMapKey() {
            return String.valueOf(getPrimaryKey());
        }

        @Override
        public String getSelectName() {
            return " ";
        }

        @Override
        public void setSelected(boolean selected) {

        }

        @Override
        public boolean isSelected() {
            return false;
        }

        @Override
        public void setAdapterStyle(IContactBookAdapterStyle adapterStyle) {

        }

        @Override
        public void setStickHeaderStyle(IStickHeader stickHeaderStyle) {

        }

        @Override
        public void setOtherViewStyle(View view) {

        }

        @Override
        public void setOtherView2Style(TextView view) {

        }

        @Override
        public String getRemarkName() {
            return null;
        }

        @Override
        public boolean isShowArrow() {
            return false;
        }

        @Override
        public int getDefResId() {
            return 0;
        }
    }

    /**
     * 存储班级成员
     *
     * @param list
     * @param gid
     */
    public static void saveMembersAndClearOld(List<Member> list, long gid) {
        // A null or empty list returns before the delete, so the group's existing members are kept
        // rather than wiped.
        if (list == null || list.size() <= 0) {
            return;
        }
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        // Removes every row of group gid, then inserts the whole list in one transaction. Listed
        // members with another GID are inserted, but their groups are not cleared. The delete runs
        // as direct SQL and does not detach entities already cached by the session.
        dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        dao.insertOrReplaceInTx(list);
    }

    public static void saveMember(Member member) {
        if (member == null) {
            return;
        }
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        // Deleting by the GID+MID pair first removes any row for the same member under a different
        // primary key, which insertOrReplace alone would leave behind.
        dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(member.getGID()), MemberDao.Properties.MID.eq(member.getMID()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        dao.insertOrReplace(member);
    }

    /**
     * Removes all rows matching the member's GID and MID, whatever their other fields.
     */
    public static void deleteMember(Member member) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(member.getGID()), MemberDao.Properties.MID.eq(member.getMID()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteMember(long gid, long mid) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.MID.eq(mid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Removes every member row of group gid.
     */
    public static void deleteMember(long gid) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Runs one delete statement per member, outside any transaction, so the deletes commit one at
     * a time.
     */
    public static void deleteMembers(List<Member> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        for (Member m : list) {
            dao.queryBuilder()
                    .where(MemberDao.Properties.GID.eq(m.getGID()), MemberDao.Properties.MID.eq(m.getMID()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

    }

    /**
     * Unlike saveMembersAndClearOld, only the listed GID+MID pairs are replaced and the rest of
     * the group is kept. Each member's delete and insert run as separate statements, not inside
     * one transaction.
     */
    public static void saveMembersOneByOne(List<Member> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        for (Member m : list) {
            dao.queryBuilder()
                    .where(MemberDao.Properties.GID.eq(m.getGID()), MemberDao.Properties.MID.eq(m.getMID()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            dao.insertOrReplace(m);
        }
    }

    /**
     * 覆盖存储成员
     *
     * @param list 注意检查不会重复
     */
    public static void saveAfterClear(List<Member> list) {
        // The whole member table is cleared before the null check, so a null or empty list leaves
        // the table empty.
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        dao.deleteAll();
        if (list == null || list.size() <= 0) {
            return;
        }
        dao.insertOrReplaceInTx(list);
    }

    /**
     * Builds an unsaved Member for the current user, taking the UID and phone number from
     * AppDataCache.
     */
    public static Member getJoinPostMember(short mtTypeId, String name, String title) {
        Member member = new Member();
        member.setUID(AppDataCache.instance().getUID());
        member.setMTypeID(mtTypeId);
        member.setName(name);
        member.setGTitle(title);
        member.setGTitle(title);
        // For example, mtTypeId 12 puts the phone into PTel and leaves Tel unset, while any other
        // type id puts it into Tel.
        if (mtTypeId == 12)
            member.setPTel(AppDataCache.instance().getTel());
        else
            member.setTel(AppDataCache.instance().getTel());
        return member;
    }

    public static List<Member> getMembers(Groups group) {
        return getMembers(group.getGID());
    }

    /**
     * Returns all cached rows of group gid, of every member type.
     */
    public static List<Member> getMembers(long gid) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        return dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid))
                .list();
    }

    /**
     * When isAddGroup is set, the first entry is a GroupPermission built from the group and type.
     * Its desc joins the two names with no separator, so group "Class 1" and type "Parents" give
     * "Class 1Parents". If isAddGroup is false and no members are cached, the returned list is
     * empty but never null.
     */
    public static List<IContactBook> getMembersAndGrpPermission(Groups group, MemberType memberType, boolean isAddGroup) {
        List<IContactBook> contactBooks = new ArrayList<>();
        if (isAddGroup) {
            GroupPermission groupPermission = new GroupPermission();
            groupPermission.setGID(group.getGID());
            groupPermission.setMTypeID(memberType.getMTypeID());
            groupPermission.setName(memberType.getName());
            groupPermission.setDesc(group.getName() + memberType.getName());
            groupPermission.setPer(GroupPer.Group.getValue());
            contactBooks.add(groupPermission);
        }
        List<Member> members;
        if (memberType.NoCache) {//不缓存的成员类型只显示一个"全部"入口
            SpecIContactBook iContactBook = new SpecIContactBook();
            iContactBook.desc = "查看全部" + memberType.getName();
            iContactBook.title = "全部" + memberType.getName();
            iContactBook.mTypeId = memberType.getMTypeID();

            contactBooks.add(iContactBook);


        } else {
            // Only members of this type in this group are read from the local table; a null or
            // empty result adds nothing.
            members = getMembers(group, memberType.getMTypeID());
            if (!Util_collectionKt.isNullOrEmpty(members)) {
                contactBooks.addAll(members);
            }
        }
        return contactBooks;
    }

    public static List<Member> getMembers(Groups group, long mTypeID) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        return dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(group.getGID()), MemberDao.Properties.MTypeID.eq(mTypeID))
                .list();
    }

    /**
     * Counts in SQL without loading the entities.
     */
    public static long getMembersCount(Groups group, long mTypeID) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        return dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(group.getGID()), MemberDao.Properties.MTypeID.eq(mTypeID))
                .count();
    }

    /**
     * Returns the current user's member name within group gid. When no row exists, it falls back
     * to the account name from AppDataCache.getUser(). limit(1) keeps unique() from failing when
     * the user has several rows in the group.
     */
    public static String getMyGroupName(long gid) {
        Member member = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()))
                .limit(1)
                .unique();
        String myName = AppDataCache.instance().getUser().getName();

        if (member != null) {
            myName = member.getName();
        }
        return myName;
    }

    public static Member getMember(long gid, long mid) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        return dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.MID.eq(mid))
                .unique();
    }

    /**
     * Looks up the group ids returned by ContactsBiz.getAllGroupId and finds the current user's
     * rows in any of them. It takes the row with the lowest MTypeID and returns its name. The
     * result is "" when there are no group ids or no matching row.
     */
    public static String getDefaultSendName(long gid) {
        List<Long> lgs = ContactsBiz.getAllGroupId(gid);
        if (lgs == null || lgs.size() == 0) {
            return "";
        }
        Member m = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID())
                        , MemberDao.Properties.GID.in(lgs))
                .orderAsc(MemberDao.Properties.MTypeID).limit(1)
                .unique();
        return m == null ? "" : m.getName();
    }

    /**
     * Takes the first row of a list instead of calling unique(), so duplicate GID+MID+type rows
     * yield one member rather than an exception; the result is null when none match.
     */
    public static Member getMember(long gid, long mid, long mtypeId) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        List<Member> list = dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.MID.eq(mid)
                        , MemberDao.Properties.MTypeID.eq(mtypeId))
                .list();
        if (list == null || list.size() == 0)
            return null;
        return list.get(0);
    }

    /**
     * Returns members of the group whose AllowSendInfo flag is true.
     */
    public static List<Member> getGroupCanSendInfoMemebers(long gid) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        return dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.AllowSendInfo.eq(true))
                .list();
    }

    public static long getGroupCanSendInfoMemebersCnt(long gid) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        return dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.AllowSendInfo.eq(true))
                .count();
    }

    /**
     * The GID condition is combined with the whereOr group by AND, which selects GID = gid AND
     * (level Manager OR Master OR ClassManager).
     */
    public static List<Member> getGroupAdminMemebers(long gid) {
        MemberDao dao = DBManager.instance().getDaoSession().getMemberDao();
        return dao.queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue())
                        , MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue())
                        , MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()))
                .list();
    }

    /**
     * Is true when the current user has at least one Manager-level row whose GID and MID are both
     * positive.
     */
    public static boolean hasManagerMember() {
        return DBManager.instance().getDaoSession().getMemberDao()
                .queryBuilder()
                .where(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue())
                        , MemberDao.Properties.UID.eq(AppDataCache.instance().getUID())
                        , MemberDao.Properties.GID.gt(0)
                        , MemberDao.Properties.MID.gt(0))
                .count() > 0;
    }

    /**
     * Loads the admin rows and returns their size, or 0 for a null or empty result, instead of
     * counting in SQL.
     */
    public static long getGroupAdminMembersCnt(long gid) {
        List<Member> lm = getGroupAdminMemebers(gid);
        if (lm == null || lm.size() == 0) {
            return 0;
        }
        return lm.size();
    }

    public static long getGroupMembersCnt(long gid) {
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid))
                .count();
    }

    /**
     * 得到群内透明人信息
     */
    public static long getGroupUnrelateMemebersCnt(long gid) {
        // Counts rows of the group whose UID is 0.
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.UID.eq(0))
                .count();
    }

    /**
     * Returns the rows in group gid whose ChildMID equals the given member id.
     */
    public static List<Member> getParentMembers(long gid, long chilMid) {
        return DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.GID.eq(gid), MemberDao.Properties.ChildMID.eq(chilMid))
                .list();
    }
}
