/*
 * Declares status bar operations in which the shorter overloads fill in an alpha and call the
 * abstract forms that take one. The transparent variants pass alpha 0 and the translucent ones
 * pass getDefaultStatusBarAlpha. An implementer therefore supplies the three alpha-taking methods,
 * the default alpha and the light and dark modes.
 */
package halo.android.statusbar

import android.app.Activity
import android.support.annotation.ColorInt
import android.support.annotation.IntRange
import android.view.View

interface StatusBar {

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        setStatusBarColor(activity, color, getDefaultStatusBarAlpha())
    }

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int)

    fun setStatusBarTransparent(activity: Activity, needOffsetView: View?) {
        setStatusBarTranslucent(activity, 0, needOffsetView)
    }

    fun setStatusBarTranslucent(activity: Activity, needOffsetView: View?) {
        setStatusBarTranslucent(activity, getDefaultStatusBarAlpha(), needOffsetView)
    }

    fun setStatusBarTranslucent(activity: Activity, @IntRange(from = 0, to = 255) alpha: Int, needOffsetView: View?)

    fun setStatusBarTransparentInFragment(activity: Activity, needOffsetView: View?) {
        setStatusBarTranslucentInFragment(activity, 0, needOffsetView)
    }

    fun setStatusBarTranslucentInFragment(activity: Activity, needOffsetView: View?) {
        setStatusBarTranslucentInFragment(activity, getDefaultStatusBarAlpha(), needOffsetView)
    }

    fun setStatusBarTranslucentInFragment(activity: Activity, @IntRange(from = 0, to = 255) alpha: Int, needOffsetView: View?)

    /**
     * Supplies the alpha used by the overloads that take none; the annotations elsewhere expect it
     * to lie within 0..255.
     */
    fun getDefaultStatusBarAlpha(): Int

    fun setStatusBarLightMode(activity: Activity)

    fun setStatusBarDarkMode(activity: Activity)
}
