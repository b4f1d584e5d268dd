/*
 * For Lollipop and up, overrides only the color call, making the same StatusBarUtil.setColor call;
 * translucency is inherited from StatusBar19.
 */
package halo.android.statusbar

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
