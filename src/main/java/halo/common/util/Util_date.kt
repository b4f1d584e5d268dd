/*
 * Turns dates into display text: format builds a new SimpleDateFormat in the default locale on
 * each call and maps null to "". friendlyString picks a relative label from the gap between the
 * date and now. localToUtc shifts an instant by the default zone's offset. The @JvmName functions
 * expose the same calls to Java.
 */
package halo.common.util

import java.text.SimpleDateFormat
import java.util.*

/**
 * 按[pattern]格式化日期；null返回""。
 */
fun Date?.format(pattern: String): String {
    if (this == null) return ""
    // A fresh formatter per call means no SimpleDateFormat instance is shared between callers.
    return SimpleDateFormat(pattern, Locale.getDefault()).format(this)
}

@JvmName("formatDate")
fun format(date: Date?, pattern: String): String = date.format(pattern)

/**
 * 本地时间转换为UTC时间（减去本地时区的偏移）。
 */
fun Date.localToUtc(): Date {
    val time = this.time
    // getOffset includes daylight saving at that instant. At UTC+8 it is 28,800,000 ms, so the
    // result lies eight hours earlier.
    return Date(time - TimeZone.getDefault().getOffset(time))
}

private const val MILLIS_PER_MINUTE = 60 * 1000L
private const val MILLIS_PER_DAY = 24 * 3600 * 1000L

/**
 * 友好的日期显示：
 * 10分钟内 刚刚，当天 12:45，昨天 12:45，前天 12:45，当年 01-27，其他 2015-09-01；null 返回 "-"
 */
fun Date?.friendlyString(): String {
    val date = this
    // Dates earlier than the calendar date built from year 1 are shown as "-", the same as null.
    if (date == null || date.before(GregorianCalendar(1, 1, 1).time))
        return "-"

    val currentC = Calendar.getInstance()
    currentC.time = Date()
    val sendC = Calendar.getInstance()
    sendC.time = date

    val diff = currentC.timeInMillis - sendC.timeInMillis
    // A date up to ten minutes ahead of now also gives 刚刚, because a negative diff passes this
    // test.
    if (diff < MILLIS_PER_MINUTE * 10) {
        return "刚刚"
    }
    var daySpace = diff / MILLIS_PER_DAY
    if (currentC.get(Calendar.YEAR) == sendC.get(Calendar.YEAR)) {
        // Within one year, calendar days are counted: 23:50 yesterday to 00:05 today gives 1, so
        // it shows 昨天.
        daySpace = (currentC.get(Calendar.DAY_OF_YEAR) - sendC.get(Calendar.DAY_OF_YEAR)).toLong()
    } else {
        // Across years, whole elapsed days plus one are counted. For example, 31 Dec 22:00 to 1
        // Jan 09:00 is 11 h, so 0 + 1 = 1 and it shows 昨天.
        daySpace++
    }
    if (daySpace == 0L) {
        return date.format("HH:mm")
    }
    if (daySpace == 1L) {
        return "昨天 " + date.format("HH:mm")
    }
    if (daySpace == 2L) {
        return "前天 " + date.format("HH:mm")
    }
    if (currentC.get(Calendar.YEAR) == sendC.get(Calendar.YEAR)) {
        return date.format("MM-dd")
    }
    return date.format("yyyy-MM-dd")
}

val Date?.friendlyString: String
    get() = this.friendlyString()

@JvmName("friendlyStringOf")
fun friendlyString(date: Date?): String = date.friendlyString()
