/*
 * Finishes a new-device login. It trades the account, temporary token and entered code for an
 * access token, then runs the base class's processLogin on it, and LoginSubscriber reports the
 * result to the view.
 */
package ucux.app.v4.activitys.entrance

import android.content.Context

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.BaseApi
import ucux.mdl.personal.ui.entrance.LoginBaseView

class LoginByVerifyCodePresenter(context: Context, view: LoginBaseView) : LoginBasePresenter(context, view) {

    @Throws(UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    fun startLogin(ucode: String, tmpToken: String, verifyCode: String) {
        val observable = BaseApi.getFirstDevAccessToken(ucode, tmpToken, verifyCode).flatMap { processLogin(it) }
        observable.apiScheduler()
                .subscribe(LoginSubscriber(context, ucode, "", view, false))
    }
}
