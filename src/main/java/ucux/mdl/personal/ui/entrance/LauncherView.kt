/*
 * Callbacks LauncherPresenter uses to show the ad, ad error, guide, login, home and toast.
 */
package ucux.mdl.personal.ui.entrance

import android.os.Bundle

import ucux.entity.common.AD

interface LauncherView {
    fun renderADView(ads: List<AD>)
    fun renderADErrorView(e: Throwable)
    fun renderHomeView()
    fun renderLoginView(data: Bundle?)
    fun renderGuideViews()
    fun renderToast(msg: String)
}
