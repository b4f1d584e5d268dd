/*
 * Dispatches actions carried in app URIs and QR results. Each public static method reads query
 * parameters from a Uri and turns numeric ids into longs with Long.parseLong. It then either opens
 * a screen through IntentUtil, PBIntentUtl, ContactDetailMgr or the chat helpers, or shows a
 * toast. Several handlers look in local data first (FBlogBiz rooms, SDBiz send targets) and fall
 * back to an RxJava request scheduled through ApiScheduler, with a SweetAlertDialog showing while
 * it runs. The two wxPay overloads chain: the Uri form checks uxpayid, and the long form fetches a
 * signed order and passes it to PayManager with the listener, which is given the order first.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import halo.android.ExtentionsKt;
import halo.android.integration.wx.WxNotInstalledException;
import halo.common.util.Util_collectionKt;
import halo.common.util.Util_stringKt;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.GroupNumberSettingDetail;
import ucux.app.activitys.QRResultHandlerActivity;
import ucux.app.biz.FBlogBiz;
import ucux.app.biz.SDBiz;
import ucux.app.entity.QRResult;
import ucux.app.hxchat.ChatScene;
import ucux.app.sns.fblog.edit.TopicEditActivity;
import ucux.app.sns.fblog.topicdisplay.comment.FblogCommentListActivity;
import ucux.app.sns.fblog.topicdisplay.detail.FblogTopicDetailActivity;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.chat.PMTargetChooseHelper;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.mgr.AlertBuilder;
import ucux.entity.base.PayOrderSign;
import ucux.entity.content.BaseContent;
import ucux.entity.content.TextContent;
import ucux.entity.session.blog.Room;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.PublicApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.PayManager;
import ucux.frame.util.AppUtil;
import ucux.mgr.cache.AppDataCache;
import ucux.model.sns.fblog.Topic;

public class UriHelper {
    /**
     * Ignores the Uri and only shows the shared unrecognized-action alert, so callers may pass
     * null.
     */
    public static void unrecognizedAction(Context context, Uri u) {
        AlertBuilder.INSTANCE.showUnrecognizedActionAlert(context);
    }

    /**
     * Reuses the unrecognized-action alert with a null Uri; no update screen is opened here.
     */
    public static void alertToUpdateApp(Context context) {
        unrecognizedAction(context, null);
    }

    /**
     * 显示二维码识别结果
     * @param ctx
     * @param qrResult
     */
    public static void showQrResultText(Context ctx, QRResult qrResult) {
        // The app's transition animation is applied right after the result activity is started
        // from the same context.
        ctx.startActivity(QRResultHandlerActivity.newIntent(ctx, qrResult));
        AppUtil.startActivityAnim(ctx);
    }

    /**
     * Chooses the card screen by "type", and each type reads its own id parameter; e.g.
     * "type=group&gid=42" opens the group card for 42. An unknown or missing type does nothing,
     * and a missing id makes Long.parseLong throw, which is not caught in this method.
     */
    public static void showVCard(Context ctx, Uri uri) {
        String type = uri.getQueryParameter("type");
        if ("contact".equals(type)) {
            ContactDetailMgr.runUserDetailActy(ctx, Long.parseLong(uri.getQueryParameter("uid")));
        } else if ("group".equals(type)) {
            ContactDetailMgr.runGroupCardDetailActy(ctx, Long.parseLong(uri.getQueryParameter("gid")));
        } else if ("mp".equals(type)) {
            IntentUtil.runSubscriAttribute(ctx, Long.parseLong(uri.getQueryParameter("mpid")), null);
        } else if ("pmgroup".equals(type)) {
            ctx.startActivity(GroupNumberSettingDetail.newIntentByPmsid(ctx, Long.parseLong(uri.getQueryParameter("pmsid"))));
        } else if ("fblog".equals(type)) {
            IntentUtil.runRoomDetailActy(ctx, Long.parseLong(uri.getQueryParameter("roomid")));
        }
    }


    public static void onEventHandle(Context ctx, Uri uri) {
        String action = uri.getQueryParameter("action");
        // Actions are matched case-insensitively, so "GoToUpdate" also posts the update event;
        // anything else toasts the raw value, which shows as "null" when the parameter is absent.
        if ("gotoupdate".equalsIgnoreCase(action)) {
            EventCenter.OtherEvent.postGoUpdateActivity();
        } else if ("refreshhomewebpage".equalsIgnoreCase(action)) {
            EventCenter.OtherEvent.refreshWebPage();
        } else {
            AppUtil.showToast(ctx, "未能识别事件操作:" + action);
        }

    }

    /**
     * The in-app browser opens only for a non-empty "href"; a missing href does nothing, while any
     * exception during lookup or launch shows a generic error toast.
     */
    public static void showBrowser(Context ctx, Uri uri) {
        try {
            String href = uri.getQueryParameter("href");
            if (!Util_stringKt.isNullOrEmpty(href)) {
                PBIntentUtl.runInnerBrowser(ctx, href);
            }
        } catch (Exception e) {
            ucux.app.utils.AppUtil.showTostMsg(ctx, "处理扫描到的信息错误");
        }
    }

    /**
     * Launches another app from the URI in the "scheme" parameter, with the "url" parameter as a
     * browser fallback.
     */
    public static void openApp(Context ctx, Uri uri) {
        try {
            String scheme = uri.getQueryParameter("scheme");
            if (Util_stringKt.isNullOrEmpty(scheme)) {
                AppUtil.showToast(ctx, "打开应用失败：" + uri.toString());
                return;
            }

            if(scheme.startsWith("goabcgo://")){
                if(scheme.contains("{token}")){
                    scheme = scheme.replace("{token}", AppDataCache.instance().getToken());
                }

                if(scheme.contains("{uid}")){
                    scheme = scheme.replace("{uid}", AppDataCache.instance().getUID() + "");
                }
            }

            Uri appUri = Uri.parse(scheme);
            Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
            // NEW_TASK lets the start succeed when ctx is not an Activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("UriHelper", "打开引用失败：" + uri.toString());
            String url = uri.getQueryParameter("url");
            if (Util_stringKt.isNullOrEmpty(url)) {
                AppUtil.showToast(ctx, "加载地址失败：地址不存在");
            } else {
                PBIntentUtl.runInnerBrowser(ctx, url);
            }
        }
    }

    /**
     * 发送作业通知
     * @param ctx
     * @param uri
     */
    public static void sendInfo(Context ctx, Uri uri) {
        // infotype is required; a missing or non-numeric value throws NumberFormatException out of
        // this method.
        int infoType = Integer.parseInt(uri.getQueryParameter("infotype"));
        String gidStr = uri.getQueryParameter("gid");
        List<AppSD> appSDList = SDBiz.getAppSdListCanSend(infoType);
        // With an explicit gid, sending goes ahead only if gid equals the BID of one of the
        // permitted targets; otherwise a permission toast is shown.
        if (!Util_stringKt.isNullOrEmpty(gidStr)) {
            long gid = Long.parseLong(gidStr);
            boolean canSend = false;
            for (AppSD asd : appSDList) {
                if (asd.getBID() == gid) {
                    canSend = true;
                    break;
                }
            }

            if (canSend) {
                IntentUtil.runSendInfoActy(ctx, gid, infoType);
            } else {
                // infoType 11 only switches the toast to the homework wording; every other type
                // gets the general message wording.
                if (infoType == 11) {
                    AppUtil.showToast(ctx, "你没有发送作业的权限。");
                } else {
                    AppUtil.showToast(ctx, "你没有发送信息的权限。");
                }
            }
        } else if (Util_collectionKt.isNullOrEmpty(appSDList)) {
            if (infoType == 11) {
                AppUtil.showToast(ctx, "你没有发送作业的权限。");
            } else {
                AppUtil.showToast(ctx, "你没有发送信息的权限。");
            }
        } else if (appSDList.size() == 1) {
            IntentUtil.runSendInfoActy(ctx, appSDList.get(0).getBID(), infoType);
        } else {
            IntentUtil.runSendInfoNoGidActy(ctx, infoType);
        }
    }

    /**
     * 发送公告（圈子-发帖）
     * @param ctx
     * @param uri
     */
    public static void sendBlog(Context ctx, Uri uri) {
        // Opens the topic editor for "roomid" when present; an unparsable id or a failed start is
        // caught, and the method then falls through to the room selection screen.
        String roomId = uri.getQueryParameter("roomid");

        if (!Util_stringKt.isNullOrEmpty(roomId)) {
            try {
                ExtentionsKt.startActivitySafely(ctx, TopicEditActivity.newIntent(ctx, Long.parseLong(roomId)));
                // Returning here is what keeps the selection screen from opening as well on
                // success.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        IntentUtil.runSelectToSendCircleActivity(ctx);
    }

    /**
     * Opens a chat with the account in "accountid"; without it the unrecognized-action alert is
     * shown.
     */
    public static void sendMP(Context ctx, Uri uri) {
        String accountId = uri.getQueryParameter("accountid");
        String msg = uri.getQueryParameter("msg");

        if (!Util_stringKt.isNullOrEmpty(accountId)) {
            ChatScene cs = ChatScene.createChatScene_other(Long.parseLong(accountId), 4);

            // A non-empty "msg" is attached as extra text content, with AutoSendExtra set to
            // false.
            if (!Util_stringKt.isNullOrEmpty(msg)) {
                TextContent msgContent = new TextContent(msg);
                cs.ExtraContent = msgContent;
                cs.AutoSendExtra = false;
            }

            IntentUtil.startChat(ctx, cs, false);
        } else {
            unrecognizedAction(ctx, uri);
        }
    }

    /**
     * Opens a private chat with "dstuid"; a missing id or any exception, such as a non-numeric
     * dstuid, falls back to the raise-chat picker.
     */
    public static void sendPm(Context ctx, Uri uri) {
        try {
            String dstuidStr = uri.getQueryParameter("dstuid");

            if (Util_stringKt.isNullOrEmpty(dstuidStr)) {
                raiseChat(ctx);
            } else {
                long dstuid = Long.parseLong(dstuidStr);
                // A negative dstuid opens the raise-chat picker and then the private session list,
                // in that order.
                if (dstuid < 0) {
                    //打开发起聊天界面，好友列表界面
                    raiseChat(ctx);
                    IntentUtil.runMyPMSessionList(ctx);
                } else {
                    String frmsid = uri.getQueryParameter("frmsid");
                    String dstsid = uri.getQueryParameter("dstsid");
                    String msg = uri.getQueryParameter("msg");
                    // frmsid, dstsid and msg may each be null and are passed to the chat scene as
                    // they are.
                    ChatScene cs = ChatScene.createChatScene(dstuid, 1, msg, false, frmsid, dstsid);
                    IntentUtil.startChat(ctx, cs, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            raiseChat(ctx);
        }
    }

    /**
     * Sends a system command (action, params) to the server; missing parameters become empty
     * strings before the call.
     */
    public static void doSystemCmd(Context ctx, Uri uri) {
        String action = uri.getQueryParameter("action");
        if (action == null) {
            action = "";
        }

        String params = uri.getQueryParameter("params");
        if (params == null) {
            params = "";
        }
        /*
        * 0 加载对话框提示，显示服务器的响应信息
        * 1 后台操作
        * */
        int bkgrd = 0;
        try {
            // bkgrd stays 0 when missing or unparsable, so the loading dialog appears unless the
            // URI passes a nonzero value such as bkgrd=1.
            bkgrd = Integer.parseInt(uri.getQueryParameter("bkgrd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        final boolean showDialog = 0 == bkgrd;
        // Dialogs are used only with an Activity context, since a dialog needs a window; with any
        // other context the command still runs, with no feedback.
        final boolean isActivity = ctx instanceof Activity;

        OtherApi.doSystemCommandAsync(action, params).compose(new ApiScheduler<>())
                .subscribe(new Subscriber<ApiResult<Object>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (showDialog && isActivity) {
                            dialog = AppUtil.showLoading(ctx, "正在处理，请稍后...");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (showDialog && isActivity) {
                            AppUtil.toError(dialog, e);
                        }
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        String msg = apiResult.getMsg();
                        // A null or empty server message is turned into "" before it is shown.
                        if (TextUtils.isEmpty(msg)) {
                            msg = "";
                        }

                        if (showDialog && isActivity) {
                            // ret 0 switches the dialog to success with the message; any other ret
                            // shows the message as an error.
                            if (apiResult.getRet() == 0) {
                                AppUtil.toSuccess(dialog, msg);
                            } else {
                                AppUtil.toError(dialog, msg);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public static void raiseChat(Context ctx) {
        PMTargetChooseHelper.startRaiseChat(ctx);
    }

    public static void forwardToPm(Context ctx, BaseContent content) {
        PMTargetChooseHelper.startForwardToChat(ctx, content);
    }


    /**
     * Opens a group chat by "gid" when it is positive, otherwise by "pmsid" when it is positive,
     * otherwise toasts; e.g. gid=0&pmsid=7 opens the chat for pmsid 7.
     */
    public static void sendGroupChat(Context ctx, Uri uri) {
        String gidStr = uri.getQueryParameter("gid");
        String frmsidStr = uri.getQueryParameter("frmsid");
        String destsidStr = uri.getQueryParameter("dstsid");
        String msgStr = uri.getQueryParameter("msg");
        String gExtTypeStr = uri.getQueryParameter("gExtType");

        long gid = !Util_stringKt.isNullOrEmpty(gidStr) ?  Long.parseLong(gidStr) : 0;
        if (gid > 0) {
            ChatScene cs = ChatScene.createChatScene(gid, 3, msgStr, false, frmsidStr, destsidStr);
            // Only the gid branch also assigns FrMsid and DstSid directly on the scene; gExtType
            // is applied in both branches when present.
            cs.FrMsid = frmsidStr;
            cs.DstSid = destsidStr;
            if (!Util_stringKt.isNullOrEmpty(gExtTypeStr)) {
                cs.GExtType = Integer.parseInt(gExtTypeStr);
            }
            IntentUtil.startChat(ctx, cs, false);
        } else {
            String pmsidStr = uri.getQueryParameter("pmsid");
            long pmsid = !Util_stringKt.isNullOrEmpty(pmsidStr) ? Long.parseLong(pmsidStr) : 0;
            if (pmsid > 0) {
                ChatScene cs = ChatScene.createChatScene(pmsid, 2, msgStr, false, frmsidStr, destsidStr);
                if (!Util_stringKt.isNullOrEmpty(gExtTypeStr)) {
                    cs.GExtType = Integer.parseInt(gExtTypeStr);
                }
                IntentUtil.startChat(ctx, cs, false);
            } else {
                AppUtil.showToast(ctx, "未查找到该群聊信息。");
            }
        }
    }

    public static void viewFBlog(Context ctx, Uri uri) {
        String roomIdStr = uri.getQueryParameter("roomid");
        String gidStr = uri.getQueryParameter("gid");

        long roomId = 0L;
        long gid = 0L;

        // An unparsable roomid is swallowed and treated as 0, whereas an unparsable gid below
        // throws out of the method.
        try {
            roomId = !Util_stringKt.isNullOrEmpty(roomIdStr) ? Long.parseLong(roomIdStr) : 0L;
        } catch (Exception e) {
            e.printStackTrace();
        }

        gid = !Util_stringKt.isNullOrEmpty(gidStr) ? Long.parseLong(gidStr) : 0L;

        if (gid == 0 && roomId == 0) {
            IntentUtil.runSelectToSendCircleActivity(ctx);
            return;
        }

        Room room = null;
        // With a roomid the lookup order is cached room by id, then cached room by gid if one was
        // given, then a server fetch by roomid; e.g. roomid=5 and gid=9 with neither cached
        // fetches room 5.
        if (roomId != 0) {
            room = FBlogBiz.getRoom(roomId);

            if (room == null && gid != 0) {
                room = FBlogBiz.getRoomByGid(gid);
            }

            if (room == null) {
                getRoomAsyncToSend(ctx, FBlogApi.getRoomAsync(roomId));
            } else {
                IntentUtil.runCircleListActy(ctx, room);
            }
        } else {
            // With only a gid: the cached room for that group, otherwise a server fetch by group.
            room = FBlogBiz.getRoomByGid(gid);
            if (room == null) {
                getRoomAsyncToSend(ctx, FBlogApi.getRoomByGrpAsync(gid));
            } else {
                IntentUtil.runCircleListActy(ctx, room);
            }
        }

    }

    /**
     * Fetches topic topicId; a returned topic with a positive PID opens its comment list, any
     * other opens the topic detail, and a null topic is shown as an error dialog.
     */
    public static void viewTopic(Context ctx, long topicId, long topicPid) {
        FBlogApi.getTopicAsync(topicId).compose(new ApiScheduler<Topic>())
                .subscribe(new ApiSubscriber<Topic>() {
                    @Override
                    public void onError(Throwable e) {
                        asToErrorDialog(e);
                    }

                    @Override
                    public void onNext(Topic topic) {
                        if (topic == null) {
                            asToErrorDialog(new UxException("原帖不存在或已被删除"));
                            return;
                        }

                        if (topic.getPID() > 0) {
                            Intent i = FblogCommentListActivity.newIntent(ctx, topic);
                            ExtentionsKt.startActivitySafely(ctx, i);
                        } else {
                            Intent i = FblogTopicDetailActivity.newIntent(ctx, topic);
                            ExtentionsKt.startActivitySafely(ctx, i);
                        }

                        // The loading dialog is hidden only after the activity has been started.
                        asHideDialog();
                    }

                    @Override
                    public void onStart() {
                        asShowLoading(ctx, "正在获取信息，请稍后...");
                    }
                });
    }

    /**
     * Shared fetch used by viewFBlog: shows a loading dialog from onStart, saves a returned room
     * through FBlogBiz before opening its list, and toasts when the room is null.
     */
    private static void getRoomAsyncToSend(final Context context, Observable<Room> ob) {
        ob.compose(new ApiScheduler<Room>())
                .subscribe(new Subscriber<Room>() {
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(context, "正在获取圈子信息，请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        // Completion dismisses the dialog; errors are reported on the same dialog
                        // through toError instead.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Room room) {
                        if (room != null) {
                            FBlogBiz.saveRoom(room);
                            IntentUtil.runCircleListActy(context, room);
                        } else {
                            AppUtil.showToast(context, "圈子信息获取失败。");
                        }
                    }
                });
    }

    public static void openUriIntent(Context context, Uri uri) {
        // UxRouter turns the Uri into the intent that is started from the given context.
        Intent i = UxRouter.toUxIntent(uri);
        context.startActivity(i);
    }

    public static void showQrCodeScan(Context context, Uri uri) {
        // The Uri is ignored; only the QR scanner is opened.
        PBIntentUtl.runQRCodeScanActy(context);
    }

    public static void wxPay(Context context, Uri uri, UriWxPayResponseListener callback) {
        String uxpayidStr = uri.getQueryParameter("uxpayid");

        // Missing, zero or negative ids stop here with a toast showing the parsed value, e.g. 0
        // for a missing id; a non-numeric id throws NumberFormatException.
        long uxpayid = !Util_stringKt.isNullOrEmpty(uxpayidStr) ? Long.parseLong(uxpayidStr) : 0L;
        if (uxpayid <= 0) {
            AppUtil.showToast(context, "支付参数错误：" + uxpayid);
            return;
        }
        wxPay(context, uxpayid, callback);
    }

    public static synchronized void wxPay(final Context context, long uxpayid, final UriWxPayResponseListener callback) {
        PublicApi.getPayOrderSignAsync(uxpayid).compose(new ApiScheduler<PayOrderSign>())
                .subscribe(new Subscriber<PayOrderSign>() {
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(context, "准备支付中,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(PayOrderSign payOrderSign) {
                        // Only PayType 1 goes to WeChat payment; the listener gets the order
                        // before PayManager starts, so its success callback can report it. Other
                        // types toast the unsupported type value.
                        if (payOrderSign.PayType == 1) { //微信支付
                            try {
                                if (callback != null) {
                                    callback.setPlayOrderSignData(payOrderSign);
                                }
                                PayManager.INSTANCE.wxPay(context, payOrderSign, callback);
                            } catch (WxNotInstalledException e) {
                                e.printStackTrace();
                                AppUtil.showToast(context, "当前手机未安装微信。");
                            }
                        } else {
                            AppUtil.showToast(context, "暂不支持此种支付方式:" + payOrderSign.PayType);
                        }
                    }
                });
    }
}
