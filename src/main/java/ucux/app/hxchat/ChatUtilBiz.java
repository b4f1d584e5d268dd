package ucux.app.hxchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.easemob.chat.ImageMessageBody;
import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.MPBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.ImgButtonContentView;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.VoiceContent;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPApiMenu;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.pm.MPAccountSDAndAppSD;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.frame.api.MpApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.chat.IPM;

public class ChatUtilBiz {
    /**
     * 发送语音到服务端
     *
     * @param voicePath 语音文件路径
     * @param fileName  传入当前录制的文件名
     */
    public static void testSendVoiceMp(Context context, String voicePath, String fileName, String desc, long mpAccountID) {
        MPMsg mpMsg = new MPMsg();
        VoiceContent voiceContent = new VoiceContent();
        voiceContent.FileName = fileName;
        voiceContent.LocalPath = voicePath;
        String json = FastJsonKt.toJson(voiceContent);
        mpMsg.setCont(json);
        mpMsg.setContType(3);
        sendVoiceMP(context, mpMsg, mpAccountID);
    }

    public class MPNotifierEvent {

        private List<MPMsg> Msgs;

        public void setMsg(MPMsg mpMsg) {
            if (Msgs == null) {
                Msgs = new ArrayList<>();
            }
            Msgs.add(mpMsg);
        }

        public List<MPMsg> getMsgs() {
            return Msgs;
        }

        public EventEnum getEvent() {
            return EventEnum.EventNewMessage;
        }
    }

    public enum EventEnum {
        EventNewMessage, // 推送消息
        EventOfflineMessage, // 离线消息
        EventNewCMDMessage,
    }

    public interface MPSubscribeHelper {

        void onEvent(MPNotifierEvent event);

    }

    public static void testSendPicMp(Context context, IPM mes, long mpAccountID) {
        EMPM message = (EMPM) mes;
        ImageContent imageContent = new ImageContent();
        imageContent.setLocalPath(((ImageMessageBody) (message.getbody())).getLocalUrl());
        String json = FastJsonKt.toJson(imageContent);
        MPMsg mpMsg = new MPMsg();
        mpMsg.setCont(json);
        mpMsg.setContType(2);
        sendPicMP(context, mpMsg, mpAccountID);
    }

    /**
     * 启动服务发送语音消息
     *
     * @param mpMsg
     */
    public static void sendVoiceMP(Context context, MPMsg mpMsg, long mpAccountID) {
        Intent intent = new Intent(context, MPSendVoiceService.class);
        intent.putExtra("extra_data", mpMsg);
        intent.putExtra("mpAccountID", mpAccountID);
        context.startService(intent);
    }

    /**
     * 启动服务发送图片消息
     *
     * @param mpMsg
     */
    public static void sendPicMP(Context context, MPMsg mpMsg, long mpAccountID) {
        Intent intent = new Intent(context, MPSendPicService.class);
        intent.putExtra("extra_data", mpMsg);
        intent.putExtra("mpAccountID", mpAccountID);
        context.startService(intent);
    }

    public static void createButtonTabItems(Context context, LinearLayout linearLayout, List<MPApiMenu> apiMenuList, View.OnClickListener onClickListener, List<Boolean> showIndicator) {
        for (int i = 0; i < apiMenuList.size(); i++) {
            ImgButtonContentView groupTabItem = createGroupTabItem(context, apiMenuList.get(i), showIndicator.get(i));
            View lineView = createLineView(context);
            lineView.setBackgroundResource(android.R.color.darker_gray);
            groupTabItem.setOnClickListener(onClickListener);
            linearLayout.addView(groupTabItem);
            if (apiMenuList.size() - 1 != i) {
                linearLayout.addView(lineView);
            }
        }
    }

    /**
     * 生成Tab组件条目
     *
     * @param context
     * @param apiMenu
     * @return
     */
    private static ImgButtonContentView createGroupTabItem(Context context, MPApiMenu apiMenu, boolean showIndicator) {
        ImgButtonContentView groupTabItem = new ImgButtonContentView(context);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.weight = 1.0F;
        groupTabItem.setLayoutParams(layoutParam);
        groupTabItem.setGravity(Gravity.CENTER);
        groupTabItem.setId(apiMenu.hashCode());
        groupTabItem.setTag(apiMenu);
        //设置Tab标题
        groupTabItem.setPicNotify(apiMenu.getName(), showIndicator);
        return groupTabItem;
    }

