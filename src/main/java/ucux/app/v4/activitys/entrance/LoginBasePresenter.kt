/*
 * Runs the login pipeline once a token has been obtained, and reports its progress to a
 * LoginBaseView. processLogin builds one RxJava Observable. A setup step saves the token, connects
 * the database, clears the local contact book and update policy, and relates user members. It then
 * flatMaps into the merged task Observables from LoginProcessCreator. LoginSubscriber turns each
 * emission into a progress step, stores the credentials on completion, and sorts failures by
 * LoginException code.
 */
package ucux.app.v4.activitys.entrance

import android.content.Context

import rx.Observable
import rx.Subscriber

import ucux.app.biz.ContactBookBiz
import ucux.app.biz.PushBiz
import ucux.app.components.FirstLoginDelayDataLoaderRunnable
import ucux.app.hxchat.HXLoginThread
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.ThreadPoolManager
import ucux.entity.base.AccessToken
import ucux.frame.api.SnsApi
import ucux.frame.app.printDebug
import ucux.frame.manager.PolicyManger
import ucux.mdl.personal.ui.entrance.LoginBaseView
import ucux.mdl.personal.ui.entrance.LoginView
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache
import ucux.mgr.cache.UserCache
import ucux.mgr.db.DBManager

open class LoginBasePresenter(val context: Context, open val view: LoginBaseView) {

    protected companion object {
        val Tag: String = "LoginPresenter"
    }

    /**
     * code separates a flow stop from a real failure; accessToken carries the already-issued token
     * to whichever view continues the flow.
     */
    class LoginException(msg: String, code: Int) : Exception(msg) {
        val code: Int = code
        var accessToken: AccessToken? = null

        companion object {
            const val ERROR_CODE_HAS_NEW_VERSION = 100;
            const val ERROR_MSG_HAS_NEW_VERSION = "有新版本，不继续登录流程"

            const val ERROR_CODE_DEVICE_FIRST_LOGIN = 200;
            const val ERROR_MSG_DEVICE_FIRST_LOGIN = "设备第一次使用，进入验证码登陆流程，不继续登录流程"

            fun createHasNewVersionException(accessToken: AccessToken?): LoginException {
                // The literal message and code equal the HAS_NEW_VERSION constants, which is the
                // code onError switches on.
                val ret = LoginException("有新版本，不继续登录流程", 100)
                ret.accessToken = accessToken
                return ret
            }

            fun createDeviceFirstLoginException(accessToken: AccessToken?): LoginException {
                val ret = LoginException("设备第一次使用，进入验证码登陆流程，不继续登录流程", 200)
                ret.accessToken = accessToken
                return ret
            }
        }
    }

    fun processLogin(token: AccessToken): Observable<Boolean> {
        // The body runs on each subscription and emits a single item on success, so the flatMap
        // below runs exactly once.
        return Observable.create<Any>({ op ->
            try {
                printDebug("保存Token", Tag)
                AppDataCache.instance().setAccessToken(token)

                printDebug("连接数据库", Tag)
                DBManager.instance().connect()

                printDebug("清理本地通讯录&数据更新策略", Tag)
                ContactBookBiz.clearUserBooks()
                PolicyManger.clearPolicy(token.UID)

                printDebug("关联身份", Tag)
                val re = SnsApi.relateUserMembersAsync()
                // Blocks the subscribing thread until the relate call emits; if it fails, the
                // error is thrown into the catch below and passed to onError.
                re.apiScheduler().toBlocking().first()

                op.onNext(1)
            } catch (ex: Throwable) {
                op.onError(ex)
            }

            op.onCompleted()
        }).flatMap {
            printDebug("获取登录流程数据", Tag)
            // Merged tasks emit as each finishes, in no fixed order; an error from any one ends
            // the whole stream.
            Observable.merge(LoginProcessCreator.prepareLoginTasks())
        }.doOnCompleted {
            printDebug("登录流程结束", Tag)
        }
    }


    class LoginSubscriber(val context: Context, val ucode: String, var pwd: String, val view: LoginBaseView, val isContinue: Boolean) : Subscriber<Boolean>() {
        override fun onStart() {
            super.onStart()

            if (!isContinue)
                view.showLoginStart()
        }

        /**
         * Post-increment means the first event reports 0 while the log then prints 1, e.g. 0 of
         * TOTAL_TASK_COUNT on screen and 1 in the log.
         */
        var process = 0
        override fun onNext(t: Boolean?) {
            view.showLoginProcess(process++, LoginProcessCreator.TOTAL_TASK_COUNT)
            printDebug("当前登录任务完成：${process} 总任务：${LoginProcessCreator.TOTAL_TASK_COUNT}", Tag)
        }

        /**
         * Credentials are persisted only after every task has completed. Exceptions here are
         * swallowed, so showLoginSuccess still runs even if saving or push registration fails.
         */
        override fun onCompleted() {
            try {
                AppDataCache.instance().setUserCode(ucode)
                AppDataCache.instance().setPassword(pwd)
                AppDataCache.instance().saveCache();

                PBCache.setLastLoginUserCode(ucode)
                PBCache.setLastLoginPsd(pwd)
                PBCache.setLastLoginAppEnv(AppDataCache.instance().getAppEnvType())

                // Clears this UID's first-load flag and records its login date, both keyed by the
                // UID saved with the token.
                UserCache.setFirstLoadValue(AppDataCache.instance().getUID(), false)
                UserCache.setLastLoginDate(AppDataCache.instance().getUID())
                PushBiz.registXGPush(context)

                //单独登录服务
                ThreadPoolManager.getInstance().start(HXLoginThread())
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

            view.showLoginSuccess()
            // Starts deferred data loading only after the view has been told login succeeded.
            ThreadPoolManager.getInstance().start(FirstLoginDelayDataLoaderRunnable())
        }

        override fun onError(e: Throwable?) {
            when (e) {
                is LoginException -> {
                    val code = e.code
                    when (code) {
                        // A new-version stop only logs its message and leaves the view untouched.
                        LoginException.ERROR_CODE_HAS_NEW_VERSION -> {
                            if (e.message != null)
                                printDebug(e.message!!, Tag)
                        }
                        LoginException.ERROR_CODE_DEVICE_FIRST_LOGIN -> {
                            if (view is LoginView)
                                // Relies on the factory having set accessToken; views that are not
                                // LoginView ignore this case.
                                view.showFirstDevLoginView(ucode, pwd, e.accessToken!!)
                        }
                    }
                }
                else -> {
                    if (e != null)
                        view.showLoginFailed(e)
                }
            }
        }
    }
}
