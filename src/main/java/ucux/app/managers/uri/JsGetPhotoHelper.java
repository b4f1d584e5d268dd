/*
 * Serves a web page's request for photos. run reads the Uri set by setData, then goes straight to
 * camera or album or shows a two-button sheet whose clicks return through onOtherButtonClick.
 * Single picks go through lazily created album or capture process objects, whose callbacks upload
 * one file and answer the page's named JavaScript callback. Multi picks open a selection screen
 * and upload the returned list together. The hosting fragment must forward onActivityResult here,
 * since every result arrives by request code. setData must come before run, and the mPath set by
 * run is reused by every later upload.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.WebView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_uriKt;
import halo.common.util.Util_collectionKt;
import halo.common.util.Util_stringKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.ImageContentListUploader;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageAlbumProcess;
import ucux.core.content.process.ImageCaptureProcess;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.content.ImageContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.bean.ImageItem;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.util.AppUtil;
import ucux.lib.Constants;

/**
 * Acts as the ActionSheet listener so the chooser's clicks come back to this instance and its
 * stored Uri and path.
 */
public class JsGetPhotoHelper implements ActionSheet.ActionSheetListener
{
    /**
     * Receives activity results and supplies the context; getContext uses requireContext, which
     * throws while the fragment is not attached.
     */
    Fragment mFragment;
    WebView mWebView;
    /**
     * Read again at callback time, so a Uri replaced during an upload changes which callback and
     * maxcount are used.
     */
    Uri mUri;
    /**
     * Created on first use and then kept, so the instance that started a pick is also the one
     * given its result.
     */
    private ImageAlbumProcess mAlbumProcess;
    private ImageCaptureProcess mCameraProcess;

    /**
     * Upload scene name, set by run from the path parameter, or the name of Scence.OpenApi when
     * that is absent; run must precede any upload.
     */
    String mPath;

    public JsGetPhotoHelper(Fragment fragment, WebView webView)
    {
        mFragment = fragment;
        mWebView = webView;
    }

    private Context getContext()
    {
        return mFragment.requireContext();
    }

    public void setData(Uri uri)
    {
        mUri = uri;
    }

    /**
     * Missing, empty or non-numeric maxcount gives 1, so maxcount=5 gives 5 and maxcount=abc gives
     * 1; zero or negative values pass through and callers treat them like 1.
     */
    private int maxCount()
    {
        String str = mUri.getQueryParameter("maxcount");
        str = Util_stringKt.isNullOrEmpty(str) ? "1"
                :
                str;
        try
        {
            return Integer.parseInt(str);
        }
        catch (Exception e)
        {
            return 1;
        }
    }

    private void getPhotoByAlbums()
    {
        try
        {
            int maxCount = maxCount();
            // Up to 1 uses the single-pick album process with RQ_GET_ALBUM_PHOTO; above 1 opens
            // the multi-select screen limited to maxCount with RQ_GET_ALBUM_PHOTOS.
            if (maxCount <= 1)
            {
                invokeAlbumProcess();
            }
            else
            {
                Intent intent = PBIntentUtl.intentForSelectMultiAlbums(getContext(), maxCount, null);
                mFragment.startActivityForResult(intent, Constants.RQ.RQ_GET_ALBUM_PHOTOS);
            }
        }
        catch (Exception e)
        {
            // Any failure while building or starting the multi-select screen falls back to a
            // single pick.
            invokeAlbumProcess();
        }
    }

