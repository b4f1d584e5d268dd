/*
 * Drives the launch screen: it races an opening-ad request against a three-second timer, then
 * picks the guide, login or home screen from cached first-run, last-login and app-data state,
 * reporting each outcome through LauncherView. prepareAdAsync is the entry point. Both the timer
 * and a request that returns no ads lead into handleAfterAdProcess, which may hand off to
 * tryToHomeViewProcess. readOldVersionAccess separately copies credentials from a legacy token
 * file into PBCache.
 */
package ucux.app.v4.activitys.entrance

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.fenrovio.integration.converter.toObject
import halo.common.util.isNullOrEmpty
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import rx.Observable
import rx.Subscription
import ucux.core.app.CoreApp
import ucux.core.net.base.apiScheduler
import ucux.entity.base.OldToken
import ucux.entity.common.AD
import ucux.frame.app.printDebug
import ucux.lib.LibApp
import ucux.lib.env.AppEnvBase
import ucux.lib.env.AppEnvType
import ucux.mdl.common.CommonSupport
import ucux.mgr.cache.AppData
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache

class LauncherPresenter(val view: LauncherView) {
    /**
     * Pending ad request; stopADRequestSubs unsubscribes and clears it, so a late response cannot
     * render ads after the timer has already moved on.
     */
    var mADRequestSubs: Subscription? = null
    var mADTimerSubs: Subscription? = null
    // ad
    @Throws(PackageManager.NameNotFoundException::class)
    fun prepareAdAsync() {

        // Debuggable builds skip the ad step and go straight to navigation.
        if (LibApp.instance().isDebuggable) {
            handleAfterAdProcess()
            return
        }

        val appEnvType: AppEnvType = PBCache.getLastLoginAppEnv()
        val appEnv: AppEnvBase = AppEnvBase.instance(appEnvType)
        AppDataCache.instance().setAppEnv(appEnv)

        val appData = AppDataCache.instance().loadAppDataCache()


        //ad
        val hasValidToken = appData != null && appData!!.accessToken != null && !isNullOrEmpty(appData!!.accessToken.Token)
        // With a non-empty cached token the logged-in ad endpoint is used; otherwise the anonymous
        // opening-ad endpoint is used.
        val ob = if (!hasValidToken) CommonSupport.getAdApi().openingAD
        else CommonSupport.getAdApi().getLogonOpeningAD(appData!!.accessToken.Token)

        // Any earlier timer is cancelled, so repeated calls keep only one timer running.
        stopADTimerSubs()
        // whichever finishes first (timer or request) cancels the other
        mADTimerSubs = Observable.timer(3000L, TimeUnit.MILLISECONDS).apiScheduler()
                .subscribe({
                    stopADRequestSubs()
                    handleAfterAdProcess()
                    "Success timer".printDebug()
                }, {
                    "Throwable timer".printDebug()
                    stopADRequestSubs()
                    handleAfterAdProcess()
                })

        stopADRequestSubs()
        mADRequestSubs = ob.apiScheduler().subscribe({
            "Success request".printDebug()
            stopADTimerSubs()
            handleAdList(it)
        }, {
            "Throwable request".printDebug()
            stopADTimerSubs()
            // A failed request stops the timer and leaves navigation to the view's error handler
            // rather than calling handleAfterAdProcess.
            view.renderADErrorView(it)
            it.printStackTrace()
        })

    }

    private fun stopADTimerSubs() {
        mADTimerSubs?.unsubscribe()
        mADTimerSubs = null
    }

    private fun stopADRequestSubs() {
        mADRequestSubs?.unsubscribe()
        mADRequestSubs = null
    }

    private fun handleAdList(it: List<AD>?) {
        // A null or empty list counts as no ad and continues straight to navigation.
        if (it == null || it.isEmpty()) {
            handleAfterAdProcess()
        } else {
            view.renderADView(it)
        }
    }


    // ad end

    /**
     * 内部判断流程:
     * 第2步
     */
    fun handleAfterAdProcess() {

        try {

            // 是否第一次启动程序，显示引导界面
            val isFirst = PBCache.isFirstRunApp()
            val isNewVersion = PBCache.isNewVersion(true)

            if (isFirst) {
                view.renderGuideViews()
                return
            }

            val uid = PBCache.getLastLoginUID(-1)
            // -1 is the default handed to getLastLoginUID, so this catches a missing last-login
            // uid.
            if (uid == -1L) {
                view.renderLoginView(null)
                return
            }

            val dataJson = AppDataCache.instance().getAppDataJson(CoreApp.instance() as Context, uid)
            if (isNullOrEmpty(dataJson)) {
                view.renderLoginView(null)
                return
            }

            // A null parse result throws here and is caught below, ending on the login view.
            val tempData = dataJson.toObject(AppData::class.java)!!
            val ucode = tempData.userCode
            val pwd = tempData.psd

            // 判断是否需要自动登录
            if (isNewVersion && !isNullOrEmpty(ucode) && !isNullOrEmpty(pwd)) {

                // Saved credentials become the last-login values, and the login view opens with
                // extra_type 3.
                PBCache.setLastLoginUserCode(ucode)
                PBCache.setLastLoginPsd(pwd)
                val bundle = Bundle()
                bundle.putInt("extra_type", 3)
                view.renderLoginView(bundle)
            } else
                tryToHomeViewProcess()
        } catch (ex: Exception) {
            ex.printStackTrace()
            view.renderLoginView(null)
        }
    }

    private fun tryToHomeViewProcess() {

        // A positive status shows home only when no post-update refresh is required. Every other
        // case falls through to the login view: a positive status that needs a refresh, -404
        // (which also shows a re-login toast) and any other value.
        val status = AppDataCache.instance().loadCache()

        if (status > 0) {
            if (!PBCache.isNeedRefreshWhenUpdate201604211()) {
                // Records the login date and sets initFromLogin to false before opening home.
                UserCache.setLastLoginDate(AppDataCache.instance().uid)
                AppDataCache.instance().initFromLogin = false
                view.renderHomeView()
                return
            }

        } else if (status == -404) {
            view.renderToast("由于您长时间未使用程序，请重新登陆。")
        }

        view.renderLoginView(null)
    }

    fun readOldVersionAccess() {
        try {

            val app = CoreApp.instance() as Context
            val oldTokenPath = app.getFilesDir().absolutePath + File.separator + "UserAccessToken.xml"
            val file = File(oldTokenPath)
            if (file.exists()) {
                try {
                    val fileInputStream = FileInputStream(file)
                    // The buffer is sized from available() and filled by a single read call.
                    val size = fileInputStream.available()
                    val buffer = ByteArray(size)
                    fileInputStream.read(buffer)
                    fileInputStream.close()

                    val result = String(buffer, Charsets.UTF_8)
                    if (isNullOrEmpty(result)) return
                    val oldToken = result.toObject(OldToken::class.java)
                    // Only a non-empty user code or password overwrites the stored last-login
                    // value, and a null parse leaves both untouched.
                    if (!isNullOrEmpty(oldToken?.UserCode)) PBCache.setLastLoginUserCode(oldToken!!.UserCode)
                    if (!isNullOrEmpty(oldToken?.Password)) PBCache.setLastLoginPsd(oldToken!!.Password)
                } catch (e1: IOException) {
                    // I/O errors show a toast; any other error is caught by the outer handler and
                    // only printed.
                    view.renderToast("读取账号密码失误")
                }

            }
        } catch (error: Throwable) {
            error.printStackTrace()
        }

    }
}
