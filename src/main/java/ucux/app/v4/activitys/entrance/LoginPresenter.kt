/*
 * Drives login for the login screen: a password or verify-code request yields an access token,
 * which is cached and checked for an app update and a first login on this device before
 * processLogin from the base presenter runs. Either check ends the chain with a LoginException
 * carrying the token, and continueLogin resumes from that token. Rapid logo taps are also counted
 * here to reveal an environment switch.
 */
package ucux.app.v4.activitys.entrance

import android.content.Context

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.AccessToken
import ucux.enums.UpdateType
import ucux.frame.api.BaseApi
import ucux.frame.biz.CommonBiz
import ucux.mdl.personal.ui.entrance.LoginBaseView
import ucux.mdl.personal.ui.entrance.LoginView
import ucux.mgr.cache.AppDataCache

class LoginPresenter(context: Context, override val view: LoginView) : LoginBasePresenter(context, view) {

    /**
     * Account code of the latest login attempt; continueLogin and every LoginSubscriber reuse it,
     * so continueLogin relies on a login having been started first.
     */
    var ucode: String = ""
    internal var clickCnt: Int = 0
    /**
     * Time in ms of the first tap in the current tap series, not of the latest tap.
     */
    internal var downSecs: Long = 0

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun startPasswordLogin(ucode: String, pwd: String) {
        this.ucode = ucode
        val observable = BaseApi.getAccessToken(ucode, BaseApi.wrapMd5Password(pwd))
        startLogin(observable)
    }

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun startVerifyCodeLogin(ucode: String, verifyCode: String) {
        this.ucode = ucode
        val observable = BaseApi.getAppTokenByVerifyCode(ucode, verifyCode)
        startLogin(observable)
    }

    private fun startLogin(ob: Observable<AccessToken>) {
        // Starts with an empty password; the first flatMap fills it in from the returned token.
        val subscriber = LoginSubscriber(context, ucode, "", view, false)

        // The checks run on the main thread because checkUpdateVersion calls view methods. The
        // token is cached before any check, so it is stored even when an exception ends the chain.
        // The update check comes first, so a token needing both yields the update exception.
        val observable = ob.observeOn(AndroidSchedulers.mainThread())
                .flatMap { token ->
                    subscriber.pwd = token.Pwd
                    AppDataCache.instance().accessToken = token
                    if (checkUpdateVersion(token)) {
                        return@flatMap Observable.error<AccessToken>(LoginException.createHasNewVersionException(token))
                    } else if (token.IsFirstDev) {
                        return@flatMap Observable.error<AccessToken>(LoginException.createDeviceFirstLoginException(token))
                    } else {
                        return@flatMap Observable.just(token)
                    }
                }
                .observeOn(Schedulers.io())
                .flatMap { token -> processLogin(token) }

        observable.apiScheduler().subscribe(subscriber)

    }

    /**
     * A first-device token still shows the first-device view; otherwise processLogin runs with the
     * token's password and a subscriber flagged true, unlike the false used by startLogin.
     */
    fun continueLogin(token: AccessToken) {
        if (token.IsFirstDev) {
            view.showFirstDevLoginView(ucode, token.Pwd, token)
        } else {
            val observable = processLogin(token).apiScheduler()
            observable.subscribe(LoginSubscriber(context, ucode, token.Pwd, view, true))
        }
    }

    fun checkUpdateVersion(token: AccessToken): Boolean {
        val type = CommonBiz.checkUpdateVersion(token.Ver)
        when (type) {
            UpdateType.Suggest -> {
                view.showSuggestUpdateVersion(token)
                return true
            }
            UpdateType.Force -> {
                view.showForceUpdateVersion(token)
                return true
            }
            else -> {
            }
        }
        return false
    }

    /**
     * 点击logo 计数，切换后台
     */
    fun onLogoClick() {
        // A tap more than 1500 ms after the series start begins a new series; e.g. taps at 0, 300,
        // 600, 900 and 1200 ms reach 5 and show the switch, while a fifth tap at 1600 ms restarts
        // the count at 1.
        if (System.currentTimeMillis() - downSecs > 1500L) {
            downSecs = System.currentTimeMillis()
            clickCnt = 1
        } else {
            clickCnt++
        }
        if (clickCnt < TARGET_COUNT) return
        clickCnt = 0

        view.showEnvironmentSwitch()
    }

    companion object {
        const val TARGET_COUNT = 5
    }
}
