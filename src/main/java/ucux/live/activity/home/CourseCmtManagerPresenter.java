/*
 * A presenter that loads a lecturer's course comments, posts replies (uploading any attached
 * images first), and deletes replies or comments, pushing each result back to the attached view.
 * Every request runs on the IO scheduler, is observed on the Android main thread, and is tracked
 * both in its own field and in the shared CompositeSubscription. Call attachView before any
 * request method, because each one starts with checkViewAttached. Callbacks re-read getMvpView()
 * and do nothing once the view is gone, so a late response after detach touches no UI.
 */
package ucux.live.activity.home;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.core.ContentsKt;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.enums.Scence;
import ucux.frame.api.BaseApi;
import ucux.frame.biz.AttachmentBiz;
import ucux.frame.mvp.BasePresenter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;

public class CourseCmtManagerPresenter extends BasePresenter<CourseCmtManagerMvpView> {

    /**
     * Holds every in-flight request so that attachView and detachView can cancel them together.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Subscription mGetLecturerComments;

    @Override
    public void attachView(CourseCmtManagerMvpView mvpView) {
        super.attachView(mvpView);
        // Clearing unsubscribes and drops any requests left over from an earlier attachment, so
        // old callbacks cannot reach the newly attached view.
        mCompositeSubscription.clear();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing cancels all pending requests. Their subscribers then receive no further
        // callbacks for the departing view.
        mCompositeSubscription.unsubscribe();
        mCompositeSubscription.clear();
    }

    /**
     * Fetches one page of comments for the lecturer. isPullDown is passed back unchanged to the
     * view's success or failure callback, so the view can tell a refresh from a load-more.
     */
    public void getLecturerComments(long lecturerID, int page, final boolean isPullDown) {
        checkViewAttached();

        if (mGetLecturerComments != null && mGetLecturerComments.isUnsubscribed()) {
            mGetLecturerComments.unsubscribe();
            mCompositeSubscription.remove(mGetLecturerComments);
        }

        // The network call runs on an IO thread, while the callbacks below run on the main thread
        // and may update views directly.
        mGetLecturerComments = LiveApi.getLecturerComments(lecturerID, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CourseComment>>() {
                    @Override
                    public void onCompleted() {
                        CourseCmtManagerMvpView view = getMvpView();
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CourseCmtManagerMvpView view = getMvpView();
                        if (view != null) {
                            view.showError(ContentsKt.getFriendlyMessage(e));
                            view.hideLoading();
                            // After the error toast and hiding the spinner, the view gets
                            // isPullDown so it can end the matching refresh or load-more state.
                            view.getCommentListFail(isPullDown);
                        }
                    }

                    @Override
                    public void onNext(List<CourseComment> commentList) {
                        CourseCmtManagerMvpView view = getMvpView();
                        if (view != null) {
                            view.hideLoading();
                            // A successful page is handed over as-is; the view decides whether to
                            // replace or append based on isPullDown.
                            view.renderCommentList(isPullDown, commentList);
                        }
                    }
                });

        mCompositeSubscription.add(mGetLecturerComments);
    }


    private Subscription mAddCourseReply;

