/*
 * Merges the date-filter and search contracts into one, which the grid activity implements for its
 * filter fragment.
 */
package ucux.mdl.belmerex.ui.projpkg.home

import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentInteraction
import ucux.mdl.belmerex.ui.share.search.SwsSearchFragmentInteraction

interface SwsProjPkgListGridFilterFragmentInteraction:
        SwsDateFilterFragmentInteraction,
        SwsSearchFragmentInteraction
