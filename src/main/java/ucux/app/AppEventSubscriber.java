/*
 * Routes tagged event-bus broadcasts to app-wide actions on the App given at construction: skin
 * downloads, throttled toasts, message-sending notifications, version updates, token denial,
 * re-login and server maintenance. No event arrives until register() hands this object to
 * EventCenter. The bus picks each private handler by the tag in its @Subscriber annotation, and
 * handlers marked ThreadMode.MAIN run on the main thread.
 */
package ucux.app;

import android.util.Log;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ucux.app.biz.SkinBiz;
import ucux.app.push.UXNotification;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.VersionInfo;
import ucux.entity.session.sd.Info;
import ucux.mdl.common.downloader.expose.DownErrorEvent;

public class AppEventSubscriber {
    /**
     * Every handler except the download-error one uses this App, either as the Context or as the
     * object it forwards to.
     */
    private App mApp;

    public AppEventSubscriber(App mApp) {
        this.mApp = mApp;
    }

    public void register(){
        EventCenter.registerEventBus(this);
    }


    @Subscriber(tag = "tag_down_complete_event")
    private void onSKinFileDownloadComplete(String url) {
        Log.d("IndexFragmentPresenter","onSKinFileDownloadComplete:"+url);
        // SkinBiz gets the finished URL and decides whether it is a skin pack to load.
        SkinBiz.checkAndLoadSkinByUrlComplete(url,mApp);
    }

    @Subscriber(tag = "tag_down_error_event")
    private void onSkinFileDownladError(DownErrorEvent event) {
        // Only logs; event.error must be non-null, or building the message throws.
        Log.d("IndexFragmentPresenter","DownErrorEvent:"+event.error.getMessage());
    }



    /**
     * Time the last toast was shown. It starts at 0, so the first message is always shown.
     */
    private long lastToastTime = 0;
    @Subscriber(mode = ThreadMode.MAIN, tag = "TOAST_INFO_MSG")
    private void onToastInfoMsgEvent(String msg) {
        try {

            // Messages within 1000 ms of the last shown toast are dropped, not queued. If a toast
            // was shown at 5000, a message at 5800 is discarded and one at 6000 is shown.
            if(System.currentTimeMillis() - lastToastTime<1000)
                return;

            // Updated only when a toast is really shown, so dropped messages do not extend the
            // quiet window.
            lastToastTime = System.currentTimeMillis();
            AppUtil.showTostMsg(mApp, msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * notification
     * @param info
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "INFO_SENDING")
    private void onInfoSending(Info info) {
        // The three send-status handlers share one notification call; which tag fired decides the
        // title and text strings.
        UXNotification.showInfoSendingNotification(mApp,"正在发送","信息发送状态","信息正在发送...");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "INFO_SEND_SUCCESS")
    private void onInfoSendSuccess(Info info) {
        UXNotification.showInfoSendingNotification(mApp,"发送成功","信息发送状态","信息发送成功");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "INFOSEND__FAILED")
    private void onInfoSendFailed(Info info) {

        UXNotification.showInfoSendingNotification(mApp,"发送失败","信息发送状态","信息发送失败");
    }


    /**
     * 接收强制更新版本的通知
     */
    @Subscriber(tag = "EVENT_GO_UPDATE_ACTIVITY")
    private void onGoToUpdate(int state){
        // App handles opening the update screen.
        mApp.onGoToUpdateActivityEvent();
    }

    @Subscriber(tag = "EVENT_UPDATE_VERSION_SUGGEST")
    private void onVersionSuggest(VersionInfo info){
        mApp.onVersionSuggestEvent(info);
    }

    @Subscriber(tag = "EVENT_UPDATE_VERSION_FORCED")
    private void onVersionForced(VersionInfo info){
        mApp.onVersionForcedEvent(info);
    }

    @Subscriber(tag = "EVENT_TOKEN_DENY")
    private void onTokenDeby(String tips){
        // The tips text goes to App's logout; the flag passed is always false here.
        mApp.logoutForTokenInvalid(tips,false);
    }

    /**
     * 接收重新登录
     */
    @Subscriber(tag = "EVENT_RELOGIN")
    private void onReLogin(int state){
        mApp.reLogin();
    }

    @Subscriber(tag = "EVENT_SERVER_MAINTAIN")
    public void onServerMaintain(ApiResult result) {
        // Unlike the others, this handler is public.
        mApp.onServerMaintainEvent(result);
    }
}
