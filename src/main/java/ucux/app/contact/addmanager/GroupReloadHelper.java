/*
 * Refreshes the local copy of one group and its parent or sibling groups from the server. reload
 * first works out the top-level group id (oldPGID) from the local database, then fetches the
 * groups. An empty result deletes the local sessions and contacts under that id and reports
 * success. Otherwise the id is recomputed from the server data, the groups' session list is
 * refreshed in a separate request, and the members are fetched. When the members arrive, the local
 * groups and members under oldPGID are replaced with newGroups and newMembers. These fields are
 * written by the asynchronous callbacks and read by later steps.
 */
package ucux.app.contact.addmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ucux.app.biz.SessionBiz;
import ucux.app.managers.UnreadHelper;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.dao.GroupsDao;
import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.SnsApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.biz.AppSdBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.db.DBManager;

/**
 * 重新加载某个群/某个群的子班级
 */
@Deprecated
public class GroupReloadHelper {

    long gid;
    /**
     * Id of the top-level group whose local data is replaced: a group's own GID when its PGID is
     * 0, otherwise its PGID.
     */
    long oldPGID;
    List<Member> newMembers;
    List<Groups> newGroups;
    OnGroupReloadCallBack listener;

    @Deprecated
    public GroupReloadHelper(long gid) {
        this.gid = gid;
    }

    public OnGroupReloadCallBack getListener() {
        return listener;
    }

    public void setListener(OnGroupReloadCallBack listener) {
        this.listener = listener;
    }

    /**
     * Examples: a gid not found locally gives oldPGID = gid; a local group with PGID 0 gives its
     * GID; a local group with PGID 57 gives 57.
     */
    private void prepare(){
        Groups group =DaoMaster.INSTANCE.getGroupDao().queryByGid(gid);
        if(group==null)
            oldPGID=gid;
        else if(group.getPGID()==0){
            oldPGID=group.getGID();
        }else{
            oldPGID = group.getPGID();
        }
    }

