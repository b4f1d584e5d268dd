/*
 * Launcher screen that requests storage and phone-state permissions, then has LauncherPresenter
 * fetch an opening ad whether or not they are granted. The presenter reports back through
 * LauncherView to show the ad dialog, the guide, the login view or the home view. Closing the ad,
 * clicking it, or coming back after a click handled elsewhere sends control to
 * handleAfterAdProcess. The class is abstract, so a subclass supplies renderHomeView and
 * renderLoginView.
 */
package ucux.mdl.personal.ui.entrance

import android.Manifest
import android.os.Bundle

import easy.skin.base.BaseSkinActivity
import easy.widget.StatusBarCompat

import halo.android.permission.request.PermissionListener

import kotlin.collections.first

import ucux.core.app.permission.CorePerm
import ucux.core.app.permission.run
import ucux.entity.common.AD
import ucux.frame.api.PublicApi
import ucux.frame.manager.mta.MtaManager
import ucux.frame.util.AppUtil
import ucux.mdl.common.ad.ADDialog
import ucux.mdl.personal.R

abstract class BaseLauncherActivity
    : BaseSkinActivity(), GuideFragment.OnGuideFinishedListener, LauncherView, ADDialog.ADDialogListener {

    // Holds the single ad dialog on screen, with null meaning none is shown; renderADView checks
    // it to refuse a second dialog.
    var adDialog: ADDialog? = null
    internal val mPresenter by lazyOf(LauncherPresenter(this))
    // Set when the dialog handled the click itself, so onResume continues the launch flow once the
    // user returns rather than continuing at once.
    var mIsADClick = false

    protected override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            StatusBarCompat.setTransparentBarStyle(this)
            MtaManager.active(this)
            // The ad is loaded whether or not the permissions are granted
            CorePerm.create(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE)
                    .setListener(object : PermissionListener {
                        override fun onPermissionDenied(permissions: MutableList<String>) {
                            mPresenter.prepareAdAsync()
                        }

                        override fun onPermissionGrand(permissions: MutableList<String>) {
                            mPresenter.prepareAdAsync()
                        }
                    })
                    .run(this)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any startup failure skips the ad and goes straight to the login view with no extras.
            onGuideFinished()
        }
    }

    @Synchronized
    override fun renderADView(ads: List<AD>) {
        if (adDialog != null) return
        // first() would throw on an empty list, but the presenter only calls this with a non-empty
        // one.
        adDialog = ADDialog(this, ads.first(), this)
        // With both settings off, only the dialog's own close or click callbacks can end it.
        adDialog?.setCanceledOnTouchOutside(false)
        adDialog?.setCancelable(false)
        adDialog?.show()
    }

    override fun renderADErrorView(e: Throwable) {
        mPresenter.handleAfterAdProcess()
    }

    override fun onADCloseListener(parent: ADDialog) {
        adDialog?.dismiss()
        adDialog = null
        mPresenter.handleAfterAdProcess()
    }

    override fun onADClickListener(parent: ADDialog, isHandle: Boolean) {
        adDialog?.dismiss()
        adDialog = null
        // A click the dialog handled defers the flow to onResume; an unhandled click continues it
        // now.
        if (isHandle) {
            mIsADClick = true
        } else {
            mPresenter.handleAfterAdProcess()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mIsADClick) {
            mIsADClick = false
            mPresenter.handleAfterAdProcess()
        }
    }

    override fun onDestroy() {
        try {
            adDialog?.dismiss()
            adDialog = null
            PublicApi.service = null
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun renderGuideViews() {
        setContentView(R.layout.share_layout_only_group_item)
        val fragment = GuideFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.guidContent, fragment)
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of losing it if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onGuideFinished() {
        renderLoginView(null)
    }

    override fun renderToast(msg: String) {
        AppUtil.showToast(this, msg)
    }
}
