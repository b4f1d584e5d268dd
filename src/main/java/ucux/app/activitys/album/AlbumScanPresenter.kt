/*
 * Drives favorite and praise toggles and status lookups for photos being browsed in an album
 * viewer, and passes comment-count changes on to the view. Each action calls CommentApi
 * asynchronously, records the returned ID and a true/false/null status in AlbumDataSingleton, then
 * reports the outcome to the attached view. Every subscription is added to compositeSubscription.
 * A null status marks a photo whose state is unknown, which is what most failed calls leave
 * behind. getFavoriteStatus and getPraiseStatus map that status to the BOOL_* ints. attachView
 * registers the comment-count listener, and detachView removes it and clears AlbumDataSingleton.
 */
package ucux.app.activitys.album

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.Favorite
import ucux.entity.common.album.AlbumPhoto
import ucux.entity.session.Praise
import ucux.enums.Scence
import ucux.frame.api.CommentApi
import ucux.frame.mvp.BasePresenter
import ucux.frame.mvp.DefaultSubscriber
import ucux.frame.mvp.MvpView
import ucux.mgr.cache.AppDataCache

class AlbumScanPresenter : BasePresenter<AlbumScanPresenter.AlbumScanView>() {

    /**
     * Each callback carries the photo ID so the view can match a result to its photo. isToFavorite
     * and isToPraise echo the requested direction, and a null result in the status callbacks comes
     * only with isSuccess=false.
     */
    interface AlbumScanView : MvpView {
        fun onFavoriteResult(photoID: Long, isToFavorite: Boolean, isSuccess: Boolean)
        fun onPraiseResult(photoID: Long, isToPraise: Boolean, isSuccess: Boolean)
        fun onFavoriteStatusResult(photoID: Long, result: Boolean?, isSuccess: Boolean)
        fun onPraiseStatusResult(photoID: Long, result: Boolean?, isSuccess: Boolean)
        fun onPhotoCmtNumberChanged(photoID: Long, num: Int)
    }

    /**
     * Int encoding of a nullable Boolean status, returned by getFavoriteStatus and
     * getPraiseStatus; BOOL_UNKOWN stands for null.
     */
    companion object {
        const val BOOL_FALSE = 0
        const val BOOL_TRUE = 1
        const val BOOL_UNKOWN = 2
    }

    /**
     * On success, stores the server's favorite ID (0 if the response is null) so delFavorite can
     * remove it later, then marks the photo as favorited. On failure the cached status is left as
     * it was, and the view gets isSuccess=false.
     */
    fun addFavorite(photo: AlbumPhoto) {
        val subscribe = CommentApi.addFavorite(photo.toFavorite())
                .apiScheduler()
                .subscribe(object : DefaultSubscriber<Favorite>() {
                    override fun onNext(t: Favorite?) {
                        AlbumDataSingleton.putFavoriteID(photo.PhotoID, t?.favID ?: 0)
                        AlbumDataSingleton.setFavoriteStatus(photo.PhotoID, true)
                        mvpView?.onFavoriteResult(photo.PhotoID, true, true)
                    }

                    override fun onError(e: Throwable?) {
                        mvpView?.onFavoriteResult(photo.PhotoID, true, false)
                        mvpView?.showError(e.getFriendlyMessage())
                    }
                })
        compositeSubscription.add(subscribe)
    }

    fun delFavorite(photoID: Long) {
        // Removal needs the ID recorded by addFavorite or isFavoriteAsync. A value of 0 or less
        // means no known favorite, so the else branch only marks the photo unfavorited locally and
        // reports success without a network call.
        val favID = AlbumDataSingleton.getFavoriteID(photoID)
        if (favID > 0) {
            val subscribe = CommentApi.delFavorite(favID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DefaultSubscriber<Any>() {
                        override fun onNext(t: Any?) {
                            AlbumDataSingleton.setFavoriteStatus(photoID, false)
                            // Resetting the ID to 0 sends a repeated delFavorite for this photo
                            // down the local-only branch.
                            AlbumDataSingleton.putFavoriteID(photoID, 0)
                            mvpView?.onFavoriteResult(photoID, false, true)
                        }

                        override fun onError(e: Throwable?) {
                            // After a failed removal the server state is uncertain, so the status
                            // becomes null and getFavoriteStatus returns BOOL_UNKOWN.
                            AlbumDataSingleton.setFavoriteStatus(photoID, null)
                            mvpView?.onFavoriteResult(photoID, false, false)
                            mvpView?.showError(e.getFriendlyMessage())
                        }
                    })
            compositeSubscription.add(subscribe)
        } else {
            AlbumDataSingleton.setFavoriteStatus(photoID, false)
            mvpView?.onFavoriteResult(photoID, false, true)
        }
    }

