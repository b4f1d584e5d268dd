/*
 * Receives a chosen date range; null bounds mean no limit.
 */
package ucux.mdl.belmerex.ui.share.datefilter

import java.util.Date

interface OnDateFilterSelectCallBack {
    fun onDateFilterSelect(start: Date?, end: Date?)
}
