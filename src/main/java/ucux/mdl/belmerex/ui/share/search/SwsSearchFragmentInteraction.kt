/*
 * Lets a host show or hide the search fragment when asked.
 */
package ucux.mdl.belmerex.ui.share.search

interface SwsSearchFragmentInteraction {
    fun showSearchFragment()
    fun hideSearchFragment()
}
