/*
 * Adds a filter-button callback to the combined search and date-bar callbacks.
 */
package ucux.mdl.belmerex.ui.share.search

interface SearchDateFilterBarInteraction : SearchDateBarInteraction {
    fun onBarFilterButtonClick()
}