    /**
     * 创建Tab之间的间隔线
     *
     * @param context
     * @return
     */
    private static View createLineView(Context context) {
        View lineView = new View(context);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        lineView.setLayoutParams(layoutParam);
        return lineView;
    }

    public static List<MPApiMenu> crateMenuData(List<MPApiMenu> mTabsData, MPAccount mpAccount) {
        List<MPApiMenu> mNewTabsData;
        if (mpAccount != null && mpAccount.getmMPApiMenuList().size() >= 1) {
            mNewTabsData = mpAccount.getmMPApiMenuList();
        } else {
            return null;
        }
        return mNewTabsData;
    }

    public static void TransDataMPMsg(MPMsg oMpMsg, MPMsg newMsg, long Xg_nId) {
        oMpMsg.setBID(newMsg.getBID());
        oMpMsg.setCont(newMsg.getCont());
        oMpMsg.setContType(newMsg.getContType());
        oMpMsg.setDate(newMsg.getDate());
        oMpMsg.setMPAccountID(newMsg.getMPAccountID());
        oMpMsg.setMPMsgID(newMsg.getMPMsgID());
        oMpMsg.setName(newMsg.getName() == null ? "" : newMsg.getName());
        oMpMsg.setPic(newMsg.getPic() == null ? "" : newMsg.getPic());
        XgConversation.addMessage(oMpMsg);

    }

    public static void dealWithData(Activity activity, MPApiMenu apiMenu, MPBiz.IFollowMPAccountCallBack pCallBack) {
        if (apiMenu == null) {
            return;
        }
        switch (apiMenu.getType()) {
            case 1:// 跳转链接网页
                UriResolver.INSTANCE.resolver(activity, apiMenu.getUrl());
                break;
            case 2: // 内嵌网页
                PBIntentUtl.runInnerBrowser(activity,apiMenu.getUrl());
                break;
            case 3: // 返回消息
                getMenuMsg(apiMenu.getAccountID(), apiMenu.getMenuID(), pCallBack);
                break;
            case 4: // 扫码事件
                getMenuMsg(apiMenu.getAccountID(), apiMenu.getMenuID(), pCallBack);

                break;
            default:
                break;
        }
    }

    public static void getMenuMsg(long accountID, long apiMenuID, final MPBiz.IFollowMPAccountCallBack pCallBack) {
        MpApi.getMenuMsg(accountID, apiMenuID)
                .compose(new ApiScheduler<MPMsg>())
                .subscribe(new DefaultSubscriber<MPMsg>() {
                    @Override
                    public void onError(Throwable e) {
                        if (pCallBack != null) {
                            pCallBack.onError(e);
                        }
                    }

                    @Override
                    public void onNext(MPMsg mpMsg) {
                        if (pCallBack != null && mpMsg != null) {
                            mpMsg.setLOCALID(getLocalId());
                            XgConversation.addMessage(mpMsg);
                            pCallBack.onSuccess(mpMsg, true);
                        }
                    }
                });
    }

    public static long getLocalId() {
        return new Date().getTime();
    }


    public static void notifyConversation(MPAccount mpAccount, boolean isChatting) {
        List<MPMsg> convList = null;
        if (mpAccount == null) {
            return;
        }
        convList = XgConversation.getConversationByACountID(mpAccount.getAccountID());
        if (convList == null || convList.size() < 1) {
            return;
        }
        AppSD appSD = PMBiz.getAppSD(mpAccount.getAccountID());
        if (appSD != null) {
            appSD.setDate(convList.get(convList.size() - 1).getDate());
            appSD.setDesc(BaseContent.getContentDescForSd(convList.get(convList.size() - 1).getBaseContent()));
            //如果当前正在与该聊天窗口聊天
            if (isChatting) {
                appSD.setUnReadCnt(0);
            } else if (!mpAccount.getMsgNotify()) {//如果该公众号关闭了消息提醒
                appSD.setUnReadCnt(1);
                appSD.setTipLevel(0);
            } else if (appSD.getTipLevel() == 1) {
                appSD.setUnReadCnt(appSD.getSessionUnreadCnt() + 1);
            } else {
                appSD.setTipLevel(1);
                appSD.setUnReadCnt(1);
            }
            SessionBiz.insertOrReplaceSD(appSD);
            UnreadHelper.instance().postUpdateAllAppSD();
        }
    }

