/*
 * Styles an Activity's status bar: setting a color, making the bar translucent over a view in
 * activities or fragments, and switching light or dark mode. The convenience overloads take alpha
 * from getDefaultStatusBarAlpha, and the transparent variants are translucent calls with alpha 0.
 * Implementers therefore supply only the three-argument color and translucency forms, the two mode
 * switches and the default alpha.
 */
package andmy.core.statusbar

import android.app.Activity
import android.support.annotation.ColorInt
import android.support.annotation.IntRange
import android.view.View

interface StatusBar {
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) = setStatusBarColor(
        activity,
        color,
        getDefaultStatusBarAlpha()
    )

    fun setStatusBarColor(activity: Activity, @ColorInt color: Int, @IntRange(from = 0, to = 255) alpha: Int)

    /**
     * Because alpha has a default but comes before needOffsetView, callers who omit alpha must
     * name needOffsetView; the two-argument overload below covers positional calls.
     */
    fun setStatusBarTranslucent(
        activity: Activity,
        @IntRange(from = 0, to = 255) alpha: Int = getDefaultStatusBarAlpha(),
        needOffsetView: View?
    )

    fun setStatusBarTranslucent(activity: Activity, needOffsetView: View?) =
        setStatusBarTranslucent(activity, getDefaultStatusBarAlpha(), needOffsetView)

    fun setStatusBarTranslucentInFragment(
        activity: Activity,
        @IntRange(from = 0, to = 255) alpha: Int,
        needOffsetView: View?
    )

    fun setStatusBarTranslucentInFragment(activity: Activity, needOffsetView: View?) =
        setStatusBarTranslucentInFragment(activity, getDefaultStatusBarAlpha(), needOffsetView)

    fun setStatusBarTransparent(activity: Activity, needOffsetView: View?) =
        setStatusBarTranslucent(activity, 0, needOffsetView)

    fun setStatusBarTransparentInFragment(activity: Activity, needOffsetView: View?) =
        setStatusBarTranslucentInFragment(activity, 0, needOffsetView)

    fun setStatusBarLightMode(activity: Activity)

    fun setStatusBarDarkMode(activity: Activity)

    /**
     * Range 0 to 255. Every overload that omits alpha uses this value.
     */
    fun getDefaultStatusBarAlpha(): Int
}
