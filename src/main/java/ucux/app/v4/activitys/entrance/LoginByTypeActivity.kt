/*
 * Runs the login screen. Two tabs switch between a password pane and an SMS-code pane, and the
 * login button checks the input before handing off to LoginPresenter. The presenter reports back
 * through the LoginView callbacks for start, progress, success, failure, update prompts and
 * verification on a new device. A single SweetAlertDialog in loginDialog is shared by all these
 * callbacks, so each one first hides it or changes its type. onCreate and onNewIntent both refill
 * the inputs from PBCache and then act on the intent's "extra_type". A long press on the logo
 * opens an environment picker.
 */
package ucux.app.v4.activitys.entrance

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.Gravity
import android.view.View

import halo.common.android.listener.LiteOnTabSelectedListener
import halo.common.android.util.isNetworkConnected
import halo.common.android.util.startIntentForDial
import halo.common.util.orDefault

import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException

import kotlinx.android.synthetic.main.activity_login_by_type.*

import ucux.app.App
import ucux.app.R
import ucux.app.UXApp
import ucux.core.app.CoreApp
import ucux.app.managers.InputChecker
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.user.findpsd.FindPsdActivity
import ucux.app.v4.activitys.user.register.RegisterTypeChoiceActivity
import ucux.lib.UxException
import ucux.core.mgr.AlertBuilder
import ucux.entity.base.AccessToken
import ucux.entity.base.VersionInfo
import ucux.enums.UpdateType
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.printDebug
import ucux.frame.app.showExceptionMsg
import ucux.frame.biz.CommonBiz
import ucux.frame.delegate.DelegateManager
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.config.ProductFlavor
import ucux.lib.envir.AppEnv
import ucux.mdl.personal.ui.entrance.LoginView
import ucux.mdl.personal.ui.entrance.VerifyCodeView
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.PBCache

import self.lucio.component.sweetdialog.SweetAlertDialog

class LoginByTypeActivity : BaseActivityWithSkin(), View.OnClickListener, LoginView, VerifyCodeView {
    /**
     * Shared dialog for progress, update and error states. It may be null, or may still be held
     * after being dismissed, which renderLoginFaield checks through isDissmissed.
     */
    internal var loginDialog: SweetAlertDialog? = null

    //<editor-fold desc="Life Cycle">

    internal val mLoginPresenter: LoginPresenter by lazy { LoginPresenter(this, this) }
    internal val mVerifyCodePresenter: VerifyCodePresenter by lazy { VerifyCodePresenter(this) }
    /**
     * Returning true consumes the long press, so the plain click handler (onLogoClick) does not
     * also fire.
     */
    private val onLongClickListener = View.OnLongClickListener {
        showEnvironmentSwitch()
        true
    }
    /**
     * Position 1 shows the code pane and any other position shows the account pane. The tab order
     * set in initViews is what gives index 1 this meaning.
     */
    private val onTabChangedListener = object : LiteOnTabSelectedListener() {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            onTabSelected(tab?.position.orDefault())
        }

        // This overload is also called directly by initUiValues. Selecting a tab that is already
        // selected only reports a reselect, so the panes would not otherwise be reset.
        fun onTabSelected(position: Int) {
            try {
                if (position != 1) {
                    accTypeRootGrp.visibility = View.VISIBLE
                    codeTypeRootGrp.visibility = View.GONE
                } else {
                    accTypeRootGrp.visibility = View.GONE
                    codeTypeRootGrp.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                e.showExceptionMsg(this@LoginByTypeActivity)
            }
        }
    }

