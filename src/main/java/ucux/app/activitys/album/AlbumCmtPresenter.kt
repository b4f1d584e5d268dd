/*
 * Loads, adds and deletes the comments of one album photo for a view. Each request runs on the io
 * scheduler and delivers its result on the Android main thread. Results go into
 * AlbumDataSingleton, keyed by photo ID. The view is then handed the whole cached list from that
 * cache rather than the raw response. Every subscription is added to compositeSubscription.
 */
package ucux.app.activitys.album

import halo.common.util.orDefault
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.getFriendlyMessage
import ucux.entity.session.Comment
import ucux.enums.Scence
import ucux.frame.api.CommentApi
import ucux.frame.mvp.BasePresenter
import ucux.frame.mvp.DefaultSubscriber
import ucux.frame.mvp.MvpView
import ucux.mgr.cache.AppDataCache

/**
 * 评论相关的MVP
 */
class AlbumCmtPresenter : BasePresenter<AlbumCmtPresenter.AlbumPicCommentView>() {

    /**
     * View contract this presenter drives; finishRefreshLayout expects one of the companion
     * constants below.
     */
    interface AlbumPicCommentView : MvpView {

        /**
         * 刷新评论列表
         *
         * @param commentList  评论数据
         * *
         * @param scrollToTop 是否滚动到顶部
         */
        fun refreshCommentList(commentList: List<Comment>?, scrollToTop: Boolean = false)

        /**
         * 通知是否有更多评论可以加载
         * @param hasMore
         */
        fun notifyHasMore(hasMore: Boolean)

        /**
         * 结束刷新
         * @param finishType
         */
        fun finishRefreshLayout(finishType: Int)

        /**
         * Values accepted by finishRefreshLayout; this presenter only ever sends FINISHED_ALL.
         */
        companion object {
            const val FINISHED_REFRESH = 0
            const val FINISHED_LOADMORE = 1
            const val FINISHED_ALL = 2
        }
    }

    /**
     * 添加评论
     * @param photoID 相册ID
     * *
     * @param photoUid 相册所属用户ID
     */
    fun addComment(photoID: Long, photoUid: Long, cont: String) {
        // The comment is filled locally: the author is the current user from AppDataCache, the
        // scene is Album and the content type is fixed at 1.
        val comment = Comment()
        comment.uid = AppDataCache.instance().uid
        comment.scence = Scence.Album.value
        comment.bid = photoID
        comment.buid = photoUid
        comment.contType = 1
        comment.cont = cont
        val subscription = CommentApi.addComment(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Comment>() {
                    override fun onStart() {
                        super.onStart()
                        mvpView?.showLoading("发送中...")
                    }

                    // A null response skips the cache but still hides loading and redraws. The
                    // cached add also raises the stored comment count. scrollToTop is true because
                    // the descending sort puts the newest comment first.
                    override fun onNext(comment: Comment?) {
                        if (comment != null)
                            AlbumDataSingleton.addComment(photoID, comment)
                        mvpView?.hideLoading()
                        mvpView?.refreshCommentList(AlbumDataSingleton.getComments(photoID), true)
                    }

                    // The cache is left untouched; only the friendly error text is shown.
                    override fun onError(e: Throwable?) {
                        mvpView?.showError(e.getFriendlyMessage())
                    }
                })
        compositeSubscription.add(subscription)
    }

    /**
     * 删除评论
     */
    fun delComment(photoID: Long, commID: Long) {
        val subscription = CommentApi.delComment(commID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any>() {
                    // Removing from the cache also decrements the stored comment count, which
                    // notifies count listeners.
                    override fun onNext(obj: Any?) {
                        AlbumDataSingleton.removeComment(photoID, commID)
                        mvpView?.refreshCommentList(AlbumDataSingleton.getComments(photoID))
                    }

                    // The unchanged cached list is pushed again so the view redraws from the cache
                    // after a failed delete.
                    override fun onError(e: Throwable?) {
                        mvpView?.showError(e.getFriendlyMessage())
                        mvpView?.refreshCommentList(AlbumDataSingleton.getComments(photoID))
                    }
                })
        compositeSubscription.add(subscription)
    }

    /**
     * 获取缓存里的评论
     */
    fun getCachedCommentList(photoID: Long): List<Comment>? {
        return AlbumDataSingleton.getComments(photoID)
    }

    /**
     * 获取评论数据列表
     * @param photoID 相册ID
     * @param clear 是否先清空缓存的评论
     */
    fun getCommentList(photoID: Long, clear: Boolean) {
        // Emptying the cache makes getMinId return 0, so the request starts again from the first
        // page instead of continuing from the last loaded comment.
        if (clear) {
            AlbumDataSingleton.clearComments(photoID)
        }
        // The cursor is the commID of the last cached comment, which is the smallest because the
        // cache is sorted descending. With cached IDs 30, 25, 20, the value 20 is sent, with a
        // page size of 10.
        val subscription = CommentApi.getScenceCommentsDesc(Scence.Album.value, photoID,
                AlbumDataSingleton.getMinId(photoID),10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<List<Comment>>() {
                    override fun onNext(comments: List<Comment>?) {
                        if (comments != null) {
                            AlbumDataSingleton.addComments(photoID, comments)
                        }
                        mvpView?.finishRefreshLayout(AlbumPicCommentView.FINISHED_ALL)
                        mvpView?.refreshCommentList(AlbumDataSingleton.getComments(photoID))
                        //返回的数据如果不足10条 则证明没有更多评论了
                        mvpView?.notifyHasMore(comments?.size.orDefault(0) >= 10)
                    }

                    // On failure the cache keeps what it had; only the refresh layout is finished
                    // and the error shown.
                    override fun onError(e: Throwable?) {
                        mvpView?.finishRefreshLayout(AlbumPicCommentView.FINISHED_ALL)
                        mvpView?.showError(e.getFriendlyMessage())
                    }
                })
        compositeSubscription.add(subscription)
    }
}
