/*
 * Lollipop variant that makes the same StatusBarUtil.setColor call and inherits everything else
 * from StatusBar19.
 */
package andmy.core.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build

import com.jaeger.library.StatusBarUtil

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
open class StatusBar21 : StatusBar19() {
    override fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        StatusBarUtil.setColor(activity, color, alpha)
    }
}