    /**
     * Reads the code-tab account when the post runs, not when the button is tapped, so the text as
     * it stands after the delay is what gets sent.
     */
    private val verifyCodeRunnable = object : Runnable {
        override fun run() {
            val s = codeTypeAccInput.text?.trim().toString()
            mVerifyCodePresenter.getInnerVerifyCode(s)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Set before super.onCreate. It is cleared in onDestroy outside the try, so cleanup
            // errors cannot leave it set.
            UXApp.isLoginActivity = true
            super.onCreate(savedInstanceState)
            AppDataCache.instance().isInitFromLogin = true
            setContentView(R.layout.activity_login_by_type)
            // The Ygxy flavor also asks for dark status-bar icons on top of the transparent bar.
            applyTransparentStatusBar(null)
            if (ProductFlavor.isYgxy) {
                setStatusBarLightMode()
            }
            initViews()
            initUiValues()
            handleRunType()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Each cleanup step may throw once views or dialogs are gone, so errors are only logged.
        try {
            mVerifyCodePresenter.onDestroy()
            DialogUtil.hideDialog(loginDialog)
            hideRequestLoading()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        UXApp.isLoginActivity = false
    }

    override fun onNewIntent(intent: Intent?) {
        try {
            super.onNewIntent(intent)
            // Without setIntent, `intent` would still return the launch intent, and handleRunType
            // would act on the old extras.
            setIntent(intent)
            initUiValues()
            handleRunType()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    //</editor-fold>

    //<editor-fold desc="Initialzie">

    private fun initViews() {
        logoImgV.setOnClickListener(this)
        logoImgV.setOnLongClickListener(onLongClickListener)
        loginTxtV.setOnClickListener(this)
        //投诉电话设置
        val hotAppTel = App.instance().pfConfigs.appServiceTel
        // Without a service number the whole bottom row is hidden, so hotPhoneTv never gets a
        // click listener.
        if (hotAppTel.isNullOrEmpty()) {
            r_lot_bottom.visibility = View.GONE
        } else {
            hotPhoneTv.text = hotAppTel
            hotPhoneTv.setOnClickListener(this)
        }

        forgetTxtV.setOnClickListener(this)
        registTxtV.setOnClickListener(this)

        // Clearing the account also clears the password, so a password does not stay paired with a
        // different account.
        accTypeAccInput.setClearCallBack {
            try {
                accTypePwdInput.setText("")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Tab order is relied on elsewhere: index 0 is account login and index 1 is code login, as
        // checked in onTabSelected, getCurrentInputAccountString and doLogin.
        loginTab.addTab(loginTab.newTab().setText("账号登录"))
        loginTab.addTab(loginTab.newTab().setText("验证码登录"))
        loginTab.setOnTabSelectedListener(onTabChangedListener)
        codeTypeCodeBtn.setOnClickListener(this)
    }

    /**
     * Restores the last environment, resets to tab 0 and refills the inputs from PBCache, placing
     * each cursor at the end. A null or empty cached value leaves that field as it was, which
     * matters when this runs again from onNewIntent.
     */
    private fun initUiValues() {
        val appEnvType = PBCache.getLastLoginAppEnv()
        val appEnv = AppEnv.newInstance(appEnvType)
        AppDataCache.instance().setAppEnv(appEnv)
        loginTxtV.text = "登录" + AppDataCache.instance().appEnvDesc
        onTabChangedListener.onTabSelected(0)
        val tabAt = loginTab.getTabAt(0)
        tabAt?.select()
        val userAcc = PBCache.getLastLoginUserCode()
        val pwd = PBCache.getLastLoginPsd()
        if (!userAcc.isNullOrEmpty()) {
            accTypeAccInput.setText(userAcc)
            accTypeAccInput.setSelection(userAcc!!.length)

            codeTypeAccInput.setText(userAcc)
            codeTypeAccInput.setSelection(userAcc.length)
        }
        if (!pwd.isNullOrEmpty()) {
            accTypePwdInput.setText(pwd)
            accTypePwdInput.setSelection(pwd!!.length)
        }

    }

    //</editor-fold>

    //<editor-fold desc="Action Handler">

    private fun handleRunType() {
        // A missing extra gives 0, which matches no branch. 1 shows "extra_string" in an alert
        // that cannot be cancelled with back but closes on an outside touch. 2 checks for an
        // update. 3 tries auto login.
        when (intent.getIntExtra("extra_type", 0)) {
            1 -> { //token denied
                printDebug("TYPE_TOKEN_DENY", "LoginByTypeActivity")
                val msg = intent.getStringExtra("extra_string")
                AlertBuilder.buildAlert(this, msg, cancelPair = null, cancelable = false,
                        cancelableOnTouchOutside = true, autoShow = true, alertType = 1)
            }
            2 -> { //check update
                try {
                    // A missing or mismatched extra makes this cast throw, and the catch below
                    // only logs it.
                    val versionInfo = intent.getSerializableExtra("extra_data") as VersionInfo
                    val updateType = CommonBiz.checkUpdateVersion(versionInfo)
                    // The loading dialog appears only for Force or Suggest. renderForceUpdate
                    // hides it at once, while the Suggest path keeps it under the update alert
                    // until the user chooses.
                    if (updateType != UpdateType.None) {
                        loginDialog = AlertBuilder.buildLoadingAlert(this, "检查更新中...")
                        loginDialog?.show()
                    }
                    when (updateType) {
                        UpdateType.Force -> {  //强制更新
                            renderForceUpdate(versionInfo)
                        }
                        UpdateType.Suggest -> {   //建议更新
                            renderSuggestUpdate(versionInfo, null)
                        }
                        else -> {
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            3 -> { //auto login with the filled account and password
                if (!accTypeAccInput.text.isNullOrEmpty() && !accTypePwdInput.text.isNullOrEmpty()) {
                    // performClick goes through onClick, so validation errors from doLogin are
                    // still shown to the user. The fields are filled only when initUiValues found
                    // cached credentials.
                    loginTxtV.performClick()
                }
            }
        }
    }

    /**
     * Returns the trimmed account of whichever tab is active, or "" if reading the view throws.
     */
    private fun getCurrentInputAccountString(): String {
        try {
            return if (loginTab.getSelectedTabPosition() == 1) {
                codeTypeAccInput.text?.trim().toString()
            } else {
                accTypeAccInput.text?.trim().toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun onClick(v: View?) {
        try {
            // UxException from doLogin's checks, and any other exception, ends up in the catch
            // below and is shown as a message.
            when (v?.id) {
                R.id.logoImgV -> {
                    mLoginPresenter.onLogoClick()
                }
                R.id.loginTxtV -> {
                    doLogin()
                }
                R.id.registTxtV -> {
                    // The Ygxy flavor sends the current account to the phone-submission screen.
                    // Other flavors open RegisterTypeChoiceActivity and pass the account under
                    // "extra_extra" only when it is not empty.
                    if (ProductFlavor.isYgxy) {
                        IntentUtil.runSubmitPhoActivity(mActivity, getCurrentInputAccountString())
                    } else {
                        val str = getCurrentInputAccountString()
                        //注册类型选择
                        if (str.isNullOrEmpty()) {
                            startActivity(RegisterTypeChoiceActivity::class.java)
                        } else {
                            val bundle = Bundle()
                            bundle.putString("extra_extra", str)
                            startActivity(RegisterTypeChoiceActivity::class.java, bundle)
                        }
                    }
                }
                R.id.forgetTxtV -> {
                    startActivity(FindPsdActivity.newIntent(mActivity, getCurrentInputAccountString()))
                }
                R.id.hotPhoneTv -> {
                    //打电话
                    startIntentForDial(this, App.instance().pfConfigs.appServiceTel.replace("-", ""))

                }
                R.id.codeTypeCodeBtn -> {
                    doGetVerifyCode()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    /**
     * VerifyCodeView callback: the presenter decides whether the code button is enabled and what
     * it says.
     */
    override fun setCodeButtonState(enable: Boolean, content: String) {
        try {
            this.codeTypeCodeBtn.isEnabled = enable
            this.codeTypeCodeBtn.text = content
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun doGetVerifyCode() {
        // Removing any pending post first means several taps within 100 ms produce a single
        // getInnerVerifyCode call.
        CoreApp.instance().getHandler().removeCallbacks(verifyCodeRunnable)
        CoreApp.instance().getHandler().postDelayed(verifyCodeRunnable, 100)
    }

    //</editor-fold>

    //<editor-fold desc="Update Version">

    /**
     * 渲染强制更新
     * @param ver VersionInfo
     */
    private fun renderForceUpdate(ver: VersionInfo) {
        // The loading dialog from the update check is closed before the forced alert, whose only
        // action starts the APK download.
        DialogUtil.hideDialog(loginDialog)
        val msg = ver.minVerWords
        AlertBuilder.buildUpdateAlert(msg, confirmListener = {
            //更新
            IntentUtil.runDownloadApkActy(mActivity, true)
        }, forceUpdate = true).show(supportFragmentManager, "update")
    }

    /**
     * 渲染建议更新
     * @param ver VersionInfo
     * @param token AccessToken?
     */
    private fun renderSuggestUpdate(ver: VersionInfo, token: AccessToken?) {
        // Confirm hides loginDialog and starts the download. The cancel branch below either just
        // closes the dialog or resumes the login.
        val msg = ver.curVerWords
        AlertBuilder.buildUpdateAlert(msg, confirmListener = {
            //更新
            DialogUtil.hideDialog(loginDialog)
            IntentUtil.runDownloadApkActy(mActivity, true)
        }, cancelListener = {
            try {
                // The negative button means "skip the update and log in". It relies on loginDialog
                // from the update check and on a non-null token. When it is reached through
                // handleRunType the token is null, so the dialog is simply dismissed.
                if (token == null) {
                    DialogUtil.hideDialog(loginDialog)
                } else {
                    // If loginDialog is null here, `!!` throws, and the catch dismisses what is
                    // left and shows the error. Otherwise the dialog is turned back into the
                    // "正在登录..." progress state before continueLogin.
                    loginDialog!!.changeAlertType(SweetAlertDialog.PROGRESS_TYPE)
                    loginDialog!!.contenTextView.gravity = Gravity.LEFT
                    loginDialog!!.setTitleText("")
                    loginDialog!!.setContentText("正在登录...")
                    loginDialog!!.showCancelButton(false)
                    loginDialog!!.setCancelClickListener(null)
                    mLoginPresenter.continueLogin(token)
                }
            } catch (e : Exception) {
                loginDialog?.dismiss()
                AppUtil.showExceptionMsg(mActivity, e)
            }
        }).show(supportFragmentManager, "update")
    }

    override fun showSuggestUpdateVersion(token: AccessToken) {
        // The presenter's token carries the version details in Ver. The token is passed along so
        // that skipping the update can continue the login.
        renderSuggestUpdate(token.Ver, token)

    }

    override fun showForceUpdateVersion(token: AccessToken) {
        renderForceUpdate(token.Ver)
    }

    //</editor-fold>

    //<editor-fold desc="Login">

    override fun showFirstDevLoginView(ucode: String, pwd: String, token: AccessToken) {
        // Hides the progress dialog and opens LoginByVerifyCodeActivity with the account, password
        // and token for the extra verification step.
        DialogUtil.hideDialog(loginDialog)
        startActivity(LoginByVerifyCodeActivity.newIntent(this, ucode, pwd, token))
    }

    override fun showLoginProcess(process: Int, total: Int) {
        // Integer percent: process 3 of total 8 gives 300 / 8 = 37. total must not be 0.
        renderLoginProgress(process * 100 / total)
    }

    /**
     * 渲染登录进度任务
     * @param progress Int
     */
    private fun renderLoginProgress(progress: Int) {
        // Safe calls make this a no-op when there is no dialog or it has no progress helper.
        loginDialog?.progressHelper?.setProgressText(progress)
    }

    override fun showLoginStart() {
        // Any earlier dialog is hidden before the new one is created. setCancelable(false) stops
        // back from closing it while the login runs.
        DialogUtil.hideDialog(loginDialog)
        loginDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)//PROGRESS
        loginDialog!!.setTitleText("")
            .setContentText("正在登录...")
        loginDialog!!.setCancelable(false)
        loginDialog!!.setShowProgressStyle(true)
        loginDialog!!.show()
    }

    override fun showLoginSuccess() {
        DialogUtil.hideDialog(loginDialog)
        // finish removes the login screen, so back from home does not return here.
        IntentUtil.runHomeActy(mActivity)
        finish()
    }

    override fun showLoginFailed(e: Throwable) {
        renderLoginFaield(e.message)
    }

    private fun renderLoginFaield(msg: String?) {
        // An open dialog is reused by switching its type. A missing or dismissed one is replaced
        // with a new error dialog. Either way the message ends with the service number.
        if (loginDialog == null || loginDialog!!.isDissmissed) {
            loginDialog = SweetAlertDialog(mActivity, SweetAlertDialog.ERROR_TYPE)
            loginDialog!!.setCancelable(true)
            loginDialog!!.setCanceledOnTouchOutside(true)
        } else {
            loginDialog!!.changeAlertType(SweetAlertDialog.ERROR_TYPE)
            loginDialog!!.setCancelable(true)
            loginDialog!!.setCanceledOnTouchOutside(true)
        }
        loginDialog!!.setTitleText("")
            .setContentText(msg + "。请检查网络或联系客服" + App.instance().pfConfigs.appServiceTel)
        loginDialog!!.show()
    }

    @Throws(UxException::class, UnsupportedEncodingException::class, NoSuchAlgorithmException::class)
    private fun doLogin() {
        // The checks run in order: network, account format, then the tab-specific code or
        // password. The first failure throws UxException, which onClick shows.
        if (!isNetworkConnected(this)) {
            throw UxException("当前无网络连接，请检查你的网络！")
        }

        val account = getCurrentInputAccountString()
        if (!InputChecker.isValidAccount(account)) {
            throw UxException(InputChecker.getInValidAccountTipStr())
        }
        if (loginTab.selectedTabPosition == 1) {
            //验证码登录
            val code = codeTypePwdInput.text?.trim()
            if (code.isNullOrEmpty()) {
                throw UxException("请输入短信验证码")
            }
            mLoginPresenter.startVerifyCodeLogin(account, code.toString())
        } else {
            //帐号登录
            val pwd = accTypePwdInput.text?.trim().toString()
            if (!InputChecker.isValidPassword(pwd)) {
                throw UxException(InputChecker.getInvalidPsdTipStr())
            }
            mLoginPresenter.startPasswordLogin(account, pwd)
        }

    }

    //</editor-fold>

    override fun showEnvironmentSwitch() {

        // Sheet index 0, 1 or 2 maps to environment type 0, 1 or 2. Picking the current
        // environment does nothing.
        AlertBuilder.buildActionSheet(this, arrayOf("开发版", "测试版", "正式版")) { sheet, index ->
            val cur = AppDataCache.instance().appEnvType
            when (index) {
                0 -> {//开发
                    if (cur != 0) {
                        onEnvSwitch(0)
                    }
                }
                1 -> {//测试
                    if (cur != 1) {
                        onEnvSwitch(1)
                    }
                }
                2 -> {//正式
                    if (cur != 2) {
                        onEnvSwitch(2)
                    }
                }
            }
        }.show()
    }

    /**
     * Sets the new environment in AppDataCache and on the button label, then clears the API
     * objects held by DelegateManager. It also saves the type so initUiValues restores it on the
     * next launch.
     */
    private fun onEnvSwitch(type: Int) {
        val env = AppEnv.newInstance(type)
        AppDataCache.instance().setAppEnv(env)
        loginTxtV.text = "登录${env.desc}"
        DelegateManager.instance().clearApi()
        //save last
        PBCache.setLastLoginAppEnv(type)
    }
}
