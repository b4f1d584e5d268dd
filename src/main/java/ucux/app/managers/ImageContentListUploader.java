/*
 * Uploads a list of images in order and reports which ones succeeded and which failed.
 * buildRequest turns the list into a concatMap chain: each image is uploaded on the io scheduler,
 * and the next one starts only after the previous one ends. A failed image is logged, recorded and
 * replaced by an empty stream, so one failure never ends the whole chain. Results are written back
 * into the same ImageContent objects, and the listener gets copies of both lists when the chain
 * completes.
 */
package ucux.app.managers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.ImageContent;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;

/**
 * 逐张上传一组图片(ImageContent)到指定存储路径。
 * 每张上传成功即发射该图片；单张失败不中断其余图片，全部结束后把成功与失败的图片交给 {@link Listener}。
 */
public class ImageContentListUploader {

    public interface Listener {
        /**
         * @param success 上传成功(或原本就在服务器上)的图片
         * @param failed  上传失败的图片
         */
        void onComplete(List<ImageContent> success, List<ImageContent> failed);
    }

    private final String mPath;
    private final List<ImageContent> mContents;
    private final Listener mListener;

    /**
     * Synchronized because the per-image callbacks add to these lists from io scheduler threads.
     */
    private final List<ImageContent> mSuccess = Collections.synchronizedList(new ArrayList<ImageContent>());
    private final List<ImageContent> mFailed = Collections.synchronizedList(new ArrayList<ImageContent>());

    public ImageContentListUploader(String path, List<ImageContent> contents, Listener listener) {
        mPath = path;
        // A null list becomes empty. The chain then completes at once, and the listener gets two
        // empty lists.
        mContents = contents == null ? new ArrayList<ImageContent>() : contents;
        mListener = listener;
    }

    /**
     * 按顺序上传全部图片，每完成一张发射一次
     */
    public Observable<ImageContent> buildRequest() {
        // Both lists are reset when the Observable is built, not when it is subscribed.
        mSuccess.clear();
        mFailed.clear();
        return Observable.from(mContents)
                .concatMap(new Func1<ImageContent, Observable<ImageContent>>() {
                    @Override
                    public Observable<ImageContent> call(final ImageContent ic) {
                        return uploadOne(ic)
                                .doOnNext(new Action1<ImageContent>() {
                                    @Override
                                    public void call(ImageContent content) {
                                        mSuccess.add(content);
                                    }
                                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<ImageContent>>() {
                                    @Override
                                    public Observable<ImageContent> call(Throwable throwable) {
                                        throwable.printStackTrace();
                                        // The original item is recorded as failed. The empty
                                        // stream lets concatMap move on to the next image.
                                        mFailed.add(ic);
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // doOnCompleted runs before completion reaches the subscriber, so the
                        // listener fires first. No listener means only the emitted images report
                        // progress.
                        if (mListener != null) {
                            mListener.onComplete(new ArrayList<>(mSuccess), new ArrayList<>(mFailed));
                        }
                    }
                });
    }

    private Observable<ImageContent> uploadOne(final ImageContent ic) {
        // 没有本地文件而已有缩略图地址：图片已在服务器上，原样返回
        if (TextUtils.isEmpty(ic.getLocalPath()) && !TextUtils.isEmpty(ic.getThumbImg())) {
            // No network call is made here, and the item still counts as a success.
            return Observable.just(ic);
        }
        // defer postpones reading the file and starting the upload until subscription on the io
        // thread. A thrown exception becomes an error stream, which the failure path above
        // handles.
        return Observable.defer(new rx.functions.Func0<Observable<AttachmentApi>>() {
            @Override
            public Observable<AttachmentApi> call() {
                try {
                    String localPath = ic.getLocalPath();
                    String suffix = "." + AttachmentBiz.fetchSuffixOrDefaultForImage(localPath);
                    AttachmentProcessInfo info = AttachmentBiz.createJSPictureAttachInfo(mPath, suffix);
                    return BaseApi.uploadFileAsync(info, "pic" + suffix, BitmapUtilKt.getBitmapData(localPath));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).map(new Func1<AttachmentApi, ImageContent>() {
            @Override
            public ImageContent call(AttachmentApi api) {
                // A null response leaves the item unchanged, yet it still counts as a success.
                if (api != null) {
                    ic.setThumbImg(api.getThumbUrl());
                    ic.setLUrl(api.getUrl());
                    // Clearing the local path while setting the thumbnail means a later run with
                    // the same object takes the early return and skips uploading.
                    ic.setLocalPath("");
                    ic.setSchemaPath("");
                    ic.setWidth(api.getSWidth());
                    ic.setHeight(api.getSHeight());
                }
                return ic;
            }
        }).subscribeOn(Schedulers.io());
    }
}
