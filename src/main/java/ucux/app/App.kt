/*
 * Sets up the Android application at startup: multidex, an event subscriber, a preload of the X5
 * web engine, and module lifecycle hooks. It also handles app-wide events: server maintenance
 * notices, optional and forced update prompts, and the different kinds of logout. Most handlers
 * take the current top activity as their context, or the application when there is none. They then
 * start a browser, download or login screen through AppActivityLauncher and close the other
 * activities. Every logout path goes through logout(clearPwd, next), which hands LogoutSequence to
 * ui and notifies MdlLifeCycleManager. The companion sets global refresh header and footer
 * factories when the class loads, and holds the singleton assigned at the start of onCreate.
 */
package ucux.app

import android.content.Context
import android.support.multidex.MultiDex
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.smtt.sdk.QbSdk
import halo.android.integration.ui
import kotlin.properties.Delegates
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.flavors.PFConfigsImpl
import ucux.app.v4.activitys.entrance.LoginByTypeActivity
import ucux.core.content.net.base.ApiResult
import ucux.core.mgr.buildAlert
import ucux.core.mgr.buildUpdateAlert
import ucux.entity.base.VersionInfo
import ucux.frame.delegate.IUxDelegate
import ucux.frame.delegate.IUxLiveDelegate
import ucux.frame.util.DialogUtil
import ucux.lib.envir.ProductFlavorConfig
import ucux.live.LiveDelegate
import ucux.mdl.lifecycle.MdlLifeCycleManager

/**
 * Application entry point; the flavor-specific config is supplied by delegating
 * ProductFlavorConfig to PFConfigsImpl, so getPfConfigs returns this object itself.
 */
// open: the tests start it as ucux.testsupport.TestApp, which waits for the X5 thread between tests.
open class App : UXApp(), ProductFlavorConfig by PFConfigsImpl {

    override val pfConfigs: ProductFlavorConfig get() = this

    override fun getUxDelegate(): IUxDelegate = UxDelegate()

    override fun getUxLiveDelegate(): IUxLiveDelegate = LiveDelegate()


