/*
 * Loads, posts and deletes course comments and their replies through LiveApi. Each request runs on
 * the io scheduler and reports back on the Android main thread to whichever view is attached at
 * that moment. Each kind of operation keeps its own Subscription field, and a new call cancels the
 * previous one of the same kind if it is still running, so only the latest request of each kind
 * reaches the view. All subscriptions are also held in one shared CompositeSubscription, which
 * detachView unsubscribes. Posts that carry images upload the images first, then serialize the
 * content with the uploaded image data.
 */
package ucux.live.activity.detail;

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

public class CourseDetailCommentPresenter extends BasePresenter<CourseDetailCommentMvpView> {
    /**
     * Holds every in-flight request from all operations, so detaching the view can cancel them
     * together.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private static final int MAX_BIG_PIC_WIDTH = 800;
    private static final int MAX_BIG_PIC_HEIGHT = 800;

    @Override
    public void attachView(CourseDetailCommentMvpView mvpView) {
        super.attachView(mvpView);
        // clear unsubscribes and drops any subscriptions still held when a view is attached.
        mCompositeSubscription.clear();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops all in-flight requests, so no callback reaches a view that has gone away.
        mCompositeSubscription.unsubscribe();
        mCompositeSubscription.clear();
    }

    private Subscription mGetCourseComments;
    /**
     * pageIndex goes straight to LiveApi, and isPullDown is only echoed back to the view in both
     * the success and the failure callbacks.
     */
    public void getCourseComments(final long brId, final long bId, int pageIndex, final boolean isPullDown) {
        checkViewAttached();
        // Cancels an earlier page load that has not finished, so an older page cannot arrive after
        // a newer one.
        if (mGetCourseComments != null && !mGetCourseComments.isUnsubscribed()) {
            mGetCourseComments.unsubscribe();
            mCompositeSubscription.remove(mGetCourseComments);
        }
        mGetCourseComments = LiveApi.getCourseComments(brId, bId, pageIndex).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CourseComment>>() {
                    @Override
                    public void onCompleted() {
                        // Callbacks can run after detach, so each one re-reads the view and does
                        // nothing when it is null.
                        CourseDetailCommentMvpView mvpView = getMvpView();
                        if (mvpView != null) {
                            mvpView.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CourseDetailCommentMvpView mvpView = getMvpView();
                        if (mvpView != null) {
                            mvpView.showError(ContentsKt.getFriendlyMessage(e));
                            mvpView.hideLoading();
                            mvpView.getCommentListFail(isPullDown);
                        }
                    }

                    @Override
                    public void onNext(List<CourseComment> comments) {
                        CourseDetailCommentMvpView mvpView = getMvpView();
                        if (mvpView != null) {
                            mvpView.hideLoading();
                            mvpView.renderCommentList(isPullDown, comments);
                        }
                    }
                });
        // Registered in the shared composite so detachView can cancel it.
        mCompositeSubscription.add(mGetCourseComments);
    }

