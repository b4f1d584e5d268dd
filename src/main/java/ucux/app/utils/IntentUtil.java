/*
 * Static helpers that build Intents for the app's screens, attach arguments under a small set of
 * shared keys ("extra_data", "extra_type", "extra_string", "EXTRA_EXTRA" and others), and start
 * them from a Context, Activity or support Fragment. Helpers that take a request code use
 * startActivityForResult, so the chosen value comes back to the caller's onActivityResult under
 * that code. Many helpers call AppUtil.startActivityAnim on the same context after starting the
 * screen. Several entry points funnel into shared workers: the phone-number screens go through
 * runSubmitPhoNoActy, the info-sending helpers build an Info and hand it to runInfoSendActy, and
 * the short region-picker overloads fill in defaults for the fuller ones. startChat is the one
 * asynchronous path: it may fetch a private session first and opens the chat only when a Handler
 * message arrives.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import halo.common.util.Util_stringKt;

import java.util.ArrayList;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.ConfirmCodeActivity;
import ucux.app.activitys.ConversationGroupListActivity;
import ucux.app.activitys.DraftBoxActivity;
import ucux.app.activitys.GroupNotifyActivity;
import ucux.app.activitys.GroupNotifyItemDetialActivity;
import ucux.app.activitys.GroupNumberSettingDetail;
import ucux.app.activitys.MPSubscriptionList;
import ucux.app.activitys.MsgSettingPushiTimeActivity;
import ucux.app.activitys.PhoneContactListActivity;
import ucux.app.activitys.RegisterUserActivity;
import ucux.app.activitys.RequestExtraActivity;
import ucux.app.activitys.ResetPstActivity;
import ucux.app.activitys.SelectRegionActivity;
import ucux.app.activitys.StringHandleActivity;
import ucux.app.activitys.SubmitPhoNoActy;
import ucux.app.activitys.contact.ContactFamilyActivity;
import ucux.app.activitys.subapp.SubAppEditActivity;
import ucux.app.activitys.user.MsgSettingActivity;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.PMBiz;
import ucux.app.circle.CircleJoinTypeActivity;
import ucux.app.circle.CircleTagChoiceActivity;
import ucux.app.circle.RoomDetailActivity;
import ucux.app.circle.RoomFollowedListActivity;
import ucux.app.circle.TopicSendService;
import ucux.app.contact.GroupAddClassMemberActivity;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.GroupSpecialMemeberListActivity;
import ucux.app.contact.NewFriendsActivity;
import ucux.app.contact.addmanager.AddBySearchActivity;
import ucux.app.contact.addmanager.AddFriendActivity;
import ucux.app.contact.addmanager.JoinSchoolGroupCommitActivity;
import ucux.app.contact.addmanager.SearchSchoolActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.CanSendInfoSdsListActivity;
import ucux.app.info.rcv.InfoReadListActivity;
import ucux.app.info.send.InfoSendActivity;
import ucux.app.managers.uri.UriHelper;
import ucux.app.sns.fblog.edit.TopicEditActivity;
import ucux.app.sns.fblog.room.session.RoomSessionIndexUI;
import ucux.app.sns.fblog.topicdisplay.FblogTopicHomeListActivity;
import ucux.app.v4.activitys.chat.mp.SubscriptionAttributeActivity;
import ucux.app.v4.activitys.common.UserCommentListActivity;
import ucux.app.v4.activitys.entrance.LoginByTypeActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.sys.ClearCacheActivity;
import ucux.app.v4.activitys.sys.DownloadUXActivity;
import ucux.app.v4.activitys.sys.HelpActivity;
import ucux.app.v4.activitys.user.mine.MineAccountSecurityActivity;
import ucux.app.v4.activitys.user.mine.MineAddressActivity;
import ucux.app.v4.activitys.user.mine.MineAddressChangeActivity;
import ucux.app.v4.activitys.user.mine.MineChangePsdActivity;
import ucux.app.v4.activitys.user.mine.MineChangeUXCodeActivity;
import ucux.app.v4.activitys.user.mine.MinePrivacySecurityActivity;
import ucux.app.v4.activitys.user.mine.MyBlackListActivity;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserMsgSetting;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.enums.CreateGroupScene;
import ucux.enums.Scence;
import ucux.enums.SearchGroupScene;
import ucux.frame.util.FrameIntentUtil;
import ucux.mdl.common.ui.RequestStringActivity;
import ucux.model.sns.fblog.Topic;

/**
 * activity的跳转
 */
