package ucux.app.biz;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.functions.Func1;

import ucux.app.UXApp;
import ucux.app.hxchat.CommonUtils;
import ucux.app.hxchat.HXSDKHelper;
import ucux.app.hxchat.User;
import ucux.app.hxchat.YYHXSDKHelper;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.MessageTranslateUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.BasePushMsg;
import ucux.entity.content.BaseContent;
import ucux.entity.content.SysNotifyContent;
import ucux.entity.dao.AppSDDao;
import ucux.entity.dao.PMSMembersDao;
import ucux.entity.dao.PMSessionResultDao;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionAndMembersModel;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.AppFuncKey;
import ucux.enums.SendState;
import ucux.frame.api.BaseApi;
import ucux.frame.api.PmApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.IContactBook;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class PMBiz {

    /*------------------------------分割线：在线音频-------------------------------------------------------------*/

    public static void OKLineVoice(long pmsId, final IGetPMSByIDApiCallBack callBack) {
        BaseApi.isAppVerSupport(pmsId, AppFuncKey.OnLineVoice)
                .compose(new ApiScheduler<Boolean>())
                .subscribe(new DefaultSubscriber<Boolean>() {

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(Boolean IsAppvSupport) {
                        callBack.onSuccess(null, IsAppvSupport);
                    }
                });
    }

    /*----------------------------------分割线：在线视频------------------------------------------------*/

    public static void OKLineOnLineVideo(long pmsId, final IGetPMSByIDApiCallBack callBack) {

        BaseApi.isAppVerSupport(pmsId, AppFuncKey.OnLineVideo)
                .compose(new ApiScheduler<Boolean>())
                .subscribe(new DefaultSubscriber<Boolean>() {

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onNext(Boolean IsAppvSupport) {
                        callBack.onSuccess(null, IsAppvSupport);
                    }
                });
    }

    public static List<PMSMembers> searchPMSMembers(String keyword, long pmsid) {
        PMSMembersDao membersDao = DBManager.instance().getDaoSession().getPMSMembersDao();
        List<PMSMembers> membersList = membersDao.queryBuilder()
                .where(PMSMembersDao.Properties.UName.like("%" + keyword + "%"),
                        PMSMembersDao.Properties.PMSID.eq(pmsid))
                .build()
                .list();
        return membersList;
    }

    public static void handGroupAsyncResult(PMSessionResult pmsSession) {

        if (pmsSession == null) {
            return;
        }

        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        PMSMembersDao daos = DBManager.instance().getDaoSession().getPMSMembersDao();
        String pmsMember = pmsSession.getPMSMembers();
        if (pmsMember != null && !TextUtils.isEmpty(pmsMember.trim())) {
            List<PMSMembers> members = FastJsonKt.toObjectList(pmsMember, PMSMembers.class);
            if (members != null && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    daos.insertOrReplace(members.get(i));
                }
            }
        }
        pmsSession.setPMSMembers("");
        daoRes.insertOrReplace(pmsSession);
    }

    public static void saveGroupMembers(List<PMSMembers> members) {
        if (members == null || members.size() < 1) {
            return;
        }

        PMSMembersDao daos = DBManager.instance().getDaoSession().getPMSMembersDao();
        for (int i = 0; i < members.size(); i++) {
            daos.insertOrReplace(members.get(i));
        }
    }

    public static void saveOrUpdateMembers(List<PMSMembers> members) {
        if (members == null || members.size() < 1) {
            return;
        }

        PMSMembersDao daos = DBManager.instance().getDaoSession().getPMSMembersDao();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getIsAdmin()) {
                PMSMembers oldAdminPms = daos.queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(members.get(i).getPMSID())
                        , PMSMembersDao.Properties.IsAdmin.eq(true)).unique();
                if (oldAdminPms != null) {
                    oldAdminPms.setIsAdmin(false);
                    daos.insertOrReplace(oldAdminPms);
                }
            }
            daos.insertOrReplace(members.get(i));
        }

    }

    public static PMSessionResult getPMSessionResultByUID(long uid) {
        return PMBiz.getPMSessionResultByExtraTargetID(String.valueOf(uid));
    }

    public static PMSessionResult getPMSessionResultByExtraTargetID(String extTargetID) {
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        PMSessionResult pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.ExtTargetID.eq(extTargetID)).unique();
        return pmSessionRess;
    }

    public static PMSessionResult getPMSessionResultByPMSID(long pMSID) {
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        PMSessionResult pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(pMSID)).unique();
        if (pmSessionRess == null) {
            return null;
        } else {
            return pmSessionRess;
        }

    }

    public static PMSessionResult getPMSessionResultByGID(long gid) {
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        List<PMSessionResult> pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.GID.eq(gid))
                .orderAsc(PMSessionResultDao.Properties.PMSID)
                .list();
        if (pmSessionRess == null || pmSessionRess.size() < 1) {
            return null;
        } else {
            return pmSessionRess.get(0);
        }
    }

    public static PMSessionResult getPMSessionResultByGID(long gid, int gExtType) {
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        List<PMSessionResult> pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.GID.eq(gid),
                PMSessionResultDao.Properties.GExtType.eq(gExtType))
                .orderAsc(PMSessionResultDao.Properties.PMSID)
                .list();
        if (pmSessionRess == null || pmSessionRess.size() < 1) {
            return null;
        } else {
            return pmSessionRess.get(0);
        }
    }

    public static List<PMSMembers> getPMSMembersByLocal(long pmsid) {
        PMSMembersDao daos = DBManager.instance().getDaoSession().getPMSMembersDao();
        List<PMSMembers> pmsMembers = daos.queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(pmsid)).orderAsc(PMSMembersDao.Properties.PY).list();
        if (pmsMembers == null || pmsMembers.size() < 1) {
            return null;
        } else {
            return pmsMembers;
        }
    }

    public static void updataPmsMember(PMSMembers pmsMember) {
        PMSMembersDao membersDao = DBManager.instance().getDaoSession().getPMSMembersDao();
        membersDao.insertOrReplace(pmsMember);
    }

    /*
     * 检查群成员是否被禁言，本地没有该成员时先从服务器拉取群成员
     */
    public static void checkPMSMemberIsForbidden(final long pmsId, final long uid, final ForbiddenCallback callback) {
        PMSMembers member = getPMMember(pmsId, uid);
        if (member != null) {
            callback.result(member.getIsForbid());
            return;
        }

        PmApi.getGrpPMSMembers(pmsId, 0L)
                .compose(new ApiScheduler<List<PMSMembers>>())
                .subscribe(new DefaultSubscriber<List<PMSMembers>>() {
                    @Override
                    public void onNext(List<PMSMembers> members) {
                        if (members == null || members.size() <= 0)
                            return;

                        PMBiz.saveGroupMembers(members);
                        PMSMembers fetchedMember = PMBiz.getPMMember(pmsId, uid);
                        callback.result(fetchedMember != null && fetchedMember.getIsForbid());
                    }
                });
    }

    /*
     * 删除成员
     */
    public static void deletePMSMember(long pmsid) {
        PMSMembersDao members = DBManager.instance().getDaoSession().getPMSMembersDao();
        String sql = "delete from PMSMEMBERS where PMSID = " + pmsid;
        members.getDatabase().execSQL(sql);
    }

    /*
     * 删除群组
     */

    public static void deleteGroup(long pms) {
        deletePMSMember(pms);
        SDBiz.deleteAPPSDbyUID(pms, 2L);
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        String sql = "delete from PMSESSION_RESULT where PMSID = " + pms;
        daoRes.getDatabase().execSQL(sql);
    }

    public static void filterMessageNoNotify(EMMessage message) {
        if (message == null)
            return;

        if (isSystemNotify(message)) {
            EMConversation conversation = null;

            String chatId = null;
            if (message.getChatType() == EMMessage.ChatType.GroupChat
                    || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                chatId = message.getTo();
            } else {
                chatId = message.getFrom();
            }

            conversation = EMChatManager.getInstance().getConversation(chatId);
            if (conversation != null)
                conversation.markMessageAsRead(message.getMsgId());
        }
    }

    /*
     * 获取群信息
     */
    @Deprecated
    public static void getPMSessionResult(long pmsid, IGetPMSByIDApiCallBack callback) {
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        List<PMSessionResult> pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(pmsid))
                .orderAsc(PMSessionResultDao.Properties.PMSID)
                .list();
        if (pmSessionRess == null || pmSessionRess.size() < 1) {
            notifyChatAttributeData(pmsid, callback);
        } else {
            callback.onSuccess(pmSessionRess.get(0), false);
        }
    }

    public static Observable<PMSessionResult> getPMSessionResultAsync(final long pmsid) {

        return Observable.just(pmsid)
                .flatMap(new Func1<Long, Observable<PMSessionResult>>() {
                    @Override
                    public Observable<PMSessionResult> call(Long __) {
                        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
                        List<PMSessionResult> pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(pmsid))
                                .orderAsc(PMSessionResultDao.Properties.PMSID)
                                .list();
                        if (pmSessionRess == null || pmSessionRess.isEmpty())
                            return updatePMSessionResult(pmsid);
                        else
                            return Observable.just(pmSessionRess.get(0));
                    }
                });
    }

    public static Observable<PMSessionResult> updatePMSessionResult(long pmsid) {
        return PmApi.getPMSByID(pmsid)
                .map(new Func1<PMSessionAndAppSD, PMSessionResult>() {
                    @Override
                    public PMSessionResult call(PMSessionAndAppSD pms) {
                        if (pms == null)
                            return null;

                        if (pms.getAppSD() != null)
                            SessionBiz.insertOrUpdate(pms.getAppSD());

                        PMSessionResult pmsession = pms.getPMSession();
                        if (pmsession != null)
                            PMBiz.handGroupAsyncResult(pms.getPMSession());
                        return pmsession;
                    }
                });
    }

    /*
     * 获取所有群信息
     */
    public static List<PMSessionResult> getPMSessionResult() {
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        List<PMSessionResult> pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.IsSave.eq(true))
                .orderAsc(PMSessionResultDao.Properties.PMSID)
                .list();
        if (pmSessionRess == null || pmSessionRess.size() < 1) {
            return null;
        } else {
            return pmSessionRess;
        }
    }

    /*
     * 删除群信息
     */
    public static void deletePMSession(long pmsid) {
        DBManager.instance().getDaoSession().getPMSessionResultDao().queryBuilder()
                .where(PMSessionResultDao.Properties.PMSID.eq(pmsid))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deletePMSessionByExtID(long extTargID) {
        DBManager.instance().getDaoSession().getPMSessionResultDao().queryBuilder()
                .where(PMSessionResultDao.Properties.ExtTargetID.eq(extTargID))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void getAPPSD(long bid, final IGetAPPSDByIDApiCallBack callback) {
        AppSDDao daos = DBManager.instance().getDaoSession().getAppSDDao();
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();
        List<PMSessionResult> pmSessionRess = daoRes.queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(bid))
                .orderAsc(PMSessionResultDao.Properties.PMSID)
                .list();

        List<AppSD> appSDs = daos.queryBuilder().where(AppSDDao.Properties.BID.eq(bid))
                .orderAsc(AppSDDao.Properties.BID)
                .list();

        if (appSDs == null || appSDs.size() < 1 || pmSessionRess == null || pmSessionRess.size() < 1) {
            notifyChatAttributeData(bid, callback);
        } else {
            callback.onSuccess(appSDs.get(0), pmSessionRess.get(0), false);
        }
    }

    public static void updateSessionName(long uid, String title) {

        PMSessionResult sessionResult = PMBiz.getPMSessionResultByUID(uid);
        if (sessionResult == null)
            return;

        AppSD appSD = SessionBiz.getAppSdByPMSID(sessionResult.getPMSID());
        if (appSD == null)
            return;

        appSD.setTitle(title);
        SessionBiz.insertSD(appSD);
        UnreadHelper.instance().postUpdateAppSd(appSD);
    }

    public static void getAPPSD(Context context, EMMessage message, long bid, boolean isNotifi) throws EaseMobException {
        AppSDDao daos = DBManager.instance().getDaoSession().getAppSDDao();
        PMSessionResultDao daoRes = DBManager.instance().getDaoSession().getPMSessionResultDao();

        PMSessionResult pmSession = daoRes.queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(bid)).unique();
        AppSD appSD = daos.queryBuilder().where(AppSDDao.Properties.BID.eq(bid)).unique();

        if (pmSession == null || appSD == null) {
            getPMSessionAndSdAsync(context, message, bid);
            return;
        } else {
            updateSessionAppSd(context, message, appSD);
            if (isNotifi)
                return;

            boolean noDisturb = pmSession != null ? pmSession.getNoDisturb() : false;

            if (!noDisturb) {
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
            }
        }
    }

    private static void getPMSessionAndSdAsync(final Context context, final EMMessage message, final long bid) {

        PmApi.getPMSByID(bid)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD pmSessionAndAppSD) {

                        try {
                            AppSD appSD = pmSessionAndAppSD.getAppSD();
                            if (appSD != null) {
                                appSD.setDate(new Date(message.getMsgTime()));
                                String chatId = null;
                                if (message.getChatType() == EMMessage.ChatType.GroupChat
                                        || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                                    chatId = message.getTo();
                                } else {
                                    chatId = message.getFrom();
                                }

                                EMConversation conversation = EMChatManager.getInstance()
                                        .getConversation(chatId);
                                if (conversation != null) {
                                    appSD.setDesc(CommonUtils.getMessageDigest(message, context));
                                    appSD.setUnReadCnt(conversation.getUnreadMsgCount());
                                }

                                updateSessionAppSd(context, message, pmSessionAndAppSD.getAppSD());
                            }

                            PMSessionResult pmSession = pmSessionAndAppSD.getPMSession();
                            if (pmSession != null) {
                                PMBiz.handGroupAsyncResult(pmSessionAndAppSD.getPMSession());
                                if (!pmSession.getNoDisturb()) {
                                    HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void updateSessionAppSd(Context context, EMMessage message, AppSD appSD) throws EaseMobException {
        AppSDDao daos = DBManager.instance().getDaoSession().getAppSDDao();
        AppSD oldAppSd = daos.queryBuilder().where(AppSDDao.Properties.BID.eq(appSD.getBID())).unique();
        appSD.setDate(new Date(message.getMsgTime()));
        String chatId = null;
        if (message.getChatType() == EMMessage.ChatType.GroupChat
                || message.getChatType() == EMMessage.ChatType.ChatRoom) {
            chatId = message.getTo();
        } else {
            chatId = message.getFrom();
        }

        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(chatId);
        if (conversation != null) {
            appSD.setDesc(CommonUtils.getMessageDigest(message, context));
            appSD.setUnReadCnt(conversation.getUnreadMsgCount());
        }

        if (oldAppSd == null) {
            SessionBiz.insertSD(appSD);
            UnreadHelper.instance().postAddAppSd(appSD);
        } else {
            SessionBiz.insertOrReplaceSD(appSD);
            UnreadHelper.instance().postUpdateAppSd(appSD);
        }

        List<EMMessage> messages = conversation == null ? null : conversation.getAllMessages();
        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (!isSystemNotify(message)) {
                UnreadHelper.instance().postUpdateAppSd(appSD);
                break;
            }
        }
    }


    public static AppSD getAppSD(long pmsid) {
        AppSDDao daos = DBManager.instance().getDaoSession().getAppSDDao();
        AppSD appSDs = daos.queryBuilder().where(AppSDDao.Properties.BID.eq(pmsid))
                .unique();
        if (appSDs != null)
            return appSDs;
        else
            return null;
    }


    @Deprecated
    public static void notifyChatAttributeData(final long pmsid, final IGetPMSByIDApiCallBack callback) {

        PmApi.getPMSByID(pmsid)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD pmSessionAndAppSD) {
                        if (pmSessionAndAppSD == null) {
                            if (callback != null) {
                                //回调
                                callback.onError(new Exception("查询不到此群聊，请重试"));
                                return;
                            }
                        }

                        if (pmSessionAndAppSD.getAppSD() != null && pmSessionAndAppSD.getPMSession() != null) {
                            SessionBiz.insertOrUpdate(pmSessionAndAppSD.getAppSD());
                            PMBiz.handGroupAsyncResult(pmSessionAndAppSD.getPMSession());
                        }

                        if (pmSessionAndAppSD.getPMSession() != null) {
                            if (callback != null) {
                                //回调
                                callback.onSuccess(pmSessionAndAppSD.getPMSession(), true);
                            }
                        }
                    }
                });
    }


    public static void notifyChatAttributeData(final long mPmsId) {

        PmApi.getPMSByID(mPmsId)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD pmSessionAndAppSD) {
                        try {
                            if (pmSessionAndAppSD.getAppSD() != null) {
                                //优先显示好友备注
                                String name = ContactsBiz.getUserFriendName(pmSessionAndAppSD.getAppSD().getBID(), pmSessionAndAppSD.getAppSD().getSessionTitle());
                                if (name != null) {
                                    pmSessionAndAppSD.getAppSD().setTitle(name);
                                }


                                SessionBiz.insertOrUpdate(pmSessionAndAppSD.getAppSD());
                                UnreadHelper.instance().postUpdateAppSd(pmSessionAndAppSD.getAppSD());
                            }

                            if (pmSessionAndAppSD.getPMSession() != null) {
                                PMSessionResult srcSessionRes = PMBiz.getPMSessionResultByPMSID(mPmsId);
                                if (srcSessionRes != null && pmSessionAndAppSD.getPMSession() != null) {
                                    pmSessionAndAppSD.getPMSession().setIsTop(srcSessionRes.getIsTop());
                                }
                                //主页请求服务器数据后，有更新相应的视图
                                if (srcSessionRes != null && pmSessionAndAppSD.getPMSession().getStatus() != srcSessionRes.getStatus()) {
                                    EventCenter.MPorPM.postUpdatePMSessionChat(pmSessionAndAppSD.getPMSession());
                                } else if (srcSessionRes != null && srcSessionRes.getCurUserCnt() != pmSessionAndAppSD.getPMSession().getCurUserCnt()) {
                                    EventCenter.MPorPM.postUpdatePMSessionChat(pmSessionAndAppSD.getPMSession());
                                }
                                PMBiz.handGroupAsyncResult(pmSessionAndAppSD.getPMSession());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public static void notifyChatAttributeDataSync(final long mPmsId) throws InterruptedException, ExecutionException {

        PMSessionAndAppSD pmSessionAndAppSD = PmApi.getPMSByID(mPmsId)
                .toBlocking()
                .first();

        if (pmSessionAndAppSD.getAppSD() != null) {
            //优先显示好友备注
            String name = ContactsBiz.getUserFriendName(pmSessionAndAppSD.getAppSD().getBID(), pmSessionAndAppSD.getAppSD().getSessionTitle());
            if (name != null) {
                pmSessionAndAppSD.getAppSD().setTitle(name);
            }

            SessionBiz.insertOrUpdate(pmSessionAndAppSD.getAppSD());
            UnreadHelper.instance().postUpdateAppSd(pmSessionAndAppSD.getAppSD());
        }

        if (pmSessionAndAppSD.getPMSession() != null) {
            PMSessionResult srcSessionRes = PMBiz.getPMSessionResultByPMSID(mPmsId);
            if (srcSessionRes != null && pmSessionAndAppSD.getPMSession() != null) {
                pmSessionAndAppSD.getPMSession().setIsTop(srcSessionRes.getIsTop());
            }
            //主页请求服务器数据后，有更新相应的视图
            if (srcSessionRes != null && pmSessionAndAppSD.getPMSession().getStatus() != srcSessionRes.getStatus()) {
                EventCenter.MPorPM.postUpdatePMSessionChat(pmSessionAndAppSD.getPMSession());
            }
            PMBiz.handGroupAsyncResult(pmSessionAndAppSD.getPMSession());
        }

    }

    public static void getPrvtPMSByUser(long touid, String extTargetID, String extra, final IGetAPPSDByIDApiCallBack callback) {

        PmApi.getPrvtPMSByUser(touid, extTargetID, extra)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD s) {
                        super.onNext(s);
                        PMSessionResult pmsSession = s.getPMSession();
                        if (pmsSession != null) {
                            callback.onSuccess(s.getAppSD(), pmsSession, true);
                            PMBiz.handGroupAsyncResult(pmsSession);
                        }

                        if (s.getAppSD() != null) {
                            SessionBiz.insertOrUpdate(s.getAppSD());
                        }

                    }
                });
    }


    public static void notifyChatAttributeData(final long pmsid, final IGetAPPSDByIDApiCallBack callback) {

        PmApi.getPMSByID(pmsid)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD s) {
                        if (s.getAppSD() != null) {
                            SessionBiz.insertOrUpdate(s.getAppSD());
                        }

                        if (s.getPMSession() != null) {
                            PMBiz.handGroupAsyncResult(s.getPMSession());
                        }

                        callback.onSuccess(s.getAppSD(), s.getPMSession(), true);

                    }
                });
    }


    /**
     * 按成员记录ID删除群成员
     *
     * @param pmsmid 群成员记录ID
     */
    public static void deleteMumber(long pmsmid) {
        String sql = "delete from PMSMEMBERS where PMSMID = " + pmsmid;
        DBManager.instance().getDaoSession().getPMSMembersDao().getDatabase().execSQL(sql);

    }

    /**
     * 从群成员中删除指定用户
     *
     * @param pmsid 群ID
     * @param uid   用户ID
     */
    public static void deleteMumber(long pmsid, long uid) {
        String sql = "delete from PMSMEMBERS where PMSID = " + pmsid + " and UID = " + uid;
        PMSMembersDao members = DBManager.instance().getDaoSession().getPMSMembersDao();
        UnreadHelper.instance().postUpdateAllAppSD();
        members.getDatabase().execSQL(sql);
    }

    public static PMSMembers getPMMember(long pmsid, long uid) {
        PMSMembersDao daos = DBManager.instance().getDaoSession().getPMSMembersDao();
        List<PMSMembers> pmsMembers = daos.queryBuilder()
                .where(PMSMembersDao.Properties.PMSID.eq(pmsid), PMSMembersDao.Properties.UID.eq(uid))
                .list();
        if (pmsMembers == null || pmsMembers.size() <= 0) {
            return null;
        }
        return pmsMembers.get(0);
    }

    /*
     * 删除群成员中的用户
     */
    public static void deleteAPPSDMumber(long pmsid, long uid) {
        String sql = "delete from PMSMEMBERS where PMSID = " + pmsid + " and UID = " + uid;
        DBManager.instance().getDaoSession().getPMSMembersDao().getDatabase().execSQL(sql);
    }

    public static String getNumberHeader(long pmsid, long uid) {
        PMSMembersDao daos = DBManager.instance().getDaoSession().getPMSMembersDao();
        List<PMSMembers> pmsMembers = daos.queryBuilder()
                .where(PMSMembersDao.Properties.PMSID.eq(pmsid), PMSMembersDao.Properties.UID.eq(uid))
                .orderAsc(PMSMembersDao.Properties.PMSID)
                .list();
        if (pmsMembers == null || pmsMembers.size() <= 0) {
            return null;
        }
        return pmsMembers.get(0).getUPic();
    }

    /*
    * 通过session获取对方uid
    * @param session 会话
    * */
    public static long getUIDFromPMSession(PMSessionResult session) throws NumberFormatException {
        if (session == null || Util_stringKt.isNullOrEmpty(session.getExtTargetID())) {
            return -1;
        }

        return getUIDFromString(session.getExtTargetID());

    }

    public static long getUIDFromString(String str) {
        String[] strArray = str.split("_");
        if (strArray.length > 0) {
            return Long.parseLong(strArray[0]);
        } else {
            return -1;
        }
    }

    public static String getNumberName(long pmsid, long uid) {
        PMSMembersDao daos = DBManager.instance().getDaoSession().getPMSMembersDao();
        List<PMSMembers> pmsMembers = daos.queryBuilder().where(PMSMembersDao.Properties.PMSID.eq(pmsid), PMSMembersDao.Properties.UID.eq(uid))
                .orderAsc(PMSMembersDao.Properties.PMSID)
                .list();
        if (pmsMembers == null || pmsMembers.size() <= 0) {
            return null;
        }
        return pmsMembers.get(0).getUName();
    }

    public static void AnalyticalIContactBook(List<IContactBook> list, UIDListener uidListener) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Member) {
                uidListener.onSuccess(((Member) list.get(i)).getUID());
            } else if (list.get(i) instanceof UserFriend) {
                uidListener.onSuccess(((UserFriend) list.get(i)).getFUID());
            }
        }
    }

    /**
     * update conversation draft
     */
    public static void notifyConversationUpdateDraft(PMSessionResult session, String desc) {
        AppSD appSd = PMBiz.getAppSD(session.getPMSID());
        if (appSd == null)
            return;

        appSd.setPic(session.getPic());
        appSd.setDate(new Date());
        appSd.setDesc(UXApp.instance().getString(ucux.app.R.string.format_em_draft, desc));
        appSd.setUnReadCnt(0);
        SessionBiz.insertOrReplaceSD(appSd);

        UnreadHelper.instance().postUpdateAppSd(appSd);
    }

    public static void notifyConversation(PMSessionResult session, Context context) {
        if (session == null || session.getExtTargetID() == null)
            return;

        EMConversation conversation = EMChatManager.getInstance().getConversation(session.getExtTargetID());
        if (conversation.getMsgCount() > 0) {
            List<EMMessage> emMessages = conversation.getAllMessages();
            if (emMessages == null)
                return;

            try {
                if (emMessages.size() > 0) {
                    EMMessage lastMessage = emMessages.get(emMessages.size() - 1);
                    if (isSystemNotify(lastMessage)) {
                        AppSD appSD = getAppSD(session.getPMSID());
                        if (appSD != null) {
                            appSD.setUnReadCnt(conversation.getUnreadMsgCount());
                            SessionBiz.insertOrReplaceSD(appSD);
                            UnreadHelper.instance().postUpdateAppSd(appSD);
                        }
                    } else {
                        notifyAPPSD(UXApp.instance(), session.getPMSID(), lastMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyAPPSDBYCreateGroup(AppSD appSD, PMSessionResult pmSession) {

        if (pmSession == null || appSD == null)
            return;

        try {
            String groupName = pmSession.getName();
            groupName = groupName.replace(AppDataCache.instance().getUser().getName(), "");
            if (pmSession.getCurUserCnt() > 3) {
                appSD.setDesc("你邀请了:" + groupName + "等" + pmSession.getCurUserCnt() + "人参加群聊");
            } else {
                appSD.setDesc("你邀请了:" + groupName + "参加群聊");
            }
            appSD.setDate(new Date());
            appSD.setUnReadCnt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteGroupNum(long pmsid, String msg) {
        //删除本地数据库成员
        try {
            if (msg != null && !TextUtils.isEmpty(msg.trim()) && pmsid >= 0) {
                msg = msg.substring(1, msg.length() - 1);
                String[] member = msg.split(",");
                boolean isremve = false;
                for (int i = 0; i < member.length; i++) {
                    Long uid = Long.parseLong(member[i]);
                    if (AppDataCache.instance().getUser().getName() != null) {
                        if (uid == AppDataCache.instance().getUser().getUID())
                            isremve = true;
                    }
                    if (uid != null && uid > 0)
                        PMBiz.deleteMumber(pmsid, uid);
                }

                if (!isremve) {
                    //刷新PM
                    PMBiz.notifyChatAttributeData(pmsid);
                } else {
                    PMBiz.deletePMSession(pmsid);
                    SDBiz.deleteAPPSDbyUID(pmsid, 2L);
                    UnreadHelper.instance().postUpdateAllAppSD();
                    String tips = "您已被踢出当前群聊";
                    EventCenter.MPorPM.deleteMPChat(tips);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void NumListJsonNumListJson(final long pmsid, final String msg) {

        PmApi.getPMSessionAndMembers(pmsid, msg)
                .compose(new ApiScheduler<PMSessionAndMembersModel>())
                .subscribe(new DefaultSubscriber<PMSessionAndMembersModel>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PMSessionAndMembersModel s) {
                        if (s == null)
                            return;

                        PMSessionResult pmsSession = s.getPMSession();
                        if (pmsSession != null) {
                            PMSessionResult srcSessionRes = PMBiz.getPMSessionResultByPMSID(pmsid);
                            if (srcSessionRes != null) {
                                pmsSession.setIsTop(srcSessionRes.getIsTop());
                            }
                            PMBiz.handGroupAsyncResult(pmsSession);
                        }

                        if (s.getMembers() != null)
                            PMBiz.saveOrUpdateMembers(s.getMembers());

                    }
                });

    }


    /*
     * 新信息消息
     * @param message 环信的消息体
     */
    public static void MessageNotify(EMMessage message, Context context) throws EaseMobException {

        EMChatManager.getInstance().getConversation(message.getUserName());
        long pmsid = MessageTranslateUtil.getPmsid(message);
        if (pmsid > 0) {
            PMBiz.getAPPSD(context, message, pmsid, true);
        }
    }


    /*为主页面在线请求解决
     *
     * @param EMMessage环信的消息体
     */
    public static void MessageOFFLineNotify(final EMMessage message, final Context context, final boolean isSelef) {

        final long pmsid = MessageTranslateUtil.getPmsid(message);
        if (pmsid <= 0)
            return;

        PMBiz.getAPPSD(pmsid, new PMBiz.IGetAPPSDByIDApiCallBack() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultError(Exception e) {
            }

            @Override
            public void onSuccess(AppSD appSd, PMSessionResult pmSession, boolean isRemote) {

                if (pmSession == null) {
                    return;
                }

                try {
                    PMBiz.NotifiHomeView(message, appSd, isRemote, context, pmSession.getCUID());

                    boolean noDisturb = false;
                    if (pmSession != null) {
                        noDisturb = pmSession.getNoDisturb();
                        PMBiz.handGroupAsyncResult(pmSession);
                    }

                    if (!noDisturb && !isSelef) {
                        HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /*
     * 主页面消息刷新
     * @param EMMessage消息体
     * @param AppSD消息视图
     * @param isRemote 是否从服务器获取 true
     * @param context 当前运行的acitivity
     * @param cuid 会话的CUID
     */
    public static void NotifiHomeView(EMMessage tempMessage, AppSD appSD, boolean isRemote, Context context, long cuid) {
        try {
            String chatId = null;
            if (tempMessage.getChatType() == EMMessage.ChatType.GroupChat
                    || tempMessage.getChatType() == EMMessage.ChatType.ChatRoom) {
                chatId = tempMessage.getTo();
            } else {
                chatId = tempMessage.getFrom();
            }

            EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
            if (conversation == null) {
                return;
            }
            List<EMMessage> emMessages = conversation.getAllMessages();
            if (emMessages == null || emMessages.size() < 1) {
                return;
            }

            for (int i = emMessages.size() - 1; i >= 0; i--) {
                if (!isSystemNotify(emMessages.get(i))) {
                    String name = ContactsBiz.getUserFriendName(appSD.getBID(), appSD.getSessionTitle());
                    //优先显示好友备注
                    if (name != null) {
                        appSD.setTitle(name);
                    }
                    appSD.setDate(new Date(emMessages.get(i).getMsgTime()));
                    appSD.setDesc(CommonUtils.getMessageDigest(emMessages.get(i), context));
                    break;
                }
            }

            if (appSD.getSessionDesc() == null && cuid == AppDataCache.instance().getUser().getUID()) {
                long msgTime = 0;
                for (int i = 0; i < emMessages.size(); i++) {
                    if (isSystemNotify(emMessages.get(i))) {
                        if (msgTime < emMessages.get(i).getMsgTime()) {
                            msgTime = emMessages.get(i).getMsgTime();
                            appSD.setDesc(CommonUtils.getMessageDigest(emMessages.get(i), context));
                        }
                    }
                }
                appSD.setDate(new Date(msgTime));
            }
            appSD.setUnReadCnt(conversation.getUnreadMsgCount());
            SessionBiz.insertSD(appSD);
            UnreadHelper.instance().postUpdateAppSd(appSD);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 注意循环量判断
     * 离线消息处理
     */
    public static void getMessageLine(List<EMMessage> messageList, Context context, boolean isSelf) {
        if (messageList == null || messageList.size() < 1) {
            return;
        }

        List<Long> pMSIds = new ArrayList<Long>();
        pMSIds.clear();
        for (int i = 0; i < messageList.size(); i++) {
            long pmsid = MessageTranslateUtil.getPmsid(messageList.get(i));
            if (pMSIds.contains(pmsid)) {
                continue;
            }

            //本地不存在该Session时才处理，每个Session只处理一次
            PMSessionResult session = PMBiz.getPMSessionResultByPMSID(pmsid);
            if (session == null) {
                pMSIds.add(pmsid);
                PMBiz.MessageOFFLineNotify(messageList.get(i), context, isSelf);
            }

        }
    }


    public static void notifyAPPSD(List<EMMessage> messageList, Context context) {
        if (messageList == null || messageList.size() < 1) {
            return;
        }
        try {
            //区分是哪个会话的消息
            List<EMMessage> tempEMMessages = new ArrayList<EMMessage>();
            List<Long> pMSIds = new ArrayList<Long>();
            pMSIds.clear();
            tempEMMessages.clear();
            for (int tens = 0; tens < messageList.size(); tens++) {
                long pmsid = MessageTranslateUtil.getPmsid(messageList.get(tens));
                if (isSystemNotify(messageList.get(tens)))
                    continue;

                if (!pMSIds.contains(pmsid)) {
                    pMSIds.add(pmsid);
                    tempEMMessages.add(messageList.get(tens));
                } else {
                    for (int i = 0; i < pMSIds.size(); i++) {
                        if (pMSIds.get(i) == pmsid) {
                            if (tempEMMessages.get(i).getMsgTime() < messageList.get(tens).getMsgTime()) {
                                tempEMMessages.set(i, messageList.get(tens));
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < tempEMMessages.size(); i++) {
                PMBiz.notifyAPPSD(context, pMSIds.get(i), tempEMMessages.get(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新信息系列
     *
     * @param context
     * @param pmsid
     * @param message
     */
    public static void notifyAPPSD(Context context, long pmsid, EMMessage message) {

        try {
            if (isSystemNotify(message)) {
                return;
            }

            AppSD appSD = PMBiz.getAppSD(pmsid);
            if (appSD == null) {
                return;
            }

            String chatId = null;
            EMConversation conversation = null;

            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                chatId = message.getTo();
            } else {
                chatId = message.getFrom();

                String senderPicHead = MessageTranslateUtil.getUPic(message);
                if (message.direct == EMMessage.Direct.RECEIVE && senderPicHead != null) {
                    appSD.setPic(senderPicHead);
                }
            }

            conversation = EMChatManager.getInstance().getConversation(chatId);
            appSD.setDate(new Date(message.getMsgTime()));
            appSD.setDesc(CommonUtils.getMessageDigest(message, context));
            if (conversation != null) {
                appSD.setUnReadCnt(conversation.getUnreadMsgCount());
            }

            SessionBiz.insertOrReplaceSD(appSD);
            UnreadHelper.instance().postUpdateAppSd(appSD);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 单纯为系统通知服务
     */
    public static boolean isSystemNotify(EMMessage message) {
        BaseContent bc = MessageTranslateUtil.TranformBasecont(message);
        if (bc == null) {
            return false;
        }

        if (bc.getType() == 103) {
            return !bc.getDesc().contains("撤回了一条消息");
        }

        return false;
    }

    public static void tookQueueNotify(EMMessage message) {
        BaseContent bc = MessageTranslateUtil.TranformBasecont(message);
        if (bc == null) {
            return;
        }
        if (bc.getType() != 103)
            return;
        SysNotifyContent snc = (SysNotifyContent) bc;
        BasePushMsg pushMsg = snc.getPushMsg();
        if (pushMsg != null) {
            pushMsg.setState(SendState.Pending.getValue());
            PushBiz.instance().processPushConfirmList(pushMsg, 0);
        }
    }


    /**
     * 获取好友申请的未读数量
     *
     * @return
     */
    public static int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;

        if (((YYHXSDKHelper) HXSDKHelper.getInstance()).getContactList() != null && ((YYHXSDKHelper) HXSDKHelper.getInstance()).getContactList()
                .get("item_new_friends") != null)
            unreadAddressCountTotal = ((YYHXSDKHelper) HXSDKHelper.getInstance()).getContactList().get("item_new_friends").getUnreadMsgCount();
        return unreadAddressCountTotal;
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public static int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        int chatroomUnreadMsgCount = 0;
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }


    public interface IGetAPPSDByIDApiCallBack {
        void onSuccess(AppSD appSd, PMSessionResult pmSession, boolean isRemote);

        void onError(Throwable e);

        void onResultError(Exception e);
    }


    public interface IGetPMSByIDApiCallBack {
        void onSuccess(PMSessionResult chatAttribute, boolean isRemote);

        void onError(Throwable e);

        void onResultError(Exception e);
    }


    public interface UIDListener {
        void onSuccess(long uid);
    }

    public interface ForbiddenCallback {
        void result(boolean isforbidden);
    }
}
