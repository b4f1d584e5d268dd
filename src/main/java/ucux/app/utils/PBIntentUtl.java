/*
 * Static helpers that open the app's screens and system actions by building Intents, and keep no
 * state of their own. Most methods put their inputs under string keys such as "extra_data" and
 * start the target screen. When given a request code they use startActivityForResult on the
 * Activity or Fragment passed in, so the result returns there; otherwise they use startActivity.
 * Other methods hand off to FrameIntentUtil, companion factories on activities, UriHelper or
 * UxRouter. Sharing runs in the background: the content is prepared first, a loading dialog shows
 * while it is prepared, and ShareDialog opens once the prepared content arrives.
 */
package ucux.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.ImageScanActivity;
import ucux.app.activitys.ImageSelectActivity;
import ucux.app.activitys.NumberCodeActivity;
import ucux.app.activitys.QRCodeCardActivity;
import ucux.app.browser.v2.InnerBrowserActivity;
import ucux.app.components.ChoiceRelationShipAcitivity;
import ucux.app.contact.SelectContactActivity;
import ucux.app.entity.ContactScene;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.managers.uri.UriHelper;
import ucux.app.views.share.ShareDialog;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.mgr.AlertBuilder;
import ucux.core.model.ScanEntity;
import ucux.core.ui.qrcode.QRCodeScannerActivity;
import ucux.entity.content.BaseContent;
import ucux.entity.content.VCardContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.bean.ImageItem;
import ucux.frame.biz.CommonBiz;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.FrameIntentUtil;

/**
 * UC平台 Intent构建类
 */
public class PBIntentUtl {