    /**
     * Builds a CourseReply to the parent comment and user, then publishes it. Text-only content is
     * sent in one request; content with images first uploads them and then posts the reply.
     * Loading is shown before the request and hidden on every outcome.
     */
    public void addCourseReply(long brid, long bid, long pCommID, long pUid, final InfoContent content) {
        checkViewAttached();

        final CourseReply reply = new CourseReply();
        reply.PCommID = pCommID;
        reply.PUID = pUid;
        reply.BRID = brid;
        reply.BID = bid;
        // ContType is the same for every reply, whether or not images are attached.
        reply.ContType = 101;

        Observable<CourseComment> publishObj;

        List<ImageContent> imgList = content.getImageList();
        // With no images, the content is serialised as JSON straight away and posted in a single
        // request.
        if (Util_collectionKt.isNullOrEmpty(imgList)) {
            reply.Cont = FastJsonKt.toJson(content);
            publishObj = LiveApi.addCourseReply(reply);
        } else {
            Observable<List<ImageContent>> uploadTask = uploadImageListTask(imgList);
            // With images, the reply is posted only after uploadImageListTask emits its single
            // list of uploaded images. An upload error therefore skips the post and goes straight
            // to onError.
            publishObj = uploadTask.flatMap(new Func1<List<ImageContent>, Observable<CourseComment>>() {
                @Override
                public Observable<CourseComment> call(List<ImageContent> imageContents) {
                    // The local image entries are swapped for the uploaded ones, so the JSON
                    // stored in Cont carries server URLs and sizes instead of local paths.
                    content.setImageList(imageContents);
                    reply.Cont = FastJsonKt.toJson(content);
                    return LiveApi.addCourseReply(reply);
                }
            });
        }

        if (mAddCourseReply != null && mAddCourseReply.isUnsubscribed()) {
            mAddCourseReply.unsubscribe();
            mCompositeSubscription.remove(mAddCourseReply);
        }

        // getMvpView() is used without a null check here, which relies on the checkViewAttached
        // call at the top of the method.
        getMvpView().showLoading("正在添加回复...");
        mAddCourseReply = publishObj
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseComment>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    @Override
                    public void onNext(CourseComment comment) {

                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            // The server returns the parent comment. The new reply is taken as the
                            // first entry of SubComments and reported with the parent's CommID. If
                            // the list is null or empty, only the spinner is hidden.
                            if (!Util_collectionKt.isNullOrEmpty(comment.SubComments)) {
                                getMvpView().addReplySuccess(comment.CommID, comment.SubComments.get(0));
                            }

                        }
                    }
                });
        mCompositeSubscription.add(mAddCourseReply);
    }

    /**
     * Uploads every image and emits all results as one list. It needs a non-empty list, which
     * addCourseReply guarantees, because buffer needs a positive count.
     */
    private Observable<List<ImageContent>> uploadImageListTask(List<ImageContent> imgList) {
        AttachmentProcessInfo aInfo = AttachmentBiz.createPictureAttachInfo(Scence.Course);
        return Observable
                .from(imgList)
                .flatMap(new Func1<ImageContent, Observable<AttachmentApi>>() {
                    @Override
                    public Observable<AttachmentApi> call(ImageContent img) {
                        // Reads the image bytes from the local file path; the same attachment
                        // info, created once for the Course scene, is reused for every upload.
                        byte[] data = BitmapUtilKt.getBitmapData(img.getLocalPath());
                        // Each upload subscribes on the IO scheduler on its own, so flatMap can
                        // run several uploads at the same time.
                        return BaseApi.uploadFileAsync(aInfo, "a.jpg", data).subscribeOn(Schedulers.io());
                    }
                })
                .map(new Func1<AttachmentApi, ImageContent>() {
                    @Override
                    public ImageContent call(AttachmentApi api) {
                        // A fresh ImageContent is built only from the server response: thumbnail,
                        // full URL and size. Nothing from the local entry is copied.
                        ImageContent img = new ImageContent();
                        img.setThumbImg(api.getThumbUrl());
                        img.setLUrl(api.getUrl());
                        img.setWidth(api.getSWidth());
                        img.setHeight(api.getSHeight());
                        return img;
                    }
                })
                .buffer(imgList.size());
    }

    private Subscription mRemoveReply;

    /**
     * Deletes one reply. commID is not sent to the server; it is passed back with replyID so the
     * view can find the reply under its parent comment.
     */
    public void deleteReply(
            final long commID,
            final long replyID
    ) {
        checkViewAttached();

        if (mRemoveReply != null && mRemoveReply.isUnsubscribed()) {
            mRemoveReply.unsubscribe();
            mCompositeSubscription.remove(mRemoveReply);
        }

        getMvpView().showLoading("正在删除回复...");
        mRemoveReply = LiveApi.removeCourseCommentOrReply(replyID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            // Only onNext reports success to the view; onCompleted just hides the
                            // spinner.
                            getMvpView().deleteReplySuccess(commID, replyID);
                        }
                    }
                });
        mCompositeSubscription.add(mRemoveReply);
    }

    private Subscription mRemoveComment;

    /**
     * Deletes a whole comment through the same endpoint used for replies, passing the comment's
     * own id.
     */
    public void deleteComment(final long commID) {
        checkViewAttached();

        if (mRemoveComment != null && mRemoveComment.isUnsubscribed()) {
            mRemoveComment.unsubscribe();
            mCompositeSubscription.remove(mRemoveComment);
        }

        getMvpView().showLoading("正在删除提问...");
        mRemoveComment = LiveApi.removeCourseCommentOrReply(commID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            getMvpView().deleteCommentSuccess(commID);
                        }
                    }
                });
        mCompositeSubscription.add(mRemoveComment);
    }
}
