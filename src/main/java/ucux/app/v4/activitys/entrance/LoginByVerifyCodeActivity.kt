/*
 * Confirms a login from a new device with a one-time code. It reads the account, password,
 * temporary token and tip text from the launching intent, asks the server to send a code, and
 * passes the entered code to the presenter. A countdown keyed by the account disables the resend
 * button. Reopening the screen while that countdown still exists resumes it instead of sending
 * another request. The presenter reports back through the LoginBaseView callbacks, which share one
 * dialog for progress, error or success.
 */
package ucux.app.v4.activitys.entrance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import halo.common.android.content.countdown.MSCountDownTimerListener
import halo.common.android.content.countdown.MSCountDownTimerManager
import halo.common.android.widget.ClearableEditText

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.App
import ucux.app.utils.IntentUtil
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.entity.base.AccessToken
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.BaseApi
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.mvp.DefaultSubscriber
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.mdl.personal.ui.entrance.LoginBaseView

class LoginByVerifyCodeActivity : BaseActivityWithSkin(), MSCountDownTimerListener, LoginBaseView {

    lateinit var acc: String
    lateinit var pwd: String
    lateinit var tmpToken: String
    lateinit var verifyTip :String

    /**
     * Created on first use, which is the first commit, so it is never built if the user never
     * submits a code.
     */
    val presenter: LoginByVerifyCodePresenter by lazy {
        LoginByVerifyCodePresenter(this, this)
    }

    var loadingDialog: SweetAlertDialog? = null

    val activity: LoginByVerifyCodeActivity
        get() = this@LoginByVerifyCodeActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            setContentView(ucux.app.R.layout.activity_login_by_verify_code)
            applyThemeColorStatusBar()

            findViewById<View>(ucux.bl.R.id.navBack)?.setOnClickListener { finish() }
            (findViewById(ucux.bl.R.id.navTitle) as TextView).setText("新设备验证")

            // The keys must match those written by newIntent. A missing extra fails when it is
            // assigned to these non-null properties and is handled by the catch below.
            acc = intent.getStringExtra("extra_data")
            pwd = intent.getStringExtra("extra_data1")
            tmpToken = intent.getStringExtra("extra_data2")
            verifyTip = intent.getStringExtra("extra_extra")

            (findViewById(ucux.app.R.id.tipTV) as TextView).text =verifyTip

            (findViewById(ucux.app.R.id.okBtn) as Button).setOnClickListener {
                doCommit()
            }

            (findViewById(ucux.app.R.id.regetBtn) as Button).setOnClickListener {
                prepareVerifyCode()
            }