    private Subscription mAddCourseComment;
    /**
     * Builds a comment with type 101, sends it, and hands the comment returned by the server to
     * the view.
     */
    public void addCourseComment(final long brId, final long bId, final InfoContent content) {
        checkViewAttached();
        final CourseComment comment = new CourseComment();
        comment.BRID = brId;
        comment.BID = bId;
        comment.ContType = 101;
        Observable<CourseComment> task;
        // A null or empty image list takes the direct path. Otherwise the images are uploaded
        // first, and this same content object gets its image list replaced before serialization,
        // so the caller's InfoContent is changed.
        final List<ImageContent> images = content.getImageList();
        if (Util_collectionKt.isNullOrEmpty(images)) {
            comment.Cont = FastJsonKt.toJson(content);
            task = LiveApi.addCourseComment(comment);
        } else {
            task = uploadImageListTask(images).flatMap(new Func1<List<ImageContent>, Observable<CourseComment>>() {
                @Override
                public Observable<CourseComment> call(List<ImageContent> imageContents) {
                    content.setImageList(imageContents);
                    comment.Cont = FastJsonKt.toJson(content);
                    return LiveApi.addCourseComment(comment);
                }
            });
        }

        // Cancels a previous post that is still in flight. Its upload or request is abandoned and
        // its result never reaches the view.
        if (mAddCourseComment != null && !mAddCourseComment.isUnsubscribed()) {
            mAddCourseComment.unsubscribe();
            mCompositeSubscription.remove(mAddCourseComment);
        }
        getMvpView().showLoading("正在添加提问...");
        mAddCourseComment = task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CourseComment>() {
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
                        // The loading indicator is hidden in onCompleted, after this success
                        // callback has run.
                        if (getMvpView() != null) {
                            getMvpView().addCommentSuccess(comment);
                        }
                    }
                });
        mCompositeSubscription.add(mAddCourseComment);
    }


    private Subscription mAddCourseReply;
    /**
     * Like addCourseComment, but pCommId and pUid are copied into the reply's PCommID and PUID
     * fields, and the server answers with a CourseComment rather than the reply itself.
     */
    public void addCourseReply(final long brId, final long bId, final long pCommId, final long pUid, final InfoContent content) {
        checkViewAttached();
        final CourseReply reply = new CourseReply();
        reply.PCommID = pCommId;
        reply.PUID = pUid;
        reply.BRID = brId;
        reply.BID = bId;
        reply.ContType = 101;
        Observable<CourseComment> task;
        final List<ImageContent> images = content.getImageList();
        // Same split as in addCourseComment: upload images first only when the list is non-empty,
        // then serialize the mutated content into Cont.
        if (Util_collectionKt.isNullOrEmpty(images)) {
            reply.Cont = FastJsonKt.toJson(content);
            task = LiveApi.addCourseReply(reply);
        } else {
            task = uploadImageListTask(images).flatMap(new Func1<List<ImageContent>, Observable<CourseComment>>() {
                @Override
                public Observable<CourseComment> call(List<ImageContent> imageContents) {
                    content.setImageList(imageContents);
                    reply.Cont = FastJsonKt.toJson(content);
                    return LiveApi.addCourseReply(reply);
                }
            });
        }

        if (mAddCourseReply != null && !mAddCourseReply.isUnsubscribed()) {
            mAddCourseReply.unsubscribe();
            mCompositeSubscription.remove(mAddCourseReply);
        }
        getMvpView().showLoading("正在添加回复...");
        mAddCourseReply = task.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CourseComment>() {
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
                            // The new reply is taken as the first entry of the returned comment's
                            // SubComments and paired with that comment's CommID. If SubComments is
                            // null or empty, the view only has its loading hidden.
                            if (!Util_collectionKt.isNullOrEmpty(comment.SubComments)) {
                                getMvpView().addReplySuccess(comment.CommID, comment.SubComments.get(0));
                            }
                        }
                    }
                });
        mCompositeSubscription.add(mAddCourseReply);
    }

    // Uploads every local image and collects the uploaded results into a single list.
    private Observable<List<ImageContent>> uploadImageListTask(List<ImageContent> images) {
        // One attachment info is created per call and shared by every image upload in it.
        final AttachmentProcessInfo aInfo = AttachmentBiz.createPictureAttachInfo(Scence.Course);
        // flatMap starts all uploads concurrently on io, so results are emitted in completion
        // order, not input order. The trailing buffer(images.size()) collects them into one list.
        // With three images, a single list of three is emitted once the third upload finishes. If
        // any upload fails, the error ends the chain and no list is emitted.
        return Observable.from(images).flatMap(new Func1<ImageContent, Observable<AttachmentApi>>() {
            @Override
            public Observable<AttachmentApi> call(ImageContent imageContent) {
                // getBitmapData can throw a checked exception. Wrapping it in a RuntimeException
                // lets Rx route it to the subscriber's onError, which fails the whole post.
                try {
                    // Every upload is sent under the same file name "a.jpg"; only the bitmap bytes
                    // differ.
                    return BaseApi.uploadFileAsync(aInfo, "a.jpg", BitmapUtilKt.getBitmapData(imageContent.getLocalPath())).subscribeOn(Schedulers.io());
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
            }
        }).map(new Func1<AttachmentApi, ImageContent>() {
            @Override
            public ImageContent call(AttachmentApi attachmentApi) {
                // The rebuilt image keeps only the server's thumbnail URL, large URL and size. The
                // local path is not copied, so the posted JSON carries no device paths.
                ImageContent ic = new ImageContent();
                ic.setThumbImg(attachmentApi.getThumbUrl());
                ic.setLUrl(attachmentApi.getUrl());
                ic.setWidth(attachmentApi.getSWidth());
                ic.setHeight(attachmentApi.getSHeight());
                return ic;
            }
        }).buffer(images.size());
    }

    private Subscription mRemoveReply;

    /**
     * Only replyId is sent to the server. commId is used just to tell the view which comment's
     * reply list to update.
     */
    public void deleteReply(final long commId, final long replyId) {
        checkViewAttached();
        // Same cancel-then-replace pattern as the other operations: one outstanding reply deletion
        // at a time.
        if (mRemoveReply != null && !mRemoveReply.isUnsubscribed()) {
            mRemoveReply.unsubscribe();
            mCompositeSubscription.remove(mRemoveReply);
        }

        getMvpView().showLoading("正在删除回复...");
        // The same removal endpoint serves both replies and comments, keyed only by id.
        mRemoveReply =  LiveApi.removeCourseCommentOrReply(replyId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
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
                            // The response body is ignored. Any emitted value counts as a
                            // successful deletion.
                            getMvpView().deleteReplySuccess(commId, replyId);
                        }
                    }
                });
        mCompositeSubscription.add(mRemoveReply);
    }

    private Subscription mRemoveComment;

    /**
     * Deletes a top-level comment by id through the same endpoint as reply deletion, then reports
     * the id back to the view.
     */
    public void deleteComment(final long commId) {
        checkViewAttached();
        // Cancels an unfinished comment deletion before starting the next, so only the latest one
        // reports success or failure.
        if (mRemoveComment != null && !mRemoveComment.isUnsubscribed()) {
            mRemoveComment.unsubscribe();
            mCompositeSubscription.remove(mRemoveComment);
        }

        getMvpView().showLoading("正在删除提问...");
        mRemoveComment = LiveApi.removeCourseCommentOrReply(commId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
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
                            // The view is told only the comment id. Any replies under it are left
                            // for the view to handle.
                            getMvpView().deleteCommentSuccess(commId);
                        }
                    }
                });
        mCompositeSubscription.add(mRemoveComment);
    }

}
