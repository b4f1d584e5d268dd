/*
 * Ties Rx subscriptions to the view model's lifetime. Subclasses register them through
 * addSubscription or the addToComposite extension, and onDestroy unsubscribes the shared
 * composite.
 */
package ucux.core.ui.base

import android.app.Application
import halo.android.pig.mvvm.PigViewModel
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseViewModel(application: Application) : PigViewModel(application) {
    private var mCompositeSubscription: CompositeSubscription? = null

    protected fun addSubscription(s: Subscription) {
        if (mCompositeSubscription == null || mCompositeSubscription!!.isUnsubscribed()) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription!!.add(s)
    }

    /**
     * Lets a subscribe chain end with .addToComposite() rather than being wrapped in
     * addSubscription.
     */
    protected fun Subscription.addToComposite(){
        addSubscription(this)
    }



    override fun onDestroy() {
        super.onDestroy()
        // Errors during teardown are printed and swallowed, so onDestroy still completes.
        try {
            mCompositeSubscription?.unsubscribe()
            mCompositeSubscription = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    }