    /**
     * Reading this before onCreate assigns it throws, because Delegates.notNull has no default
     * value.
     */
    private var mAppEvent: AppEventSubscriber by Delegates.notNull()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext, so the base context already exists when the
        // secondary dex files are installed.
        MultiDex.install(this)
    }

    override fun onCreate() {
        // Assigned before super.onCreate so that code running inside UXApp.onCreate can already
        // read App.instance without hitting the notNull exception.
        instance = this //尽早初始化

        super.onCreate()
        mAppEvent = AppEventSubscriber(this)
        mAppEvent.register()

        //非X5内核运行状态时，QbSdk.initX5Environment预加载X5内核
        // X5在真正使用的时候才进行初始化
        //但是预加载可以节约X5为Webview对象进行初始化的时间
        QbSdk.initX5Environment(applicationContext, null)

        // Module lifecycle is notified last, after the subscriber is registered and the X5 preload
        // has been started.
        MdlLifeCycleManager.onApplicationOnCreate(this)
    }

    /**
     * Falls back to the application itself when no activity is on top, so callers always get a
     * usable context.
     */
    private fun getLauncherActivityContext() : Context{
        val topActivity = currentTopActivity
        val context = if (topActivity != null) topActivity else this
        return context
    }

    /**
     * Guards against stacking maintenance alerts; it is cleared only when the user taps Exit, so
     * later maintenance events stay silent until then.
     */
    private var isServerMaintainAlert = false
    fun onServerMaintainEvent(apiResult: ApiResult<*>) {
        try {
            val infoMsg = apiResult.infoMsg
            val topActivity = currentTopActivity ?: return

            // An infoMsg beginning with "http" is treated as a page to open in the browser, and no
            // alert is shown in that case.
            if (!infoMsg.isNullOrEmpty() && infoMsg.startsWith("http")) {
                val intent = AppActivityLauncher.newBrowserIntent(topActivity, infoMsg)
                AppActivityLauncher.startIntent(topActivity, intent)
                return
            }

            //-------------异常alert-------------------
            val msg = apiResult.msg
            // Without message text there is nothing to show, so the event is dropped.
            if (msg.isNullOrEmpty()) return

            if (isServerMaintainAlert) return

            isServerMaintainAlert = true
            buildAlert(topActivity, msg,
                positive = Pair("退出", { dialog: SweetAlertDialog ->
                    try {
                        isServerMaintainAlert = false
                        dialog.dismiss()
                        // The process is terminated after the dialog closes; the alert offers no
                        // way to keep using the app.
                        System.exit(0)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }),
                negative = null, cancelable = false, cancelOnTouchOutside = false, autoShow = true)

        } catch (e: Exception) {
            // Any failure is only printed, so a bad event cannot crash the caller.
            e.printStackTrace()
        }
    }

    fun onGoToUpdateActivityEvent() {
        ui {
            try {
                val context = getLauncherActivityContext()
                val intent = AppActivityLauncher.newDownloadApkIntent(context, false)
                AppActivityLauncher.startIntent(context, intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun onVersionSuggestEvent(ver: VersionInfo) {
        try {
            val topActivity = currentTopActivity ?: return
            // FragmentActivity gets the fragment-based update dialog; any other activity falls
            // back to a SweetAlertDialog with "update now" and "later" buttons that cannot be
            // cancelled by back press or outside touch.
            if (topActivity is FragmentActivity) {
                buildUpdateAlert(ver.curVerWords,
                        action1 = UpdateDialogDownloadAction(topActivity))
                        .show(topActivity.supportFragmentManager, "update")
            } else {
                val dialog = buildAlert(topActivity, ver.curVerWords, "发现新版本",
                        "立即更新" to UpdateAlertDownloadAction(topActivity),
                        "以后再说" to null, false, false, true)
                // Left-aligns the version notes, which can span several lines.
                dialog.contenTextView.gravity = Gravity.LEFT
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun onVersionForcedEvent(ver: VersionInfo) {
        // A forced update logs the user out first, then opens login in mode 2 carrying the
        // VersionInfo as "extra_data".
        logout {
            try {
                val context = getLauncherActivityContext()
                val intent = AppActivityLauncher.newLoginIntent(context, 2)
                intent.putExtra("extra_data", ver)
                context.startActivity(intent)

                closeAllActivityButLogin()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * onUserLogout is called right after the sequence is handed to ui, not after next has run.
     */
    fun logout(clearPwd: Boolean = false, next: () -> Unit) {
        ui(block = LogoutSequence(this, clearPwd, next))
        MdlLifeCycleManager.onUserLogout()
    }

    /**
     * The optional dialog is hidden inside the continuation, so it stays visible until the logout
     * sequence reaches next.
     */
    fun logout(dialog: SweetAlertDialog?, clearPwd: Boolean = false, callback: (()->Unit)? = null) {
        logout(clearPwd, {
            try {
                DialogUtil.hideDialog(dialog)
                val context = getLauncherActivityContext()
                val intent = AppActivityLauncher.newLoginIntent(context)
                AppActivityLauncher.startIntent(context, intent)

                closeAllActivityButLogin()

                callback?.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Unlike the other logout paths, this one clears the password by default; it opens login in
     * mode 1 with msg.
     */
    fun logoutForTokenInvalid(msg: String, clearPwd: Boolean = true) {
        logout(clearPwd, {
            try {
                val context = getLauncherActivityContext()
                val intent = AppActivityLauncher.newLoginIntent(context, 1, msg)
                AppActivityLauncher.startIntent(context, intent, false)

                closeAllActivityButLogin()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Same flow as a token logout, but in login mode 3, with the password kept and no message.
     */
    fun reLogin() {
        logout {
            try {
                val context = getLauncherActivityContext()
                val intent = AppActivityLauncher.newLoginIntent(context, 3)
                AppActivityLauncher.startIntent(context, intent, false)

                closeAllActivityButLogin()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Example: if activitySize is 1 and the top activity is LoginByTypeActivity, nothing is
     * finished; in every other case all activities are finished.
     */
    private fun closeAllActivityButLogin() {
        val launcherActivityContext = getLauncherActivityContext()
        if (1 == appManager.activitySize
                && launcherActivityContext is LoginByTypeActivity) {
            return
        }
        appManager.finishAllActivity()
    }

    override fun getDefaultShareIcon(): Int {
        return R.drawable.qr_logo
    }

    companion object {

        /**
         * 这里会自动补全Header和Footer的构建器
         */
        init {
            //设置全局的下拉刷新Header
            SmartRefreshLayout.setDefaultRefreshHeaderCreater({ context: Context, layout: RefreshLayout -> ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate) })
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreater { context: Context, layout: RefreshLayout -> ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate) }
            // Module registration happens at class load, before onCreate calls
            // onApplicationOnCreate.
            MdlLifeCycleManager.register()
        }

        /**
         * The setter is private, so only onCreate assigns it; reading it earlier throws.
         */
        var instance: App by Delegates.notNull()
            private set

        /**
         * Function form that returns the same value as the property.
         */
        fun instance(): App = instance
    }
}
