/*
 * Sets status bar color and translucency for KitKat and up through StatusBarUtil. The alpha and
 * the view to offset are passed through as given, and every other member comes from
 * StatusBarDefault.
 */
package halo.android.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View

import com.jaeger.library.StatusBarUtil

@TargetApi(Build.VERSION_CODES.KITKAT)
open class StatusBar19 : StatusBarDefault() {

    override fun setStatusBarTranslucent(activity: Activity, alpha: Int, needOffsetView: View?) {
        // needOffsetView may be null and is forwarded unchanged.
        StatusBarUtil.setTranslucentForImageView(activity, alpha, needOffsetView)
    }

    override fun setStatusBarTranslucentInFragment(activity: Activity, alpha: Int, needOffsetView: View?) {
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, alpha, needOffsetView)
    }

    override fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        StatusBarUtil.setColor(activity, color, alpha)
    }
}