    /**
     * 启动邀请码输入页
     */
    public static void getNumberCodeActivity(Activity context, int requestcode, String title, boolean isGroup) {
        // The title and the group flag go under "extra_title" and "extra_boolean", and the started
        // screen must read them under these same keys.
        Intent intent = new Intent(context, NumberCodeActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_boolean", isGroup);
        // Started from the Activity itself, so the result comes back to that Activity's
        // onActivityResult, tagged with requestcode.
        context.startActivityForResult(intent, requestcode);
    }

    /**
     * 启动 选择关系 页面
     */
    public static void runChoiceRelationshipActy(Activity context, int requestCode) {
        // No extras are sent; the request code is the only thing that tells the caller's
        // onActivityResult which result this is.
        Intent intent = new Intent(context, ChoiceRelationShipAcitivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动选择多媒体， 默认系统相册
     */
    /**
     * Opens the camera; the photo is written to outputUri.
     */
    public static void runTakePhoto(Activity activity, Uri outputUri, int requestCode) {
        FrameIntentUtil.runTakePhoto(activity, outputUri, requestCode);
    }

    /**
     * Opens the system picker for one image; the result's data is its Uri.
     */
    public static void runSelectAlbums(Activity activity, int requestCode) {
        FrameIntentUtil.runSelectAlbums(activity, requestCode);
    }

    /**
     * Crops source; the cropped bitmap comes back in the result's "data" extra.
     */
    public static void runCrop(Activity activity, int requestCode, Uri source, int aspectX, int aspectY, int outputX, int outputY) {
        FrameIntentUtil.runCrop(activity, requestCode, source, aspectX, aspectY, outputX, outputY, true);
    }

    /**
     * Crops source into output; the cropped bitmap also comes back in the result's "data" extra.
     */
    public static void runCrop(Activity activity, int requestCode, Uri source, Uri output, int aspectX, int aspectY, int outputX, int outputY) {
        FrameIntentUtil.runCrop(activity, requestCode, source, output, aspectX, aspectY, outputX, outputY, true);
    }

    /**
     * Passes null for the items, so intentForSelectMultiAlbums leaves the "extra_data" extra off
     * and sends only the limit.
     */
    public static void runSelectMultImg(Activity context, int requestCode, int maxSelect) {
        runSelectMultImg(context, requestCode, maxSelect, null);
    }

    /**
     * 启动选择多媒体， 定制图片数据源
     */
    public static void runSelectMultImg(Activity context, int requestCode, int maxSelect, ArrayList<ImageItem> imageItems) {
        // The Activity is both the Context for the Intent and the screen that receives the result.
        context.startActivityForResult(intentForSelectMultiAlbums(context, maxSelect, imageItems), requestCode);
    }

    /**
     * 启动选择多媒体， 定制图片数据源
     */
    public static void runSelectMultImg(Fragment fragment, int requestCode, int maxSelect, ArrayList<ImageItem> imageItems) {
        // Started through the Fragment, so the result goes to the Fragment's onActivityResult;
        // getContext() is null while the fragment is not attached.
        fragment.startActivityForResult(intentForSelectMultiAlbums(fragment.getContext(), maxSelect, imageItems), requestCode);
    }

    /**
     * 选择多媒体， 构建Intent
     */
    public static Intent intentForSelectMultiAlbums(Context context, int maxSelect, @Nullable ArrayList<ImageItem> imageItems) {
        Intent intent = new Intent(context, ImageSelectActivity.class);
        // maxSelect is stored unchecked under "extra_integer", so zero or a negative number
        // reaches the selector as given.
        intent.putExtra("extra_integer", maxSelect);
        // An empty list is handled like null: with new ArrayList<>() the Intent carries only
        // "extra_integer", so the receiver cannot tell an empty list from none.
        if (imageItems != null && imageItems.size() > 0) {
            intent.putParcelableArrayListExtra("extra_data", imageItems);
        }
        return intent;
    }

    /**
     * 启动选择联系人
     *
     * @param contactScene Intent 参数
     */
    public static void runSelectContact(Activity context, ContactScene contactScene, int requestCode) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        // The scene object travels under "extra_data", the same key the image selector and image
        // scan screens use for their own payload types.
        intent.putExtra("extra_data", contactScene);
        context.startActivityForResult(intent, requestCode);
        // Called right after the start call so the animation goes with the screen just launched.
        AppUtil.startActivityAnim(context);
    }

    /**
     * 启动选择联系人
     *
     * @param contactScene Intent 参数
     */
    public static void runSelectContact(Context context, ContactScene contactScene) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putExtra("extra_data", contactScene);
        // No result comes back on this path, unlike the Activity overload with a request code.
        context.startActivity(intent);
        AppUtil.startActivityAnim(context);
    }

    /**
     * 启动图片滚动
     */
    public static void runImageScan(Context context, ScanEntity scanEntity) {
        Intent intent = new Intent(context, ImageScanActivity.class);
        intent.putExtra("extra_data", scanEntity);
        context.startActivity(intent);
    }

    /**
     * 启动内部浏览器
     */
    public static void runInnerBrowser(Context context, String url) {
        // Wraps the URL in an InnerBrowserEntity and reuses the private overload, so no result is
        // returned.
        runInnerBrowser(context, new InnerBrowserEntity(url));
    }

    /**
     * 启动内部浏览器
     */
    public static void runInnerBrowser(Activity context, String url, int requestCode) {
        InnerBrowserEntity browserEntity = new InnerBrowserEntity(url);
        // Built the same way as the private overload, with false passed to the factory, but
        // started for a result under requestCode.
        Intent intent = InnerBrowserActivity.Companion.newIntent(context, browserEntity, false);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动内部浏览器
     */
    public static void runInnerBrowser(Context context, WebPageContent webPageContent) {
        runInnerBrowser(context, new InnerBrowserEntity(webPageContent));
    }

    /**
     * Shared by the String and WebPageContent overloads; starts the browser as a plain activity
     * with no result.
     */
    private static void runInnerBrowser(Context context, InnerBrowserEntity browserEntity) {
        Intent intent = InnerBrowserActivity.Companion.newIntent(context, browserEntity, false);
        context.startActivity(intent);
    }

    /**
     * 分享内容
     *
     * @param content   需分享内容
     * @param shareType 分享的平台
     */
    public static void shareContent(final Context context, BaseContent content, final ShareConfig.ShareType shareType) {
        // The content is prepared first, then ApiScheduler is composed in before subscribe so its
        // scheduling covers the whole chain; the dialog below only reacts to this chain's events.
        CommonBiz.INSTANCE.wrapParamForOutletContent(content)
                .compose(new ApiScheduler<BaseContent>())
                .subscribe(new DefaultSubscriber<BaseContent>() {
                    // Held per subscription: onStart sets it before any item arrives, so onNext
                    // and onError can use it.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        // The loading alert appears as soon as the subscription starts and stays
                        // until onNext dismisses it or onError takes it.
                        dialog = AlertBuilder.buildLoadingAlert(context, "准备分享，请稍后...", true);
                    }

                    @Override
                    public void onNext(BaseContent shareContent) {
                        // Dismissed before the share dialog opens, so the loading alert does not
                        // stay on top of it.
                        dialog.dismiss();
                        // The config is built from the prepared content that arrives here, not
                        // from the content passed into shareContent.
                        ShareConfig shareConfig = CommonBiz.INSTANCE.createShareConfig(shareType, shareContent);
                        new ShareDialog(context, shareConfig).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error and the loading dialog go to AppUtil.toError from
                        // ucux.frame.util, a different class from this package's AppUtil.
                        ucux.frame.util.AppUtil.toError(dialog, e);
                    }
                });

    }

    /**
     * 分享内容，指定目标地址，弃用
     *
     * @param content   需分享内容
     * @param shareType 分享的平台
     */
    @Deprecated
    public static void shareContent(final Context context, BaseContent content, final ShareConfig.ShareType shareType, final String targetUrl) {
        // Same flow as the three-argument shareContent; the only difference is that targetUrl is
        // passed on to createShareConfig.
        CommonBiz.INSTANCE.wrapParamForOutletContent(content)
                .compose(new ApiScheduler<BaseContent>())
                .subscribe(new DefaultSubscriber<BaseContent>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AlertBuilder.buildLoadingAlert(context, "准备分享，请稍后...", true);
                    }

                    @Override
                    public void onNext(BaseContent shareContent) {
                        dialog.dismiss();
                        // targetUrl is final in the outer method so this anonymous subscriber can
                        // capture it.
                        ShareConfig shareConfig = CommonBiz.INSTANCE.createShareConfig(shareType, shareContent, targetUrl);
                        new ShareDialog(context, shareConfig).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ucux.frame.util.AppUtil.toError(dialog, e);
                    }
                });

    }

    /**
     * 启动二维码显示页
     */
    public static void runQRCodeCardActy(Context context, VCardContent vCardContent, String title) {
        QRCodeCardActivity.Companion.startQRCodeActivity(context, vCardContent, title);
    }

    /**
     * 启动二维码显示页
     */
    public static void runQRCodeCardActivity(Context context, VCardContent vCardContent, String title, String subTitle) {
        QRCodeCardActivity.Companion.startQRCodeActivity(context, vCardContent, title, subTitle);
    }

    public static Intent intentForGetQRCodeScan(Context context) {
        // Only builds the Intent and does not start it; the caller chooses how to launch it and
        // how to handle the result.
        return QRCodeScannerActivity.newGetResultIntent(context);
    }

    public static void runQRCodeScanActy(Context context) {
        // Unlike intentForGetQRCodeScan, this builds its Intent from a different factory and
        // starts it at once, so no result returns to the caller.
        Intent intent = QRCodeScannerActivity.newExcuteIntent(context);
        context.startActivity(intent);
    }

    public static void runForwordToPM(Context context, BaseContent content) {
        UriHelper.forwardToPm(context, content);
    }

    public static void runAlbumActivity(Context context, long albId) {
        // The album id becomes a URI through UriBiz, and UxRouter turns that URI into the Intent,
        // so the target screen is chosen by the router.
        context.startActivity(UxRouter.toUxIntent(UriBiz.getAlbumUri(albId)));
    }

    /**
     * 安装apk
     */
    public static void installApk(Context applicationContext, String filePath) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            // All three checks must pass: a missing path has length 0, so the first check already
            // rejects it, and in that case nothing happens and no toast is shown.
            if (file.length() > 0 && file.exists() && file.isFile()) {
                // Needed because the context may be an application context, which cannot start an
                // activity without a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The URI is made directly from the path string, and the APK MIME type sends it to
                // the package installer.
                intent.setDataAndType(Uri.parse("file://" + filePath),
                        "application/vnd.android.package-archive");
                applicationContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception thrown while building or starting the Intent is caught here and shown
            // as a short failure toast.
            Toast.makeText(applicationContext, "安装失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 在应用市场打开指定应用
     */
    public static void installApkFromMarket(Context context, String packageName) {
        try {
            // The market scheme opens the details page for packageName; if no app handles it,
            // startActivity throws and the catch below shows a toast.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            Toast.makeText(context, "找不到应用市场", Toast.LENGTH_SHORT).show();
        }
    }
}
