/*
 * Joins the date-filter display and search show/hide callbacks into one type.
 */
package ucux.mdl.belmerex.ui.share.search

import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentShowInteraction

interface SearchDateBarInteraction: SwsDateFilterFragmentShowInteraction,SwsSearchFragmentInteraction {}
