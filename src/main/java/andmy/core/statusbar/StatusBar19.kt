/*
 * Status bar handling for API 19 and up that routes color and translucency calls straight to
 * StatusBarUtil; its other members come from StatusBarDefault.
 */
package andmy.core.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View

import com.jaeger.library.StatusBarUtil

@TargetApi(Build.VERSION_CODES.KITKAT)
open class StatusBar19 : StatusBarDefault() {
    override fun setStatusBarTranslucent(
        activity: Activity,
        alpha: Int,
        needOffsetView: View?
    ) {
        // needOffsetView may be null and is passed through unchanged, as is alpha.
        StatusBarUtil.setTranslucentForImageView(activity, alpha, needOffsetView)
    }

    override fun setStatusBarTranslucentInFragment(
        activity: Activity,
        alpha: Int,
        needOffsetView: View?
    ) {
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, alpha, needOffsetView)
    }

    override fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        StatusBarUtil.setColor(activity, color, alpha)
    }
}
