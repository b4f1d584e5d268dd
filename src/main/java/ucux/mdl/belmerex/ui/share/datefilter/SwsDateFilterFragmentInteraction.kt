/*
 * Actions the custom date screen calls on its host: back, and confirm with both dates.
 */
package ucux.mdl.belmerex.ui.share.datefilter

import java.util.Date

interface SwsDateFilterFragmentInteraction : SwsDateFilterFragmentShowInteraction {
    fun onSwsDateFilterFragmentBackClick()
    fun onSwsDateFilterFragmentConfirm(sDate: Date, eDate: Date)
}