public class IntentUtil {

    /**
     * The force-update flag travels under "extra_boolean". Any Context is accepted, not just an
     * Activity, which is why the new-task flag below is added.
     */
    public static void runDownloadApkActy(Context context,boolean isFoceUpdate){
        Intent intent = new Intent(context, DownloadUXActivity.class);
        intent.putExtra("extra_boolean",isFoceUpdate);

        // context可能不是Activity，需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        // As in the other helpers, the animation call comes after startActivity and uses the same
        // context that launched the screen.
        AppUtil.startActivityAnim(context);
    }

    /**
     * 添加好友
     *
     * */
    public static void runAddFriendActy(Context context){
        // The intent comes from the target's own factory instead of being built here, and no
        // animation call follows, unlike most helpers in this class.
        context.startActivity(AddFriendActivity.newIntent());
    }
    /**
     * 好友验证
     *
     */
    public static void runNewFriendsActy(Context context){
        // runActivity starts a bare Intent with no extras and makes no animation call itself, so
        // the animation is requested here as a separate step.
        runActivity(context, NewFriendsActivity.class);
        AppUtil.startActivityAnim(context);
    }
    /**
     * 打开我的家人
     *
     * @param context
     */
    public static void runMyFamilyActy(Context context) {
        runActivity(context, ContactFamilyActivity.class);
        AppUtil.startActivityAnim(context);
    }
    /**
     * 打开手机联系人列表界面
     *
     * @param activity 当前Activity
     * @param requestCode   请求返回吗
     * @param isMulti   是否多选
     */
    public static void runPhoneContactListActivity(Activity activity, int requestCode, boolean isMulti) {
        // isMulti is passed under "extra_boolean"; the picked contacts return to this Activity's
        // onActivityResult under requestCode.
        Intent intent = new Intent(activity, PhoneContactListActivity.class);
        intent.putExtra("extra_boolean", isMulti);
        activity.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 获取GroupMember的address信息
     *
     * @param requestCode 请求代码
     */
    public static void runRequestExtraActivity(Activity activity, int requestCode, String value1, String value2, String extra, String type) {
        // The four strings map onto fixed keys: value1 to "extra_title", value2 to "extra_string",
        // extra to "EXTRA_EXTRA" and type to "extra_string2". The Fragment overload uses the same
        // keys, so the target screen reads them identically whichever overload launched it.
        Intent intent = new Intent(activity, RequestExtraActivity.class);
        intent.putExtra("extra_title", value1);
        intent.putExtra("extra_string", value2);
        intent.putExtra("EXTRA_EXTRA", extra);
        intent.putExtra("extra_string2", type);
        activity.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 获取GroupMember的address信息
     *
     * @param requestCode 请求代码
     */
    public static void runRequestExtraActivity(Fragment fragment, int requestCode, String value1, String value2, String extra, String type) {
        // The intent is built with the host Activity, so the fragment must be attached when this
        // is called. It is started through the fragment, so the result comes back to the
        // fragment's onActivityResult rather than the host's.
        Intent intent = new Intent(fragment.getActivity(), RequestExtraActivity.class);
        intent.putExtra("extra_title", value1);
        intent.putExtra("extra_string", value2);
        intent.putExtra("EXTRA_EXTRA", extra);
        intent.putExtra("extra_string2", type);
        fragment.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(fragment.getActivity());
    }

    /**
     * 获取可以发布的消息类型列表
     *
     * @param requestCode 请求代码
     */
    public static void runGetCanSendAppSdActivity(Activity activity, int sendKind, int requestCode) {
        // sendKind goes under "extra_type"; unlike the neighbouring helpers, no animation call
        // follows.
        Intent intent = new Intent(activity, CanSendInfoSdsListActivity.class);
        intent.putExtra("extra_type", sendKind);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转消息转发到圈子界面
     */
    public static void runForwordToCircleActivity(Context context, InfoContent forwardInfoContent) {
        // The content to forward is handed to the target's factory; runSelectToSendCircleActivity
        // uses the overload without content.
        context.startActivity(RoomSessionIndexUI.newIntent(context, forwardInfoContent));
    }


    /**
     * 引用到圈子选择界面
     */
    public static void runSelectToSendCircleActivity(Context context) {

        context.startActivity(RoomSessionIndexUI.newIntent(context));
    }
    /**
     * 群组具有发布班消息的用户列表界面
     *
     * @param context 必须给一个context
     * @param group   必须提供Group
     */
    public static void runGroupCanSendInfoMemberListActy(Context context, Groups group) {
        // Both member-list helpers open the same screen with the group under "extra_data"; they
        // differ only in "extra_type", 1 here for members who can send class messages and 2 in
        // runGroupAdminMemberListActy for administrators.
        Intent intent = new Intent(context, GroupSpecialMemeberListActivity.class);
        intent.putExtra("extra_data", group);
        intent.putExtra("extra_type", 1);
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }
    /**
     * 班级的管理员列表界面
     *
     * @param context 必须给一个context
     * @param group   必须提供Group
     */
    public static void runGroupAdminMemberListActy(Context context, Groups group) {
        Intent intent = new Intent(context, GroupSpecialMemeberListActivity.class);
        intent.putExtra("extra_data", group);
        intent.putExtra("extra_type", 2);
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }

    /**
     * 开启拉入成员的界面
     */
    public static void runGroupAddMemberActivity(Context context, Groups group) {
        Intent intent = new Intent(context, GroupAddMemberActivity.class);
        intent.putExtra("extra_data", group);
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }

    /**
     * 开启拉入大群中的某一个班级成员的界面
     */
    public static void runGroupAddClassMemberActivity(Context context, Groups group,
                                                      long sourcegroupID, String classNmae, String remark, int addType,int extraType) {
        // The keys here differ from runGroupAddMemberActivity: the target group goes under
        // "EXTRA_PRIMARY", while "extra_data" carries the long source group ID instead of a Groups
        // object. The class name and remark use the two string keys, and the two ints go under
        // "extra_type" and "EXTRA_EXTRA".
        Intent intent = new Intent(context, GroupAddClassMemberActivity.class);
        intent.putExtra("EXTRA_PRIMARY", group);
        intent.putExtra("extra_data", sourcegroupID);
        intent.putExtra("extra_string", classNmae);
        intent.putExtra("extra_string2", remark);
        intent.putExtra("extra_type", addType);
        intent.putExtra("EXTRA_EXTRA", extraType);
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }


    /**
     * 圈子关注的用户列表
     *
     */
    public static void runRoomFollowedListActivity(Activity activity, long roomID, boolean isFromCircle, int type) {
        // The int parameter named type is used as the request code for the result, not as an
        // extra. roomID goes under "EXTRA_PRIMARY" and isFromCircle under "extra_boolean".
        Intent intent = new Intent(activity, RoomFollowedListActivity.class);
        intent.putExtra("EXTRA_PRIMARY", roomID);
        intent.putExtra("extra_boolean", isFromCircle);
        activity.startActivityForResult(intent, type);
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 主动跳转到草稿箱
     */
    public static void runDraftBoxActivity(Context context,int type) {
        // The caller's type is forwarded under "extra_type" for the draft box screen.
        Intent intent=new Intent(context,DraftBoxActivity.class);
        intent.putExtra("extra_type",type);
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }

    /**
     * 运行公众号列表
     *
     *
     */
    public static void runMPListActy(Context context) {
        context.startActivity(new Intent(context, MPSubscriptionList.class));
        AppUtil.startActivityAnim(context);
    }
    /**
     * 启动群聊列表界面
     */
    public static void runGroupChatListActy(Context context) {
        context.startActivity(new Intent(context, ConversationGroupListActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 去发送圈子
     */
    public static void sendTopic(Context context, Topic topic){
        // A Service is started rather than an Activity, so the topic is handed to TopicSendService
        // and this method returns at once with no screen change and no animation.
        Intent intent = new Intent(context, TopicSendService.class);
        intent.putExtra("extra_data", topic);
        context.startService(intent);
    }

    /**
     * Generic launcher used by other helpers: no extras, no flags and no animation. Callers that
     * want the animation call it themselves after this.
     */
    public static void runActivity(Context context, Class<? extends Activity> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static void runLoginActy(Context context) {
        context.startActivity(new Intent(context, LoginByTypeActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * The caller's flags are added to the intent, and no animation call is made, unlike the
     * one-argument overload.
     */
    public static void runLoginActy(Context context, int flags) {
        Intent intent = new Intent(context, LoginByTypeActivity.class);
        intent.addFlags(flags);
        context.startActivity(intent);
    }


    /**
     * 运行提交手机号
     *
     * @param phoneNo
     */
    public static void runSubmitPhoActivity(Context context, String phoneNo) {
        // Registration entry: passes 0 as the type to the shared worker.
        runSubmitPhoNoActy(context, 0, phoneNo);
    }

    /**
     * 运行提交找回密码界面
     */
    public static void runRetrievePsdActy(Context context, String phoneNo) {
        // Password-retrieval entry: passes 1 as the type to the same worker and screen.
        runSubmitPhoNoActy(context, 1, phoneNo);
    }

    /**
     * Shared worker for both phone-number flows. "extra_type" carries 0 from runSubmitPhoActivity
     * or 1 from runRetrievePsdActy, and that value is all SubmitPhoNoActy has to tell registration
     * and retrieval apart. The number goes under "EXTRA_PHONE_NUMBER".
     */
    private static void runSubmitPhoNoActy(Context context, int type, String phoneNo) {
        Intent intent = new Intent(context, SubmitPhoNoActy.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("EXTRA_PHONE_NUMBER", phoneNo);
        context.startActivity(intent);
    }

    /**
     * 确认验证码
     */
    public static void runConfirmCodeActy(Context context, int type, String phoneNumber) {
        // The factory takes the phone number before the type, the reverse of this helper's
        // parameter order.
        context.startActivity(ConfirmCodeActivity.newIntent(context, phoneNumber, type));
        AppUtil.startActivityAnim(context);
    }
    /**
     * 确认验证码
     */
    public static void runConfirmCodeActy(Activity activity,int requestCode, int type, String phoneNumber) {
        // Same intent as the Context overload, but started for a result, so the confirmation
        // outcome returns under requestCode.
        activity.startActivityForResult(ConfirmCodeActivity.newIntent(activity, phoneNumber, type),requestCode);
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 运行注册用户界面
     */
    public static void runRegistUserActy(Context context, String phoneNo, String code) {
        // Registration and password reset put the phone number and verification code under the
        // same two keys, "EXTRA_PHONE_NUMBER" and "extra_string".
        Intent intent = new Intent(context, RegisterUserActivity.class);
        intent.putExtra("EXTRA_PHONE_NUMBER", phoneNo);
        intent.putExtra("extra_string", code);
        context.startActivity(intent);
    }

    /**
     * 运行重置密码界面
     */
    public static void runResetPstActy(Context context, String phoneNo, String code) {
        Intent intent = new Intent(context, ResetPstActivity.class);
        intent.putExtra("EXTRA_PHONE_NUMBER", phoneNo);
        intent.putExtra("extra_string", code);
        context.startActivity(intent);
    }


    /**
     * 运行主页面界面
     */
    public static void runHomeActy(Context context) {
        // Started plainly with no flags and no animation call.
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 运行消息提醒设置
     */
    public static void runMsgSettingActy(Context context) {
        context.startActivity(new Intent(context, MsgSettingActivity.class));
        AppUtil.startActivityAnim(context);
    }



    /**
     *进入消息推送时间设置界面
     */
    public static void runMsgPushTimeActy(Activity activity, UserMsgSetting setting) {
        // The settings object goes under "extra_data". The screen is started without a request
        // code, so no edited value comes back through onActivityResult.
        Intent intent = new Intent(activity, MsgSettingPushiTimeActivity.class);
        intent.putExtra("extra_data", setting);
        activity.startActivity(intent);
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 运行选择地区的界面
     */
    public static void runSelectRegionActy(Activity activity, int requestCode) {
        // Defaults isAll to false.
        runSelectRegionActy(activity, requestCode, false);
    }

    public static void runSelectRegionActy(Activity activity, int requestCode, boolean isAll) {
        Intent intent = new Intent(activity, SelectRegionActivity.class);
        intent.putExtra("extra_boolean", isAll);
        activity.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 运行选择地区的界面
     */
    public static void runSelectRegionActy(Activity activity, int requestCode, String keyword, long regionId, byte parentLevel) {
        // Defaults isAll to false before delegating to the six-argument overload.
        runSelectRegionActy(activity, requestCode, keyword, regionId, parentLevel, false);
    }

    /**
     * 运行选择地区的界面
     */
    public static void runSelectRegionActy(Activity activity, int requestCode, String keyword, long regionId, byte parentLevel, boolean isAll) {
        // This overload packs its extras into a Bundle. parentLevel is stored as a byte, so the
        // target must read it with getByte. No animation call follows, unlike the three-argument
        // overload.
        Intent intent = new Intent(activity, SelectRegionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_string", keyword);
        bundle.putByte("extra_type", parentLevel);
        bundle.putLong("extra_data", regionId);
        bundle.putBoolean("extra_boolean", isAll);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 运行清除缓存界面
     */
    public static void runClearCacheActy(Context context) {
        context.startActivity(new Intent(context, ClearCacheActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 运行帮助界面
     */
    public static void runHelpActy(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 获取String的界面
     *
     * @param activity
     * @param requestCode
     * @param titie
     * @param hint
     * @param content
     * @param canEmpty
     */
    public static void runGetStringActy(Activity activity, int requestCode, String titie, String label, String hint, String content, boolean canEmpty, String okText) {
        // Builds the intent through RequestStringActivity's factory; the entered string returns
        // under requestCode.
        activity.startActivityForResult(RequestStringActivity.newIntent(activity, titie, label, hint, content, canEmpty, okText), requestCode);
    }
    /**
     * 掉起编辑String的界面
     *
     * @param activity
     * @param scene
     * @param title
     * @param label
     * @param hint
     * @param content
     * @param canEmpty
     * @param okText
     */
    public static void runHandleStringActy(Activity activity, int scene, String title, String label, String hint, String content, boolean canEmpty, String okText) {

        // Started with startActivity and no request code, so the edited text is not returned
        // through onActivityResult. The scene value under "extra_type" is the only context the
        // target receives about what is being edited.
        Intent intent=new Intent(activity,StringHandleActivity.class);
        intent.putExtra("extra_type",scene);
        intent.putExtra("extra_title",title);
        intent.putExtra("EXTRA_LABEL",label);
        intent.putExtra("EXTRA_OK",okText);
        intent.putExtra("EXTRA_HINT",hint);
        intent.putExtra("EXTRA_CONTENT",content);
        intent.putExtra("EXTRA_CAN_EMPTY",canEmpty);

        activity.startActivity(intent);
    }
    /**
     * 运行我的->账号与安全
     */
    public static void runAccountSecurityActy(Context context) {
        context.startActivity(new Intent(context, MineAccountSecurityActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 运行我的->修改密码
     */
    public static void runChangePsdActy(Context context) {
        context.startActivity(new Intent(context, MineChangePsdActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 运行我的->修改信息
     */
    public static void runChangeUserCodeActy(Context context) {
        // Unlike the other "mine" screens, no animation call follows.
        context.startActivity(new Intent(context, MineChangeUXCodeActivity.class));
    }

    /**
     * 运行我的->隐私与安全
     */
    public static void runPrivacySecurityActy(Context context) {
        context.startActivity(new Intent(context, MinePrivacySecurityActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 运行我的->黑名单
     */
    public static void runBlackListActy(Context context) {
        context.startActivity(new Intent(context, MyBlackListActivity.class));
        AppUtil.startActivityAnim(context);
    }

    /**
     * 运行修改多行文本的界面
     */
    public static void runChangeMultiStrActy(Activity activity, int requestCode, String setTitle, String content, int minLength) {
        // Delegates fully to FrameIntentUtil with the same arguments.
        FrameIntentUtil.runChangeMultiStrActivity(activity, requestCode, setTitle, content, minLength);
    }

    /**
     * 运行我的-》地址列表
     */
    public static void runMineAddressActy(Activity activity) {
        activity.startActivity(new Intent(activity, MineAddressActivity.class));
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 运行我的-》地址增加
     */
    public static void runMineAddressAddActy(Activity activity) {
        // "extra_type" 1 opens the address screen in add mode with no address attached.
        Intent intent = new Intent(activity, MineAddressChangeActivity.class);
        intent.putExtra("extra_type", 1);
        activity.startActivity(intent);
        AppUtil.startActivityAnim(activity);
    }

    /**
     * 运行我的-》地址修改
     */
    public static void runMineAddressAddActy(Activity activity, UserAddress userAddress) {
        // "extra_type" 2 selects edit mode and carries the address under "extra_data"; this
        // overload makes no animation call.
        Intent intent = new Intent(activity, MineAddressChangeActivity.class);
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_data", userAddress);
        activity.startActivity(intent);
    }

    /**
     * 不根据gid发布消息
     */
    public static void runSendInfoNoGidActy(Context context, int infoType) {
        // Creates an Info with group ID 0 and passes mode 2 to runInfoSendActy, where the
        // group-based helpers below pass 1.
        Info info = InfoBiz.createNewInfo(0);
        info.setInfoTypeID(infoType);
        runInfoSendActy(context, info, 2);
    }

    /**
     * 根据gid发布消息
     */
    public static void runSendInfoActy(Context context, long groupId, int infoType) {
        // For example, runSendInfoActy(ctx, 42, 5) builds an Info for group 42, sets type 5, and
        // runInfoSendActy then puts the Info under "extra_data", 5 under "extra_type" and 1 under
        // "EXTRA_EXTRA".
        Info info = InfoBiz.createNewInfo(groupId);
        info.setInfoTypeID(infoType);
        runInfoSendActy(context, info, 1);
    }

    /**
     * 根据gid发消息
     */
    public static void runSendInfoActy(Context context, long groupId) {
        // Same as the three-argument overload with the info type fixed at 1.
        Info info = InfoBiz.createNewInfo(groupId);
        info.setInfoTypeID(1);
        runInfoSendActy(context, info, 1);
    }

    /**
     * 根据gid发表作业
     */
    public static void runSendHomeWorkActy(Context context, long groupId) {
        // Same path with the info type fixed at 11 for homework.
        Info info = InfoBiz.createNewInfo(groupId);
        info.setInfoTypeID(11);
        runInfoSendActy(context, info, 1);
    }

    /**
     * 运行消息发布界面
     */
    public static void runInfoSendActy(Context context, Info info, int extraType) {
        // "extra_type" is read back from the Info, so the type must be set on it before this call,
        // and info must be non-null. extraType goes under "EXTRA_EXTRA": 1 from the group-based
        // helpers and 2 from runSendInfoNoGidActy.
        Intent intent = new Intent(context, InfoSendActivity.class);
        intent.putExtra("extra_data", info);
        intent.putExtra("extra_type", info.getInfoTypeID());
        intent.putExtra("EXTRA_EXTRA", extraType);
        context.startActivity(intent);
    }

    /**
     * 在圈子中发布
     */
    public static void runSendCircleActy(Context context, Topic topic) {
        // The topic is handed to TopicEditActivity's factory.
        context.startActivity(TopicEditActivity.newIntent(context, topic));
    }

    /**
     * 添加消息中的快捷链接
     */
    public static void runAddSubAppActy(Context context, int subType, long gid) {
        // Sub-app type and group ID are passed to SubAppEditActivity's factory.
        context.startActivity(SubAppEditActivity.newIntent(context, subType, gid));
    }


    /**
     * 已读列表
     */
    public static void runInfoReadListActy(Context context, long msid, long refid) {
        // msid goes under "EXTRA_PRIMARY" and refid under "extra_data".
        Intent intent = new Intent(context, InfoReadListActivity.class);
        intent.putExtra("EXTRA_PRIMARY", msid);
        intent.putExtra("extra_data", refid);
        context.startActivity(intent);
    }

    //进入选择加入圈子的方式的界面
    public static void runChoiceCircleJoineTypeActivity(Activity context, int roomKind, String url, int requestCode) {
        // roomKind is an int under "extra_data" and the URL under "extra_string"; the chosen join
        // type returns under requestCode.
        Intent intent = new Intent(context, CircleJoinTypeActivity.class);
        intent.putExtra("extra_data", roomKind);
        intent.putExtra("extra_string", url);
        context.startActivityForResult(intent, requestCode);
    }
    //进入选择加入圈子的方式的界面
    public static void runChoiceCircleJoineTypeActivity(Activity context, int roomKind, String url, int requestCode, boolean isOwner,long roomID) {
        // Adds the owner flag under "extra_boolean" and the room ID under "EXTRA_EXTRA" to the
        // extras of the four-argument overload.
        Intent intent = new Intent(context, CircleJoinTypeActivity.class);
        intent.putExtra("extra_data", roomKind);
        intent.putExtra("extra_string", url);
        intent.putExtra("extra_boolean", isOwner);
        intent.putExtra("EXTRA_EXTRA", roomID);
        context.startActivityForResult(intent, requestCode);
    }
    //进入选择圈子标签的界面
    public static void runChoiceCircleTypeActivity(Activity context, ArrayList<Tag> list, int requestCode) {
        Intent intent = new Intent(context, CircleTagChoiceActivity.class);
        // putParcelableArrayListExtra only accepts lists of Parcelable elements, so Tag must
        // implement Parcelable for this to compile.
        intent.putParcelableArrayListExtra("extra_data", list);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转journal模块的跳转方法
     *
     * @param context
     */
    public static void runFBlogLeaveActy(Context context) {
        // Both comment-list helpers open UserCommentListActivity, and the Scence value under
        // "extra_type" selects which comments it shows; this one passes no ID under
        // "EXTRA_PRIMARY".
        Intent intent = new Intent(context, UserCommentListActivity.class);
        intent.putExtra("extra_type", Scence.Fblog.getValue());
        context.startActivity(intent);
    }

    /**
     * 跳转到msg留言页面
     */
    public static void runInfoLeaveActy(Context context, long msgID) {
        // The message ID goes under "EXTRA_PRIMARY" alongside the Info scene value.
        Intent intent = new Intent(context, UserCommentListActivity.class);
        intent.putExtra("EXTRA_PRIMARY", msgID);
        intent.putExtra("extra_type", Scence.Info.getValue());
        context.startActivity(intent);
    }

    /**
     * 去学校列表界面
     *
     * @param context
     * @param createGroupScene 创建的班级是学校还是机构
     * @param scene            从哪个界面过来
     */

    public static void runSearchSchoolByCreateActy(Context context, CreateGroupScene createGroupScene, SearchGroupScene scene) {
        // Both enums are unwrapped with getValue, so neither may be null. The create scene goes
        // under "extra_type" and the origin scene under "extra_integer".
        Intent intent = new Intent(context, SearchSchoolActivity.class);
        intent.putExtra("extra_type", createGroupScene.getValue());
        intent.putExtra("extra_integer", scene.getValue());
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }

    /**
     * 去学校列表界面
     */

    public static void runSearchSchoolByCreateActy(Activity context, CreateGroupScene createGroupScene, SearchGroupScene scene, int requestCode) {
        // Same extras as the Context overload, but the selected school returns under requestCode.
        Intent intent = new Intent(context, SearchSchoolActivity.class);
        intent.putExtra("extra_type", createGroupScene.getValue());
        intent.putExtra("extra_integer", scene.getValue());
        context.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(context);
    }

    /**
     * 根据Room的记录跳到家园圈列表界面
     */
    public static void runCircleListActy(Context context, Room room) {
        // The Room record is handed to the topic list's factory.
        context.startActivity(FblogTopicHomeListActivity.newIntent(context, room));
    }

    /**
     * 跳到圈子详情界面
     */
    public static void runRoomDetailActy(Context context, long roomID) {
        // Only the room ID is passed; the detail screen receives nothing more.
        context.startActivity(RoomDetailActivity.newIntent(context, roomID));
        AppUtil.startActivityAnim(context);
    }


    /**
     * 进入提交加入大群/班级的界面
     *
     * @param context
     * @param extra
     * @param groups
     */
    public static void runJoinGroupCommitActivity(Context context, int extra, Groups groups) {
        // The Groups object goes under "extra_data" and the caller's int under "extra_type".
        Intent intent = new Intent(context, JoinSchoolGroupCommitActivity.class);
        intent.putExtra("extra_data", groups);
        intent.putExtra("extra_type", extra);
        context.startActivity(intent);
    }

    /**
     启动聊天界面
     需要时先获取私聊会话，成功后再打开聊天
     */

    public static void startChat(final Context context, final ChatScene chatScene, final boolean isfinishCurrentActivity) {
        // The whole body is wrapped so that an exception raised while setting up is printed
        // instead of reaching the caller.
        try {
            // Only an Activity can be finished; for any other Context this stays null and both
            // finish steps are skipped.
            final Activity currentActivity = context instanceof Activity ? (Activity) context : null;

            // A private session is fetched first only when IdType is 1 and at least one of FrMsid
            // or DstSid is non-empty. With IdType 1 and only DstSid set, the fetch runs; with both
            // empty, or any other IdType, the chat opens at once in the else branch.
            if (chatScene.IdType == 1 && (!Util_stringKt.isNullOrEmpty(chatScene.FrMsid) || !Util_stringKt.isNullOrEmpty(chatScene.DstSid))) {
                // The loading dialog stays up until the handler dismisses it after a successful
                // fetch, or until an error callback passes it to AppUtil.toError.
                final SweetAlertDialog loadingDialog = AppUtil.showLoading(context, "正在发送请求，请稍后...");
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one. The network callbacks post to it, and the chat is then
                // opened and the dialog dismissed on that thread.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // Only message 1, sent from onSuccess, triggers any action.
                            if (msg.what == 1) {
                                // The chat opens before the dialog is dismissed. The current
                                // Activity is finished only if the caller asked for it and it is
                                // not already finishing.
                                ChatScene.startChat(context, chatScene);
                                loadingDialog.dismiss();
                                if (currentActivity != null && !currentActivity.isFinishing() && isfinishCurrentActivity)
                                    currentActivity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The base class is still called after the handling above, including when
                        // that handling threw.
                        super.handleMessage(msg);
                    }
                };

                // Requests the private session for chatScene.Id using FrMsid and DstSid; one of
                // three callbacks follows.
                PMBiz.getPrvtPMSByUser(chatScene.Id, chatScene.FrMsid, chatScene.DstSid, new PMBiz.IGetAPPSDByIDApiCallBack() {
                    @Override
                    public void onSuccess(AppSD appSD, PMSessionResult pmSessionResult, boolean isJoined) {
                        // Only a non-null session result posts message 1, which the handler turns
                        // into opening the chat.
                        if (pmSessionResult != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onResultError(Exception e) {
                        // On a result error, the dialog and message go to AppUtil.toError, and the
                        // chat is neither opened nor the Activity finished.
                        AppUtil.toError(loadingDialog, e.getMessage());
                    }

                    @Override
                    public void onError(Throwable err) {
                        // Same handling for transport-level failures, using the Throwable's
                        // message.
                        AppUtil.toError(loadingDialog, err.getMessage());
                    }
                });
            } else {
                // Direct path: no network call and no dialog, with the same finish rule applied
                // after opening.
                ChatScene.startChat(context, chatScene);
                if (currentActivity != null && !currentActivity.isFinishing() && isfinishCurrentActivity)
                    currentActivity.finish();
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the caller is not told that the chat
            // failed to open.
            e.printStackTrace();
        }
    }

    /**
     * 跳转入群邀请页面
     *
     */
    public static void runGroupNotifyActy(Activity context) {
        // Starts the invitation list with no extras and no animation call.
        context.startActivity(new Intent(context, GroupNotifyActivity.class));
    }

    /**
     * 运行群组通知详细界面
     */
    public static void runGroupInviteActy(Activity context, UserRequest userRequest) {
        // The request is passed under "extra_data" for the detail screen.
        Intent intent = new Intent(context, GroupNotifyItemDetialActivity.class);
        intent.putExtra("extra_data", userRequest);
        context.startActivity(intent);
    }

    /**
     * 跳转到群公众号属性页面
     */
    public static void runGroupAtributeActy(Context context, final long id, int Type) {
        // Type selects how id is read: 1 as a session ID, 2 as a group ID. Any other value starts
        // nothing.
        switch (Type) {
            case 1:
                //按会话id打开
                context.startActivity(GroupNumberSettingDetail.newIntentByPmsid(context, id));
                break;
            case 2:
                //按群组id打开
                context.startActivity(GroupNumberSettingDetail.newIntentByGid(context, id));
                break;
        }
    }

    /**
     * 搜索添加好友
     */
    public static void runAddFriendBySearch(Context context) {
        // "extra_type" 1 and a fixed title put AddBySearchActivity into friend-search mode;
        // runInviteBySearch uses the same screen with 2.
        Intent intent = new Intent(context, AddBySearchActivity.class);
        intent.putExtra("extra_type", 1);
        intent.putExtra("extra_title", "搜索好友");
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);

    }

    /**
     * 手动邀请
     *
     * @param context
     */
    public static void runInviteBySearch(Activity context, int requestCode) {
        Intent intent = new Intent(context, AddBySearchActivity.class);
        // Mode 2 is manual invitation, started for a result so the invited entries return under
        // requestCode.
        intent.putExtra("extra_type", 2);
        intent.putExtra("extra_title", "手动邀请");
        context.startActivityForResult(intent, requestCode);
        AppUtil.startActivityAnim(context);

    }

    /**
     * 跳转私人消息列表
     *
     *
     */
    public static void runMyPMSessionList(Context context) {
        // The chat list is raised through UriHelper rather than a direct Intent, and the animation
        // call follows on the same context.
        UriHelper.raiseChat(context);
        AppUtil.startActivityAnim(context);
    }

    /**
     * 公众号属性
     */
    public static void runSubscriAttribute(Context context, long userId, MPAccount mpAccount) {
        Intent mIntent = new Intent(context, SubscriptionAttributeActivity.class);
        // The user ID is stored under "extra_type" as a long, not under one of the ID keys used
        // elsewhere.
        mIntent.putExtra("extra_type", userId);

        // The account is attached only when present, so the target must cope with a missing
        // "MPAccount" extra.
        if (mpAccount != null) {
            mIntent.putExtra("MPAccount", mpAccount);
        }


        context.startActivity(mIntent);
        AppUtil.startActivityAnim(context);
    }

}
