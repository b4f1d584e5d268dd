/*
 * Keeps local official-account (MP) data in step with the server. It saves MPAccount rows and
 * their AppSD sessions, deletes an account together with its messages and session, and handles
 * push messages by fetching and storing the pushed messages. After that it decides, per account,
 * whether local data is enough or a fresh account/session fetch is needed. Account-and-session
 * pairs from the server are handled the same way in onMpAccountAndAppSdResult, getAppSDList and
 * getAppSDListSync: the session takes its follow status from the account, or UnFollow when there
 * is no account, the session is saved, and the account is insert-or-replaced. Message sending
 * reports through ISendMPMsgApiCallBack.
 */
package ucux.app.biz;

import com.fenrovio.integration.converter.FastJsonKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.schedulers.Schedulers;

import ucux.app.hxchat.ChatUtilBiz;
import ucux.app.hxchat.XgConversation;
import ucux.app.utils.AlarmUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.dao.MPAccountDao;
import ucux.entity.push.msg.MPPushMsg;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.frame.api.MpApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.db.DBManager;

public class MPBiz {

    public static final int MP_ACCOUNT_PAGE_SIZE = 20;

    /**
     * A null pair is ignored. The follow status is copied onto the session before it is saved, so
     * a session whose pair has no account is stored as UnFollow.
     */
    public static void onMpAccountAndAppSdResult(MPAccountSDAndAppSD mpAccountAndAppSD) {
        if (mpAccountAndAppSD == null) {
            return;
        }

        AppSD sd = mpAccountAndAppSD.getSD();

        MPAccount mpAccount = mpAccountAndAppSD.getMPAccount();

        if (sd != null) {
            sd.setFollowST(mpAccount == null ? MPFollowStatus.UnFollow.getValue() : mpAccount.getFollowST());
            SessionBiz.insertOrUpdate(sd);
        }

        if (mpAccount != null) {
            saveOrUpdateMpAccount(mpAccount);
        }

    }

    /**
     * greenDAO's unique() returns null when no row matches and throws when more than one does.
     */
    public static MPAccount getMpAccount(long mpAccountId) {

        return DBManager.instance().getDaoSession().getMPAccountDao()
                .queryBuilder()
                .where(MPAccountDao.Properties.AccountID.eq(mpAccountId))
                .unique();
    }

    /**
     * Returns false only for null; otherwise the row is inserted or replaced by its key.
     */
    public static boolean saveOrUpdateMpAccount(MPAccount acc) {
        if (acc == null) {
            return false;
        }

        DBManager.instance().getDaoSession().getMPAccountDao().insertOrReplace(acc);
        return true;
    }

    /**
     * 删除公众号，包括提示，聊天记录，聊天窗
     *
     * @param muid 公众号id
     */
    public static boolean deletesAccountAndAPPSD(long muid) {

        // Deletes the account's conversation messages first, then its session, then the account
        // row; always returns true.
        XgConversation.deleteMsyByAccountID(muid);
        SDBiz.deleteAPPSDbyUID(muid, 3L);
        deleteAccountbyUID(muid);

        return true;

    }

    /**
     * 删除公众号
     *
     * @param muid 公众号id
     */
    public static void deleteAccountbyUID(long muid) {

        // Raw SQL delete on the account ID column; the ID is a long, so only its digits are joined
        // into the statement.
        String sql = "delete from " + MPAccountDao.TABLENAME + " where " + MPAccountDao.Properties.AccountID.columnName
                + " = " + muid;
        DBManager.instance().getDaoSession().getMPAccountDao().getDatabase().execSQL(sql);

    }

    /**
     * Every stored account, with no filtering by follow status.
     */
    public static List<MPAccount> getMyMpAccountsLocal() {

        List<MPAccount> result = DBManager.instance().getDaoSession().getMPAccountDao().loadAll();
        return result;
    }

