/*
 * Runs a start/end date range picker. Both dates are held here, start a week before now and end
 * now, and each is shown as yyyy-MM-dd in its label. Two calendar views share one spot: tapping a
 * date's layout marks its label selected and shows only its calendar. Picking a day in a calendar
 * replaces the matching date and refreshes its label. Callers read mStartDate and mEndDate and
 * wire the action button through initActionButton.
 */
package ucux.mdl.belmerex.ui.share.datefilter

import android.content.Context
import android.view.View
import android.widget.CalendarView
import android.widget.TextView
import halo.common.util.format
import java.util.Calendar
import java.util.Date
import ucux.core.app.CoreApp
import ucux.mdl.belmerex.R

class SwsDateFilterViewHelper(val view: View) : View.OnClickListener {
    private val _DATE_FORMAT = "yyyy-MM-dd"

    private val startDateText: TextView = view.findViewById(R.id.startDateText) as TextView
    private val endDateText: TextView = view.findViewById(R.id.endDateText) as TextView
    private val startCalendarView: CalendarView = view.findViewById(R.id.startCalendarView) as CalendarView
    private val endCalendarView: CalendarView = view.findViewById(R.id.endCalendarView) as CalendarView
    private val actionButton: TextView = view.findViewById(R.id.actionBtn) as TextView

    /**
     * Only the calendar listeners below change these two dates, and each changes on its own, so
     * start and end are never compared with each other.
     */
    var mStartDate: Date
        private set
    var mEndDate: Date
        private set

    init {
        view.findViewById<View>(R.id.startLayout).setOnClickListener(this)
        view.findViewById<View>(R.id.endLayout).setOnClickListener(this)

        // Both defaults come from one Calendar and keep the current time of day. If now is the
        // 10th at 14:00, end is the 10th at 14:00 and start is the 3rd at 14:00.
        val calendar = Calendar.getInstance()
        mEndDate = calendar.time
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        mStartDate = calendar.time

        // The start calendar is visible first and its label is marked selected. This matches the
        // startLayout branch in onClick.
        startCalendarView.date = mStartDate.time
        startDateText.text = mStartDate.format(_DATE_FORMAT)
        startDateText.isSelected = true
        startCalendarView.setOnDateChangeListener { v, y, m, d -> onStartSelectedDayChange(v, y, m, d) }
        startCalendarView.visibility = View.VISIBLE

        endCalendarView.date = mEndDate.time
        endDateText.text = mEndDate.format(_DATE_FORMAT)
        endDateText.isSelected = false
        endCalendarView.setOnDateChangeListener { v, y, m, d -> onEndSelectedDayChange(v, y, m, d) }
        endCalendarView.visibility = View.GONE
    }

    private fun onStartSelectedDayChange(view: CalendarView?, year: Int, month: Int, dayOfMonth: Int) {
        // The Calendar starts at the current moment, and only year, month and day are replaced, so
        // the time of day is when the day was tapped. The month is 0-based as CalendarView
        // delivers it, which matches Calendar.MONTH (0 is January).
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        mStartDate = cal.time
        startDateText.text = mStartDate.format(_DATE_FORMAT)
        startDateText.isSelected = true
        // The highlight moves to the start label even if it was already there, which keeps the
        // labels in step with the visible calendar.
        endDateText.isSelected = false
    }

    private fun onEndSelectedDayChange(view: CalendarView?, year: Int, month: Int, dayOfMonth: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        mEndDate = cal.time
        endDateText.text = mEndDate.format(_DATE_FORMAT)
        endDateText.isSelected = true
        startDateText.isSelected = false
    }

    /**
     * Each call replaces the button's text and its earlier click listener.
     */
    fun initActionButton(text: String, onClick: (View) -> Unit) {
        actionButton.text = text
        actionButton.setOnClickListener(onClick)
    }

    /**
     * Only the two layout ids do anything. A null view or any other id leaves the state unchanged.
     */
    override fun onClick(v: View?) {
        val context = view.context
        try {
            when (v?.id) {
                R.id.startLayout -> {
                    startDateText.isSelected = true
                    endDateText.isSelected = false
                    startCalendarView.visibility = View.VISIBLE
                    endCalendarView.visibility = View.GONE
                }
                R.id.endLayout -> {
                    startDateText.isSelected = false
                    endDateText.isSelected = true
                    startCalendarView.visibility = View.GONE
                    endCalendarView.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            // Any exception goes to the app-wide alert and uses the host view's context.
            CoreApp.instance().funcDelegate.alertException(context, e)
        }

    }
}
