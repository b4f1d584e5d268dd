/*
 * Implements IUxDelegate as the app-side bridge for framework code, and each method forwards to an
 * app component. Image viewing, multi-image selection, the in-app browser and sharing go to
 * PBIntentUtl. Link, QR and schema strings go to UriResolver. The class holds no state, apart from
 * clearApiService resetting the static services of the API classes.
 */
package ucux.app;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.app.managers.chatroom.LiveChatRoomHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.component.imagebrowser.ImageViewer;
import ucux.core.content.net.client.UserMemberSelectListener;
import ucux.core.model.ScanEntity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.sws.common.SwsUserMember;
import ucux.frame.api.BaseApi;
import ucux.frame.api.CommentApi;
import ucux.frame.api.DNSApi;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.InfoApi;
import ucux.frame.api.MpApi;
import ucux.frame.api.OtherApi;
import ucux.frame.api.PmApi;
import ucux.frame.api.PublicApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.SubAppApi;
import ucux.frame.api.UserApi;
import ucux.frame.bean.ImageItem;
import ucux.frame.delegate.ILiveChatRoomListener;
import ucux.frame.delegate.ILiveChatRoomManager;
import ucux.frame.delegate.IUxDelegate;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.util.AppUtil;
import ucux.mdl.lifecycle.MdlLifeCycleManager;

public class UxDelegate implements IUxDelegate {


    @Override
    public void scanImage(@NotNull Context mContext, @NotNull ImageContent entity) {
        //使用本地图片查看
        runImageScan(mContext, ImageViewer.INSTANCE.newViewerEntity(entity));
    }

    @Override
    public void scanImage(@NotNull Context mContext, @NotNull ScanEntity entity) {
        //使用本地图片查看
        runImageScan(mContext, entity);
    }

    @Override
    public void showUserMemberSelect(@NotNull AppCompatActivity mContext, @NotNull List<? extends SwsUserMember> entities, @NotNull UserMemberSelectListener listener) {
        // Member selection is handled by the module lifecycle manager, and results come back
        // through the listener.
        MdlLifeCycleManager.INSTANCE.showUserMemberSelect(mContext, entities, listener);
    }

    @Override
    public void runImageScan(Context mContext, ScanEntity scanEntity) {
        // Shared end point for both scanImage overloads.
        PBIntentUtl.runImageScan(mContext, scanEntity);
    }

    @Override
    public void runSelectMultImg(Activity mContext, int requestCode, int count) {
        PBIntentUtl.runSelectMultImg(mContext, requestCode, count);
    }

    @Override
    public void runSelectMultImg(Activity mContext, int requestCode, int count, ArrayList<ImageItem> imageItems) {
        // Same as the overload above, but also passes the list of already chosen ImageItems.
        PBIntentUtl.runSelectMultImg(mContext, requestCode, count, imageItems);
    }

    @Override
    public void runInnerBrowser(Context mContext, String url) {
        PBIntentUtl.runInnerBrowser(mContext, url);
    }

    @Override
    public void runInnerBrowser(Activity activity, String url, int requestCode) {
        PBIntentUtl.runInnerBrowser(activity, url, requestCode);
    }

    @Override
    public void shareContent(Context mContext, BaseContent content, ShareConfig.ShareType type) {
        PBIntentUtl.shareContent(mContext, content, type);
    }

    @Override
    public void shareContent(Context mContext, BaseContent content, ShareConfig.ShareType type, String msg) {
        PBIntentUtl.shareContent(mContext, content, type, msg);
    }

    @Override
    public ILiveChatRoomManager genLiveDmHelper(String joinKey, ILiveChatRoomListener listener) {
        // Creates a new helper on every call, so each caller owns its own chat-room manager for
        // the given joinKey.
        return new LiveChatRoomHelper(joinKey, listener);
    }

    @Override
    public void onLinkTextUrlClick(Context context, String url) {
        // Null or empty link text is ignored before resolving.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UriResolver.INSTANCE.resolver(context, url);
    }

    @Override
    public void handleQRResult(Context context,String text) {
        // Scanned QR text goes through the same UriResolver as tapped links.
        UriResolver.INSTANCE.resolver(context,text);
    }

    @Override
    public void startDownloadApkActivity(@NotNull Context context, boolean dialog) {
        // The dialog flag is passed as is to the download screen launcher.
        IntentUtil.runDownloadApkActy(context, dialog);
    }

    @Override
    public void clearApiService() {
        // Sets the cached static service of each of the twelve API classes listed here to null. An
        // API class whose service must also be reset has to be added to this list.
        BaseApi.service = null;
        FBlogApi.service = null;
        InfoApi.service = null;
        MpApi.service = null;
        OtherApi.service = null;
        PmApi.service = null;
        PublicApi.service = null;
        SnsApi.service = null;
        SubAppApi.service = null;
        UserApi.service = null;
        DNSApi.service = null;
        CommentApi.service = null;
    }

    @Override
    public void resolveUrl(Context context, @Nullable String url) {
        // Null or empty URLs are ignored, matching the @Nullable parameter.
        if (Util_stringKt.isNullOrEmpty(url))
            return;
        UriResolver.INSTANCE.resolver(context, url);
    }

    @Override
    public void processSchema(@NotNull Context context, @NotNull String s) {
        // Schema strings use UriResolver.processSchema, not the resolver method used for URLs.
        UriResolver.INSTANCE.processSchema(context, s);
    }

    @Override
    public void alertException(@NotNull Context context, @NotNull Throwable throwable) {
        // Uses the framework's AppUtil from ucux.frame.util, not the app's ucux.app.utils.AppUtil.
        AppUtil.showExceptionMsg(context, throwable);
    }

    @Override
    public void openFile(@NotNull Context context, @NotNull String filePath) {
        // FileShareUtil decides how the file at this path is opened.
        FileShareUtil.openFile(context,filePath);
    }
}