    public void run()
    {
        mPath = mUri.getQueryParameter("path");
        mPath = Util_stringKt.isNullOrEmpty(mPath) ? Scence.OpenApi.name()
                :
                mPath;
        String action = mUri.getQueryParameter("action");
        // Action photo or camera, in any letter case, skips the chooser; any other value or none
        // shows the sheet.
        if ("photo".equalsIgnoreCase(action))
        {
            getPhotoByAlbums();
        }
        else if ("camera".equalsIgnoreCase(action))
        {
            invokeCameraProcess();
        }
        else
        {
            // The order of the button titles sets the indexes handled in onOtherButtonClick: index
            // 0 is camera, index 1 is album.
            ActionSheet.createBuilder(getContext(), mFragment.getChildFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("拍照", "相册")
                    .setCancelableOnTouchOutside(true).setListener(this).show();
        }
    }

    private void checkAlbumProcessValidation()
    {
        if (mAlbumProcess == null)
        {
            // The callback turns the picked content Uri into a file path, because uploadImgAsync
            // reads the image bytes from a path.
            mAlbumProcess = new ImageAlbumProcess(new Function1<Uri, Unit>()
            {
                @Override
                public Unit invoke(Uri uri)
                {
                    String realPath = Util_uriKt.getReallyPath(uri, getContext());
                    uploadImgAsync(realPath);
                    return null;
                }
            });
        }
    }

    private void invokeAlbumProcess()
    {
        checkAlbumProcessValidation();
        mAlbumProcess.invoke(mFragment, Constants.RQ.RQ_GET_ALBUM_PHOTO);
    }

    private void checkCameraProcessValidation()
    {
        if (mCameraProcess == null)
        {
            // The capture process hands over the photo file it wrote, so its absolute path goes
            // straight to upload.
            mCameraProcess = new ImageCaptureProcess(new Function1<File, Unit>()
            {
                @Override
                public Unit invoke(File targetFile)
                {
                    uploadImgAsync(targetFile.getAbsolutePath());
                    return null;
                }
            });
        }
    }

    private void invokeCameraProcess()
    {
        checkCameraProcessValidation();
        mCameraProcess.invoke(mFragment, Constants.RQ.RQ_GET_CAMERA_PHOTO);
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index)
    {
        try
        {
            // Every index other than 0 goes to the album, including any index added later.
            if (index == 0)
            {
                invokeCameraProcess();
            }
            else
            {
                getPhotoByAlbums();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getContext(), e);
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel)
    {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Non-OK results are dropped before the request code is checked, so a cancelled pick never
        // reaches the process objects or shows a toast.
        if (resultCode != Activity.RESULT_OK) { return; }
        try
        {
            if (requestCode == Constants.RQ.RQ_GET_ALBUM_PHOTO)
            {
                // Creates the process if it is not there yet, so a result that arrives when this
                // instance did not launch the pick still reaches the upload callback.
                checkAlbumProcessValidation();
                mAlbumProcess.onActivityResult(requestCode, resultCode, intent);
            }
            else if (requestCode == Constants.RQ.RQ_GET_ALBUM_PHOTOS)
            {
                // The multi-select screen returns its items under extra_data; a missing or empty
                // list shows a toast and uploads nothing.
                List<ImageItem> images = intent.getParcelableArrayListExtra("extra_data");
                if (Util_collectionKt.isNullOrEmpty(images))
                {
                    AppUtil.showToast(getContext(), "未选择任何图片");
                    return;
                }
                uploadImageList(images);
            }
            else if (requestCode == Constants.RQ.RQ_GET_CAMERA_PHOTO)
            {
                checkCameraProcessValidation();
                mCameraProcess.onActivityResult(requestCode, resultCode, intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtil.showExceptionMsg(getContext(), e);
        }
    }

    /**
     * Converts the picked items to ImageContent and uploads them as one stream; each emitted item
     * is collected, and the page gets the list as a JSON array when the stream ends.
     */
    private void uploadImageList(List<ImageItem> images)
    {
        List<ImageContent> imageContentList = new ArrayList<>(images.size());
        for (ImageItem i : images)
        {
            ImageContent ic;
            // type 0: the image is already on the network, only its address is kept
            if (i.getType() == 0)
            {
                ic = new ImageContent();
                ic.setThumbImg(i.getSchemaPath());
            }
            else
            {
                // Local items carry both the file path and the schema path for the uploader to
                // read.
                ic = new ImageContent();
                ic.setLocalPath(i.getLocalPath());
                ic.setSchemaPath(i.getSchemaPath());
            }
            imageContentList.add(ic);
        }

        // The listener does nothing; the page is answered from the subscription below instead.
        final ImageContentListUploader mListUploader = new ImageContentListUploader(this.mPath,
                imageContentList, new ImageContentListUploader.Listener()
        {
            @Override
            public void onComplete(List<ImageContent> success, List<ImageContent> failed)
            {
            }
        });
        mListUploader.buildRequest().compose(new ApiScheduler<ImageContent>())
                .subscribe(new Subscriber<ImageContent>()
                {

                    // State for this one upload: the loading dialog opened in onStart and the
                    // contents emitted so far.
                    SweetAlertDialog dialog;
                    List<ImageContent> resultContents = new ArrayList<>();

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        dialog = AppUtil.showLoading(getContext(), "正在上传图片，请稍后...");
                    }

                    @Override
                    public void onCompleted()
                    {
                        Log.d("ICLU", "onCompleted");
                        String callback = mUri.getQueryParameter("callback");
                        // With no uploaded items the content is empty, so jsCallBack runs the
                        // callback with '' as its argument.
                        String cb = Util_collectionKt.isNullOrEmpty(resultContents) ? ""
                                :
                                FastJsonKt.toJson(resultContents);
                        UriBsHelper.jsCallBack(mWebView, callback, cb);
                        AppUtil.toSuccess(dialog, "上传成功。");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        Log.d("ICLU", "onError");
                        // Items that finished before the failure are still reported as a partial
                        // array, or '' if none finished, before the error is shown in the dialog.
                        String callback = mUri.getQueryParameter("callback");
                        String cb = Util_collectionKt.isNullOrEmpty(resultContents) ? ""
                                :
                                FastJsonKt.toJson(resultContents);
                        UriBsHelper.jsCallBack(mWebView, callback, cb);
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(ImageContent imageContent)
                    {
                        Log.d("ICLU", "onNext");
                        resultContents.add(imageContent);
                    }
                });
    }

    /**
     * Uploads one file: the suffix comes from the path or a default image suffix, so a helper
     * result of png names the file pic.png; the attachment info carries mPath, and the body is the
     * bitmap data read from the path.
     */
    private void uploadImgAsync(String filePath)
    {
        Observable.just(filePath).flatMap(new Func1<String, Observable<AttachmentApi>>()
        {
            @Override
            public Observable<AttachmentApi> call(String filePath)
            {
                try
                {
                    String suffix = "." + AttachmentBiz.fetchSuffixOrDefaultForImage(filePath);
                    return BaseApi.uploadFileAsync(AttachmentBiz.createJSPictureAttachInfo(mPath, suffix),
                            "pic" + suffix, BitmapUtilKt.getBitmapData(filePath));
                }
                catch (Exception e)
                {
                    // Failures while reading or preparing the file become an error emission, so
                    // the dialog's onError shows them instead of an exception leaving flatMap.
                    return Observable.error(e);
                }
            }
        }).compose(new ApiScheduler<AttachmentApi>()).subscribe(new Subscriber<AttachmentApi>()
        {
            SweetAlertDialog dialog;

            @Override
            public void onStart()
            {
                super.onStart();
                dialog = AppUtil.showLoading(getContext(), "正在上传图片，请稍后...");
            }

            @Override
            public void onCompleted()
            {
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e)
            {
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(AttachmentApi attachmentApi)
            {
                // The reply takes the thumbnail, full url and size the server returned.
                ImageContent imageContent = new ImageContent();
                imageContent.setThumbImg(attachmentApi.getThumbUrl());
                imageContent.setLUrl(attachmentApi.getUrl());
                imageContent.setWidth(attachmentApi.getSWidth());
                imageContent.setHeight(attachmentApi.getSHeight());
                String cb = null;
                // maxCount is read again from the current Uri: above 1 the page gets a one-element
                // array, matching the multi-upload shape; otherwise it gets a single object.
                if (maxCount() > 1)
                {
                    cb = FastJsonKt.toJson(new ImageContent[]{imageContent});
                }
                else
                {
                    cb = FastJsonKt.toJson(imageContent);
                }
                String callback = mUri.getQueryParameter("callback");
                UriBsHelper.jsCallBack(mWebView, callback, cb);
            }
        });
    }
}
