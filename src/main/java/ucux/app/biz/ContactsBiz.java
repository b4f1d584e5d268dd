/*
 * Answers contact-list and permission questions for the signed-in user by querying the local
 * greenDAO tables for groups, members, friends and group permissions, using the current user id
 * from AppDataCache. The list builders merge organ/social groups and friends into one IContactBook
 * list. The permission checks build on one another: canSendInfoInGroup falls back through manager,
 * permission and member lookups. canSeeUserDetail and its helpers widen a group to its parent and
 * siblings through getAllGroupId. No state is held between calls.
 */
package ucux.app.biz;

import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ucux.app.R;
import ucux.app.entity.ContactLocalModel;
import ucux.app.managers.UnreadHelper;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.dao.GroupsDao;
import ucux.entity.dao.MemberDao;
import ucux.entity.dao.UserFriendDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.enums.AdminLevel;
import ucux.enums.GroupPer;
import ucux.frame.db.DaoMaster;
import ucux.impl.IContactBook;
import ucux.mdl.contact.ContactSupport;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class ContactsBiz {

    /**
     * Groups come first and friends after, each added only when its query returns a non-empty
     * list, so the result is empty rather than null when both are missing.
     */
    public static List<IContactBook> getLevel1List() {
        List<IContactBook> list = new ArrayList<>();
        List<Groups> socialGroups = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
        if (socialGroups != null && socialGroups.size() > 0) {
            list.addAll(socialGroups);
        }

        List<UserFriend> friendList = getMyUserFriends();
        if (friendList != null && friendList.size() > 0) {
            list.addAll(friendList);
        }
        return list;
    }

    /**
     * 本地拼装联系人列表数据 (新好友、群聊、订阅号、我的家属)
     */
    @Deprecated
    public static List<IContactBook> getLevel1ListWithLocal() {
        List<IContactBook> list = new ArrayList<>();
        List<Groups> socialGroups = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
        if (socialGroups != null && socialGroups.size() > 0) {
            list.addAll(socialGroups);
        }
        // The local entries carry fixed ids 1 to 4. The new-friend entry gets an unread count of 1
        // and tip level 0 only while a new-friend notification message exists.
        ContactLocalModel newMFriend = new ContactLocalModel(1L, "新好友", R.drawable.skin_contact_newfriend);
        if (BasePushMsgBiz.hasNewFriendNotifyMsg()) {
            newMFriend.setUnreadCnt(1);
            newMFriend.setTipLevel(0);
        }

        ContactLocalModel groupChat = new ContactLocalModel(2L, "群聊", R.drawable.skin_contact_groupchat);
        ContactLocalModel subscribe = new ContactLocalModel(3L, "订阅号", R.drawable.skin_contact_subscribe);

        list.add(newMFriend);
        list.add(groupChat);
        list.add(subscribe);

        // The family entry is added only for a student or parent, after the three fixed entries
        // and before the friends.
        if (ContactSupport.getContactBiz().isStudentOrParent(AppDataCache.instance().getUID())) {
            ContactLocalModel myFamily = new ContactLocalModel(4L, "我的家属", R.drawable.skin_contact_family);
            list.add(myFamily);
        }
        List<UserFriend> friendList = getMyUserFriends();
        if (friendList != null && friendList.size() > 0) {
            list.addAll(friendList);
        }
        return list;
    }

    /**
     * Works like getLevel1List but drops every group whose GID appears in filter. For example,
     * groups 3, 5 and 8 with filter [5] keep only 3 and 8; an empty filter keeps all groups.
     */
    public static List<IContactBook> getLeve1List(List<Long> filter) {
        List<IContactBook> list = new ArrayList<>();
        List<Groups> socialGroups = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
        if (socialGroups != null && socialGroups.size() > 0) {
            // Removal goes through the iterator so the list can shrink while it is walked, and the
            // inner loop stops at the first matching id.
            Iterator<Groups> it = socialGroups.iterator();
            while (it.hasNext()) {
                Groups groups = it.next();
                for (long gId : filter) {
                    if (groups.getGID() == gId) {
                        it.remove();
                        break;
                    }
                }
            }
            if (socialGroups != null && socialGroups.size() > 0) {
                list.addAll(socialGroups);
            }
        }
        List<UserFriend> friendList = getMyUserFriends();
        if (friendList != null && friendList.size() > 0) {
            list.addAll(friendList);
        }
        return list;
    }

    public static List<UserFriend> getMyUserFriends() {
        return ContactSupport.getContactBiz().queryUserFriendList();
    }

    public static void saveUserFriend(UserFriend uf) {
        DBManager.instance().getDaoSession().getUserFriendDao().insertOrReplace(uf);
    }

    public static void deleteUserFriend(UserFriend uf) {
        DBManager.instance().getDaoSession().getUserFriendDao().delete(uf);
    }

    /**
     * Returns the first friend row whose FUID matches, or null when there is none; isUserFriend
     * answers the same question with a count query instead of loading rows.
     */
    public static UserFriend getUserFriend(long fuid) {
        List<UserFriend> result = DBManager.instance().getDaoSession().getUserFriendDao().queryBuilder().
                where(UserFriendDao.Properties.FUID.eq(fuid)).list();
        if(result!=null && result.size()!=0)
            return result.get(0);
        return null;
    }

    public static boolean isUserFriend(long fuid) {
        long count = DBManager.instance().getDaoSession().getUserFriendDao().queryBuilder().
                where(UserFriendDao.Properties.FUID.eq(fuid)).count();
        return count > 0;
    }
    /**
     * Prefers the friend's non-empty remark, then the friend's FName, and returns defaultName only
     * when uid is not a friend.
     */
    public static String getUserFriendName(long uid, String defaultName){
        UserFriend userFriend = getUserFriendByUid(uid);
        if (null == userFriend)
            return defaultName;

        if (TextUtils.isEmpty(userFriend.getRemark()))
            return userFriend.getFName();
        else
            return userFriend.getRemark();
    }

    public static UserFriend getUserFriendByUid(long uid) {
        List<UserFriend> result = DBManager.instance().getDaoSession().getUserFriendDao().queryBuilder().
                where(UserFriendDao.Properties.FUID.eq(uid)).list();
        if(result!=null && result.size()!=0)
            return result.get(0);
        return null;
    }

    /**
     * 查询当前用户和member表中参数member的childMID是否为同孩子的家长
     * @param member
     * @return
     */
    public static boolean hasSameChild(Member member){
        // Only a member of type 12 with a positive ChildMID can match. The query then looks for
        // the current user's own row in the same group with the same type and ChildMID. For
        // example, member (GID 7, type 12, ChildMID 40) matches if the current user also has a
        // type 12 row in group 7 with ChildMID 40.
        if(member==null || member.getMTypeID()!=12 || member.getChildMID()<=0)
            return false;
        List<Member> list = DBManager.instance().getDaoSession().getMemberDao().queryBuilder().
                where(MemberDao.Properties.GID.eq(member.getGID()), MemberDao.Properties.MTypeID.eq(member.getMTypeID()),
                        MemberDao.Properties.ChildMID.eq(member.getChildMID()),
                        MemberDao.Properties.UID.eq(AppDataCache.instance().getUID())).list();
        if(list!=null && list.size()>0)
            return true;
        return false;
    }

    /**
     * 查询参数member是否为我的家长
     * @param member
     * @return
     */
    public static boolean isMemberParent(Member member){
        // Only a member of type 13 with ChildMID 0 qualifies. It matches when the current user has
        // a type 12 row in the same group whose ChildMID equals that member's MID.
        if(member==null || member.getMTypeID()!=13 || member.getChildMID()!=0)
            return false;
        List<Member> list = DBManager.instance().getDaoSession().getMemberDao().queryBuilder().
                where(MemberDao.Properties.GID.eq(member.getGID()), MemberDao.Properties.MTypeID.eq((short) 12),
                        MemberDao.Properties.ChildMID.eq(member.getMID()),
                        MemberDao.Properties.UID.eq(AppDataCache.instance().getUID())).list();
        if(list!=null && list.size()>0)
            return true;
        return false;
    }

    /**
     * 判断我所在的班级中是否允许向所有老师发送家校公告和群发短信
     * @param classId
     * @return
     */
    public static boolean canSendAllTeacherInGroup(long classId){
        long count = DBManager.instance().getDaoSession().getGroupPermissionDao().queryBuilder().
                where(GroupPermissionDao.Properties.GID.eq(classId), GroupPermissionDao.Properties.MTypeID.eq(11),
                        GroupPermissionDao.Properties.Per.eq(GroupPer.GroupStaff.getValue())).count();
        return count>0;
    }

    public static boolean canSendOtherGroup(long classId,long otherGroupId){
        // Reads the class's OtherGroup permission row, parses OtherGIDs as a JSON list of longs
        // and returns true when any positive id equals otherGroupId. For example, "[0,9]" with
        // otherGroupId 9 gives true; a missing row or empty string gives false. unique() expects
        // at most one such row.
        GroupPermission permission = DBManager.instance().getDaoSession().getGroupPermissionDao()
                .queryBuilder().where(GroupPermissionDao.Properties.GID.eq(classId),
                        GroupPermissionDao.Properties.Per.eq(GroupPer.OtherGroup.getValue()))
                .unique();
        if(permission!=null && !Util_stringKt.isNullOrEmpty(permission.getOtherGIDs())){
            List<Long> otherGids = FastJsonKt.toObjectList(permission.getOtherGIDs(), Long.class);
            for(long gid:otherGids){
                if(gid>0){
                    if(gid==otherGroupId)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断我是否允许在该群组发消息（群分组和班级）
     * @param groupId
     * @param memberType
     * @return
     */
    public static boolean canSendInfoInGroup(long groupId,int memberType){
        // An unknown group id gives false, and the first check that decides returns at once.
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(groupId);
        if(null==groups)
            return false;
        // In a class, memberType 11 is refused before the manager check, so even a managing
        // teacher gets false here. Otherwise a manager, a staff permission on the class, or an
        // OtherGroup permission on the class's parent that lists the class grants sending.
        if(groups.getLevel()==1){//班级
            if (memberType == 11)//老师
                return false;
            if(isGroupManager(groups))
                return true;
            if(canSendAllTeacherInGroup(groups.getGID()) || canSendOtherGroup(groups.getPGID(), groups.getGID())){
                return true;
            }
            // Failing those, sending is allowed if the member dao reports a sending right for the
            // current user in any child group of the class; a class with no children gives false.
            List<Groups> levelTwoList = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                    .where(GroupsDao.Properties.PGID.eq(groups.getGID()))
                    .list();
            if(levelTwoList!=null && levelTwoList.size()!=0){
                long[] gids = new long[levelTwoList.size()];
                for(int i=0;i<levelTwoList.size();i++){
                    gids[i] = levelTwoList.get(i).getGID();
                }
                return DaoMaster.INSTANCE.getMemberDao()
                        .hasMemberCanSendInfo(AppDataCache.instance().getUID(),gids);
            } else
                return false;
        } else {//班级下的分组或者部门群组
            // A teacher is refused in a subgroup unless GTypeID is 112. In a 112 group, only the
            // member dao's sending right decides, without any manager or permission check.
            if(groups.getPGID()>0){//班级下的分组，群
                if(groups.getGTypeID() != 112L//非内部群
                    && memberType==11)//老师
                    return false;
                if(groups.getGTypeID() == 112L)//内部群
                    return DaoMaster.INSTANCE.getMemberDao()
                            .hasMemberCanSendInfo(AppDataCache.instance().getUID(),groups.getGID());
                // Other subgroups are allowed by a staff or OtherGroup permission on the parent
                // class, or else by the user's own sending right or manager status in the group.
                if(canSendAllTeacherInGroup(groups.getPGID()) || canSendOtherGroup(groups.getPGID(),groups.getGID()))
                    return true;
                else
                    return DaoMaster.INSTANCE.getMemberDao()
                            .hasMemberCanSendInfo(AppDataCache.instance().getUID(),groups.getGID()) || isGroupManager(groups.getGID());
            } else {//部门群组
                return DaoMaster.INSTANCE.getMemberDao()
                        .hasMemberCanSendInfo(AppDataCache.instance().getUID(),groups.getGID()) || isGroupManager(groups.getGID());
            }
        }
    }

    /**
     * 当前用户是否在学校群（除部门）里
     * @return
     */
    public static boolean isInSchoolGroup(){
        // Counts every local group row with GTypeID 11 and Level 1, with no filter on the current
        // user.
        long count = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.GTypeID.eq(11),GroupsDao.Properties.Level.eq(1))
                .count();
        return count>0;
    }
    /**
     * 参数所属群组我是不是管理员,增加pgid的判断，类似内部群等子父群组在家长身份下也需要
     * @param groups
     * @return
     */
    public static boolean isGroupManager(Groups groups){
        // For a child group pgid is the parent; for a top-level group it equals gid, so both OR
        // branches name the same group. greenDAO ANDs separate where and whereOr clauses, so a row
        // must belong to the current user, sit in the group or its parent, and hold one of the
        // three admin levels.
        long gid = groups.getGID();
        // 如果是父群组，管理员可能设置到子群组，所以父gid直接选择父群的gid
        long pgid = groups.getPGID()>0?groups.getPGID():gid;
        List<Member> list = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()))
                .whereOr(MemberDao.Properties.GID.eq(groups.getGID()),MemberDao.Properties.GID.eq(pgid))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue()))
                .list();
        if (list!=null && list.size()>0){
            return true;
        }
        return false;
    }

    /**
     * 判断是不是该组织的群主（母群）
     * @param gid
     * @return
     */
    public static boolean isOrganManager(long gid) {

        // Unlike isGroupManager, only the parent (or the group itself when it has none) is
        // checked, so an admin row on the child group alone does not count.
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(gid);
        if (groups == null) {
            return false;
        }
        long ogid = groups.getGID();
        // 如果是父群组，管理员可能设置到子群组，所以父gid直接选择父群的gid
        long pgid = groups.getPGID() > 0 ? groups.getPGID() : ogid;
        List<Member> list = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()), MemberDao.Properties.GID.eq(pgid))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue()))
                .list();
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isGroupManager(long groupId){
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(groupId);
        if(groups==null)
            return false;
        return isGroupManager(groups);
    }

    /**
     * 当前用户是否在指定学校是否为管理员（老师或班主任），类型上确保指定的群组是学校
     * @param schoolId 指定学校id，<=0表示任意学校
     * @return
     */
    public static boolean isSchoolManager(long schoolId){
        // Schools are local groups with GTypeID 11 and Level 1; with none stored, the answer is
        // false. The member query then finds the current user's admin rows in any of them.
        List<Groups> schoolList =  DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.GTypeID.eq(11),GroupsDao.Properties.Level.eq(1))
                .list();
        if(schoolList==null || schoolList.size()==0)
            return false;
        List<Long> schoolIds = new ArrayList<>(schoolList.size());
        for(Groups school:schoolList){
            schoolIds.add(school.getGID());
        }
        List<Member> list = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                        MemberDao.Properties.GID.in(schoolIds))
                .whereOr(MemberDao.Properties.AdmLevel.eq(AdminLevel.Manager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.ClassManager.getValue()),
                        MemberDao.Properties.AdmLevel.eq(AdminLevel.Master.getValue()))
                .list();
        if(list==null || list.size()==0)
            return false;
        // A schoolId of 0 or less accepts any school. Otherwise an admin row must sit in that
        // exact school: admin rows in schools 3 and 8 give true for 8 and false for 5.
        if(schoolId<=0)
            return true;
        for(Member member:list){
            if(member.getGID()==schoolId)
                return true;
        }
        return false;
    }

    public static void exitSocialGroup(long gid) {
        // Groups are deleted first, then the app SD rows for gid; the unread refresh is posted
        // only when that delete reports success.
        GroupBiz.deleteGroups(gid, true);
        boolean ret = DaoMaster.INSTANCE.getAppSdDao().deleteByGid(gid);
        if(ret){
            UnreadHelper.instance().postUpdateAllAppSD();
        }
    }

    /**
     * 获取参数gid所属群组的所有关联群组id
     * @param gid
     * @return
     */
    public static List<Long> getAllGroupId(long gid){
        // An unknown gid yields a one-element list holding gid itself, so callers' IN queries
        // still run against that id.
        Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(gid);
        if(groups==null){
            List<Long> list = new ArrayList<>();
            list.add(gid);
            return list;
        }
        // The root is the parent when PGID is positive, else the group itself, and the query
        // returns the root plus its direct children. For example, gid 5 with PGID 3 returns 3 and
        // every group whose PGID is 3, including 5.
        long pgid = groups.getGID();
        if(groups.getPGID()>0)
            pgid = groups.getPGID();
        List<Groups> groupList = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .whereOr(GroupsDao.Properties.GID.eq(pgid),GroupsDao.Properties.PGID.eq(pgid))
                .list();
        List<Long> idList = new ArrayList<>(groupList.size());
        for(Groups group:groupList){
            idList.add(group.getGID());
        }
        return idList;
    }

    public static boolean isGroupManagerOrTeacher(long gid){
        // True when the current user has a type 11 member row in any group of gid's family.
        List<Long> groupIds = getAllGroupId(gid);
        if(groupIds==null || groupIds.size()==0)
            return false;
        long count = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                        MemberDao.Properties.GID.in(groupIds),
                        MemberDao.Properties.MTypeID.eq((short) 11))
                .count();
        return count>0;
    }

    /**
     * 当前用户能否查看到某用户详情，规则：关联群组含除学生和家长之外成员 或 用户是联系人，为true，否则false
     * @param uid
     * @param gid
     * @return
     */
    public static boolean canSeeUserDetail(long uid,long gid){

        // If uid has a row in gid's family whose type is neither 12 nor 13, details are visible at
        // once; otherwise isUserInContactList decides.
        boolean onlyHasStudentOrParent = onlyHasStudentOrParent(uid,gid);
        if(!onlyHasStudentOrParent)
            return true;
        return isUserInContactList(uid,gid);
    }

    /**
     * 参数用户是否在我的联系人（好友或关联群组成员）
     * @param uid 参数用户
     * @param gid 当前群组
     * @return
     */
    public static boolean isUserInContactList(long uid,long gid){
        // A friend row for uid decides true without any group query; otherwise uid needs a member
        // row in gid's family.
        UserFriend userFriend = getUserFriendByUid(uid);
        if(null != userFriend)
            return true;
        List<Long> groupIds = getAllGroupId(gid);
        List<Member> members = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(uid),MemberDao.Properties.GID.in(groupIds))
                .list();
        if(Util_collectionKt.isNullOrEmpty(members))
            return false;
        return true;
    }

    public static boolean onlyHasStudentOrParent(long uid,long gid){
        List<Long> groupIds = getAllGroupId(gid);
        // Counts uid's rows in gid's family whose MTypeID is neither 12 nor 13 and returns true
        // when there are none, which also holds when uid has no rows there at all.
        long count = DBManager.instance().getDaoSession().getMemberDao().queryBuilder()
                .where(MemberDao.Properties.UID.eq(uid),
                        MemberDao.Properties.MTypeID.notEq((short) 12),
                        MemberDao.Properties.MTypeID.notEq((short) 13),
                        MemberDao.Properties.GID.in(groupIds))
                .count();
        return count<=0;
    }
}