    /**
     * Fires and returns at once. Each returned pair is stored as in onMpAccountAndAppSdResult, and
     * errors go only to the default subscriber handling.
     */
    public static void getAppSDList(List<Long> mpActIds) {

        MpApi.getMPAccountSDs(mpActIds).compose(new ApiScheduler<List<MPAccountSDAndAppSD>>())
                .subscribe(new DefaultSubscriber<List<MPAccountSDAndAppSD>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<MPAccountSDAndAppSD> entity) {
                        if (entity == null) {
                            return;
                        }

                        for (int i = 0; i < entity.size(); i++) {
                            AppSD sd = entity.get(i).getSD();
                            MPAccount mpAccount = entity.get(i).getMPAccount();

                            if (sd != null) {
                                sd.setFollowST(mpAccount == null ? MPFollowStatus.UnFollow.getValue() : mpAccount.getFollowST());
                                SessionBiz.insertOrUpdate(sd);
                            }

                            if (mpAccount != null) {
                                saveOrUpdateMpAccount(mpAccount);
                            }

                        }


                    }
                });
    }

    /**
     * Blocks the calling thread twice via toBlocking, so it must run off the UI thread. Every
     * exception inside is caught and printed, so callers never receive the declared ones. Empty
     * input or any empty intermediate result ends the call early.
     */
    public static void getAppSDListSync(List<MPPushMsg> mpPushMsgs) throws InterruptedException, ExecutionException, IllegalArgumentException, SecurityException, IllegalStateException, IOException {

        try {
            if (mpPushMsgs == null || mpPushMsgs.size() < 1) {
                return;
            }
            List<Long> longs = new ArrayList<Long>();

            for (int i = 0; i < mpPushMsgs.size(); i++) {
                longs.add(mpPushMsgs.get(i).MsgID);
            }
            if (longs.size() < 1) {
                return;
            }

            // Fetches the pushed message IDs and waits for the first emission.
            List<MPMsg> result = MpApi.getMPMsgs(longs).subscribeOn(Schedulers.io()).toBlocking().first();

            if (result == null || result.size() < 1) {
                return;
            }

            List<Long> needSyncAppSdIds = new ArrayList<Long>();

            // Each message is added to its conversation, and each account ID is collected once,
            // even when several messages share it.
            for (int i = 0; i < result.size(); i++) {
                XgConversation.addMessage(result.get(i));
                if (!needSyncAppSdIds.contains(result.get(i).getMPAccountID())) {
                    needSyncAppSdIds.add(result.get(i).getMPAccountID());
                }
            }
            if (needSyncAppSdIds.size() < 1) {
                return;

            }

            List<Long> netSyndAppSdIds = new ArrayList<Long>();
            List<Long> newAppSdIds = new ArrayList<Long>();
            boolean isAlarm = false;
            boolean flag = false;
            for (int i = 0; i < needSyncAppSdIds.size(); i++) {
                AppSD appSD = PMBiz.getAppSD(needSyncAppSdIds.get(i));
                MPAccount acc = getMpAccount(needSyncAppSdIds.get(i));
                if (acc != null && appSD != null) {

                    // 本地版本落后或推送要求同步会话时，需从网络重新获取
                    flag = false;
                    for (int j = 0; j < mpPushMsgs.size(); j++) {
                        // && binds tighter than ||, so the check passes for an entry of this
                        // account with a newer version, or for any entry whose SD is above 0.
                        // Local ver 3 with a push Ver 4 for the same account goes to the network;
                        // a push Ver 3 with SD 0 does not.
                        if (acc.getAccountID() == mpPushMsgs.get(j).MPActID && acc.getVer() < mpPushMsgs.get(j).Ver
                                || mpPushMsgs.get(j).SD > 0) {
                            netSyndAppSdIds.add(needSyncAppSdIds.get(i));
                            flag = true;
                            break;
                        }
                    }

                    // Local path: the conversation is refreshed, the ID is queued for the chat
                    // update event, the account is saved again, and its MsgNotify setting can
                    // request the alarm.
                    if (flag == false) {
                        ChatUtilBiz.notifyConversation(acc, false);
                        newAppSdIds.add(needSyncAppSdIds.get(i));
                        if (acc != null) {
                            saveOrUpdateMpAccount(acc);
                            if (acc.getMsgNotify() == true) {
                                isAlarm = true;
                            }
                        }
                    } else {
                        // An account flagged for the network also triggers GetMPAccountByPush,
                        // besides being queued for the batch fetch below.
                        ChatUtilBiz.GetMPAccountByPush(acc.getAccountID());
                    }

                } else {
                    // When the account or its session is missing locally, the data always has to
                    // come from the network.
                    netSyndAppSdIds.add(needSyncAppSdIds.get(i));
                    continue;
                }
            }
            // The alarm fires at most once for all locally handled accounts, however many have
            // MsgNotify set.
            if (isAlarm) {
                isAlarm = false;
                AlarmUtil.instance().excuteAlarm();
            }
            if (newAppSdIds.size() > 0) {

                // The updated account IDs are posted as one JSON array string.
                EventCenter.MPorPM.postUpdateMPChat(FastJsonKt.toJson(newAppSdIds));

            }

            if (netSyndAppSdIds.size() < 1) {
                return;
            }
            // Second blocking call, fetching account-and-session pairs for every ID queued for the
            // network.
            List<MPAccountSDAndAppSD> mpList = MpApi.getMPAccountSDs(netSyndAppSdIds).observeOn(Schedulers.io()).toBlocking().first();


            if (null == mpList || mpList.size() == 0) {
                return;
            }

            // Each fetched pair is stored as in getAppSDList, and the conversation is also
            // refreshed. An account with MsgNotify set requests a second alarm, so one call can
            // ring twice, once for each phase.
            for (int i = 0; i < mpList.size(); i++) {

                if (mpList != null && mpList.get(i).getSD() != null) {
                    AppSD sd = mpList.get(i).getSD();

                    MPAccount mpAccount = mpList.get(i).getMPAccount();

                    sd.setFollowST(mpAccount == null ? MPFollowStatus.UnFollow.getValue() : mpAccount.getFollowST());

                    SessionBiz.insertOrUpdate(mpList.get(i).getSD());
                    ChatUtilBiz.notifyConversation(mpAccount, false);
                }

                if (mpList != null && mpList.get(i).getMPAccount() != null) {
                    MPAccount mpAccount2 = mpList.get(i).getMPAccount();
                    saveOrUpdateMpAccount(mpAccount2);
                    if (mpList.get(i).getMPAccount().getMsgNotify() == true) {
                        isAlarm = true;
                    }
                }
            }
            if (isAlarm) {
                AlarmUtil.instance().excuteAlarm();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 发送公众号消息
     *
     * @param mpAccountID 公众号ID
     * @param callBack    回调函数
     */
    public static void sendMPMessage(long mpAccountID, MPMsg mpMsg, final ISendMPMsgApiCallBack callBack) {
        // A null message returns with no callback. A server result calls onSuccess with true, a
        // stream error calls onError, and an exception thrown while building or subscribing the
        // request calls onResultError. callBack must be non-null.
        if (mpMsg == null) {
            return;
        }
        try {
            MpApi.addMPMsg(mpAccountID, mpMsg).compose(new ApiScheduler<MPMsg>()).subscribe(new DefaultSubscriber<MPMsg>() {

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onError(e);
                }

                @Override
                public void onNext(MPMsg entity) {
                    callBack.onSuccess(entity, true);

                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            callBack.onResultError(ex);
        }
    }

    /**
     * Result contract for sendMPMessage: onSuccess for the saved message, onError for a failed
     * request, onResultError for an exception raised before the request runs.
     */
    public interface ISendMPMsgApiCallBack {

        void onSuccess(MPMsg entity, boolean bln);

        void onError(Throwable t);

        void onResultError(Exception e);
    }

    /**
     * 公众号关注
     */
    public interface IFollowMPAccountCallBack {

        void onSuccess(Object entity, boolean bln);

        void onError(Throwable t);

        void onResultError(Exception e);
    }
}
