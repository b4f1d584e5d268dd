/*
 * Holds the module's shared state: a DAO reference, the user member chosen during schema
 * interception, and a cached Meta access token. getMetaAccessToken reuses the cached token while
 * it reports itself valid; otherwise it fetches a new one through InjectApi and caches it.
 * resetMetaToken clears that cache, so the next call fetches again. shouldInterceptSchema claims
 * SWS URIs that carry a roletype, then loads the user's member list in the background. Depending
 * on how many members come back, it refuses access, processes the URI directly, or asks the user
 * to pick one first.
 */
package ucux.mdl.belmerex.app

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import rx.Observable
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember
import ucux.frame.FrameApp
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.belmerex.api.InjectApi
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.api.model.MetaToken
import ucux.mdl.belmerex.db.SwsDao
import ucux.mdl.belmerex.db.SwsDaoImpl

object MdlBelmerex {

    /**
     * 数据库操作
     */
    val dao: SwsDao = SwsDaoImpl

    /**
     * 当前默认用户身份信息实体模型。（注意：该字段在拦截器拦截到Schema时才被赋值，与SWS弹层中的(默认的)用户身份数据实体无关）
     */
    var defaultUserMember: SwsUserMember? = null

    var metaToken: MetaToken? = null

    /**
     * 获取Meta资源服务的AccessToek值
     */
    fun getMetaAccessToken(): Observable<String> {
        // A null cache makes the safe call yield null, which is not equal to true, so both a
        // missing token and an invalid one fall through to a fetch.
        if (metaToken?.isValid() == true) {
            return Observable.just(metaToken!!.access_token)
        }
        return InjectApi.getMetaToken().map {
            // The cache is updated inside map, so a new token is stored only when a subscriber
            // runs the observable; a null access_token is returned as an empty string.
            metaToken = it
            metaToken?.access_token ?: ""
        }
    }

    /**
     * 重置Meta资源服务的AccessToken值
     */
    fun resetMetaToken() {
        metaToken = null
    }

    /**
     * 判断是否拦截SWS的Schema，如是：请求用户身份信息，并在得到结果的情况下执行processSchema
     */
    fun shouldInterceptSchema(uri: Uri, ctx: Context): Boolean {
        if (uri.host != SwsRouter.SWS_HOST) {
            return false
        }
        // A missing roletype and an empty one are both treated as not intercepted.
        val roleType = uri.getQueryParameter("roletype") ?: ""
        if (roleType.isEmpty()) {
            return false
        }
        // The request runs asynchronously, and its outcome reaches the user only through the
        // loading, error and selection dialogs below.
        apiScheduler(SwsCommonApi
                .getUserMemberList(roleType))
                .subscribe(object : ApiSubscriber<List<SwsUserMember>?>() {

                    override fun onStart() {
                        super.onStart()
                        asShowLoading(ctx, "正在获取数据，请稍后...")
                    }

                    override fun onNext(result: List<SwsUserMember>?) {
                        super.onNext(result)
                        if (result.isNullOrEmpty()) {
                            asToErrorDialog("对不起，您没有权限使用该功能。")
                        }
                        else if (result?.size == 1) {
                            defaultUserMember = result?.first()
                            CoreApp.instance().funcDelegate.processSchema(ctx, uri.toString())

                            asHideDialog()
                        }
                        else {
                            // With several members, the selection UI needs the current top
                            // activity to be an AppCompatActivity; otherwise an error dialog is
                            // shown instead.
                            val ac = FrameApp.instance().topActivity as? AppCompatActivity
                            if (ac == null) {
                                asToErrorDialog("无法执行的操作。")
                                return
                            }

                            asHideDialog()
                            FrameApp.instance().getUxDelegate().showUserMemberSelect(ac, result, object : UserMemberSelectListener {
                                override fun onUserMemberSelectClosed(activity: Activity?) {

                                }

                                override fun onUserMemberSelectConfirmAndClosed(member: SwsUserMember, activity: Activity?) {
                                    CoreApp.instance().funcDelegate.processSchema(ctx, uri.toString())
                                }

                            })
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        asToErrorDialog(e)
                    }

                })
        // The caller gets true as soon as the request is started, before any member list has
        // arrived.
        return true
    }

    /**
     * Parses the string and applies the same host and roletype checks as the Uri overload.
     */
    fun shouldInterceptSchema(schema: String, ctx: Context): Boolean {
        val uri = Uri.parse(schema)
        return shouldInterceptSchema(uri, ctx)
    }

}
