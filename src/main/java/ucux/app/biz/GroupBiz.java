/*
 * Group helpers over the local contact database, plus two network calls. createGroupMemberAsync
 * and addGroupAsync post through SnsApi on ApiScheduler; on success they write the returned
 * members, group and session locally and fire ContactEvent refreshes. The query methods build
 * IContactBook lists for one parent gid from level-2 sub-groups, filtered by the group type ids
 * mapped to a member type, with GroupPermission rows appended after them. The remaining methods
 * answer permission checks and build unsaved Groups objects for create requests.
 */
package ucux.app.biz;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.biz.GroupsBeanBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.dao.GroupsDao;
import ucux.entity.relation.contact.GroupMember;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.session.sd.GroupSD;
import ucux.enums.CreateGroupScene;
import ucux.enums.GroupPer;
import ucux.frame.api.SnsApi;
import ucux.frame.api.base.ApiResponseErrorListener;
import ucux.frame.db.DaoMaster;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.db.DBManager;

public class GroupBiz {

    public static final int PAGE_SIZE = 100;

    /**
     * Picks the single group with the highest PGID and returns its name, or an empty string when
     * the table is empty.
     */
    public static String getSchoolName() {
        String schoolName = "";

        List<Groups> list = DBManager.instance().getDaoSession().getGroupsDao().queryBuilder().orderDesc(GroupsDao.Properties.PGID).limit(1).list();
        if (list != null && list.size() != 0)
            schoolName = list.get(0).getName();

        return schoolName;
    }
    /**
     * On failure AppUtil.toError handles the dialog opened in onStart; on success the members are
     * saved and the event fired before the dialog closes and the activity finishes, so the finish
     * happens after the data is stored.
     */
    public static void createGroupMemberAsync(final Activity context, Member info, final long gid) {
        SnsApi.createGroupMember(gid, info)
                .compose(new ApiScheduler<List<Member>>())
                .subscribe(new DefaultSubscriber<List<Member>>() {

                    // Per-subscription field, so onError and onNext can close the dialog created
                    // in onStart.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(context, "正在处理添加人员，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(List<Member> membersDTOs) {
                        MemberBiz.saveMembersOneByOne(membersDTOs);
                        ContactEvent.notifyContactMemberListUpdated(gid);

                        DialogUtil.hideDialog(dialog);
                        context.finish();
                        AppUtil.showTostMsg(context, "添加人员成功");
                    }
                });
    }


    /**
     * Both callbacks must be non-null. Network errors and any exception thrown while storing the
     * reply go to onBizErrorNotify, and OnSuccessNotify runs only after createSuccess completes
     * without throwing.
     */
    public static void addGroupAsync(CreateGroupScene createGroupScene,
                                     Groups newGroup, String mid,final PBBiz.OnBizSuccessNotify onBizSuccessNotify,
                                     final ApiResponseErrorListener onBizErrorNotify) {
        SnsApi.addGroup(mid, createGroupScene, newGroup)
                .compose(new ApiScheduler<GroupMember>())
                .subscribe(new DefaultSubscriber<GroupMember>() {

                    @Override
                    public void onError(Throwable e) {
                        onBizErrorNotify.onApiResponseError(e);
                    }

                    @Override
                    public void onNext(GroupMember obj) {
                        try {
                            createSuccess(obj);
                            onBizSuccessNotify.OnSuccessNotify();
                        } catch (Exception e) {
                            onBizErrorNotify.onApiResponseError(e);
                        }
                    }
                });
    }

    /**
     * Stores each optional part of the reply and skips a part when it is null, in this order: the
     * group row and its list event, then the session and unread update, then a background sub-app
     * sync, then the members.
     */
    private static void createSuccess(final GroupMember obj) {
        if (obj == null || obj.getGroupSD() == null)
            return;

        final GroupSD groupSD = obj.getGroupSD();

        if (groupSD.getGroup() != null) {
            Groups addedGroups = groupSD.getGroup();
            DaoMaster.INSTANCE.getGroupDao().insertOrReplace(addedGroups);
            // A group at Level 1 or with PGID 0 triggers the organ list refresh; any other group
            // triggers the contact group refresh.
            if (addedGroups.getLevel() == 1 || addedGroups.getPGID() == 0)
                ContactEvent.notifyOrganListUpdated();
            else
                ContactEvent.notifyContactGroupUpdated();
        }

        if (groupSD.getSD() != null) {
            SessionBiz.insertOrUpdate(groupSD.getSD());
            UnreadHelper.instance().postUpdateAppSd(groupSD.getSD());

            // The sub-app sync runs on the thread pool, so the caller returns first; its
            // exceptions are only printed and never reach the error callback.
            ThreadPoolManager.getInstance().start(new Runnable() {
                @Override
                public void run() {
                    try {
                        SubAppBiz.syncGrpSavedSubApps(groupSD.getSD().getBID(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (obj.getMembers() == null)
            return;

        // saveMembersAndClearOld takes the gid from groupSD.getGroup(), so a reply carrying
        // members needs its group part as well.
        List<Member> members = obj.getMembers().getViewModelList();
        if (members != null && members.size() > 0)
            MemberBiz.saveMembersAndClearOld(members, groupSD.getGroup().getGID());
    }

    /**
     * With isExcludeClass, the sub-groups come from the class-excluding query and the parent's
     * GroupPermission rows are appended after them; without it only sub-groups are returned. The
     * result is never null.
     */
    public static List<IContactBook> getSubGroupsAndGrpPermissions(long pgid, boolean isExcludeClass) {
        List<IContactBook> list = new ArrayList<>();

        List<Groups> groupsList;
        if (isExcludeClass)
            groupsList = DaoMaster.INSTANCE.getGroupDao().querySubGroupsExcludeClass(pgid);
        else
            groupsList = DaoMaster.INSTANCE.getGroupDao().querySubGroups(pgid);

        if (groupsList != null && groupsList.size() > 0)
            list.addAll(groupsList);

        if (isExcludeClass) {
            List<GroupPermission> permissions = OtherBiz.getgGroupPermissions(pgid);
            if (permissions != null && permissions.size() > 0) {
                list.addAll(permissions);
            }
        }

        return list;
    }

    /**
     * Sets the member type id and name on each loaded Groups before adding it, the same tagging
     * that getSubGroupsAndGrpPermissions applies.
     */
    public static List<IContactBook> getSubGroupsWithMtype(long pgid, long mTypeId, String mTypeName) {
        List<IContactBook> list = new ArrayList<>();

        List<Groups> groupses = getSubGroups(pgid, mTypeId);
        if (groupses != null && groupses.size() > 0) {
            for (Groups groups : groupses) {
                groups.setMtypeId(mTypeId);
                groups.setMtypeName(mTypeName);
            }
            list.addAll(groupses);
        }

        return list;
    }

    /**
     * disableClass picks the query without class groups, except when mTypeId is 11, which falls
     * through to getSubGroups. Groups are tagged with the member type and come first, followed by
     * the permissions for pgid and mTypeId when containPer is set.
     */
    public static List<IContactBook> getSubGroupsAndGrpPermissions(long pgid, long mTypeId, String mTypeName,
                                                                   boolean containPer,
                                                                   boolean disableClass,
                                                                   boolean onlyClass) {
        List<IContactBook> list = new ArrayList<>();

        List<Groups> groupsList;
        if (disableClass && mTypeId != 11L) {//不含班级
            groupsList = getSubGroupsNoClasses(pgid, mTypeId);
        } else if (onlyClass) {
            groupsList = getSubGroups(pgid, mTypeId);
        } else {
            groupsList = getSubGroups(pgid, mTypeId);
        }

        if (groupsList != null && groupsList.size() > 0) {
            for (Groups groups : groupsList) {
                groups.setMtypeId(mTypeId);
                groups.setMtypeName(mTypeName);
            }
            list.addAll(groupsList);
        }

        if (containPer) {
            List<GroupPermission> permissions = OtherBiz.getgGroupPermissions(pgid, mTypeId);
            if (permissions != null && permissions.size() > 0) {
                list.addAll(permissions);
            }
        }

        return list;
    }

    /**
     * 是否可以发全体老师或职工
     */
    public static boolean canSendAllTeacherOrStaff(List<IContactBook> list) {
        // Null or empty gives false; otherwise returns true at the first GroupPermission whose per
        // equals GroupPer.GroupStaff. Groups in the list are skipped.
        if (list == null || list.size() == 0)
            return false;

        for (IContactBook book : list) {
            if (book instanceof GroupPermission) {
                if (((GroupPermission) book).getPer() == GroupPer.GroupStaff.getValue())
                    return true;
            }
        }

        return false;
    }

    /**
     * Fixed flags: class groups excluded (disableClass true, onlyClass false).
     */
    public static List<IContactBook> getSubGrpsAndGrpPermissionsFilterClasses(long pgid, long mTypeId, String mTypeName,
                                                                              boolean containPer) {
        return getSubGroupsAndGrpPermissions(pgid, mTypeId, mTypeName, containPer, true, false);
    }

    /**
     * Fixed flags: onlyClass true, disableClass false; this takes the getSubGroups branch.
     */
    public static List<IContactBook> getSubGrpsAndGrpPermissionsOnlyClasses(long pgid, long mTypeId, String mTypeName,
                                                                            boolean containPer) {
        return getSubGroupsAndGrpPermissions(pgid, mTypeId, mTypeName, containPer, false, true);
    }

    /**
     * Two steps: collect every GTypeID mapped to mTypeId, then load the level-2 groups under pgid
     * whose type is in that set. A repeated type id in the list does not repeat any group in the
     * result.
     */
    public static List<Groups> getSubGroups(long pgid, long mTypeId) {
        List<MemberType> list = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByMTypeId(mTypeId);
        List<Long> gTypeIds = new ArrayList<>();
        for (MemberType type : list) {
            gTypeIds.add(type.getGTypeID());
        }

        return DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.Level.eq(2),
                        GroupsDao.Properties.PGID.eq(pgid),
                        GroupsDao.Properties.GTypeID.in(gTypeIds)).list();
    }

    /**
     * Same as getSubGroups, but group type 112 is left out of the id list, so groups of that type
     * never match.
     */
    public static List<Groups> getSubGroupsNoClasses(long pgid, long mTypeId) {
        List<MemberType> list = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByMTypeId(mTypeId);
        List<Long> gTypeIds = new ArrayList<>();
        for (MemberType type : list) {
            if (type.getGTypeID() != 112L) //不要班级
                gTypeIds.add(type.getGTypeID());
        }

        return DBManager.instance().getDaoSession().getGroupsDao().queryBuilder()
                .where(GroupsDao.Properties.Level.eq(2),
                        GroupsDao.Properties.PGID.eq(pgid),
                        GroupsDao.Properties.GTypeID.in(gTypeIds)).list();
    }

    /**
     * The delete always happens; the organ list event fires only when isRefresh is true, letting a
     * caller batch several deletes and refresh once.
     */
    public static void deleteGroups(long gid, boolean isRefresh) {
        DaoMaster.INSTANCE.getGroupDao().deleteByGid(gid);
        if (isRefresh)
            ContactEvent.notifyOrganListUpdated();
    }

    /**
     * 权限：显示老师处理学生区域
     */
    public static boolean isShowStudentTab(Groups groups) {
        // Company or school groups read their own flag. A class defers to its parent's flag and
        // falls back to its own when the parent is not stored locally. Any other group reads its
        // own flag.
        if(GroupsBeanBiz.isCompanyOrSchool(groups)){
            return groups.getSendStudentInfo();
        } else if(GroupsBeanBiz.isClass(groups)){
            Groups parentGroup = DaoMaster.INSTANCE.getGroupDao().queryByGid(groups.getPGID());
            if (parentGroup != null )
                return parentGroup.getSendStudentInfo();
            else
                return groups.getSendStudentInfo();
        }else{
            return groups.getSendStudentInfo();
        }
    }

    /**
     * Builds an unsaved Groups for a create request with no GID set; termNo is stored as its
     * decimal string in Phase, so 2 becomes "2".
     */
    public static Groups createPostClassGroup(long pgid, int grade, int classNo, int termNo, String gName) {
        Groups groups = new Groups();
        groups.setPGID(pgid);
        groups.setGrade(grade);
        groups.setClassNO(classNo);
        groups.setPhase(termNo + "");
        groups.setName(gName);

        return groups;
    }

    /**
     * Only the parent id and the name are set; every other field keeps its default.
     */
    public static Groups createPostTeacherGroup(long pgid, String gName) {
        Groups groups = new Groups();
        groups.setPGID(pgid);
        groups.setName(gName);

        return groups;
    }
}
