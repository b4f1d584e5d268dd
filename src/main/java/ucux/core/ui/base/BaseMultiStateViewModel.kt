/*
 * Adds a subscription collector to the multi-state view model. addSubscription gathers
 * subscriptions into one composite, and onDestroy unsubscribes them all after the parent's
 * teardown.
 */
package ucux.core.ui.base

import android.app.Application
import halo.android.pig.ui.multistate.PigMultiStateViewModel
import rx.Subscription
import rx.subscriptions.CompositeSubscription

abstract class BaseMultiStateViewModel(application: Application) : PigMultiStateViewModel(application) {
    private var mCompositeSubscription: CompositeSubscription? = null
    fun addSubscription(s: Subscription) {
        // The composite is rebuilt when it is null or unsubscribed, because an unsubscribed
        // composite would cancel new entries immediately.
        if (mCompositeSubscription == null || mCompositeSubscription!!.isUnsubscribed()) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription!!.add(s)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeSubscription?.unsubscribe()
        mCompositeSubscription = null
    }
}
