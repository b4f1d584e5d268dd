/*
 * Callbacks that the info detail adapter raises toward its host for adding, viewing and deleting
 * homework, and for the loaded feedback union, which may be null.
 */
package ucux.app.info.detail

import ucux.app.info.model.HomeworkFeedbackUnionAM
import ucux.app.info.model.HomeworkRvMbrAM

interface InfoDetailAdapterListener {

    /**
     * 新增作业回调
     */
    fun runAddHomeworkIntent(uid: Long)

    fun onDeleteUnitedClick()

    /**
     * 查看作业回调
     */
    fun runViewHomeworkUnited()

    fun runViewHomeworkIntent(uid: Long, isViewCorrect: Boolean)

    fun onHomeworkDeleteClick(data: HomeworkRvMbrAM)

    fun onFeedbackUnionResult(data: HomeworkFeedbackUnionAM?)
}
