/*
 * Shows a popup menu of date ranges anchored to a view and reports the choice through the
 * callback. Preset entries compute a start and end from the current time. The custom entry asks
 * the callback to open a picker screen instead.
 */
package ucux.mdl.belmerex.ui.share.datefilter

import android.view.MenuItem
import android.view.View

import java.util.Calendar

import ucux.core.mgr.AlertBuilder
import ucux.mdl.belmerex.R

class DateFilterHelper(val anchor: View, val callback: DateFilterHelperCallback) {

    fun show() {
        AlertBuilder.createPopMenu(anchor.context, anchor, R.menu.sws_date_filter_menu, onMenuClick = { onDateFilterMenuClick(it) }).show()
    }

    /**
     * Each preset reads the end as now, then moves the same Calendar back and reads the start, so
     * seven days from noon on the 10th gives noon on the 3rd; the all entry passes two nulls.
     */
    private fun onDateFilterMenuClick(it: MenuItem): Boolean {
        when (it.itemId) {
            R.id.dateAll -> callback.onDateFilterSelect(null, null)
            R.id.date7d -> {
                val cal = Calendar.getInstance()
                val endDate = cal.time
                cal.add(Calendar.DAY_OF_YEAR, -7)
                val startDate = cal.time
                callback.onDateFilterSelect(startDate, endDate)
            }
            R.id.date30d -> {
                val cal = Calendar.getInstance()
                val endDate = cal.time
                cal.add(Calendar.DAY_OF_YEAR, -30)
                val startDate = cal.time
                callback.onDateFilterSelect(start = startDate, end = endDate)
            }
            R.id.dateYear -> {
                val cal = Calendar.getInstance()
                val endDate = cal.time
                // This entry goes back six calendar months, not days.
                cal.add(Calendar.MONTH, -6)
                val startDate = cal.time
                callback.onDateFilterSelect(startDate, endDate)
            }
            R.id.dateCustom -> {
                callback.showCustomDateFilter()
            }
        }
        return true
    }
}