    public void reload() {
        if (listener != null) {
            listener.onGroupsLoading();
        }
        prepare();
        SnsApi.getGroups(gid)
                .compose(new ApiScheduler<List<Groups>>())
                .subscribe(new DefaultSubscriber<List<Groups>>(){
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<Groups> groups) {
                        newGroups = groups;
                        // Null or empty is handled as the group being removed; cleanup uses the
                        // oldPGID from prepare, and onSuccess fires without onMembersLoading.
                        if (newGroups == null || newGroups.size() == 0) {
                            //群被删除了
                            SessionBiz.deleteLocalAppSD(oldPGID, true);//删除所有以前的公函以及会话

                            deleteLocalContacts(oldPGID);
                            ContactEvent.notifyContactUpdated();

                            if (listener != null) {
                                listener.onSuccess();
                            }
                            return;
                        }
                        // The server's first group overrides the id that prepare derived locally.
                        Groups tempGroup = groups.get(0);
                        if (tempGroup.getPGID() == 0) {
                            oldPGID = tempGroup.getGID();
                        } else {
                            oldPGID = tempGroup.getPGID();
                        }
                        // Both calls start separate requests, so their results can arrive in
                        // either order; only the member request leads to onSuccess or onError.
                        refreshAppSds(newGroups);
                        refreshMembers();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * 重新加载群公函与群公告列表
     */
    private void refreshAppSds(List<Groups> groups) {
        try {
            if (groups == null || groups.size() == 0) {
                SessionBiz.deleteLocalAppSD(oldPGID, true);//删除所有以前的公函以及会话
                return;
            }
            //获取群公函与群公告列表
            List<Long> gids = new ArrayList<Long>();
            // Only groups flagged getHasSD contribute ids; for example, groups 10 (true) and 11
            // (false) give [10].
            for (Groups g : groups) {
                if (g.getHasSD()) {
                    gids.add(g.getGID());
                }
            }

            if (gids.size() == 0) {
                SessionBiz.deleteLocalAppSD(oldPGID, true);//删除所有以前的公函以及会话
                return;
            }

            SnsApi.getGroupSDs(gids)
                    .compose(new ApiScheduler<List<AppSD>>())
                    .subscribe(new DefaultSubscriber<List<AppSD>>(){
                        @Override
                        public void onError(Throwable e) {
                            // Failures are only printed; the listener is not told, so the reload
                            // outcome depends only on the member request.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<AppSD> appsds) {
                            // Local entries for oldPGID are removed with flag false before the
                            // server list is saved, even when that list is empty.
                            SessionBiz.deleteLocalAppSD(oldPGID, false);//删除所有以前的公函以及会话

                            if (appsds != null && appsds.size() > 0) {
                                AppSdBiz.INSTANCE.saveServerAppSds(appsds);
                            }
                            UnreadHelper.instance().postUpdateAllAppSD();//刷新首页
                        }
                    });
        } catch (Exception ex) {
            // Catches only exceptions thrown while setting up the request, not those raised later
            // in its callbacks.
            Log.d("重新加载群组失败", ex.getMessage());
        }
    }


    /**
     * 重新加载当前群成员列表
     */
    private void refreshMembers() {
        if (listener != null) {
            listener.onMembersLoading();
        }
        // Members are fetched for gid itself, while the cleanup below covers the whole oldPGID
        // tree.
        SnsApi.getAllMembers(gid, true)
                .compose(new ApiScheduler<List<Member>>())
                .subscribe(new ApiSubscriber<List<Member>>(){

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<Member> members) {
                        newMembers = members;
                        // The delete runs before the insert, so members no longer on the server do
                        // not stay in the local database.
                        deleteLocalContacts(oldPGID);
                        saveAllNewsContacts();
                    }
                });
    }

    /**
     * 删除本地通讯录中群列表以及群成员数据
     */
    private void deleteLocalContacts(long pgid) {
        GroupsDao groupDao = DBManager.instance().getDaoSession().getGroupsDao();
        // Matches the parent row and every child row under pgid; if none exist locally, no members
        // are deleted either.
        List<Groups> groups = groupDao.queryBuilder()
                .whereOr(GroupsDao.Properties.GID.eq(pgid),
                        GroupsDao.Properties.PGID.eq(pgid)).list();
        if (groups == null || groups.size() == 0) {
            return;
        }
        MemberDao memberDao = DBManager.instance().getDaoSession().getMemberDao();
        for (Groups group : groups) {
            memberDao.queryBuilder()
                    .where(MemberDao.Properties.GID.eq(group.getGID()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        // Groups are deleted only after their members, because the member deletion needs the group
        // list queried above.
        groupDao.queryBuilder().where(GroupsDao.Properties.GID.eq(pgid)).buildDelete().executeDeleteWithoutDetachingEntities();
        groupDao.queryBuilder().where(GroupsDao.Properties.PGID.eq(pgid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    private void saveAllNewsContacts() {
        if (newGroups != null && newGroups.size() > 0) {
            // Rows with existing keys are replaced, and all rows are written in one transaction.
            DBManager.instance().getDaoSession().getGroupsDao().insertOrReplaceInTx(newGroups);
        }

        if (newMembers != null && newMembers.size() > 0) {
            DBManager.instance().getDaoSession().getMemberDao().insertOrReplaceInTx(newMembers);
        }
        // Bulk deletes without detaching leave old entities in the session cache; clearing it
        // stops later queries from returning those stale objects.
        DBManager.instance().clearIdentityScope();
        if (listener != null) {
            listener.onSuccess();
        }
        ContactEvent.notifyContactUpdated();
    }


    /**
     * Called in this order: onGroupsLoading, then onMembersLoading, then onSuccess or onError.
     */
    public interface OnGroupReloadCallBack {
        void onGroupsLoading();
        void onMembersLoading();
        void onSuccess();
        void onError(Throwable e);
    }
}
