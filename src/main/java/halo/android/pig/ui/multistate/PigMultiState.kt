/*
 * Contract for a view showing loading, a message with optional click handler, or nothing.
 */
package halo.android.pig.ui.multistate

import android.view.View

/**
 * MultiState
 */

interface PigMultiState {

    fun showMultiStateLoading()

    fun hideMultiStateLoading()

    fun showMultiStateText(text: String)

    fun showMultiStateText(text: String, onClick: ((View) -> Unit)?)

    fun hideMultiState()
}
