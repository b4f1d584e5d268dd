/*
 * Holds the click callbacks and display settings that the question adapter reads to build its rows
 * and route clicks.
 */
package ucux.mdl.ygxy.mine.question

import android.view.View

interface QuestionUserCenterAdapterInteraction {
    fun onItemClick(v: View)
    fun onMoreActionClick(v: View)
    val showDesc: Boolean
    val showMoreAction: Boolean
    val moreActionText: String
}
