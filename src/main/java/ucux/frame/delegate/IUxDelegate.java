/*
 * Contract that DelegateManager forwards to for image scanning and picking, in-app browsing,
 * sharing, live chat rooms, link clicks and QR results. The implementation is obtained from
 * FrameApp. It also inherits clearApiService from ICommonDelegate and the members of FuncDelegate.
 */
package ucux.frame.delegate;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import ucux.core.app.FuncDelegate;
import ucux.core.model.ScanEntity;
import ucux.entity.content.BaseContent;
import ucux.frame.bean.ImageItem;

/**
 * productflavors可扩展的UX业务相关接口
 */

public interface IUxDelegate extends ICommonDelegate, FuncDelegate{
    void runImageScan(Context context, ScanEntity entity);

    void runSelectMultImg(Activity activity, int maxSize, int requestCode);

    void runSelectMultImg(Activity activity, int maxSize, int requestCode, ArrayList<ImageItem> currentSelectImages);

    void runInnerBrowser(Context context, String url);

    void runInnerBrowser(Activity activity, String url, int requestCode);

    void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType);

    /**
     * DelegateManager's deprecated shareContent overload passes its weiboShareContent here as
     * shareRichContent.
     */
    void shareContent(Context context, BaseContent content, ShareConfig.ShareType shareType, String shareRichContent);

    // chatroom
    ILiveChatRoomManager genLiveDmHelper(String chatRoomId, ILiveChatRoomListener l);

    void onLinkTextUrlClick(Context context, String url);

    void handleQRResult(Context context, String url);
}
