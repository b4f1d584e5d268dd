/*
 * Forwards each PigRefresh call as a lambda posted to refreshActionEvent, so whatever observes
 * that event can replay the same call, with the same arguments, on its own PigRefresh.
 */
package halo.android.pig.ui.refresh

import android.app.Application

import halo.android.pig.mvvm.PigNotifyOnceEvent
import halo.android.pig.mvvm.PigViewModel

class PigRefreshViewModel(application: Application) : PigViewModel(application), PigRefresh {
    val refreshActionEvent = PigNotifyOnceEvent<PigRefresh.() -> Unit>()

    override fun finishRefresh(success: Boolean) {
        refreshActionEvent.postValue {
            // Inside the lambda, this is the receiving PigRefresh, not the view model, so the call
            // reaches the observer instead of recursing.
            this.finishRefresh(success)
        }
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        refreshActionEvent.postValue {
            this.finishRefresh(success, hasMore)
        }
    }

    override fun finishLoadMore(success: Boolean) {
        refreshActionEvent.postValue {
            this.finishLoadMore(success)
        }
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshActionEvent.postValue {
            this.finishLoadMore(success, hasMore)
        }
    }
}
