/*
 * Process-wide singleton that forwards image, browser, sharing, chat-room, link and QR actions to
 * the IUxDelegate supplied by FrameApp. clearApi also clears the live delegate. Delegates are
 * fetched lazily and cached, so each forwarding method calls its check method first. Token-invalid
 * and server-maintenance results skip the delegates and are posted through EventCenter.
 */
package ucux.frame.delegate;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import ucux.core.content.net.base.ApiResult;
import ucux.core.model.ScanEntity;
import ucux.entity.content.BaseContent;
import ucux.frame.FrameApp;
import ucux.frame.manager.EventCenter;
import ucux.frame.bean.ImageItem;

public class DelegateManager {

    /**
     * Cached on first use; if FrameApp returns null the lookup is simply repeated on the next
     * call.
     */
    IUxDelegate uxDelegate;
    IUxLiveDelegate liveDelegate;

    private DelegateManager() {
    }

    public static DelegateManager instance() {
        return Holder._instance;
    }

    /**
     * The JVM creates _instance when instance() first touches Holder, and class initialisation
     * makes that creation happen once.
     */
    private static final class Holder {
        private static final DelegateManager _instance = new DelegateManager();
    }

    private void checkUxDelegate() {
        if(null == uxDelegate) {
            uxDelegate = FrameApp.Companion.instance().getUxDelegate();
        }
    }

    private void checkLiveDelegate() {
        if(null == liveDelegate) {
            liveDelegate = FrameApp.Companion.instance().getUxLiveDelegate();
        }
    }

    //region interface

    public void runImageScan(Context context, ScanEntity entity) {
        checkUxDelegate();
        uxDelegate.runImageScan(context, entity);
    }

    public void runSelectMultImg(Activity activity, int maxSize, int requestCode) {
        checkUxDelegate();
        uxDelegate.runSelectMultImg(activity, maxSize, requestCode);
    }

    public void runSelectMultImg(Activity activity, int maxSize, int requestCode, ArrayList<ImageItem> list) {
        checkUxDelegate();
        uxDelegate.runSelectMultImg(activity, maxSize, requestCode, list);
    }

    public void runInnerBrowser(Context context, String url) {
        checkUxDelegate();
        uxDelegate.runInnerBrowser(context, url);
    }

    public void runInnerBrowser(Activity activity, String url, int requestCode) {
        checkUxDelegate();
        uxDelegate.runInnerBrowser(activity, url, requestCode);
    }

    public void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType) {
        checkUxDelegate();
        uxDelegate.shareContent(context, content, shareType);
    }

    @Deprecated
    public void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType, String weiboShareContent) {
        checkUxDelegate();
        uxDelegate.shareContent(context, content, shareType, weiboShareContent);
    }

    /**
     * The only caller of checkLiveDelegate, since no other method uses the live delegate.
     */
    public void clearApi() {
        checkUxDelegate();
        checkLiveDelegate();
        uxDelegate.clearApiService();
        liveDelegate.clearApiService();
    }

    //endregion

    public ILiveChatRoomManager genLiveDmHelper(String creator, ILiveChatRoomListener l) {
        // creator is handed to the delegate as its chatRoomId argument.
        checkUxDelegate();
        return uxDelegate.genLiveDmHelper(creator, l);
    }

    public void onLinkTextUrlClick(Context context, String url) {
        checkUxDelegate();
        uxDelegate.onLinkTextUrlClick(context, url);
    }

    public void handleQRResult(Context activity, String result) {
        checkUxDelegate();
        uxDelegate.handleQRResult(activity, result);
    }

    public void onTokenInvalidate(ApiResult result) {
        // Only the message text of result is posted; result must be non-null.
        EventCenter.OtherEvent.postTokenDeny(result.getMsg());
    }

    public void onServerMaintain(ApiResult result) {
        // Unlike token denial, the whole ApiResult is posted.
        EventCenter.OtherEvent.postServerMaintain(result);
    }
}
