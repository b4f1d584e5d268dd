/*
 * Lets the host activity open package search and the date-range picker for the list fragment.
 */
package ucux.mdl.belmerex.ui.prepare.display

import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentInteraction
import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentShowInteraction

interface SwsPrePkgActionListFragmentInteraction : SwsDateFilterFragmentShowInteraction, SwsDateFilterFragmentInteraction {

    fun showPrePkgSearchInteraction()
}
