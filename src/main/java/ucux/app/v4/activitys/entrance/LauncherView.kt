/*
 * Screen callbacks that LauncherPresenter invokes for ads, ad errors, the guide, login, home and
 * toasts.
 */
package ucux.app.v4.activitys.entrance

import android.os.Bundle
import ucux.entity.common.AD

interface LauncherView {


    fun renderADView(ads: List<AD>)

    fun renderADErrorView(e: Throwable)

    fun renderGuideViews()

    fun renderLoginView(data: Bundle?)


    fun renderHomeView()

    fun renderToast(msg: String)
}
