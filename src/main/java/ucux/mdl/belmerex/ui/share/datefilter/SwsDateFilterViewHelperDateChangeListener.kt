/*
 * Adapts a lambda to CalendarView.OnDateChangeListener and forwards the picked date unchanged, so
 * the month arrives zero-based as CalendarView reports it.
 */
package ucux.mdl.belmerex.ui.share.datefilter

import android.widget.CalendarView

internal class SwsDateFilterViewHelperDateChangeListener(private val function: (CalendarView?, Int, Int, Int) -> Unit) : CalendarView.OnDateChangeListener {

    override fun onSelectedDayChange(view: CalendarView?, year: Int, month: Int, dayOfMonth: Int) {
        function.invoke(view, year, month, dayOfMonth)
    }
}
