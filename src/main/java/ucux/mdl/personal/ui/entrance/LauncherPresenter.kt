/*
 * Makes the launch decision for the launcher screen. prepareAdAsync starts an opening-ad request
 * and a 3-second timer together, and each holds a Subscription field that the two stop helpers
 * unsubscribe and clear. When either side ends, handleAfterAdProcess (or the view's error path)
 * picks the guide, login or home view from cached state. All results reach the screen only through
 * LauncherView calls.
 */
package ucux.mdl.personal.ui.entrance

import android.os.Bundle

import com.fenrovio.integration.converter.toObject

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription

import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.entity.common.AD
import ucux.frame.app.printDebug
import ucux.lib.envir.AppEnv
import ucux.mdl.common.CommonSupport
import ucux.mgr.cache.AppData
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache

class LauncherPresenter(val view: LauncherView) {

    /**
     * Live ad request and timer; a null field means that side has ended or was cancelled.
     */
    var mADRequestSubs: Subscription? = null
    var mADTimerSubs: Subscription? = null

    fun prepareAdAsync() {

        // Restores the last-login environment into AppDataCache before its cached app data is
        // read.
        val env = AppEnv.newInstance(PBCache.getLastLoginAppEnv())
        AppDataCache.instance().setAppEnv(env)
        val appData = AppDataCache.instance().loadAppDataCache()
        // A missing access token or an empty Token string selects the anonymous opening-ad call;
        // otherwise the logged-in call gets that token.
        val adObservable = if (appData == null || appData.accessToken == null || appData.accessToken.Token.isNullOrEmpty())
            CommonSupport.getAdApi().getOpeningAD()
        else CommonSupport.getAdApi().getLogonOpeningAD(appData.accessToken.Token)
        // Stopping any earlier timer first leaves only one running if this method is called again.
        stopADTimerSubs()
        // Whichever finishes first, the 3s timer or the ad request, cancels the other
        mADTimerSubs = Observable
                .timer(3000, TimeUnit.MILLISECONDS)
                .apiScheduler()
                .subscribe({
                    // On timeout, the pending request is dropped and the launch continues without
                    // an ad.
                    stopADRequestSubs()
                    handleAfterAdProcess()
                    printDebug("Success timer")
                }, {
                    printDebug("Throwable timer")
                    stopADRequestSubs()
                    handleAfterAdProcess()
                })

        stopADRequestSubs()
        mADRequestSubs = adObservable
                .apiScheduler()
                .subscribe({ list ->
                    printDebug("Success request")
                    stopADTimerSubs()
                    handleAdList(list)
                }, {
                    printDebug("Throwable request")
                    // The view decides what follows a failed request; BaseLauncherActivity
                    // responds by calling handleAfterAdProcess.
                    stopADTimerSubs()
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

    private fun handleAdList(list: List<AD>?) {
        // A null or empty list continues without an ad, so renderADView only ever gets a non-empty
        // list.
        if (list.isNullOrEmpty())
            handleAfterAdProcess()
        else view.renderADView(list!!)
    }

    fun handleAfterAdProcess() {
        try {
            val isFirstRunApp = PBCache.isFirstRunApp()
            val isNewVersion = PBCache.isNewVersion(true)
            // First run shows the guide. No stored UID or no cached JSON gives the login view with
            // no extras. A new version with a stored user code and password saves both and opens
            // login with extra_type 3. Otherwise home is tried.
            if (isFirstRunApp) {
                view.renderGuideViews()
            } else {
                val uid = PBCache.getLastLoginUID(-1)
                // The -1 default passed to getLastLoginUID marks that no user is stored.
                if (uid != -1L) {
                    val appDataJson = AppDataCache.instance().getAppDataJson(CoreApp.instance(), uid)
                    if (!appDataJson.isNullOrEmpty()) {
                        val appData = appDataJson.toObject(AppData::class.java)!!
                        val userCode = appData.userCode
                        val psd = appData.psd
                        if (isNewVersion && !userCode.isNullOrEmpty() && !psd.isNullOrEmpty()) {
                            PBCache.setLastLoginUserCode(userCode)
                            PBCache.setLastLoginPsd(psd)
                            val data = Bundle()
                            data.putInt("extra_type", 3)
                            view.renderLoginView(data)
                        } else tryToHomeViewProcess()
                    } else view.renderLoginView(null)
                } else view.renderLoginView(null)
            }
        } catch (e: Exception) {
            // Any exception, including a null result from toObject, falls back to the login view.
            e.printStackTrace()
            view.renderLoginView(null)
        }
    }

    private fun tryToHomeViewProcess() {
        val loadCache = AppDataCache.instance().loadCache()
        // A positive result records the last login date and opens home. -404 shows the re-login
        // toast before the login view. Any other non-positive value opens login silently.
        if (loadCache > 0) {
            UserCache.setLastLoginDate(AppDataCache.instance().uid)
            AppDataCache.instance().isInitFromLogin = false
            view.renderHomeView()
        } else {
            if (loadCache == -404)
                view.renderToast("由于您长时间未使用程序，请重新登陆。")
            view.renderLoginView(null)
        }
    }
}
