/*
 * Reloads the whole contact data set from the server into the local database and reports progress
 * to a listener. A single instance starts the reload on the thread pool, and a static flag turns
 * away a second request while one is underway. The reload runs fixed steps one after another, each
 * waiting for its server call, then posts update events. Groups and members are replaced, falling
 * back to their previous rows if the write fails.
 */
package ucux.app.components;

import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.functions.Func1;

import ucux.app.biz.MemberBiz;
import ucux.app.biz.OtherBiz;
import ucux.app.biz.SubAppBiz;
import ucux.app.biz.UserBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.core.ContentsKt;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.dao.GroupsDao;
import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.session.sd.GroupSD;
import ucux.frame.api.SnsApi;
import ucux.frame.biz.AppSdBiz;
import ucux.frame.biz.MPBiz;
import ucux.frame.manager.EventCenter;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.db.DBManager;

public class ReloadContactDataRunnalbe {

    /**
     * Set by startRequest and cleared when reloadContactBookSync ends either way. Calling
     * reloadContactBookSync directly skips this check but still clears the flag.
     */
    public static boolean isRunning = false;

    private ReloadContactDataRunnalbe() {
    }

    /**
     * The holder class builds the single instance when instance() is first called.
     */
    private static class Holder {
        private static ReloadContactDataRunnalbe _instance = new ReloadContactDataRunnalbe();
    }

    public static ReloadContactDataRunnalbe instance() {
        return Holder._instance;
    }


    public void clearListener() {
        listener = null;
    }

    OnContactRelaodListener listener;

    /**
     * The listener is replaced even while a reload is running, so only the new one receives the
     * busy message.
     */
    public void startRequest(OnContactRelaodListener listener) {
        this.listener = listener;

        if (isRunning) {
            if (this.listener != null)
                this.listener.onContactReloadRunning("通讯录数据已经在刷新中...");
            return;
        }

        isRunning = true;
        // Skipped when no listener is given.
        if (listener != null)
            listener.onContactReloadBegin();
        ThreadPoolManager.getInstance().start(getTaskRunnalbe());
    }

    private Runnable getTaskRunnalbe() {
        // The task reads the listener field when it starts on the pool, so a clearListener or new
        // startRequest before then changes who hears progress; after that, the reload keeps the
        // listener it captured.
        return new Runnable() {
            @Override
            public void run() {
                reloadContactBookSync(listener);
            }
        };

    }

    /**
     * Each toBlocking().first() waits on the calling thread, so this method returns only after
     * every step. The first exception skips the remaining steps, clears isRunning and gives the
     * listener a readable message.
     */
    public static void reloadContactBookSync(OnContactRelaodListener listener) {
        try {
            if (listener != null)
                listener.onContactReloadRunning("开始加载基础数据...");

            SnsApi.relateUserMembersAsync().toBlocking().first();
            Log.d("关联身份结束","sdfs");
            OtherBiz.getValueListSync();

            UserSettingBiz.syncUserSetting().toBlocking().first();

            OtherBiz.getGroupTypesSync();
            OtherBiz.getMemberTypesSync();
            OtherBiz.getGroupPermissionSync();

            if (listener != null)
                listener.onContactReloadRunning("正在加载好友信息...");
            UserBiz.getUserFriendsSync();

            if (listener != null)
                listener.onContactReloadRunning("正在加载群组信息...");
            reloadGroups();

            if (listener != null)
                listener.onContactReloadRunning("正在加载群组成员信息...");
            reloadMembers();

            if (listener != null)
                listener.onContactReloadRunning("正在加载订阅号信息...");
            MPBiz.INSTANCE.updateAllMPAccountAndSDFromServerRequest().toBlocking().first();
            // Contact screens are told of the update once friends, groups, members and
            // subscription accounts are stored, before the session and sub-app steps run.
            ContactEvent.notifyContactUpdated();

            if (listener != null)
                listener.onContactReloadRunning("正在加载会话及群组应用信息...");
            reloadAppSd();

            SubAppBiz.syncAllSubApp();


            UnreadHelper.instance().postUpdateAllAppSD();
            EventCenter.OtherEvent.updateUserSubAppEvent();
            EventCenter.OtherEvent.updateFoundSubAppEvent();

            if (listener != null)
                listener.onConactReloadSuccessed();

            isRunning = false;
        } catch (Exception e) {
            isRunning = false;
            if (listener != null)
                listener.onConactReloadFailed(ContentsKt.getFriendlyMessage(e));
        }
    }

    private static void reloadAppSd() throws InterruptedException, ExecutionException {
        SnsApi.getAllInitGroupSDs()
                .map(new Func1<List<GroupSD>, Object>() {
                    @Override
                    public Object call(List<GroupSD> gs) {
                        AppSdBiz.insertOrReplaceGroupSDs(gs);
                        return gs;
                    }
                }).toBlocking().first();
    }

    /**
     * The server fetch happens before the snapshot and any clearing, so a failed fetch leaves the
     * table untouched. If saving fails, the table is emptied and the rows loaded beforehand are
     * written back one by one.
     */
    private static void reloadMembers() throws InterruptedException, ExecutionException {
        List<Member> members = SnsApi.getAllMember().toBlocking().first();

        MemberDao memberDao = DBManager.instance().getDaoSession().getMemberDao();

        final List<Member> srcTable = memberDao.loadAll();

        try {
            MemberBiz.saveAfterClear(members);
        }catch (Exception e) {
            memberDao.deleteAll();
            MemberBiz.saveMembersOneByOne(srcTable);
        }
    }

    private static void reloadGroups() throws InterruptedException, ExecutionException {
        List<Groups> groups = SnsApi.getAllGroups().toBlocking().first();
        List<Groups> gs = SnsApi.getAllExtGroups().toBlocking().first();

        GroupsDao groupsDao = DBManager.instance().getDaoSession().getGroupsDao();

        // Both group lists are fetched before this snapshot. Rows from the second list replace
        // rows from the first that have the same key. On a write error, the table is rebuilt from
        // this snapshot.
        final List<Groups> srcTable = groupsDao.loadAll();

        try {
            groupsDao.deleteAll();
            if(groups != null && groups.size() > 0)
                groupsDao.insertOrReplaceInTx(groups);
            if(gs != null && gs.size() > 0)
                groupsDao.insertOrReplaceInTx(gs);
        } catch (Exception e) {
            groupsDao.deleteAll();
            groupsDao.insertOrReplaceInTx(srcTable);
        }
    }

    /**
     * When the reload runs through startRequest, every callback after onContactReloadBegin comes
     * from the pool thread.
     */
    public interface OnContactRelaodListener {
        void onContactReloadBegin();

        void onContactReloadRunning(String msg);

        void onConactReloadFailed(String msg);

        void onConactReloadSuccessed();
    }

}