    fun setPraiseAsync(photoID: Long, photoUid: Long, isPraise: Boolean) {
        val praise = Praise()
        praise.uid = AppDataCache.instance().uid
        praise.bid = photoID
        praise.buid = photoUid
        praise.scence = Scence.Album.value
        // Adding a praise sends praiseID 0. Removing it sends the ID cached by an earlier
        // setPraiseAsync or isPraiseAsync.
        praise.praiseID = if (isPraise) 0 else AlbumDataSingleton.getPraiseID(photoID)

        val subscription = CommentApi.setPraise(praise, isPraise)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Praise>() {
                    override fun onNext(t: Praise?) {
                        // The returned ID is cached so a later removal can send it; a null
                        // response stores 0.
                        AlbumDataSingleton.putPraiseID(photoID, t?.praiseID ?: 0)
                        AlbumDataSingleton.setPraiseStatus(photoID, isPraise)
                        mvpView?.onPraiseResult(photoID, isPraise, true)
                    }

                    override fun onError(e: Throwable?) {
                        AlbumDataSingleton.setPraiseStatus(photoID, null)
                        mvpView?.onPraiseResult(photoID, isPraise, false)
                        mvpView?.showError(e.getFriendlyMessage())
                    }
                })
        compositeSubscription.add(subscription)
    }

    /**
     * 查询是否点赞
     */
    fun isPraiseAsync(photoID: Long) {
        val subscribe = CommentApi.isPraise(Scence.Album.value, photoID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any>() {
                    // The API emits a numeric praise ID, and any value above 0 counts as praised.
                    // For example, 57 caches ID 57 with status true, while 0 caches 0 with status
                    // false.
                    override fun onNext(it: Any?) {
                        val praiseID = (it as Number).toLong()
                        val status = praiseID > 0
                        AlbumDataSingleton.putPraiseID(photoID, praiseID)
                        AlbumDataSingleton.setPraiseStatus(photoID, status)
                        mvpView?.onPraiseStatusResult(photoID, status, true)
                    }

                    override fun onError(e: Throwable?) {
                        AlbumDataSingleton.setPraiseStatus(photoID, null)
                        mvpView?.onPraiseStatusResult(photoID, null, false)
                        mvpView?.showError(e.getFriendlyMessage())
                    }
                })
        compositeSubscription.add(subscribe)
    }

    fun isFavoriteAsync(photoID: Long) {
        val subscription = CommentApi.isFavorite(Scence.Album.value, photoID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<Any>() {
                    override fun onNext(it: Any?) {
                        // Same rule as isPraiseAsync: a favorite ID above 0 means favorited, and
                        // that ID is cached for delFavorite.
                        val favoriteID = (it as Number).toLong()
                        val status = favoriteID > 0
                        AlbumDataSingleton.setFavoriteStatus(photoID, status)
                        AlbumDataSingleton.putFavoriteID(photoID, favoriteID)
                        mvpView?.onFavoriteStatusResult(photoID, status, true)
                    }

                    override fun onError(e: Throwable?) {
                        AlbumDataSingleton.setFavoriteStatus(photoID, null)
                        mvpView?.onFavoriteStatusResult(photoID, null, false)
                        mvpView?.showError(e.getFriendlyMessage())
                    }
                })
        compositeSubscription.add(subscription)
    }

    /**
     * Registration here pairs with removal in detachView, so cmtNumListener forwards count changes
     * only between attach and detach.
     */
    override fun attachView(mvpView: AlbumScanView?) {
        super.attachView(mvpView)
        registerCmtNumberListener()
    }

    override fun detachView() {
        super.detachView()
        unRegisterCmtNumberLisener()
        AlbumDataSingleton.clear()
    }

    /**
     * Maps the cached status to an Int: null gives BOOL_UNKOWN, true gives BOOL_TRUE, false gives
     * BOOL_FALSE.
     */
    fun getFavoriteStatus(photoID: Long): Int {
        val status = AlbumDataSingleton.getFavoriteStatus(photoID)
        if (status == null) {
            return BOOL_UNKOWN
        } else {
            return if (status) BOOL_TRUE else BOOL_FALSE
        }
    }

    /**
     * Same mapping as getFavoriteStatus, applied to the cached praise status.
     */
    fun getPraiseStatus(photoID: Long): Int {
        val status = AlbumDataSingleton.getPraiseStatus(photoID)
        if (status == null) {
            return BOOL_UNKOWN
        } else {
            return if (status) BOOL_TRUE else BOOL_FALSE
        }
    }

    /**
     * Seeds AlbumDataSingleton with each photo's CommentCnt so getCommentNumber has a value per
     * photo; a null list does nothing.
     */
    fun setScanPhotos(scanPhotos: List<AlbumPhoto>?) {
        if (scanPhotos == null) return
        scanPhotos.forEach {
            AlbumDataSingleton.putCommentNum(it.PhotoID, it.CommentCnt)
        }
    }

    private fun registerCmtNumberListener() {
        AlbumDataSingleton.registerCommentNumberChangeListener(cmtNumListener)
    }

    private fun unRegisterCmtNumberLisener() {
        AlbumDataSingleton.unRegisterCommentNumberChangeListener(cmtNumListener)
    }

    /**
     * Held as one property so the instance passed to unregister is the same one that was
     * registered.
     */
    private val cmtNumListener: (photoID: Long, num: Int) -> Unit = { photoID: Long, num: Int ->
        mvpView?.onPhotoCmtNumberChanged(photoID, num)
    }

    /**
     * Reads the count held in AlbumDataSingleton, first seeded by setScanPhotos.
     */
    fun getCommentNumber(photoID: Long): Int {
        return AlbumDataSingleton.getCommentNum(photoID)
    }
}
