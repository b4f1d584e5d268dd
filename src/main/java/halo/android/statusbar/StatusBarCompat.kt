/*
 * Single entry point that picks one status bar implementation from the running API level and
 * forwards every call to it. The shorter overrides just call the interface defaults. Those
 * defaults reach the alpha-taking overrides below, so every path ends in impl.
 */
package halo.android.statusbar

import android.app.Activity
import android.os.Build
import android.support.annotation.ColorInt
import android.view.View

/**
 * StatusBar control tool; picks an implementation by the running API level
 *
 * */
object StatusBarCompat : StatusBar {

    /**
     * Levels are checked from newest to oldest so the highest match wins; for example, API 22 gets
     * StatusBar21, and anything below KitKat falls to StatusBarDefault.
     */
    private var impl: StatusBar = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> StatusBar23()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> StatusBar21()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> StatusBar19()
        else -> StatusBarDefault()
    }

    /**
     * This must stay below impl. Object properties initialize in declaration order, so moving it
     * up would call getDefaultStatusBarAlpha before impl is set.
     */
    @JvmField
    val DEFAULT_STATUS_BAR_ALPHA = getDefaultStatusBarAlpha()

    override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        super.setStatusBarColor(activity, color)
    }

    override fun setStatusBarTransparent(activity: Activity, needOffsetView: View?) {
        super.setStatusBarTransparent(activity, needOffsetView)
    }

    override fun setStatusBarTranslucent(activity: Activity, needOffsetView: View?) {
        super.setStatusBarTranslucent(activity, needOffsetView)
    }

    override fun setStatusBarTranslucentInFragment(activity: Activity, needOffsetView: View?) {
        super.setStatusBarTranslucentInFragment(activity, needOffsetView)
    }

    override fun setStatusBarTransparentInFragment(activity: Activity, needOffsetView: View?) {
        super.setStatusBarTransparentInFragment(activity, needOffsetView)
    }

    override fun getDefaultStatusBarAlpha(): Int {
        return impl.getDefaultStatusBarAlpha()
    }

    override fun setStatusBarLightMode(activity: Activity) {
        impl.setStatusBarLightMode(activity)
    }

    override fun setStatusBarDarkMode(activity: Activity) {
        impl.setStatusBarDarkMode(activity)
    }

    override fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        impl.setStatusBarColor(activity, color, alpha)
    }

    override fun setStatusBarTranslucent(activity: Activity, alpha: Int, needOffsetView: View?) {
        impl.setStatusBarTranslucent(activity, alpha, needOffsetView)
    }

    override fun setStatusBarTranslucentInFragment(activity: Activity, alpha: Int, needOffsetView: View?) {
        impl.setStatusBarTranslucentInFragment(activity, alpha, needOffsetView)
    }
}
