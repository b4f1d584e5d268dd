/*
 * Turns a numeric menu action code into an app action. Code 1 and any code not listed send the
 * action string to funcDelegate.resolveUrl. Codes 2 to 17 open fixed screens or URIs, or start one
 * of three flows: the exit confirmation, fetching and sharing the recommendation page, and
 * reloading contacts. The class keeps no state, so each process call is independent. Exceptions
 * thrown during dispatch are caught in process, while the three flows report their errors later
 * through their own callbacks.
 */
package ucux.app.v4.activitys.common.menudisplay

import android.app.Activity
import android.content.Context
import halo.common.android.util.isNetworkConnected
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.App
import ucux.app.components.ReloadContactDataRunnalbe
import ucux.app.managers.uri.UriHelper
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.user.mine.MineManagerActivity
import ucux.app.v4.activitys.user.mine.favorite.MineFavoriteActivity
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.buildAlert
import ucux.core.mgr.toLoading
import ucux.entity.content.WebPageContent
import ucux.frame.api.BaseApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.delegate.ShareConfig
import ucux.frame.manager.uri.UriHolder
import ucux.frame.util.DialogUtil

class MenuActProcessor {
    /**
     * action is used only by code 1 and the else branch. For example, actType 20 with a URL sends
     * that URL to resolveUrl, and action is ignored for codes 2 to 17.
     */
    fun process(ctx: Activity, actType: Int, action: String) {
        try {
            when (actType) {
                0 -> toast(ctx, "未知行为：$actType")
                1 -> CoreApp.instance().funcDelegate.resolveUrl(ctx, action)
                2 -> ctx.startActivity(MineFavoriteActivity.newIntent(ctx))
                3 -> ctx.startActivity(MineManagerActivity.newIntent(ctx))
                4 -> IntentUtil.runMsgSettingActy(ctx)
                5 -> onRecommendClick(ctx)
                6 -> IntentUtil.runClearCacheActy(ctx)
                7 -> IntentUtil.runHelpActy(ctx)
                8 -> IntentUtil.runDownloadApkActy(ctx, false)
                9 -> onExitClick(ctx)
                10 -> PBIntentUtl.runQRCodeScanActy(ctx)
                11 -> reloadContactsAsync(ctx)
                12 -> UriHelper.openUriIntent(ctx, UriHolder.friendRequestUri)
                13 -> UriHelper.openUriIntent(ctx, UriHolder.groupRequestUri)
                14 -> UriHelper.openUriIntent(ctx, UriHolder.addGroupUri)
                15 -> UriHelper.openUriIntent(ctx, UriHolder.joinGroupUri)
                16 -> UriHelper.openUriIntent(ctx, UriHolder.joinInviteUri)
                17 -> UriHelper.openUriIntent(ctx, UriHolder.addMPAccountUri)
                else -> CoreApp.instance().funcDelegate.resolveUrl(ctx, action)
            }
        } catch (e: Exception) {
            // This catches only exceptions thrown while dispatching. Failures in the network or
            // reload work started by codes 5, 9 and 11 arrive later in their callbacks, not here.
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }
    }

    private fun onExitClick(ctx: Context) {
        // The confirm handler gets the alert dialog as it and turns that same dialog into the
        // progress display.
        buildAlert(ctx, "退出后将不能收到程序信息，您确定退出程序？", "温馨提示",
                "确定" to {
                    try {
                        it.toLoading("正在退出，请稍候...")

                        // The token request runs in the background and is not awaited, so logout
                        // starts at once, whatever its outcome.
                        unregisterToken()
                        App.instance().logout(it, true, null)

                    } catch (ex: Exception)
                    {
                        // If logout setup throws, the loading dialog is hidden and the error is
                        // shown on the original context.
                        DialogUtil.hideDialog(it)
                        AppUtil.showExceptionMsg(ctx, ex)
                    }
                },
                autoDismiss = true)
    }

    private fun unregisterToken() {
        BaseApi.logoutToken()
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any>() {
                    // Errors are only printed, so a failed token unregister never reaches the user
                    // or stops logout.
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                    }
                })
    }

    private fun onRecommendClick(ctx: Context) {
        // Without a connection the request is never made, and only the toast is shown.
        if (!ctx.isNetworkConnected()) {
            toast(ctx, "当前无网络连接。")
            return
        }

        BaseApi.getRecommendWebPageContent()
                .apiScheduler()
                .subscribe(object : ApiSubscriber<WebPageContent>() {
                    // The loading dialog starts with the subscription. onCompleted hides it and
                    // onError replaces it, so each outcome ends the loading state.
                    override fun onStart() {
                        super.onStart()
                        asShowLoading(ctx, "请稍后...")
                    }

                    override fun onCompleted() {
                        asHideDialog()
                    }

                    override fun onError(e: Throwable?) {
                        asToErrorDialog(e)
                    }

                    override fun onNext(t: WebPageContent) {
                        // A null response shows a failure toast instead of opening the share
                        // screen.
                        if (t == null) {
                            AppUtil.showTostMsg(ctx, "获取分享信息失败。")
                            return
                        }
                        PBIntentUtl.shareContent(ctx, t, ShareConfig.ShareType.OutUX)
                    }
                })
    }

    private fun reloadContactsAsync(ctx: Activity) {
        // Created before the request but shown only when the begin callback fires.
        val dialog = SweetAlertDialog(ctx, 5)
        // Every dialog change is wrapped in runOnUiThread, so it runs on the UI thread whichever
        // thread the reload callbacks use.
        ReloadContactDataRunnalbe.instance().startRequest(object : ReloadContactDataRunnalbe.OnContactRelaodListener {
            override fun onContactReloadRunning(msg: String) {
                ctx.runOnUiThread { dialog.setContentText(msg) }
            }

            override fun onContactReloadBegin() {
                ctx.runOnUiThread {
                    dialog.setContentText("准备刷新通讯录，请稍后...")
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                    dialog.show()
                }
            }

            override fun onConactReloadSuccessed() {
                // The listener is cleared on both success and failure, so the shared
                // ReloadContactDataRunnalbe instance stops holding this listener and, through it,
                // the activity.
                ReloadContactDataRunnalbe.instance().clearListener()
                ctx.runOnUiThread { AppUtil.toSuccess(dialog, "通讯录刷新成功") }
            }

            override fun onConactReloadFailed(msg: String) {
                ReloadContactDataRunnalbe.instance().clearListener()
                ctx.runOnUiThread { AppUtil.toSuccess(dialog, "通讯录刷新失败，原因：$msg") }
            }
        })
    }
}
