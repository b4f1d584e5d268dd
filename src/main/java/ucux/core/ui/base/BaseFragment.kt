/*
 * Gives fragments one Rx subscription container plus activity-launch helpers with a transition.
 * addSubscription collects subscriptions into a single composite, and onDetach unsubscribes and
 * drops it, so work registered while attached ends with the fragment. Every startActivity overload
 * funnels into the overridden startActivity or startActivityForResult, which call
 * AppSupport.startActivityAnim after launching.
 */
package ucux.core.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import halo.android.pig.app.PigCacheableViewFragment
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import ucux.core.app.AppSupport
import ucux.core.app.SubscriptionContainer

abstract class BaseFragment: PigCacheableViewFragment(),SubscriptionContainer{
    private var mCompositeSubscription: CompositeSubscription? = null
    override fun addSubscription(s: Subscription) {
        // An unsubscribed CompositeSubscription cancels anything added to it at once, so a fresh
        // one is made after onDetach or any earlier unsubscribe.
        if (mCompositeSubscription == null || mCompositeSubscription!!.isUnsubscribed()) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription!!.add(s)
    }

    override fun onDetach() {
        super.onDetach()
        mCompositeSubscription?.unsubscribe()
        mCompositeSubscription = null
    }


    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        // The transition runs only while the fragment still has a host activity.
        activity?.let { AppSupport.startActivityAnim(it) }
    }

    protected fun startActivity(cls: Class<*>) {
        startActivity(Intent(activity, cls))
    }

    protected fun startActivity(cls: Class<*>, bundle: Bundle) {
        val intent = Intent(activity, cls)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        activity?.let { AppSupport.startActivityAnim(it) }
    }

    /**
     * Although named startActivity, this overload starts for a result, passing requestCode to the
     * overridden startActivityForResult.
     */
    protected fun startActivity(cls: Class<out Activity>, requestCode: Int) {
        startActivityForResult(Intent(activity, cls), requestCode)
    }

    protected fun startActivity(cls: Class<out Activity>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(activity, cls)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }
}