            // Runs on every open: it either sends a new code or resumes a countdown that is still
            // running for this account.
            prepareVerifyCode()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    private fun doCommit() {
        try {
            val codeEt = findViewById(ucux.app.R.id.codeEt) as ClearableEditText
            val code = codeEt.getText().toString()

            // Only an empty field is rejected; whitespace or a wrong length is left for the server
            // to judge.
            if (code.isEmpty()) {
                toast(this, "请输入验证码")
                return
            }

            // The account is passed as the user code, and the password read from the intent is not
            // sent here.
            presenter.startLogin(acc, tmpToken, code)
        } catch(e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, this)
        }
    }

    override fun showLoginStart() {
        // 5: progress dialog type
        loadingDialog = SweetAlertDialog(this, 5).setTitleText("")
                .setContentText("正在登录...")
        loadingDialog?.setCancelable(false)
        loadingDialog?.setShowProgressStyle(true)
        loadingDialog?.show()
    }

    override fun showLoginSuccess() {
        DialogUtil.hideDialog(loadingDialog)
        IntentUtil.runHomeActy(this)
        finish()
    }

    override fun showLoginFailed(e: Throwable) {
        // 1: error dialog type
        if (loadingDialog == null || loadingDialog!!.isDissmissed()) {
            loadingDialog = SweetAlertDialog(this, 1)
            loadingDialog!!.setCancelable(true)
            loadingDialog!!.setCanceledOnTouchOutside(true)
        } else {
            loadingDialog!!.changeAlertType(1)
            loadingDialog!!.setCancelable(true)
            loadingDialog!!.setCanceledOnTouchOutside(true)
        }
        loadingDialog!!.setTitleText("").setContentText(e.getFriendlyMessage() + "。请检查网络或联系客服" + App.instance().pfConfigs.appServiceTel)
        loadingDialog!!.show()
    }

    override fun showLoginProcess(process: Int, total: Int) {
        // Integer percent: 3 of 8 gives 300 / 8 = 37. A total of 0 would throw on the division.
        loadingDialog?.getProgressHelper()?.setProgressText(process * 100 / total)
    }

    override fun onMSCDTimerCreate() {
        try {
            (findViewById(ucux.app.R.id.regetBtn) as Button).setEnabled(false)
        } catch(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * The label shows whole seconds left, so 42500 ms with a 1000 ms interval reads 42s.
     */
    override fun onMSCDTimerTick(millisUntilFinished: Long, total: Long, interval: Long) {
        try {
            (findViewById(ucux.app.R.id.regetBtn) as Button).setEnabled(false)
            (findViewById(ucux.app.R.id.regetBtn) as Button).setText("重新发送(" + millisUntilFinished / interval + "s)")
        } catch(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onMSCDTimerFinish() {
        try {
            (findViewById(ucux.app.R.id.regetBtn) as Button).setText("重新发送")
            (findViewById(ucux.app.R.id.regetBtn) as Button).setEnabled(true)
        } catch(t: Throwable) {
            t.printStackTrace()
        }
    }

    fun getTimerKey(): String {
        // The suffix gives each account its own entry in the shared timer manager, so a countdown
        // outlives this activity and is found again on reopen.
        return acc + "login_by_verify_code"
    }

    fun startTimer(isRestart: Boolean) {
        val key = getTimerKey()
        // 60s countdown, ticking every second
        val timer = MSCountDownTimerManager.getInstance().start(60000L,
                1000L, key, this, isRestart, true)
        // With no timer from the manager, the button is re-enabled so the user can request a code
        // by hand.
        if (timer == null) {
            (findViewById(ucux.app.R.id.regetBtn) as Button).setEnabled(true)
            (findViewById(ucux.app.R.id.regetBtn) as Button).setText("重新获取")
        } else {
            (findViewById(ucux.app.R.id.regetBtn) as Button).setEnabled(false)
        }
    }

    private fun prepareVerifyCode() {
        val key = getTimerKey()
        // An existing countdown means a code was sent recently, so only the timer is resumed and
        // no new request is made.
        if (MSCountDownTimerManager.getInstance().isContains(key)) {
            startTimer(true)
        } else {
            getVerifyCodeAsync()
        }
    }

    private fun getVerifyCodeAsync() {
        addSubscription(BaseApi.getFirstDevVerifyCode(acc).apiScheduler().subscribe( object : DefaultSubscriber<Any>() {
            // The loading dialog appears when this subscriber is built, before the request starts.
            // onNext hides it and onError turns it into an error.
            var dialog: SweetAlertDialog? = AppUtil.showLoading(this@LoginByVerifyCodeActivity.activity, "正在获取验证码...")

            override fun onStart() {
                super.onStart()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                AppUtil.toError(dialog, e)
            }

            override fun onNext(o: Any?) {
                super.onNext(o)

                // The countdown starts only after the server accepted the send request, so a
                // failed send leaves the button usable.
                startTimer(true)

                DialogUtil.hideDialog(dialog)

                AppUtil.showToast(this@LoginByVerifyCodeActivity.activity, "已发送请求")
            }
        }))
    }

    companion object {

        /**
         * Takes the temporary token and the tip text out of the token returned by the first login
         * attempt.
         */
        fun newIntent(ctx : Context,acc :String,pwd :String,token : AccessToken) : Intent{
            val tmpToken = token.Token
            val firstTip = token.VerifyMsg
            return newIntent(ctx,acc,pwd,tmpToken,firstTip)
        }

        fun newIntent(ctx: Context, acc: String, pwd: String, tmpToken: String,firstTip :String): Intent {
            val intent = Intent(ctx, LoginByVerifyCodeActivity::class.java)
            intent.putExtra("extra_data", acc)
            intent.putExtra("extra_data1", pwd)
            intent.putExtra("extra_data2", tmpToken)
            intent.putExtra("extra_extra", firstTip)
            return intent
        }
    }
}
