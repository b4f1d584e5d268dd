/*
 * These are the callbacks the presenter drives for course-item detail and deletion. BaseView
 * supplies the generic loading and error methods, and MetaMergeSortFragmentInteraction is
 * inherited. For a detail request, an implementer sees the loading render first, then either the
 * data or the error.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.ui.share.meta.mergesort.MetaMergeSortFragmentInteraction
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemViewDetlVM

interface SwsCourseItemInfoView : BaseView, MetaMergeSortFragmentInteraction {
    //请求异常
    fun renderRequestCourseDetlError(e: Throwable?)

    //加载课程Item详细信息状态
    fun renderRequestCourseItemDetlLoading()

    //加载课程Item详细信息成功
    fun renderCourseItemDetl(data: SwsCourseItemViewDetlVM?)

    //删除成功
    fun renderOnCourseItemDeleteSuccess()
}
