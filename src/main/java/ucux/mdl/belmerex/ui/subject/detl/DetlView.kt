package ucux.mdl.belmerex.ui.subject.detl

import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.frame.activity.base.BaseView

/**
 * View of the course detail editor driven by SwsCourseDetlPresenter.
 */
interface DetlView : BaseView {
    // Called after a successful save, before loading is hidden. The saved data may be null.
    fun onCourseSaveSuccess(data: SwsCourseEditDetl?)
}
