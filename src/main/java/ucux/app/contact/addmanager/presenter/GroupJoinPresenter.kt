/*
 * Joins or leaves a contact group through the SNS API, then reloads local group data. Both join
 * paths build an Observable<Boolean> that request runs: it shows a loading dialog, changes its
 * text on the main thread after a true result, reloads on the io scheduler and reports to
 * JoinCallBack. exitGroup instead returns its Observable for the caller to subscribe to, and
 * drives the dialog it is given.
 */
package ucux.app.contact.addmanager.presenter

import android.content.Context

import kotlin.jvm.JvmStatic

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.biz.ContactsBiz
import ucux.biz.GroupsBeanBiz
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber

class GroupJoinPresenter(val ctx: Context) {

    companion object {

        /**
         * 是否所有人都可以申请加入
         * */
        @JvmStatic fun canJoin(groups: Groups) =
                groups.joinBySelf || groups.jMode == 1 || groups.jMode == 2 || groups.jMode == 4

        @JvmStatic fun transformJModeForJoin(groups: Groups): Int {
            // A self-joinable group reports 1 whatever its jMode; otherwise jMode passes through,
            // so jMode 3 stays 3.
            if (groups.joinBySelf) {
                return 1
            } else {
                return groups.jMode
            }
        }
    }


    interface JoinCallBack {
        fun onJoinGroupSuccess(dialog: SweetAlertDialog, isJoin: Boolean)

        fun onJoinGroupError(e: Throwable?)
    }

    interface ExitCallBack {
        fun onGroupExitSuccess()
    }

    fun joinGroupByCode(code: String, groups: Groups, member: Member, callback: JoinCallBack) {
        val observable = SnsApi.joinGroupByCode(groups.gid, code, member)
                .map { true }
        request(groups, observable, callback)
    }


    fun joinGroup(groups: Groups, member: Member, callback: JoinCallBack) {
        val observable = SnsApi.joinGroup(groups.gid, member)
        request(groups, observable, callback)
    }


    private fun request(groups: Groups, observable: Observable<Boolean>, callback: JoinCallBack) {
        // The same dialog is later handed to onJoinGroupSuccess, or switched to an error state by
        // toError.
        val dialog = AlertBuilder.buildLoadingAlert(ctx, "正在处理,请稍后...", true)
        //解析结果
        val task = observable.observeOn(AndroidSchedulers.mainThread())
                .map {
                    // Dialog text is changed only here, after observeOn(mainThread), and the chain
                    // then moves back to io for the reload.
                    if (it)
                        dialog.contentText = "加入成功，正在同步数据..."
                    it
                }
                .observeOn(Schedulers.io())
                //刷新数据
                .flatMap {
                    // A false result skips the reload and reaches onNext as isJoin = false.
                    if (it) {
                        // Company or school groups reload by their parent pgid, others by their
                        // own gid.
                        val oid = if (GroupsBeanBiz.isCompanyOrSchool(groups)) groups.pgid else groups.gid
                        GroupReloadProcessor(oid).createReloadTask()
                    } else {
                        Observable.just(it)
                    }
                }
        task.apiScheduler()
                .subscribe(object : ApiSubscriber<Boolean>() {

                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                    }

                    // Errors from both the join call and the reload task end up here.
                    override fun onError(e: Throwable?) {
                        dialog.toError(e)
                        callback.onJoinGroupError(e)
                    }

                    override fun onNext(t: Boolean) {
                        callback.onJoinGroupSuccess(dialog, t)
                    }
                })
    }


    fun exitGroup(dialog: SweetAlertDialog, groups: Groups): Observable<Any?> {
        dialog.toLoading("正在退出，请稍后...")
        val process = SnsApi.exitGroup(groups.gid)
                .map {
                    if (GroupsBeanBiz.isSocialGroups(groups)) {
                        // Only social groups are also removed locally before the reload.
                        ContactsBiz.exitSocialGroup(groups.gid)
                        false
                    } else {
                        true
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                //刷新数据
                .flatMap<Any?> {
                    //请求成功
                    dialog.contentText = "退出成功，正在刷新本地数据。"
                    val oid = if (GroupsBeanBiz.isCompanyOrSchool(groups)) groups.pgid else groups.gid
                    GroupReloadProcessor(oid).createReloadTask().apiScheduler()
                }
        return process
    }


}
