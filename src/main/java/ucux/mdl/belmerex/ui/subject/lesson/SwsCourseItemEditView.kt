/*
 * Contract for the course item edit screen: base view feedback, the chapter and textbook fragment
 * callbacks, and a hook the presenter calls after a successful save.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.frame.activity.base.BaseView
import ucux.mdl.belmerex.ui.share.chapter.book.TextBookListFragmentInteraction
import ucux.mdl.belmerex.ui.share.chapter.union.BookChapterUnionFragmentInteraction

interface SwsCourseItemEditView : BaseView, BookChapterUnionFragmentInteraction
, TextBookListFragmentInteraction {
    fun onSwsLessonSaveSuccess(data: SwsCourseItemEditDetl?)
}
