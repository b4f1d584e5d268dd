package halo.android.pig.ui.multistate

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.view.View

import halo.android.pig.mvvm.PigViewModel

/**
 * A [halo.android.pig.mvvm.PigViewModel] base class implement the [halo.android.pig.ui.multistate.PigMultiState]
 */
open class PigMultiStateViewModel(application: Application) : PigViewModel(application), PigMultiState {

    /**
     * Each action is a lambda with PigMultiState as receiver, so the observer replays the call on
     * its own PigMultiState. postValue makes this safe to call from any thread.
     */
    internal val multiStateActionEvent = MutableLiveData<(PigMultiState.() -> Unit)?>()

    override fun showMultiStateLoading() {
        // Inside the lambda the receiver is the observer's PigMultiState, not this view model, so
        // this is not recursion.
        multiStateActionEvent.postValue {
            showMultiStateLoading()
        }
    }

    override fun hideMultiState() {
        multiStateActionEvent.postValue {
            hideMultiState()
        }
    }

    override fun showMultiStateText(text: String) {
        multiStateActionEvent.postValue {
            showMultiStateText(text)
        }
    }

    /**
     * A null onClick is passed through unchanged to the receiving PigMultiState.
     */
    override fun showMultiStateText(text: String, onClick: ((v: View) -> Unit)?) {
        multiStateActionEvent.postValue {
            showMultiStateText(text, onClick)
        }
    }

    override fun hideMultiStateLoading() {
        multiStateActionEvent.postValue {
            hideMultiStateLoading()
        }
    }

}
