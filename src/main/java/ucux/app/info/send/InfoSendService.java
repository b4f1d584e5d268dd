/*
 * Publishes an Info handed over in an intent, on the service's worker thread. send first posts a
 * sending event and saves the Info as a draft, then builds one Rx chain. Images that still have a
 * local file and the video thumbnail are uploaded, each upload filling the shared content objects
 * in place. After that updateCont refreshes the Info and InfoApi.addInfo posts it. Results come
 * back on the main thread: success deletes the draft, stores the returned Info locally and
 * refreshes its app card, while failure writes the error and the current Info back into the draft.
 */
package ucux.app.info.send;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import ucux.app.UXApp;
import ucux.app.biz.DraftBoxBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.common.DraftBox;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.content.VideoContent;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.api.InfoApi;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;

/**
 * <p> 发布信息 的后台 IntentService.
 *
 */
public class InfoSendService extends IntentService {

    /**
     * IntentService needs a name for its worker thread; this constructor uses the class name.
     */
    public InfoSendService() {
        super(InfoSendService.class.getName());
    }

    public InfoSendService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Only intents carrying an Info under "extra_data" are handled; other intents, or a
            // null parcel, do nothing. An exception thrown while the send chain is being built is
            // caught here, with no event or toast.
            if (intent.getExtras() != null && intent.getExtras().containsKey("extra_data")) {
                Info info = intent.getExtras().getParcelable("extra_data");
                if (info != null)
                    send(info);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Runs on the main thread through the observeOn in send. The error text goes onto the Info
     * before the failed event is posted, so listeners can read it; the draft is rewritten only
     * when DraftBoxBiz.save returned a row with an id.
     */
    private void onInfoSendFailed(Throwable e, final Info info, DraftBox box) {
        String errorStr = "发送失败,已保存到草稿箱,原因：" + ContentsKt.getFriendlyMessage(e);
        info.setSendErrorMsg(errorStr);
        EventCenter.InfoEvent.postSendFailedEvent(info);
        if (box != null && box.getId() != null) {
            // Refreshing the content first makes the stored JSON carry the URLs and cleared local
            // paths that uploadImage already wrote, which filterUploadImageList skips if that Info
            // is sent again.
            info.updateCont();
            box.setValue(FastJsonKt.toJson(info));
            // Status 2 here replaces the 1 that send passed to DraftBoxBiz.save.
            box.setStatus(2);
            DraftBoxBiz.update(box);
        }
        AppUtil.showTostMsg(UXApp.instance(), errorStr);
    }

    /**
     * Draft deletion is wrapped so that a failure there is only printed, and the event, the local
     * insert and the app card update still run.
     */
    private void onInfoSendSuccess(final Info info, DraftBox box) {
        AppUtil.showTostMsg(UXApp.instance(), "信息发送成功。");
        try {
            // 删除草稿数据
            if (box != null && box.getId() != null)
                DraftBoxBiz.delete(box.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventCenter.InfoEvent.postSendSuccessEvent(info);
        // 往本地db中插入新增信息
        DaoMaster.INSTANCE.getInfoDao().insertOrReplace(info);

        // The app card is looked up by the Info's group id; when none exists locally, only the
        // Info row is written.
        AppSD sd = DaoMaster.INSTANCE.getAppSdDao().queryAppSdByGid(info.getGID());
        if(sd != null){
            InfoBiz.mergeAppSdDescAndDataByInfo(sd,info);
            //更新App的Title
            DaoMaster.INSTANCE.getAppSdDao().insertOrReplace(sd);
            //通知未读数管理器有App卡片更新
            UnreadHelper.instance().postUpdateAppSd(sd);
        }
    }

    /**
     * Uploads one image, blocking on the io thread the chain is subscribed on, under the file name
     * "a.jpg". It then copies the returned URLs and server size into ic in place and emits that
     * same object.
     */
    private Observable<ImageContent> uploadImage(final ImageContent ic, final AttachmentProcessInfo processInfo) {
        return Observable.create(new Observable.OnSubscribe<AttachmentApi>() {
            @Override
            public void call(Subscriber<? super AttachmentApi> subscriber) {
                try {
                    AttachmentApi data = BaseApi.uploadFileAsync(processInfo, "a.jpg",
                            BitmapUtilKt.getBitmapData(ic.getLocalPath()))
                            .toBlocking().first();
                    subscriber.onNext(data);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<AttachmentApi, ImageContent>() {
            @Override
            public ImageContent call(AttachmentApi data) {
                if (data != null) {
                    ic.setThumbImg(data.getThumbUrl());
                    ic.setLUrl(data.getUrl());
                    // Emptying the local and schema paths while thumbImg is set is the state
                    // filterUploadImageList treats as already uploaded. A null response leaves ic
                    // untouched but still emits it.
                    ic.setLocalPath("");
                    ic.setSchemaPath("");
                    ic.setWidth(data.getSWidth());
                    ic.setHeight(data.getSHeight());
                }
                return ic;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A single image uses the single-picture attach info and several images use the picture attach
     * info. merge starts all uploads at once, so they may finish in any order, and
     * buffer(list.size()) gathers them into one list: three images give one emitted list of three.
     * One failed upload fails the whole list.
     */
    private Observable<List<ImageContent>> uploadImageList(final List<ImageContent> list) {
        boolean useSingleFile = list.size() == 1;
        final List<Observable<ImageContent>> tasks = new ArrayList<>();
        for (ImageContent ic : list) {
            AttachmentProcessInfo processInfo = useSingleFile ? AttachmentBiz.createSinglePictureAttachInfo(Scence.Info)
                    : AttachmentBiz.createPictureAttachInfo(Scence.Info);
            tasks.add(uploadImage(ic, processInfo));
        }
        return Observable.merge(tasks).buffer(list.size());
    }

    /**
     * 发送信息.
     */
    public void send(final Info info) {

        // The draft is saved before any upload so that the failure path has a row to update.
        EventCenter.InfoEvent.postSendingEvent(info);
        //保存草稿箱
        final DraftBox draft = DraftBoxBiz.save(info, true, 1);
        final InfoContent infoContent = info.getInfoContent();
        if (info.getInfoTypeID() == 11) {
            // Type 11 gets the subject name in brackets in front of the description, for example
            // "[Math]homework", unless a resent draft already starts with it. updateCont rewrites
            // the stored content from the edited object.
            String subjectPrefix = String.format("[%s]", info.getSubjectName());
            if (infoContent.getDesc() == null || !infoContent.getDesc().startsWith(subjectPrefix)) {
                infoContent.setDesc(subjectPrefix + infoContent.getDesc());
            }
            info.updateCont();
        }

        Observable<List<ImageContent>> observableImage = null;
        // Only images that still need uploading are sent. A null image list becomes an empty one,
        // so no image task is made.
        final List<ImageContent> imageList = filterUploadImageList(infoContent.getImageList());
        if (!Util_collectionKt.isNullOrEmpty(imageList)) {
            // 上传图片.
            observableImage = uploadImageList(imageList);
        }
        Observable<VideoContent> observableVideo = null;
        // A video is handled only through its local thumbnail. With an empty localThumbUrl no
        // upload task is made, and the video content goes out as it stands.
        if (infoContent.getVideoContent() != null) {
            VideoContent vc = infoContent.getVideoContent();
            //判断缩略图上传
            if (!TextUtils.isEmpty(vc.getLocalThumbUrl())) {
                observableVideo = uploadVideoThumbImage(vc);
            }
        }
        //存在图片或者视频缩略图上传
        Observable multiUploadTask = null;
        // There are four shapes. With images and a thumbnail, zip makes addInfo wait for both;
        // either one alone is flat-mapped; with no upload, addInfo runs directly. In each upload
        // case updateCont runs after the uploads, so the server receives the remote URLs rather
        // than local paths.
        if (observableImage != null && observableVideo != null) {
            multiUploadTask = Observable.zip(observableImage, observableVideo, new Func2<List<ImageContent>, VideoContent, Info>() {
                @Override
                public Info call(List<ImageContent> list, VideoContent vc) {
                    info.updateCont();
                    return info;
                }
            }).flatMap(new Func1<Info, Observable<Info>>() {
                           @Override
                           public Observable<Info> call(Info info) {
                               return InfoApi.addInfo(info);
                           }
                       }
            );
        } else if (observableImage != null) {
            multiUploadTask = observableImage.flatMap(new Func1<List<ImageContent>, Observable<Info>>() {
                @Override
                public Observable<Info> call(List<ImageContent> list) {
                    info.updateCont();
                    return InfoApi.addInfo(info);
                }
            });
        } else if (observableVideo != null) {
            multiUploadTask = observableVideo.flatMap(new Func1<VideoContent, Observable<Info>>() {
                @Override
                public Observable<Info> call(VideoContent videoContent) {
                    info.updateCont();
                    return InfoApi.addInfo(info);
                }
            });
        } else {
            multiUploadTask = InfoApi.addInfo(info);
        }
        // Network work runs on io and the handlers run on the main thread. Each Info emitted by
        // addInfo takes the success path, and any upload or addInfo error takes the failure path.
        multiUploadTask.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Info>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onInfoSendFailed(e, info, draft);
                    }

                    @Override
                    public void onNext(Info info) {
                        onInfoSendSuccess(info, draft);
                    }
                });


    }

    //存在的图片地址可能是空字符串或者已上传的url地址，对它过滤
    private List<ImageContent> filterUploadImageList(List<ImageContent> list) {
        // Skips images that have no local path but do have a thumbImg, the state uploadImage
        // leaves behind; an image with both empty is still kept. For example, one with localPath
        // "" and a thumbImg set is dropped, while one with a local file path stays.
        List<ImageContent> result = new ArrayList<>();
        if (!Util_collectionKt.isNullOrEmpty(list)) {
            for (ImageContent image : list) {
                if (TextUtils.isEmpty(image.getLocalPath()) && !TextUtils.isEmpty(image.getThumbImg())) {//TODO thumbImg是否代表已上传url
                    continue;
                }
                result.add(image);
            }
        }
        return result;
    }

    /**
     * Same blocking upload as uploadImage, using the single-picture attach info, but only
     * thumbImg, width and height are written to vc; localThumbUrl is left as it was.
     */
    private Observable<VideoContent> uploadVideoThumbImage(final VideoContent vc) {
        final AttachmentProcessInfo processInfo = AttachmentBiz.createSinglePictureAttachInfo(Scence.Info);
        return Observable.create(new Observable.OnSubscribe<AttachmentApi>() {
            @Override
            public void call(Subscriber<? super AttachmentApi> subscriber) {
                try {
                    AttachmentApi data = BaseApi.uploadFileAsync(processInfo, "a.jpg",
                            BitmapUtilKt.getBitmapData(vc.getLocalThumbUrl()))
                            .toBlocking().first();

                    subscriber.onNext(data);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).map(new Func1<AttachmentApi, VideoContent>() {
            @Override
            public VideoContent call(AttachmentApi apiData) {
                if (apiData != null) {
                    vc.setThumbImg(apiData.getThumbUrl());
                    vc.setWidth(apiData.getSWidth());
                    vc.setHeight(apiData.getSHeight());
                }
                return vc;
            }
        }).subscribeOn(Schedulers.io());
    }

}
