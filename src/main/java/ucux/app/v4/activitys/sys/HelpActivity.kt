package ucux.app.v4.activitys.sys

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import halo.common.android.util.startIntentForDial
import kotlinx.android.synthetic.main.activity_help.*
import ucux.app.R
import ucux.app.utils.PBIntentUtl
import ucux.core.app.CoreApp
import ucux.core.content.rout.UxIntent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil
import ucux.lib.envir.AppConfigs

class HelpActivity: BaseActivityWithSkin() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is inside the try, so a failure in the base class or in layout inflation
        // also goes to the load-error handler.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_help)
            applyThemeColorStatusBar()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    /**
     * The status bar colour is set again after a skin change so it follows the new theme.
     */
    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {

        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener { finish() }
        findViewById<TextView>(ucux.bl.R.id.navTitle)?.text = "帮助/关于"

        appCopyrightTv.text = CoreApp.instance().pfConfigs.appCopyRight
        // Flags of 0 ask only for basic package info, which includes versionName.
        var pInfo = packageManager.getPackageInfo(packageName, 0)
        versionTv.text = pInfo.versionName
        serviceTelText.text = CoreApp.instance().pfConfigs.appServiceTel

    }

    /**
     * Ids not listed below do nothing.
     */
    fun onViewClick(v: View) {
        try {
            when (v.id) {
                R.id.agrmntRLot -> PBIntentUtl.runInnerBrowser(this, AppConfigs.agreementUrl)
                R.id.grp_feedback -> startActivity(UxIntent(Uri.parse(UriBiz.getFeedBackUriString("system"))))
                R.id.helpRLot -> PBIntentUtl.runInnerBrowser(this, AppConfigs.helpUrl)
                R.id.serviceTelLayout -> {
                    val dail: String? = CoreApp.instance().pfConfigs.appServiceTel

                    // A null or empty number shows a toast and does not start the dialer.
                    if (dail.isNullOrEmpty()) {
                        toast("无法拨打电话。")
                    } else {
                        // Hyphens are removed before dialing, so "400-123-4567" becomes
                        // "4001234567".
                        startIntentForDial(dail!!.replace("-", ""))
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }
}
