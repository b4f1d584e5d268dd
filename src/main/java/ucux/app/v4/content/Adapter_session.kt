/*
 * Sets the shared sort order for session list items and the integer codes that pick the scene a
 * session list is shown in.
 */
package ucux.app.v4.content

import ucux.impl.IMSessionAdapter

/**
 * Sorts higher sessionSNO first, then newer date first, then items with a null date last. Only the
 * sign of the result counts: with o1.sessionSNO 3 and o2.sessionSNO 5, diff is 2, so 2 is returned
 * and o1 goes after o2.
 */
val MSESSION_ADAPTER_COMPARATOR: Comparator<IMSessionAdapter> = object:Comparator<IMSessionAdapter> {
    override fun compare(o1: IMSessionAdapter, o2: IMSessionAdapter): Int {
        val diff = o2.sessionSNO - o1.sessionSNO
        if(diff > 0) {
            return 2
        }
        if(diff < 0) {
            return -1
        }

        if(o2.date == null && o1.date == null) {
            return 0
        }
        if(o2.date != null && o1.date == null) {
            return 1
        }
        if(o2.date == null && o1.date != null) {
            return -2
        }

        // Both dates are non-null here because the null cases returned above.
        val dd = o2.date!!.compareTo(o1.date) // dsc, 降序

        if(dd != 0) {
            return  if(dd > 0) 1 else -2
        }

        return 0
    }
}

const val MSESSION_SCENES_LIST = 0 // 消息列表
const val MSESSION_SCENES_FOR_INFO_SELECT = 1 // 消息转发选人
