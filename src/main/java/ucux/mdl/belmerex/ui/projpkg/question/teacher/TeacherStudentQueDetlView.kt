/*
 * Callbacks the presenter invokes with a page of ProjPkgQueCommit or an error, separately for
 * refresh and load-more; the list may be null.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import ucux.entity.sws.projpkg.ProjPkgQueCommit
import ucux.mdl.common.widget.refresh.RefreshLoadMoreView

interface TeacherStudentQueDetlView : RefreshLoadMoreView {
    fun onTeacherStudentQueDetlRefreshResult(list: List<ProjPkgQueCommit>?)
    fun onTeacherStudentQueDetlRefreshError(e: Throwable?)
    fun onTeacherStudentQueDetlLoadResult(list: List<ProjPkgQueCommit>?)
    fun onTeacherStudentQueDetlLoadError(e: Throwable?)
}
