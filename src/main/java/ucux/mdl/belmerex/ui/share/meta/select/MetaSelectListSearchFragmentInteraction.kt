/*
 * Lets the search fragment ask its host to re-sync the content list's ticks.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import ucux.mdl.belmerex.ui.share.search.SwsSearchFragmentInteraction

interface MetaSelectListSearchFragmentInteraction : SwsSearchFragmentInteraction {

    fun refreshContentAdapterDataListSelectState()
}
