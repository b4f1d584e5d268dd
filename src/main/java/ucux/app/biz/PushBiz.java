/*
 * Collects server push messages from two routes, a paged pull through BaseApi and payloads handed
 * in by the push channel, and stores each one once per PID in the local BASE_PUSH_MSG table. After
 * storing, it starts PushExecutor to work through them. processPushMsg then handles a single
 * stored message by its command code, refreshing contacts, sessions, sub-apps, chats and caches,
 * or forcing a logout. The singleton holds the state these calls share: a throttle timestamp and
 * the isDoing paging flag. UserSettingBiz persists the last pulled PID between runs. Separate
 * static helpers start and cancel a repeating alarm that wakes PushScheduleService.
 */
package ucux.app.biz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.android.pig.content.PigStorage;
import halo.common.android.util.Util_apkKt;
import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_collectionKt;
import halo.common.util.Util_fileKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.Nullable;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.app.App;
import ucux.app.UXApp;
import ucux.app.components.ReloadContactDataRunnalbe;
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor;
import ucux.app.hxchat.ChatUtilBiz;
import ucux.app.hxchat.XgConversation;
import ucux.app.managers.UnreadHelper;
import ucux.app.push.PushExecutor;
import ucux.app.push.PushScheduleService;
import ucux.app.push.XGPushBindService;
import ucux.app.v4.activitys.home.TabBiz;
import ucux.app.v4.activitys.sys.ClearCacheActivity;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.lib.UxException;
import ucux.core.content.file.LogManager;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.TabApiModel;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.BasePushMsg;
import ucux.entity.dao.BasePushMsgDao;
import ucux.entity.push.msg.ADPushMsg;
import ucux.entity.push.msg.AppLogMsg;
import ucux.entity.push.msg.CloudSDPushMsg;
import ucux.entity.push.msg.GroupPushMsg;
import ucux.entity.push.msg.GrpSubAppMsg;
import ucux.entity.push.msg.InfoPushMsg;
import ucux.entity.push.msg.MPAccountMsg;
import ucux.entity.push.msg.MemberPushMsg;
import ucux.entity.push.msg.PMSMemberListPushMsg;
import ucux.entity.push.msg.ReLoginPushMsg;
import ucux.entity.push.msg.RoomPushMsg;
import ucux.entity.push.msg.SubAppNewTipMsg;
import ucux.entity.push.msg.ToastPushMsg;
import ucux.entity.push.msg.UserFriendPushMsg;
import ucux.entity.push.msg.UserRequestMsg;
import ucux.entity.push.msg.XGPushMsg;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PushCmd;
import ucux.enums.SendState;
import ucux.frame.api.BaseApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.api.base.ApiResponseListener;
import ucux.frame.biz.CommonBiz;
import ucux.frame.biz.PluginBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.LogFileUploader;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class PushBiz {
    /**
     * Log tag used by the scheduling and pull methods; processXGPush logs under its own literal
     * tag.
     */
    public static final String TAG = "XG_PUSH";
    /**
     * Finds the 500th-highest PID (descending order, offset 499, one row) and deletes every row
     * whose PID is below it. With unique PIDs this leaves the newest 500 rows. It is run only
     * after an insert pushes the count over 500.
     */
    private static final String DELETE_SQL = String.format(
            "DELETE FROM %s WHERE %s < (SELECT %s FROM %s ORDER BY %s DESC LIMIT %d,1)",
            "BASE_PUSH_MSG",
            BasePushMsgDao.Properties.PID.columnName,
            BasePushMsgDao.Properties.PID.columnName,
            "BASE_PUSH_MSG",
            BasePushMsgDao.Properties.PID.columnName,
            499);//留500条以内的记录

    /**
     * The holder class is initialised on the first call to instance(), so the one PushBiz is
     * created lazily, through JVM class initialisation.
     */
    private static class Holder {
        public static PushBiz instance = new PushBiz();
    }

    /**
     * Returns the single shared instance. The throttle time and isDoing flag below live on this
     * object, so all callers share them.
     */
    public static PushBiz instance() {
        return Holder.instance;
    }

    /**
     * Time of the last pull that got past the throttle. Starting at Integer.MIN_VALUE makes now
     * minus this value huge, so the first unforced call always passes the 20-second check.
     */
    private long lastGetPushConfirmTime = Integer.MIN_VALUE;

    /**
     * Private so that instance() is the only way to reach the shared state.
     */
    private PushBiz() {
    }

    /**
     * Pulls every pending push page from the server, sorts the pages, stores them and starts the
     * executor. baseBiz, if given, gets exactly one of cancel, success or error for each call.
     */
    public void doPushTask(final boolean force, final OnPushTaskComplete baseBiz) {
        // With no network the pull is skipped and the caller is told it was cancelled, not that it
        // failed.
        if (!Util_deviceKt.isNetworkConnected(UXApp.instance())) {
            Log.d(TAG, "doPushConfirm-无网络连接返回");
            if (baseBiz != null)
                baseBiz.onPushTaskCancel();
            return;
        }

        // Pushes belong to a user, so nothing is pulled while logged out.
        if (!AppDataCache.instance().isLogin()) {
            Log.d(TAG, "doPushConfirm-用户未登陆");
            if (baseBiz != null)
                baseBiz.onPushTaskCancel();
            return;
        }
        // Unforced calls within 20 seconds of the last accepted pull are cancelled. For example, a
        // call 15000 ms after the last one is dropped, and one 21000 ms after runs. force=true
        // skips the check, as processXGPush does.
        long now = new Date().getTime();
        if (!force && (now - lastGetPushConfirmTime < 1000 * 20)) {
            if (baseBiz != null)
                baseBiz.onPushTaskCancel();
            return;
        }
        // The timestamp is stamped before the request is sent, so a pull that later fails still
        // blocks unforced calls for 20 seconds.
        lastGetPushConfirmTime = now;
        // Persisted PID of the newest message already pulled; 0 when none is stored. The server is
        // asked for messages after it.
        long value = UserSettingBiz.getLastPushMaxIdValue(0);
        boolean firstValue = UserSettingBiz.getIsFirstGetPushValue(true);


        // One accumulator per doPushTask call, captured by the callback below, so that every page
        // of this pull ends up in the same list.
        final List<BasePushMsg> pushMsgs = new ArrayList<>();
        // The callback runs once per page. Pages arriving while isDoing is still true are only
        // collected; the page that clears isDoing triggers processing of everything collected.
        doPushTaskAsync(value, firstValue, new ApiResponseListener<List<BasePushMsg>>() {
            @Override
            public void onApiResponse(List<BasePushMsg> result) {
                try {
                    // isDoing is true here when doPushTaskAsync has already asked for the next
                    // page, so this page is kept and processing waits for the last one.
                    if (isDoing) {
                        pushMsgs.addAll(result);
                        return;
                    } else if (result != null && result.size() > 0) {
                        pushMsgs.addAll(result);
                    }

                    // After the first successful round trip, later pulls tell the server this is
                    // no longer a first fetch.
                    UserSettingBiz.setIsFirstGetPushValue(false);

                    // Nothing new arrived, so the success callback receives null. The executor is
                    // still started so that earlier stored messages still waiting (Pending) get
                    // handled.
                    if (pushMsgs.size() == 0) {
                        if (baseBiz != null)
                            baseBiz.onPushTaskSuccess(pushMsgs.size() > 0 ? pushMsgs.get(0) : null);
                        // Starting the executor here does not depend on new data; it only drains
                        // what is already stored.
                        PushExecutor.startPushExecutor();
                        return;
                    }

                    // lastId becomes the highest PID received. For example, with pages PIDs 1..200
                    // and 201..230, the sorted list ends at 230, and 230 is persisted.
                    long lastId = 0L;

                    // Sorting puts PIDs in ascending order across all pages, so the last element
                    // is the maximum and the first is the minimum handed to onPushTaskSuccess.
                    if (pushMsgs.size() > 1) {
                        Collections.sort(pushMsgs, new BasePushMsgComparator());
                        lastId = pushMsgs.get(pushMsgs.size() - 1).getPID();
                    } else {
                        lastId = pushMsgs.get(0).getPID();
                    }

                    // Logging the raw pulled content is optional and may fail on its own; its
                    // exception is swallowed so the pull still completes.
                    try {
                        if (UXApp.isLogEnable()) {
                            LogManager.logPushContent("Content From Pull \r\n", FastJsonKt.toJson(pushMsgs));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The new maximum PID is stored before the messages are saved. The next pull
                    // then starts after 230 even if saving below throws.
                    UserSettingBiz.setLastPushMaxIdValue(lastId);
                    // Saves the batch with source 1 (pulled) and starts the executor.
                    processPushConfirmList(pushMsgs, 1);
                    if (baseBiz != null)
                        baseBiz.onPushTaskSuccess(pushMsgs.size() > 0 ? pushMsgs.get(0) : null);
                } catch (Exception e) {
                    if (baseBiz != null)
                        baseBiz.onPushTaskError(e);
                }
            }
        }, baseBiz);
    }

    /**
     * Shared paging flag: set when a page request is sent, and cleared when a short page or an
     * error ends the chain. doPushTask's callback reads it to tell a middle page from the last
     * one.
     */
    private boolean isDoing = false;

    /**
     * Requests up to 200 messages after pID. A full page makes it call itself with that page's
     * highest PID, so pages chain until one comes back with fewer than 200.
     */
    private void doPushTaskAsync(long pID, boolean isFirstGet, final ApiResponseListener<List<BasePushMsg>> listener, final OnPushTaskErrorListener errorListener) {
        isDoing = true;
        // The 200 here must match the page-full test in onNext. A smaller server page size would
        // end paging after the first page.
        BaseApi.getPushConfirmListAsync(pID, isFirstGet, 200)
                .compose(new ApiScheduler<List<BasePushMsg>>())
                .subscribe(new DefaultSubscriber<List<BasePushMsg>>() {


                    // A failed page clears isDoing and reports the error. Pages already collected
                    // by doPushTask are not processed, and the persisted PID is unchanged, so the
                    // next pull asks for them again.
                    @Override
                    public void onError(Throwable e) {
                        isDoing = false;
                        if (errorListener != null)
                            errorListener.onPushTaskError(e);
                    }

                    // The next page is requested before this page is delivered to the listener, so
                    // the listener sees isDoing already true and only collects.
                    @Override
                    public void onNext(List<BasePushMsg> basePushMsgs) {

                        //满一页时继续拉取下一页
                        if (basePushMsgs != null && basePushMsgs.size() >= 200) {
                            // The maximum PID of this page becomes the cursor for the next
                            // request. For example, a page with PIDs 1001..1200 leads to a request
                            // after 1200.
                            BasePushMsgComparator comparator = new BasePushMsgComparator();
                            // Collections.max uses the same PID comparator that doPushTask sorts
                            // with.
                            BasePushMsg basePushMsg = Collections.max(basePushMsgs, comparator);

                            //内容排序（从小到大）
                            Collections.sort(basePushMsgs, comparator);

                            // Later pages are never a first fetch, whatever the caller passed in.
                            doPushTaskAsync(basePushMsg.getPID(), false, listener, errorListener);
                            // Set again after the recursive call to make sure the listener call
                            // below sees a page still pending.
                            isDoing = true;
                        } else {
                            isDoing = false;
                        }

                        // Called for every page, including null or short ones. Empty or null pages
                        // are handled by the listener's size checks.
                        listener.onApiResponse(basePushMsgs);
                    }
                });
    }

    /**
     * Writes msg with the given state, replacing any stored row with the same PID. The error count
     * adds up: a stored count of 2 plus errCount 1 stores 3. With no stored row, the count is
     * errCount alone.
     */
    public static void saveBasePushMsgLocal(BasePushMsg msg, SendState state, int errCount) {
        BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        msg.setState(state.getValue());
        // Looks up the stored row by PID to carry its error count across.
        List<BasePushMsg> list = dao.queryBuilder().where(BasePushMsgDao.Properties.PID.eq(msg.getPID())).list();
        BasePushMsg tempmsg = null;

        if (list != null && list.size() > 0) {
            tempmsg = list.get(0);
        }

        // The old row is deleted and msg inserted in its place, so all other fields come from msg
        // and only ErrCount is merged from the stored row.
        if (tempmsg != null) {
            msg.setErrCount(tempmsg.getErrCount() + errCount);
            dao.delete(tempmsg);
            dao.insert(msg);
        } else {
            msg.setErrCount(errCount);
            dao.insert(msg);
        }
    }

    /**
     * Returns the stored row for pID, or null when none exists. processPushMsg uses it to skip
     * messages already handled.
     */
    public static BasePushMsg getBasePushMsgLocal(long pID) {
        List<BasePushMsg> list = DBManager.instance().getDaoSession().getBasePushMsgDao().queryBuilder()
                .where(BasePushMsgDao.Properties.PID.eq(pID))
                .orderDesc(BasePushMsgDao.Properties.PID)
                .limit(1)
                .list();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * True when a row with this PID is stored with Success state; rows in any other state give
     * false.
     */
    public static boolean exitsSuccessBasePushMsgLocal(long pID) {
        long count = DBManager.instance().getDaoSession().getBasePushMsgDao().queryBuilder()
                .where(BasePushMsgDao.Properties.PID.eq(pID), BasePushMsgDao.Properties.State.eq(SendState.Success.getValue()))
                .count();
        return count > 0;
    }

    /**
     * 取出 MSG 字段内容转换为JSON格式
     *
     * @param msg
     * @return
     */
    private static String getJsonFromPushMsg(String msg) {
        // Shortcut that nests the non-ignored pairs under the key "MSG". With no ignored keys,
        // though, the flat object itself is returned.
        return getJsonFromPushMsg(msg, "MSG");
    }

    /**
     * 取出 MSG 字段内容转换为JSON格式,key别名赋值
     *
     * @param msg
     * @param msgKey
     * @return
     */
    private static String getJsonFromPushMsg(String msg, String msgKey) {
        // With ignoreKeys null, msgKey is not used and the result is the flat object of all pairs.
        return getJsonFromPushMsg(msg, msgKey, null);
    }

    /**
     * 取出 MSG 字段内容转换为JSON格式,key别名赋值
     *
     * @param msg
     * @param msgKey
     * @param ignoreKeys 忽略单独处理的Key 例：PID
     * @return
     */
    private static String getJsonFromPushMsg(String msg, String msgKey, List<String> ignoreKeys) {
        // Stays empty when splitting on '|' yields no items.
        String result = "";
        HashMap<String, String> obj = new HashMap<String, String>();
        HashMap<String, String> root = new HashMap<String, String>();

        // The payload is a list of key^value items separated by '|'. Both separators are
        // regex-escaped, since '|' and '^' are regex metacharacters.
        String[] items = msg.split("\\|");
        String[] itemDetails;
        if (items.length > 0) {
            for (String itemStr : items) {
                // An item with no '^', or with a '^' inside its value, does not split into exactly
                // two parts and is dropped.
                itemDetails = itemStr.split("\\^");

                // A repeated key keeps its last value, because HashMap.put overwrites.
                if (itemDetails.length == 2) {
                    // Ignored keys stay at the top level; all other pairs form the inner object.
                    if (ignoreKeys != null && ignoreKeys.contains(itemDetails[0]))
                        root.put(itemDetails[0], itemDetails[1]);
                    else
                        obj.put(itemDetails[0], itemDetails[1]);
                }
            }

            // The inner object's JSON text is built first, then stored as a string value. For
            // example, with ignore list [PID] and "PID^5|A^x", the result is
            // {"PID":"5","MSG":"{\"A\":\"x\"}"}.
            result = getJsonFromDictionary(obj);

            //MSG 字段数据转JSON
            if (ignoreKeys != null && ignoreKeys.size() > 0) {
                root.put(msgKey, result);
                result = getJsonFromDictionary(root);
            }
        }

        return result;
    }

    /**
     * 根据键值对生成JSON
     *
     * @param dict 类型为 HashMap<String, String>
     * @return
     */
    private static String getJsonFromDictionary(HashMap<String, String> dict) {
        // Builds a JSON object of string values only. Keys come out in HashMap iteration order,
        // which is not defined.
        StringBuilder json = new StringBuilder();
        json.append("{");
        String key;
        String value;
        for (Object itemKey : dict.keySet()) {
            // A length over 1 means at least one pair follows the opening brace, so a comma is
            // needed.
            if (json.length() > 1) {
                json.append(",");
            }
            key = (String) itemKey;
            value = dict.get(key);
            // Backslashes are escaped first so that the backslashes added for quotes, CR and LF
            // are not doubled. For example, a\"b becomes a\\\"b.
            value = value.replace("\\", "\\\\");
            value = value.replace("\"", "\\\"");
            value = value.replace("\r", "\\r");
            value = value.replace("\n", "\\n");
            json.append(String.format("\"%s\":\"%s\"", key, value));
        }
        json.append("}");
        return json.toString();
    }

    /**
     * Compares dotted versions part by part. Returns negative, zero or positive, like compareTo.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // A missing part counts as "0", so "1.0" equals "1" and "1.0.1" is greater than "1".
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Parts are trimmed, so "1. 2" compares like "1.2".
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            // Numeric parts compare as numbers. For example, "9" vs "10" gives -1.
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                // If either part is not a number, the two parts compare as text ignoring case.
                // "2b" vs "10" then gives a positive result, because '2' sorts after '1'.
                c = sa.compareToIgnoreCase(sb);
            }
            if (c != 0)
                return c;
        }
        return 0;
    }

    /**
     * Converts a '|'/'^' channel payload to XGPushMsg. PID, UID and APP_ACTIONTYPE_CMD stay
     * top-level fields, and all other pairs become the JSON string under MSG.
     */
    public static XGPushMsg getXGPushMsg(String msg) {
        // These keys are lifted out of the MSG object so FastJson can map them onto XGPushMsg's
        // own fields.
        List<String> listIgnoreKeys = new ArrayList<String>();
        listIgnoreKeys.add("PID");
        listIgnoreKeys.add("UID");
        listIgnoreKeys.add("APP_ACTIONTYPE_CMD");
        // FastJson maps the wrapped JSON onto XGPushMsg.
        return FastJsonKt.toObject(getJsonFromPushMsg(msg, "MSG", listIgnoreKeys), XGPushMsg.class);
    }

    /**
     * 根据JSON序列化成 BasePushMsg
     *
     * @param source
     * @param xGPushJson
     */
    public void processXGPush(int source, String xGPushJson) {
        // Handles one channel payload already in BasePushMsg JSON form. Any exception, including a
        // parse failure, is logged and the message is dropped.
        try {
            BasePushMsg xgMsg = FastJsonKt.toObject(xGPushJson, BasePushMsg.class);
            if (xgMsg != null) {
                // A None command carries no work of its own and is taken as a hint to pull: a
                // forced doPushTask runs, skipping the 20-second throttle, and this message is not
                // stored.
                boolean isRerequest = (xgMsg.getCmd() == PushCmd.None.getValue());
                if (isRerequest) {
                    doPushTask(true, null);
                } else {
                    processPushConfirmList(xgMsg, source);
                }
            } else {
                // A null parse result still reaches processPushConfirmList. Nothing is saved,
                // since null is ignored there, but the executor is started.
                processPushConfirmList(xgMsg, source);
            }

        } catch (Exception e) {
            Log.d("tag", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 根据JSON序列化成 XGPushMsg
     *
     * @param source
     * @param xGPushMsgJson
     */
    public void processXGPush(int source, String... xGPushMsgJson) {

        // Java resolves a call with a single String to the overload above, so this one runs for
        // zero, two or more strings, or an explicit array.
        try {
            List<BasePushMsg> xgMsgList = new ArrayList<>();
            // Each payload is parsed with getXGPushMsg and copied into a new Pending BasePushMsg
            // with an empty title.
            if (xGPushMsgJson != null && xGPushMsgJson.length > 0) {
                for (String temparg : xGPushMsgJson) {
                    XGPushMsg xgMsg = getXGPushMsg(temparg);
                    if (xgMsg != null) {
                        BasePushMsg msg = new BasePushMsg();
                        msg.setPID(xgMsg.PID);
                        msg.setUID(xgMsg.UID);
                        // Cmd arrives as text. A non-numeric value throws, and the catch below
                        // drops the whole batch, including payloads already parsed.
                        msg.setCmd(Integer.parseInt(xgMsg.Cmd));
                        msg.setMsg(xgMsg.Msg);
                        msg.setTitle("");
                        msg.setSource(source);
                        msg.setState(SendState.Pending.getValue());
                        xgMsgList.add(msg);
                    }
                }
            }

            // If any message in the batch is None, one forced pull replaces the whole batch, and
            // none of them are stored.
            if (xgMsgList.size() > 0) {
                boolean hasNone = false;
                for (BasePushMsg temparg : xgMsgList) {
                    if (temparg.getCmd() == PushCmd.None.getValue()) {
                        hasNone = true;
                        break;
                    }
                }
                // The pull fetches everything after the last stored PID, which is expected to
                // cover the other messages in the batch.
                if (hasNone) {
                    doPushTask(true, null);
                } else {
                    processPushConfirmList(xgMsgList, source);
                }
            } else {
                // An empty batch saves nothing but still starts the executor.
                processPushConfirmList(xgMsgList, source);
            }
        } catch (Exception e) {
            Log.d("tag", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 保存推送并启动处理  批量
     *
     * @param source
     * @param list
     */
    public void processPushConfirmList(final List<BasePushMsg> list, final int source) {
        // Saving comes before starting the executor so the executor finds the new rows.
        saveBasePushMsgListLocal(list, source);
        PushExecutor.startPushExecutor();
    }

    /**
     * 保存推送并启动处理  单条
     *
     * @param basePushMsg
     * @param source
     */
    public void processPushConfirmList(BasePushMsg basePushMsg, final int source) {
        saveBasePushMsgListLocal(basePushMsg, source);
        PushExecutor.startPushExecutor();
    }

    /**
     * 保存推送通知到本地数据库  批量
     *
     * @param list
     * @param source
     */
    public static void saveBasePushMsgListLocal(List<BasePushMsg> list, int source) {
        // Null or empty input returns before any database access, so no trim runs either.
        if (list == null || list.size() == 0)
            return;

        BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        List<BasePushMsg> localList;
        // Each PID is checked one at a time. A PID already stored keeps its row and state, so a
        // message handled earlier is not reset to Pending when it arrives again.
        for (BasePushMsg itemMsg : list) {
            localList = dao.queryBuilder()
                    .where(BasePushMsgDao.Properties.PID.eq(itemMsg.getPID()))
                    .limit(1)
                    .list();
            // Only new PIDs are inserted, marked Pending and tagged with the route they came from.
            // The input objects themselves are changed.
            if (localList == null || localList.size() == 0) {
                itemMsg.setState(SendState.Pending.getValue());
                itemMsg.setSource(source);
                dao.insert(itemMsg);
            }
        }
        // Trim runs once per batch, and only after the count passes 500; DELETE_SQL then keeps the
        // 500 highest PIDs.
        if (dao.count() > 500L) {
            dao.getDatabase().execSQL(DELETE_SQL);
        }
    }

    /**
     * 保存推送通知到本地数据库  单条
     *
     * @param basePushMsg
     * @param source
     */
    public static void saveBasePushMsgListLocal(BasePushMsg basePushMsg, int source) {
        // Single-message form of the method above, with the same skip-if-stored rule and the same
        // trim.
        if (basePushMsg == null)
            return;

        BasePushMsgDao dao = DBManager.instance().getDaoSession().getBasePushMsgDao();
        List<BasePushMsg> localList;
        localList = dao.queryBuilder()
                .where(BasePushMsgDao.Properties.PID.eq(basePushMsg.getPID()))
                .limit(1)
                .list();
        // A message whose PID is already stored is left untouched in the database, and its
        // passed-in state and source are not changed either.
        if (localList == null || localList.size() == 0) {
            basePushMsg.setState(SendState.Pending.getValue());
            basePushMsg.setSource(source);
            dao.insert(basePushMsg);
        }
        // Same 500-row cap as the batch form.
        if (dao.count() > 500L) {
            dao.getDatabase().execSQL(DELETE_SQL);
        }
    }

    /**
     * 注册设备客户端
     *
     * @param context
     */
    public static void registXGPush(Context context) {
        // Starts XGPushBindService, which is expected to bind this device to the push channel.
        Intent intent = new Intent(context, XGPushBindService.class);
        context.startService(intent);
    }

    /**
     * 注销客户端
     *
     * @param context
     */
    public static void logoutPush(Context context) {
        // Stops a running poll service and cancels its alarm. Both are needed, since cancelling
        // the alarm alone leaves a running service alive.
        stopPushScheduleService(context);
        stopPushScheduleTask(context);
    }

    /**
     * 开启推送轮询任务
     *
     * @param context
     * @param inTeval 间隔倍数（每单位20秒）
     */
    public static void startPushScheduleTask(Context context, int inTeval) {
        // Any running service is stopped first, so the new schedule starts from a fresh
        // alarm-driven start.
        stopPushScheduleService(context);//停止服务

        Intent intent = new Intent(context, PushScheduleService.class);
        intent.setAction("repeating");
        // Request code 0 and flag 0 have to match those in stopPushScheduleTask so that cancel
        // finds the same PendingIntent. The action is part of that match as well.
        PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
        // The first alarm goes off one second from now, in wall-clock time.
        long firstTime = System.currentTimeMillis() + 1000;
        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device when the alarm is due. The interval is inTeval × 20 s, with
        // values below 1 raised to 1: 0 gives 20000 ms, 3 gives 60000 ms. The product is an int,
        // so inTeval above 107374 wraps around.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, Math.max(inTeval, 1) * 20000, sender);
        Log.d(TAG, "开始运行推送轮询服务");
    }

    /**
     * 取消定时任务
     *
     * @param context
     */
    public static void stopPushScheduleTask(Context context) {
        // The Intent is rebuilt with the same component and action, so the PendingIntent lookup
        // matches the one scheduled above.
        Intent intent = new Intent(context, PushScheduleService.class);
        intent.setAction("repeating");
        PendingIntent sernder = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Only future alarms stop. A service already started by an earlier alarm keeps running
        // until stopPushScheduleService is called.
        am.cancel(sernder);
        Log.d(TAG, "取消定时任务");
    }

    /**
     * 停止推送轮询服务
     *
     * @param context
     */
    public static void stopPushScheduleService(Context context) {
        // stopService is sent whether or not the service is running, and the log line is written
        // either way.
        Intent intent = new Intent(context, PushScheduleService.class);
        context.stopService(intent);
        Log.d(TAG, "PushScheduleService正在运行，已执行停止请求。");
    }

    /**
     * 处理消息
     *
     * @param msg
     */
    public static void processPushMsg(BasePushMsg msg) throws UxException, InterruptedException, ExecutionException {
        // Handles one stored message by its command. It throws when logged out or when the message
        // belongs to another user. Network-backed branches block the calling thread through
        // toBlocking, and their failures propagate to the caller.
        if (!AppDataCache.instance().isLogin()) {
            throw new UxException("用户未登录");
        } else if (msg.getUID() != 0 && msg.getUID() != AppDataCache.instance().getUID()) {
            throw new UxException("非当前用户Push");
        } else {
            // A message whose stored row is already Success is skipped, and the reason is written
            // into msg's ErrMsg field for the caller.
            BasePushMsg localMsg = getBasePushMsgLocal(msg.getPID());
            // Any other stored state, such as Pending or Fail, is processed again.
            if (localMsg != null && localMsg.getState() == SendState.Success.getValue()) {
                msg.setErrMsg("已处理成功，跳过执行");
                return;
            }

            // An unknown command matches no branch and returns normally, doing nothing.
            final int curCmd = msg.getCmd();
            if (curCmd == PushCmd.None.getValue()) {
                //无需处理
            } else if (curCmd == PushCmd.NewFriendNotify.getValue()) {
                // Waits for the address-book match with the server to finish.
                ContactBookBiz.getUserBookMatchFromNetTask().toBlocking().first();
            } else if (curCmd == PushCmd.GetUserFriend.getValue()) {
                // The friend ID comes from the JSON in the Msg field. PID and UID are copied onto
                // the parsed object, but only FUID is used here.
                UserFriendPushMsg userFriendPushMsg = FastJsonKt.toObject(msg.getMsg(), UserFriendPushMsg.class);
                userFriendPushMsg.setPID(msg.getPID());
                userFriendPushMsg.setUID(msg.getUID());
                pushGetUserFriend(userFriendPushMsg.FUID);
            } else if (curCmd == PushCmd.BeFriend.getValue()) {
                // Besides refreshing the friend, this adds a friend-request entry to the session
                // list.
                UserFriendPushMsg beFriendPush = FastJsonKt.toObject(msg.getMsg(), UserFriendPushMsg.class);
                beFriendPush.setPID(msg.getPID());
                beFriendPush.setUID(msg.getUID());
                pushGetUserFriend(beFriendPush.FUID);
                SessionBiz.instance().updateSessionByFriendRequest(msg, 1);
            } else if (curCmd == PushCmd.SysMsg.getValue()) {
                // The message itself is turned into a system-message session entry.
                SessionBiz.updateSessionBySysMsg(msg, 1);
            } else if (curCmd == PushCmd.LogOff.getValue()) {
                // The logout text depends on what the payload carries: with no Msg or no device
                // name it is generic, with a device name only it names the device, and with both
                // it names the time and the device.
                if (TextUtils.isEmpty(msg.getMsg())) {
                    App.Companion.getInstance().logoutForTokenInvalid("当前账号已在其他设备上登陆,你被迫下线，如非本人操作，请及时修改密码。", true);
                } else {
                    // Msg, when present, holds the other login's device name and time.
                    ReLoginPushMsg reloginMsg = FastJsonKt.toObject(msg.getMsg(), ReLoginPushMsg.class);
                    if (TextUtils.isEmpty(reloginMsg.DevName))
                        App.Companion.getInstance().logoutForTokenInvalid("当前账号已在其他设备上登陆,你被迫下线，如非本人操作，请及时修改密码。", true);
                    else if (TextUtils.isEmpty(reloginMsg.Time))
                        App.Companion.getInstance().logoutForTokenInvalid(String.format("当前账号已在设备'%s'上登陆,你被迫下线，如非本人操作，请及时修改密码。", reloginMsg.DevName), true);
                    else
                        App.Companion.getInstance().logoutForTokenInvalid(String.format("当前账号已于%s在设备'%s'上登陆,你被迫下线，如非本人操作，请及时修改密码。", reloginMsg.Time, reloginMsg.DevName), true);
                }
            } else if (curCmd == PushCmd.GetUpdateVers.getValue()) {
                // The version info is fetched, blocking, before any comparison.
                VersionInfo versionInfo = BaseApi.getUpdateVersAsync().compose(new ApiScheduler<VersionInfo>()).toBlocking().first();
                // The cache is updated even when no update event is posted below.
                AppDataCache.instance().setUpdateVer(versionInfo, true);//更新缓存
                String curAppVer = versionInfo.getCurAppVer();
                String minAppVer = versionInfo.getMinAppVer();
                String currentVer = Util_apkKt.getVersionName(UXApp.instance());

                // Versions are compared part by part, numerically where a part is a number. For
                // example, "1.9" sorts before "1.10". Below min posts a forced update; below the
                // current version posts a suggested one.
                if (compareVersion(currentVer, curAppVer) < 0) {
                    if (compareVersion(currentVer, minAppVer) < 0)
                        EventCenter.OtherEvent.postForceVersion(versionInfo);
                    else
                        EventCenter.OtherEvent.postSuggestVersion(versionInfo);
                }
            } else if (curCmd == PushCmd.ShowTips.getValue()) {
                // A toast is posted only when the payload parses and carries non-empty tip text.
                ToastPushMsg toastPush = FastJsonKt.toObject(msg.getMsg(), ToastPushMsg.class);
                if (toastPush != null && !TextUtils.isEmpty(toastPush.Tips)) {
                    EventCenter.OtherEvent.postTostInfoMsgEvent(toastPush.Tips);
                }
            } else if (curCmd == PushCmd.ClearPM.getValue()) {
                // Deletes every conversation held by the EaseMob chat manager.
                EMChatManager.getInstance().deleteAllConversation();
            } else if (curCmd == PushCmd.ClearMP.getValue()) {
                XgConversation.deleteAllMsg();
            } else if (curCmd == PushCmd.ClearImg.getValue()) {
                // Both the image loader's caches and the image cache directory on disk are
                // removed.
                ImageLoader.clearAllCache(UXApp.instance());
                Util_fileKt.deleteAll(PigStorage.getImageCacheDirectory());
            } else if (curCmd == PushCmd.ClearAll.getValue()) {
                // After all local data is cleared a relogin is requested, since the session data
                // is gone.
                ClearCacheActivity.clearAllData();
                EventCenter.OtherEvent.postRelogin();
            } else if (curCmd == PushCmd.GotoUpdate.getValue()) {
                EventCenter.OtherEvent.postGoUpdateActivity();
            } else if (curCmd == PushCmd.ReLogin.getValue()) {
                EventCenter.OtherEvent.postRelogin();
            } else if (curCmd == PushCmd.RefreshContact.getValue()) {
                // Starts a background contact reload. Its listener methods are empty, so this
                // branch returns without waiting for the result.
                ReloadContactDataRunnalbe.instance().startRequest(new ReloadContactDataRunnalbe.OnContactRelaodListener() {
                    @Override
                    public void onContactReloadBegin() {

                    }

                    @Override
                    public void onContactReloadRunning(String str) {

                    }

                    @Override
                    public void onConactReloadSuccessed() {

                    }

                    @Override
                    public void onConactReloadFailed(String errMsg) {

                    }
                });
            } else if (curCmd == PushCmd.GetCustomSD.getValue()) {
                // This branch also returns before the request ends. Errors are only printed, and
                // processPushMsg still returns normally.
                OtherApi.getCustomAppSdListAsync()
                        .map(new Func1<List<AppSD>, List<AppSD>>() {
                            @Override
                            public List<AppSD> call(List<AppSD> appSDs) {
                                // The list is saved and the UI notified inside map. map returns
                                // null because the empty subscriber ignores the value.
                                SessionBiz.insertOrReplaceCustomAppSDsAndNotifyUIChange(appSDs, true);
                                return null;
                            }
                        })
                        .compose(new ApiScheduler<List<AppSD>>())
                        .subscribe(Actions.empty(), new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } else if (curCmd == PushCmd.SetAppLogStatus.getValue()) {
                // Applies the server-sent logging setting, which doPushTask checks through
                // UXApp.isLogEnable before logging pulled content.
                AppLogMsg appLogMsg = FastJsonKt.toObject(msg.getMsg(), AppLogMsg.class);
                UXApp.setLogEnable(appLogMsg);
            } else if (curCmd == PushCmd.UploadAppLog.getValue()) {
                // Uploads are skipped while one is already running, so repeated commands do not
                // start a second one.
                if (!LogManager.isLogUploading) {
                    String dirPath = LogManager.getHxRelateDirPath(EMChatConfig.getInstance().APPKEY);

                    // Uploads the log files in the directory tied to the chat app key, uploading
                    // the files first and then sending the request.
                    LogFileUploader uploader = new LogFileUploader(dirPath, null, null, null, "system");
                    rx.Observable<List<ucux.frame.bean.AppLogFile>> uploadFileCount = uploader.uploadAll();
                    uploader.startUploadAndRequest(uploadFileCount);
                }
            } else if (curCmd == PushCmd.GetGroup.getValue()) {
                // The group ID comes from the JSON payload. This fetch blocks and may delete the
                // group locally; see pushGetGroupAsync.
                GroupPushMsg groupPushMsg = FastJsonKt.toObject(msg.getMsg(), GroupPushMsg.class);
                groupPushMsg.setPID(msg.getPID());
                groupPushMsg.setUID(msg.getUID());
                pushGetGroupAsync(groupPushMsg.getGID());
            } else if (curCmd == PushCmd.GetGroups.getValue()) {
                // Refreshes the sub-groups of the given group ID.
                GroupPushMsg pushGroups = FastJsonKt.toObject(msg.getMsg(), GroupPushMsg.class);
                pushGroups.setPID(msg.getPID());
                pushGroups.setUID(msg.getUID());
                pushGetGroupsAsync(pushGroups);
            } else if (curCmd == PushCmd.GetMember.getValue()) {
                // Refreshes one member, identified by GID and MID, from the payload.
                MemberPushMsg memberPushMsg = FastJsonKt.toObject(msg.getMsg(), MemberPushMsg.class);
                memberPushMsg.setPID(msg.getPID());
                memberPushMsg.setUID(msg.getUID());
                pushGetMemberAsync(memberPushMsg);
            } else if (curCmd == PushCmd.GetMembers.getValue()) {
                // Passes false as the lock state when fetching the full member list.
                GroupPushMsg membersPushMsg = FastJsonKt.toObject(msg.getMsg(), GroupPushMsg.class);
                membersPushMsg.setPID(msg.getPID());
                membersPushMsg.setUID(msg.getUID());
                pushGetMembersAsync(membersPushMsg.getGID(), false);
            } else if (curCmd == PushCmd.UserMemberChg.getValue()) {
                // A group reload with no session entry. The reload callback records Success or
                // Fail on msg itself.
                MemberPushMsg membersPushMsg2 = FastJsonKt.toObject(msg.getMsg(), MemberPushMsg.class);
                membersPushMsg2.setPID(msg.getPID());
                membersPushMsg2.setUID(msg.getUID());
                pushUserMemberChangeSync(membersPushMsg2.GID, true, msg, false);
            } else if (curCmd == PushCmd.UserInfoPerChg.getValue()) {
                // A change in user info triggers a blocking refresh of group permissions.
                OtherBiz.getGroupPermissionSync();
            } else if (curCmd == PushCmd.GrpRequestPass.getValue()) {
                // In a request payload, BID is the group ID.
                UserRequestMsg userRequestMsg = FastJsonKt.toObject(msg.getMsg(), UserRequestMsg.class);
                // true for _isSession also adds a group-request session entry when msg has a
                // title.
                pushUserMemberChangeSync(userRequestMsg.BID, true, msg, true);
            } else if (curCmd == PushCmd.GetGroupFuncs.getValue()) {
                CommonBiz.execSyncAppFuncControlTask();
            } else if (curCmd == PushCmd.GetUserSubApps.getValue()) {
                SubAppBiz.syncUserSavedSubApps(true);
            } else if (curCmd == PushCmd.GetGrpSubApps.getValue()) {
                SubAppBiz.syncGrpSavedSubApps(0, true);
            } else if (curCmd == PushCmd.GetFoundSubApps.getValue()) {
                SubAppBiz.syncFoundSubApps(true);
            } else if (curCmd == PushCmd.GetExtPlugins.getValue()) {
                // Blocks until the plugin sync ends; an empty result yields null rather than an
                // exception.
                PluginBiz.syncAllSceneAndPlugins().compose(new ApiScheduler<>()).toBlocking().firstOrDefault(null);
            } else if (curCmd == PushCmd.ShowSubAppTipNew.getValue()) {
                // A tip is shown only when the payload parses.
                SubAppNewTipMsg newTipMsg = FastJsonKt.toObject(msg.getMsg(), SubAppNewTipMsg.class);
                if (newTipMsg != null)
                    SubAppBiz.showSubAppNewTip(newTipMsg.getSubAppID());
            } else if (curCmd == PushCmd.GetGrpSubAppsByGID.getValue()) {
                // Syncs the saved sub-apps of one group, unlike GetGrpSubApps, which passes 0.
                GrpSubAppMsg grpSubAppMsg = FastJsonKt.toObject(msg.getMsg(), GrpSubAppMsg.class);
                SubAppBiz.syncGrpSavedSubApps(grpSubAppMsg.GID, true);
            } else if (curCmd == PushCmd.GetAllSubApps.getValue()) {
                SubAppBiz.synAllSubAppAndUpdateUnread();
            } else if (curCmd == PushCmd.GetSubAppDetlInfo.getValue()) {
                SubAppNewTipMsg detlInfoMsg = FastJsonKt.toObject(msg.getMsg(), SubAppNewTipMsg.class);
                if (detlInfoMsg != null) {
                    SubAppBiz.syncSubAppDetailInfo(detlInfoMsg.getSubAppID(), true);
                }
            } else if (curCmd == PushCmd.RefreshAD.getValue()) {
                OtherBiz.refreshAdsSync();
            } else if (curCmd == PushCmd.GetAD.getValue()) {
                // Only a positive ADID is fetched. Zero or negative IDs are ignored.
                ADPushMsg adPushMsg = FastJsonKt.toObject(msg.getMsg(), ADPushMsg.class);
                // The ADID check only runs if the payload parsed, since adPushMsg is dereferenced
                // first.
                if (adPushMsg.ADID > 0)
                    OtherBiz.getADSync(adPushMsg.ADID, true);
            } else if (curCmd == PushCmd.DelInfo.getValue()) {
                // Deletes the info item named by GID and InfoID.
                InfoPushMsg infoPushMsg = FastJsonKt.toObject(msg.getMsg(), InfoPushMsg.class);
                InfoBiz.deleteInfo(infoPushMsg.GID, infoPushMsg.InfoID, true);
            } else if (curCmd == PushCmd.DelComm.getValue()) {
                //无需处理
            } else if (curCmd == PushCmd.GetRoom.getValue()) {
                // Fetches the room named in the payload, blocking.
                RoomPushMsg roomPushMsg = FastJsonKt.toObject(msg.getMsg(), RoomPushMsg.class);
                FBlogBiz.getRoomSync(roomPushMsg.RoomID, true);
            } else if (curCmd == PushCmd.RoomApplyPass.getValue()) {
                // The room ID is in BID. The room is fetched first, then a session entry is added
                // if the push has a title.
                UserRequestMsg roomApplyMsg = FastJsonKt.toObject(msg.getMsg(), UserRequestMsg.class);
                FBlogBiz.getRoomSync(roomApplyMsg.BID, true);

                // The session entry is a new message carrying only the title and the
                // GetUserRequests command.
                String roomApplyTitle = msg.getTitle();
                if (!TextUtils.isEmpty(roomApplyTitle)) {
                    BasePushMsg sessionMessage = new BasePushMsg();
                    sessionMessage.setTitle(roomApplyTitle);
                    sessionMessage.setCmd(PushCmd.GetUserRequests.getValue());
                    SessionBiz.updateSessionByGroupRequest(sessionMessage, 1);
                }
            } else if (curCmd == PushCmd.GetPMSession.getValue()) {
                // The chat attributes are refreshed only when a local session with this PMSID
                // exists.
                PMSMemberListPushMsg pmsMessage = FastJsonKt.toObject(msg.getMsg(), PMSMemberListPushMsg.class);
                //发起聊天更新
                if (pmsMessage != null && PMBiz.getPMSessionResultByPMSID(pmsMessage.PMSID) != null) {
                    PMBiz.notifyChatAttributeData(pmsMessage.PMSID);
                }
            } else if (curCmd == PushCmd.GetPMSMembers.getValue()) {
                // Adds the listed member UIDs to the chat session.
                PMSMemberListPushMsg memberMessage = FastJsonKt.toObject(msg.getMsg(), PMSMemberListPushMsg.class);
                if (memberMessage != null) {
                    PMBiz.NumListJsonNumListJson(memberMessage.PMSID, memberMessage.MembUIDs);
                }
            } else if (curCmd == PushCmd.RemovePMSMembers.getValue()) {
                // Removes the listed member UIDs from the chat session.
                PMSMemberListPushMsg memberMessage1 = FastJsonKt.toObject(msg.getMsg(), PMSMemberListPushMsg.class);
                if (memberMessage1 != null) {
                    PMBiz.deleteGroupNum(memberMessage1.PMSID, memberMessage1.MembUIDs);
                }
            } else if (curCmd == PushCmd.RemovePMSession.getValue()) {
                // Deletes the local chat session and its session-list entry, refreshes unread
                // counts and tells an open chat screen that the group was dissolved.
                PMSMemberListPushMsg arrivePMSMessage = FastJsonKt.toObject(msg.getMsg(), PMSMemberListPushMsg.class);
                if (arrivePMSMessage != null) {
                    //删除
                    PMBiz.deletePMSession(arrivePMSMessage.PMSID);
                    // The second argument, 2L, selects which session-list entry is deleted for
                    // this ID.
                    SDBiz.deleteAPPSDbyUID(arrivePMSMessage.PMSID, 2L);
                    UnreadHelper.instance().postUpdateAllAppSD();
                    EventCenter.MPorPM.deleteMPChat("当前群聊已解散");
                }
            } else if (curCmd == PushCmd.PMSApplyPass.getValue()) {
                // Same pattern as RoomApplyPass, but the chat attributes are refreshed, blocking,
                // only if the session exists locally.
                UserRequestMsg userPassmsg = FastJsonKt.toObject(msg.getMsg(), UserRequestMsg.class);
                //发起聊天更新
                if (userPassmsg != null && PMBiz.getPMSessionResultByPMSID(userPassmsg.BID) != null) {
                    PMBiz.notifyChatAttributeDataSync(userPassmsg.BID);
                }

                String title = msg.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    BasePushMsg sessionMessage = new BasePushMsg();
                    sessionMessage.setTitle(title);
                    sessionMessage.setCmd(PushCmd.GetUserRequests.getValue());
                    SessionBiz.updateSessionByGroupRequest(sessionMessage, 1);
                }
            } else if (curCmd == PushCmd.GetMPAccount.getValue()) {
                MPAccountMsg mpAccountMsg = FastJsonKt.toObject(msg.getMsg(), MPAccountMsg.class);
                if (mpAccountMsg != null) {
                    ChatUtilBiz.GetMPAccountByPush(mpAccountMsg.MPActID);
                }
            } else if (curCmd == PushCmd.GetMPAccountSD.getValue()) {
                // The session-list data is fetched for one account, wrapped in a one-element list.
                MPAccountMsg mpAccountMsg = FastJsonKt.toObject(msg.getMsg(), MPAccountMsg.class);
                if (mpAccountMsg != null) {
                    List<Long> mpIds = new ArrayList<>();
                    mpIds.add(mpAccountMsg.MPActID);
                    MPBiz.getAppSDList(mpIds);
                }
            } else if (curCmd == PushCmd.RefreshMPAccount.getValue()) {
                // Blocks until every account and its session entry are refreshed, then refreshes
                // unread counts.
                ucux.frame.biz.MPBiz.INSTANCE.updateAllMPAccountAndSDFromServerRequest().toBlocking().first();
                UnreadHelper.instance().postUpdateAllAppSD();
            } else if (curCmd == PushCmd.RefreshTabs.getValue()) {
                // Runs on the io scheduler and returns at once. The tab refresh event is posted on
                // the main thread only when data arrives, and errors are ignored.
                TabBiz.INSTANCE.syncUserTabs()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<TabApiModel>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<TabApiModel> tabApiModels) {
                                EventCenter.OtherEvent.refreshTabs();
                            }
                        });
            } else if (curCmd == PushCmd.CloudSDChg.getValue()) {
                // Unread counts are refreshed only when the server returns a non-empty list.
                ucux.frame.biz.SessionBiz.INSTANCE.updateCloudSdsFromServer()
                        .compose(new ApiScheduler<List<AppSD>>())
                        .subscribe(new Action1<List<AppSD>>() {
                            @Override
                            public void call(List<AppSD> appSDs) {
                                try {
                                    // Any exception while posting the update is printed and kept
                                    // inside this callback.
                                    if (!Util_collectionKt.isNullOrEmpty(appSDs)) {
                                        UnreadHelper.instance().postUpdateAllAppSD();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } else if (curCmd == PushCmd.CloudSDMsg.getValue()) {
                // Fetches the one cloud session entry named by SDID, passing the push title, and
                // refreshes unread counts for it when found.
                final CloudSDPushMsg cloudSDPushMsg = FastJsonKt.toObject(msg.getMsg(), CloudSDPushMsg.class);
                ucux.frame.biz.SessionBiz.INSTANCE.updateCloudSdMessageFromServer(cloudSDPushMsg.SDID, msg.getTitle())
                        .compose(new ApiScheduler<AppSD>())
                        .subscribe(new Action1<AppSD>() {
                            @Override
                            public void call(AppSD appSD) {
                                if (appSD != null) {
                                    try {
                                        UnreadHelper.instance().postUpdateAppSd(appSD);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            } else if (curCmd == PushCmd.RefreshHomeWebPage.getValue()) {
                // Posts the home web page refresh event; no data is fetched here.
                EventCenter.OtherEvent.refreshWebPage();
            }
        }
    }

    /**
     * 更新好友
     *
     * @param fid
     */
    public static void pushGetUserFriend(long fid) throws InterruptedException, ExecutionException {
        // Blocks for the friend record, stores it and notifies friend-list observers. A failed
        // call throws to the caller.
        UserFriend friend = UserApi.getUserFriendApi(fid).compose(new ApiScheduler<UserFriend>()).toBlocking().first();
        ContactsBiz.saveUserFriend(friend);
        ContactEvent.notifyUserFriendListUpdated();
    }

    /**
     * 获取群组详请
     *
     * @param gid
     */
    public static void pushGetGroupAsync(long gid) {
        // Blocks despite the name. A null group from the server removes the group and its members
        // locally, and a non-null one is stored.
        Groups groups = SnsApi.getGroup(gid).toBlocking().first();
        // insertOrReplace keeps one row per group key, so an existing group is overwritten.
        if (groups != null)
            DaoMaster.INSTANCE.getGroupDao().insertOrReplace(groups);
        else {
            // The local group and all of its members are removed.
            GroupBiz.deleteGroups(gid, false);
            MemberBiz.deleteMember(gid);
        }

        ContactEvent.notifyContactUpdated();
    }

    /**
     * 获取群列表
     *
     * @param pushMsg
     */
    public static void pushGetGroupsAsync(GroupPushMsg pushMsg) {
        // Blocks for the sub-group list of the given group.
        List<Groups> list = SnsApi.getSubGroups(pushMsg.getGID())
                .observeOn(Schedulers.io())
                .toBlocking()
                .first();

        // The groups are written in one transaction. Groups missing from the list are not removed.
        DaoMaster.INSTANCE.getGroupDao().insertOrReplaceInTx(list);

        ContactEvent.notifyContactUpdated();
    }

    /**
     * 获取群成员
     *
     * @param pushMsg
     */
    public static void pushGetMemberAsync(MemberPushMsg pushMsg) throws InterruptedException, ExecutionException {
        // Blocks for one member. A null member removes that member locally.
        Member member = SnsApi.getMemberAsync(pushMsg.GID, pushMsg.MID).toBlocking().first();
        if (member != null) {
            // A member whose group is no longer stored locally is not saved, and no event is
            // posted.
            Groups groups = DaoMaster.INSTANCE.getGroupDao().queryByGid(member.getGID());
            if (groups == null)
                return;//表示当前群已删除

            MemberBiz.saveMember(member);
            ContactEvent.notifyContactMemberListUpdated(pushMsg.GID);
        } else {
            // Both branches notify the member list of pushMsg.GID.
            MemberBiz.deleteMember(pushMsg.GID, pushMsg.MID);
            ContactEvent.notifyContactMemberListUpdated(pushMsg.GID);
        }
    }

    /**
     * 获取群成员
     *
     * @param gid
     */
    public static void pushGetMembersAsync(long gid, boolean _lockState) throws InterruptedException, ExecutionException {
        // Only a group the server still returns is refreshed, together with all of its members. A
        // null group leaves local data and observers unchanged.
        Groups groups = SnsApi.getGroup(gid).toBlocking().first();
        if (groups != null) {
            DaoMaster.INSTANCE.getGroupDao().insertOrReplace(groups);
            // Members are saved one by one after the group row is stored.
            List<Member> membs = SnsApi.getAllMembers(gid, _lockState).toBlocking().first();
            MemberBiz.saveMembersOneByOne(membs);
            ContactEvent.notifyContactUpdated();
        }
    }

    public static void pushUserMemberChangeSync(long gid, boolean _reload, final BasePushMsg basePushMsg, boolean _isSession) {
        // If a session entry is wanted and the push has a title, a new message carrying only that
        // title and the GetUserRequests command is added as a group-request session.
        if (_isSession) {
            String title = basePushMsg.getTitle();
            if (!TextUtils.isEmpty(title)) {
                BasePushMsg sessionMessage = new BasePushMsg();
                sessionMessage.setTitle(title);
                sessionMessage.setCmd(PushCmd.GetUserRequests.getValue());
                SessionBiz.updateSessionByGroupRequest(sessionMessage, 1);
            }
        }

        // Reloads the group. The outcome is written back to the push's own row, not returned.
        GroupReloadProcessor processor = new GroupReloadProcessor(gid);
        processor.startRequest(new GroupReloadProcessor.CallBack() {
            @Override
            public void onGroupReloadStart() {

            }

            @Override
            public void onGroupReloadSuccess() {
                // Success replaces the stored row and adds 0 to its error count.
                saveBasePushMsgLocal(basePushMsg, SendState.Success, 0);
            }

            @Override
            public void onGroupReloadError(@Nullable Throwable throwable) {
                // Failure marks the row Fail and adds 1 to its stored error count.
                saveBasePushMsgLocal(basePushMsg, SendState.Fail, 1);
            }
        });
    }

    /**
     * Orders messages by ascending PID. Explicit comparisons are used instead of subtracting longs
     * and casting to int, which could change the sign for large gaps.
     */
    public static class BasePushMsgComparator implements Comparator<BasePushMsg> {
        @Override
        public int compare(BasePushMsg o1, BasePushMsg o2) {

            // For example, PIDs 5 and 9 give -1, so 5 sorts first.
            if (o1.getPID() < o2.getPID()) {
                return -1;
            } else if (o1.getPID() == o2.getPID()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Receives paging errors from doPushTaskAsync and exceptions raised while doPushTask processes
     * the result.
     */
    public interface OnPushTaskErrorListener {
        void onPushTaskError(Throwable error);
    }

    /**
     * Callback for doPushTask. Each call ends in one of cancel, success or error.
     */
    public interface OnPushTaskComplete extends OnPushTaskErrorListener {
        /**
         * Receives the lowest-PID message of the sorted pull, or null when nothing new arrived.
         */
        void onPushTaskSuccess(BasePushMsg msg);

        /**
         * Called with no work done: offline, logged out, or an unforced call within 20 seconds of
         * the last pull.
         */
        void onPushTaskCancel();
    }
}