    public static void getMYMPAccounts(final MPBiz.IFollowMPAccountCallBack pCallBack) {
        ucux.frame.biz.MPBiz.INSTANCE.updateAllMPAccountAndSDFromServerRequest()
                .compose(new ApiScheduler<List<MPAccountSDAndAppSD>>())
                .subscribe(new ApiSubscriber<List<MPAccountSDAndAppSD>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (pCallBack != null) {
                            pCallBack.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<MPAccountSDAndAppSD> mpAccountSDAndAppSDS) {
                        if (pCallBack != null) {
                            List<MPAccount> mpAccounts = new ArrayList<>();
                            if (mpAccountSDAndAppSDS != null) {
                                for (MPAccountSDAndAppSD sd : mpAccountSDAndAppSDS) {
                                    mpAccounts.add(sd.getMPAccount());
                                }
                            }
                            pCallBack.onSuccess(mpAccounts, true);
                        }
                    }
                });
    }

    public static void getAccountSD(long pAccountID, final MPBiz.IFollowMPAccountCallBack pCallBack) {
        MpApi.getMPAccountForQRCode(pAccountID)
                .compose(new ApiScheduler<MPAccount>())
                .subscribe(new DefaultSubscriber<MPAccount>() {
                    @Override
                    public void onError(Throwable e) {
                        if (pCallBack != null) {
                            pCallBack.onError(e);
                        }
                    }

                    @Override
                    public void onNext(MPAccount mpAccountSDAndAppSDS) {
                        if (pCallBack != null) {
                            pCallBack.onSuccess(mpAccountSDAndAppSDS, true);
                        }
                    }
                });
    }

    public static void GetMPAccountByPush(long accountID) {
        MpApi.getMPAccount(accountID)
                .compose(new ApiScheduler<MPAccount>())
                .subscribe(new DefaultSubscriber<MPAccount>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MPAccount mpAccount) {
                        if (mpAccount == null) {
                            return;
                        }
                        try {
                            AppSD appSD = PMBiz.getAppSD(mpAccount.getAccountID());

                            if (appSD != null) {
                                if (!mpAccount.getMsgNotify()) {
                                    appSD.setTipLevel(0);
                                } else {
                                    appSD.setTipLevel(1);
                                }
                                appSD.setFollowST(mpAccount.getFollowST());
                                SessionBiz.insertOrUpdate(appSD);
                                UnreadHelper.instance().postAddAppSd(appSD);
                            }
                            MPBiz.saveOrUpdateMpAccount(mpAccount);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void getFollowMPAccount(long accountID, final MPBiz.IFollowMPAccountCallBack pCallBack) {
        MpApi.followMPAccountAsync(accountID)
                .compose(new ApiScheduler<MPAccountSDAndAppSD>())
                .subscribe(new DefaultSubscriber<MPAccountSDAndAppSD>() {
                    @Override
                    public void onError(Throwable e) {
                        if (pCallBack != null) {
                            pCallBack.onError(e);
                        }
                    }

                    @Override
                    public void onNext(MPAccountSDAndAppSD accountSDAndAppSD) {
                        if (accountSDAndAppSD != null && accountSDAndAppSD.getSD()
                                != null) {
                            AppSD appsd = accountSDAndAppSD.getSD();
                            MPAccount mpAccount = accountSDAndAppSD.getMPAccount();
                            appsd.setFollowST(mpAccount == null ? MPFollowStatus.UnFollow.getValue()
                                    : mpAccount.getFollowST());
                            SessionBiz.insertOrUpdate(accountSDAndAppSD.getSD());
                        }
                        if (accountSDAndAppSD != null && accountSDAndAppSD.getMPAccount() != null) {
                            MPBiz.saveOrUpdateMpAccount(accountSDAndAppSD.getMPAccount());
                        }
                        if (pCallBack != null) {
                            pCallBack.onSuccess(accountSDAndAppSD.getMPAccount(), true);
                        }
                    }
                });
    }

    /**
     * @param mpAccount 更新草稿回话
     */
    public static void notifyConversationUpdateDraft(MPAccount mpAccount, String mDraftDesc) {
        AppSD appSD = PMBiz.getAppSD(mpAccount.getAccountID());
        if (appSD == null) {
            return;
        }
        appSD.setPic(mpAccount.getPic());
        appSD.setDate(new Date());
        appSD.setDesc(UXApp.instance().getString(R.string.format_em_draft, mDraftDesc));
        appSD.setUnReadCnt(0);

        SessionBiz.insertOrReplaceSD(appSD);
        UnreadHelper.instance().postUpdateAppSd(appSD);
    }
}
