/*
 * Implemented by the host activity to be told when search is cancelled.
 */
package ucux.mdl.belmerex.ui.prepare.display

interface SwsPrePkgSearchFragmentInteraction {
    fun onSwsPrePkgSearchCancelClick()
}
