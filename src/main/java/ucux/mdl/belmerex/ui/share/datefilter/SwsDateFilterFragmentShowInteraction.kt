/*
 * Request to open the screen for choosing a custom date range.
 */
package ucux.mdl.belmerex.ui.share.datefilter

interface SwsDateFilterFragmentShowInteraction {
    fun showCustomDateFilter()
}
