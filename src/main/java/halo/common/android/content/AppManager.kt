/*
 * Shared lifecycle tracker. One registration of these callbacks keeps mActivityStack filled with
 * created, not yet destroyed activities and counts started ones to derive isForeground. reset
 * rebinds to an Application and zeroes everything; listeners hear only of transitions.
 */
package halo.common.android.content

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 应用级的Activity管理：通过ActivityLifecycleCallbacks记录已创建的activity（[mActivityStack]），
 * 并根据已start的activity数判断应用是否在前台，前后台切换时通知[OnAppStateChangedListener]。
 */
object AppManager : Application.ActivityLifecycleCallbacks {

    /**
     * 应用前后台切换的回调
     */
    interface OnAppStateChangedListener {
        fun onAppBecameBackground()
        fun onAppBecameForeground()
    }

    @JvmField
    val mActivityStack = ActivityStack()

    /**
     * 应用是否在前台（至少有一个activity处于started状态）
     */
    @JvmStatic
    var isForeground: Boolean = false
        private set

    /**
     * Started minus stopped activities. When A opens B, B starts before A stops, so the count goes
     * 1, 2, 1 and never reaches 0 between screens.
     */
    private var mStartedCount = 0
    /**
     * Kept so reset can unregister from the previous Application; registering twice would deliver
     * each callback twice and double the counts.
     */
    private var mApp: Application? = null
    /**
     * Iteration runs over a snapshot, so a listener may unregister itself while it is being
     * notified.
     */
    private val mListeners = CopyOnWriteArrayList<OnAppStateChangedListener>()

    @JvmStatic
    fun init(app: Application) {
        reset(app)
    }

    /**
     * 重新绑定到[app]，清空记录的状态
     */
    @JvmStatic
    fun reset(app: Application) {
        mApp?.unregisterActivityLifecycleCallbacks(this)
        mActivityStack.clear()
        mStartedCount = 0
        isForeground = false
        mApp = app
        app.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun registerAppStateChangedListener(listener: OnAppStateChangedListener) {
        // A listener that is already present is not added again, so it is notified once per
        // transition.
        if (!mListeners.contains(listener)) mListeners.add(listener)
    }

    @JvmStatic
    fun unregisterAppStateChangedListener(listener: OnAppStateChangedListener) {
        mListeners.remove(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mActivityStack.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        mStartedCount++
        if (mStartedCount == 1 && !isForeground) {
            isForeground = true
            mListeners.forEach { it.onAppBecameForeground() }
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // Guards against a stop with no recorded start, such as an activity started before reset,
        // which would make the count negative.
        if (mStartedCount > 0) mStartedCount--
        if (mStartedCount == 0 && isForeground) {
            isForeground = false
            mListeners.forEach { it.onAppBecameBackground() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        mActivityStack.remove(activity)
    }
}
