/*
 * Activity base that forwards every PigMultiState call to the view from getMultiStateView, and
 * also runs PigMultiStateAction events from its view model against that view.
 * registerViewModelEvent hooks the observer after the parent's registration, and subclasses supply
 * the view.
 */
package halo.android.pig.ui.multistate

import android.arch.lifecycle.Observer
import android.view.View

import halo.android.pig.app.PigActivity

/**
 * Abstract activity of [PigMultiState].
 * Help user control multi state view easily in Activity.
 */
abstract class PigMultiStateActivity<VM : PigMultiStateViewModel> : PigActivity<VM>(), PigMultiState {

    /**
     * Each posted action is invoked with the current multi-state view; a null event is ignored.
     */
    protected open val multiStateActionObserver = object : Observer<PigMultiStateAction> {

        override fun onChanged(function: PigMultiStateAction?) {
            function?.invoke(getMultiStateView())
        }
    }

    override fun registerViewModelEvent() {
        super.registerViewModelEvent()
        // Removing before observing means repeated calls leave a single registration.
        viewModel.multiStateActionEvent.removeObserver(multiStateActionObserver)
        viewModel.multiStateActionEvent.observe(this, multiStateActionObserver)
    }

    override fun showMultiStateLoading() {
        getMultiStateView().showMultiStateLoading()
    }


    override fun hideMultiStateLoading() {
        getMultiStateView().hideMultiStateLoading()
    }

    override fun showMultiStateText(text: String) {
        getMultiStateView().showMultiStateText(text)
    }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        getMultiStateView().showMultiStateText(text, onClick)
    }

    override fun hideMultiState() {
        getMultiStateView().hideMultiState()
    }

    /**
     * Get the multi state view to call the method in [PigMultiState]
     */
    protected abstract fun getMultiStateView(): PigMultiState
}
