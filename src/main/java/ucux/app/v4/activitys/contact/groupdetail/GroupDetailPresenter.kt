/*
 * Loads a group's detail from the local database and from the network, and dissolves a group,
 * reporting each outcome to a GroupDetailView. Both cache loads query the database inside an
 * Observable and share one subscriber that renders the result as cache output. refreshData reports
 * result, error and completion separately and returns the Subscription so the caller can cancel
 * it. Dissolution deletes the group, then updates local contact data by group kind, while driving
 * a SweetAlertDialog. All chains go through apiScheduler.
 */
package ucux.app.v4.activitys.contact.groupdetail

import rx.Observable
import rx.Subscription
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.biz.ContactsBiz
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor
import ucux.app.utils.AppUtil
import ucux.biz.GroupsBeanBiz
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.relation.contact.GroupDetail
import ucux.entity.relation.contact.Groups
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.frame.biz.GroupsBiz
import ucux.frame.biz.MemberBiz
import ucux.frame.util.DialogUtil
import ucux.mgr.cache.AppDataCache

class GroupDetailPresenter(val view: GroupDetailView) {

    fun loadCacheData(groups: Groups) {
        val task = Observable.create<GroupDetail> { s ->
            s.onStart()
            // Writes membership for the cached user's uid onto the passed Groups before the query,
            // so the detail built from it carries a current inGroup value.
            groups.inGroup = MemberBiz.isInGroup(groups.gid, AppDataCache.instance().uid)

            s.onNext(GroupsBiz.queryGroupDetailDB(groups))
            s.onCompleted()
        }
        task.apiScheduler().subscribe(createCacheSubscriber())
    }

    fun loadCacheData(gid: Long) {
        val task = Observable.create<GroupDetail> { s ->
            s.onStart()
            s.onNext(GroupsBiz.queryGroupDetailDB(gid))
            s.onCompleted()
        }
        task.apiScheduler().subscribe(createCacheSubscriber())
    }

    /**
     * Overrides only onNext, so errors and completion from either cache load fall to
     * ApiSubscriber's default handling.
     */
    private fun createCacheSubscriber(): ApiSubscriber<GroupDetail?> {
        return object : ApiSubscriber<GroupDetail?>() {
            override fun onNext(result: GroupDetail?) {
                view.renderGroupDetailCacheResult(result)
            }
        }
    }

    /**
     * Kept apart from refreshData so callers can take the bare request Observable without the view
     * callbacks.
     */
    fun createRefreshTask(gid: Long): Observable<GroupDetail?> {
        return GroupsBiz.requestGroupDetail(gid)
    }

    fun refreshData(gid: Long): Subscription {
        return createRefreshTask(gid)
            .apiScheduler()
            .subscribe(object : ApiSubscriber<GroupDetail?>() {
                override fun onStart() {
                    super.onStart()
                    printDebug(" onStart", "GroupDetailPresenter")
                }

                override fun onNext(result: GroupDetail?) {
                    super.onNext(result)
                    printDebug(" onNext", "GroupDetailPresenter")
                    view.renderGroupDetailRequestResult(result)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    e?.printStackTrace()
                    // Called here as well as in onCompleted, so the view's request-finished state
                    // ends whether the request succeeds or fails.
                    view.renderGroupDetailRequestComplete()
                    view.showRequestError(e)
                    printDebug(" onError", "GroupDetailPresenter")
                }

                override fun onCompleted() {
                    super.onCompleted()
                    printDebug(" onCompleted", "GroupDetailPresenter")
                    view.renderGroupDetailRequestComplete()
                }

            })
    }


    fun requestDissolutionGroup(groups: Groups, dialog: SweetAlertDialog) {
        SnsApi.deleteGroup(groups.gid)
            //重载
            .flatMap {
                if (GroupsBeanBiz.isSocialGroups(groups)) {
                    ContactsBiz.exitSocialGroup(groups.gid)
                    Observable.just(Any())
                } else {
                    // A company or school group reloads its own gid; any other group reloads its
                    // parent pgid.
                    val reloadGroupId =
                        if (GroupsBeanBiz.isCompanyOrSchool(groups)) groups.gid else groups.pgid
                    GroupReloadProcessor(reloadGroupId).createReloadTask()
                }
            }
            .apiScheduler()
            .subscribe(object : ApiSubscriber<Any>() {
                // Turns the confirmation dialog into a progress dialog without a cancel button, so
                // the same dialog is hidden on success or shown as an error on failure.
                override fun onStart() {
                    // 5: progress type
                    dialog.changeAlertType(5)
                    dialog.showCancelButton(false)
                    dialog.setContentText("正在处理，请稍后...")
                }

                override fun onNext(result: Any) {
                    DialogUtil.hideDialog(dialog)
                    view.dissolutionGroupSuccess()
                }

                override fun onError(e: Throwable?) {
                    AppUtil.toError(dialog, "处理失败,原因：" + e.getFriendlyMessage())
                }
            })
    }

}
