package halo.android.pig.ui.multistate

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import android.os.Looper
import android.view.View

import halo.android.pig.mvvm.PigViewModel

/**
 * A [halo.android.pig.mvvm.PigViewModel] base class implement the [halo.android.pig.ui.multistate.PigMultiState]
 */
open class PigMultiStateViewModel(application: Application) : PigViewModel(application), PigMultiState {

    /**
     * Each action is a lambda with PigMultiState as receiver, so the observer replays the call on
     * its own PigMultiState. Each action is posted to the main thread in order, so this is safe to
     * call from any thread.
     */
    internal val multiStateActionEvent = MutableLiveData<(PigMultiState.() -> Unit)?>()

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun dispatchAction(action: PigMultiState.() -> Unit) {
        mainHandler.post { multiStateActionEvent.value = action }
    }

    override fun showMultiStateLoading() {
        // Inside the lambda the receiver is the observer's PigMultiState, not this view model, so
        // this is not recursion.
        dispatchAction {
            showMultiStateLoading()
        }
    }

    override fun hideMultiState() {
        dispatchAction {
            hideMultiState()
        }
    }

    override fun showMultiStateText(text: String) {
        dispatchAction {
            showMultiStateText(text)
        }
    }

    /**
     * A null onClick is passed through unchanged to the receiving PigMultiState.
     */
    override fun showMultiStateText(text: String, onClick: ((v: View) -> Unit)?) {
        dispatchAction {
            showMultiStateText(text, onClick)
        }
    }

    override fun hideMultiStateLoading() {
        dispatchAction {
            hideMultiStateLoading()
        }
    }

}
