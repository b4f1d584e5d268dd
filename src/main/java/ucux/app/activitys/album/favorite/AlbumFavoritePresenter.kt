/*
 * Loads the user's album favorites, either unfiltered for the album scene or filtered by one user
 * tag, and pushes pages of results into AlbumFavoriteView. The focus tag picks the source. The
 * noneTag sentinel (id -1) routes requests to the scene queries, and any other tag routes them to
 * the tag queries. Results of the scene queries are also cached in noneTagDatas with their own
 * page index, so switching back to no tag can redisplay them without a request. Both refresh and
 * loadMore cancel the previous data request before starting, so only the latest request updates
 * the view.
 */
package ucux.app.activitys.album.favorite

import halo.common.util.orDefault
import rx.Observable
import rx.Subscription
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.entity.common.Favorite
import ucux.entity.relation.user.UserTag
import ucux.enums.Scence
import ucux.frame.api.CommentApi
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.personal.api.UserApi
import ucux.mdl.personal.dao.PersonalDaoMaster
import ucux.mgr.cache.AppDataCache
import ucux.pb.PageViewModel

class AlbumFavoritePresenter(val view: AlbumFavoriteView) {
    /**
     * Page currently shown for the focused tag. loadMore asks for pageIndex + 1, and both request
     * paths overwrite it with the page index the server returns.
     */
    internal var pageIndex: Int = 1
    private val NONE_TAG_ID: Long = -1
    private val noneTagDatas: MutableList<Favorite> = mutableListOf()
    /**
     * Page reached by the no-tag list, kept apart from pageIndex so setNoneTagData can restore it
     * when focus returns to no tag.
     */
    private var noneTagPageIndex: Int = 1
    private val noneTag: UserTag by lazy { UserTag().apply { UserTagID = NONE_TAG_ID; Name = "0x112312" } }
    private var previousDataRequest: Subscription? = null
    var focusTag: UserTag = noneTag
        private set

    /**
     * A null tag switches to no tag and re-renders the cache at once. A non-null tag only changes
     * the focus, so the caller must refresh to load that tag's data.
     */
    fun setCurrentFocusTag(tag: UserTag?) {
        if (tag == null) setNoneTagData()
        else { focusTag = tag }
    }

    private fun setNoneTagData() {
        focusTag = noneTag
        pageIndex = noneTagPageIndex
        // Reports more pages only when more than 20 items are cached.
        view.replaceFavoriteResult(noneTagDatas, noneTagDatas.size > 20)
    }

    private fun stopPreviousDataRequest() {
        previousDataRequest.apply { if (this != null && !this.isUnsubscribed) this.unsubscribe() }
    }

    fun reloadUserTagDB() {
        val userTags = PersonalDaoMaster.personalDao.queryAllUserTags(AppDataCache.instance().getUID())

        // Falls back to no tag when the focused tag is neither the sentinel nor among the tags
        // stored for the current user.
        if (!(focusTag.UserTagID == noneTag.UserTagID || (userTags?.any { it.UserTagID == focusTag.UserTagID }.orDefault()))) {
            setNoneTagData()
        }

        view.renderUserTags(userTags)
    }

    /**
     * Renders the server's tags but, unlike reloadUserTagDB, leaves the focus tag unchanged.
     */
    fun getUserTags() = UserApi.userTags
            .apiScheduler()
            .subscribe(object : ApiSubscriber<List<UserTag>?>() {
                override fun onError(e: Throwable?) {
                    view.requestUserTagError(e)
                }

                override fun onNext(result: List<UserTag>?) {
                    view.renderUserTags(result)
                }
            })

    fun deleteFavorite(favorite: Favorite, dialog: SweetAlertDialog) = CommentApi.delFavorite(favorite.favID)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<Any?>() {
                override fun onStart() {
                    dialog.toLoading("正在处理，请稍后...")
                }

                override fun onError(e: Throwable?) {
                    dialog.toError(e)
                }

                override fun onNext(result: Any?) {
                    // Also drops the favorite from the no-tag cache, so it does not reappear after
                    // switching back to no tag.
                    noneTagDatas.removeAll { it.favID == favorite.favID }
                    view.renderFavoriteDeleteSuccess(favorite)
                    dialog.apply { if (this.isShowing) this.dismiss() }
                }
            })


    fun refresh(): Subscription {
        // Cancels the earlier request so a late reply cannot overwrite this one's result.
        stopPreviousDataRequest()

        val subscription = (if (focusTag.UserTagID == NONE_TAG_ID) createRefreshBySceneTask() else createRefreshByTagTask(focusTag))
                .apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<Favorite>>() {
                    override fun onError(e: Throwable?) {
                        view.requestFavoriteError(e)
                        view.finishRefresh()
                    }

                    override fun onNext(result: PageViewModel<Favorite>) {
                        pageIndex = result.pageIndex
                        view.replaceFavoriteResult(result.viewModelList, result.hasMore())
                        view.finishRefresh()
                    }
                })


        previousDataRequest = subscription
        return subscription
    }

    /**
     * Always requests page 1 and replaces the cache inside map, so noneTagDatas and
     * noneTagPageIndex are updated before the subscriber's onNext runs.
     */
    private fun createRefreshBySceneTask(): Observable<PageViewModel<Favorite>> {
        return CommentApi.getFavoriteByScene(1, Scence.Album.value)
                .map {
                    noneTagDatas.clear()
                    if (!it.viewModelList.isNullOrEmpty()) noneTagDatas.addAll(it.viewModelList)
                    noneTagPageIndex = it.pageIndex
                    it
                }
    }

    private fun createRefreshByTagTask(tag: UserTag) : Observable<PageViewModel<Favorite>> {
        return CommentApi.getFavoriteByTag(1, tag.UserTagID, Scence.Album.value)
    }

    /**
     * Appends to the cache instead of clearing it, keeping it in step with the list the view
     * extends.
     */
    private fun createLoadBySceneTask(pageIndex: Int) : Observable<PageViewModel<Favorite>> {
        return CommentApi.getFavoriteByScene(pageIndex, Scence.Album.value).map {
            if (!it.viewModelList.isNullOrEmpty()) noneTagDatas.addAll(it.viewModelList)
            noneTagPageIndex = it.pageIndex
            it
        }
    }

    private fun createLoadByTagTask(pageIndex: Int, tag: UserTag) :Observable<PageViewModel<Favorite>> {
        return CommentApi.getFavoriteByTag(pageIndex, tag.UserTagID, Scence.Album.value)
    }

    fun loadMore(): Subscription {
        stopPreviousDataRequest()

        // Requests the page after the current one; for example, with pageIndex 2 it fetches page
        // 3.
        val subscription = (if (focusTag.UserTagID == NONE_TAG_ID) createLoadBySceneTask(pageIndex + 1) else createLoadByTagTask(pageIndex + 1, focusTag)).apiScheduler()
                .subscribe(object : ApiSubscriber<PageViewModel<Favorite>>() {
                    override fun onError(e: Throwable?) {
                        view.requestFavoriteError(e)
                        view.finishLoadMore()
                    }

                    override fun onNext(result: PageViewModel<Favorite>) {
                        pageIndex = result.pageIndex
                        // Appends to the shown list, whereas refresh replaces it.
                        view.addFavoriteResult(result.viewModelList, result.hasMore())
                        view.finishLoadMore()
                    }
                })


        previousDataRequest = subscription
        return subscription
    }
}
