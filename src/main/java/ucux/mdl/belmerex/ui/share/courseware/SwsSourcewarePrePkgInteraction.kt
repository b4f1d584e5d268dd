/*
 * The host contract for courseware screens: date-filter callbacks plus selection of a single
 * resource.
 */
package ucux.mdl.belmerex.ui.share.courseware

import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentInteraction
import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragmentShowInteraction

internal interface SwsSourcewarePrePkgInteraction:
		SwsDateFilterFragmentShowInteraction,
		SwsDateFilterFragmentInteraction {
	/**
	 * Receives the chosen resource's format, id and type.
	 */
	fun onSwsSourcewareItemSelect(format: String, resID: Long, resType: Int)
}
