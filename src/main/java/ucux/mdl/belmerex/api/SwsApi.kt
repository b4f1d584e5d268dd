/*
 * Gives callers one Rx entry point for the pre-package, course, project-package and
 * question-correction endpoints of the service that ApiProvider binds to SwsApiService. Every
 * method passes its arguments to the inherited service and runs the reply through toDataResultOb,
 * so callers get an Observable of the unwrapped payload rather than the raw response. List calls
 * share one paging scheme: a fixed page size of 20, an order flag of false, and a cursor ID that
 * the caller supplies for each page. Date filters are shifted from local time to UTC and formatted
 * by DateFormater before they are sent. Apart from the isDebug flag, the object holds no mutable
 * state, so its calls need no fixed order.
 */
package ucux.mdl.belmerex.api

import halo.common.util.localToUtc
import rx.Observable
import ucux.core.content.net.client.toDataResultOb
import ucux.entity.content.WebPageContent
import ucux.entity.dns.TopViewModel
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.entity.sws.pre.PrePkgDetl
import ucux.entity.sws.projpkg.ProjPkgQueCommit
import ucux.entity.sws.projpkg.ProjPkgQueStudentCommit
import ucux.entity.sws.projpkg.ProjPkgQueStudentDetl
import ucux.entity.sws.projpkg.ProjPkgQueStudentFeedback
import ucux.entity.sws.projpkg.ProjPkgQueTeacherDetl
import ucux.entity.sws.projpkg.ProjPkgStuQueUnion
import ucux.frame.network.ApiProvider
import ucux.lib.util.DateFormater
import ucux.mdl.belmerex.api.model.PrePkgItemAddModel
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemViewDetlVM
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgItemVM
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgDetlVM
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgVM
import java.util.Date

object SwsApi : ApiProvider<SwsApiService>(SwsApiService::class.java)
{
    /**
     * Outside code can only read the private flag; in the shown code it starts true and nothing
     * assigns it.
     */
    fun isDebug(): Boolean {
        return isDebug
    }

    private var isDebug = true


    /**
     * Sent with both pre-package list overloads, so each cursor step returns at most this many
     * rows.
     */
    const val PRE_PKG_PAGE_SIZE = 20

    /**
     * Passed as the ascending flag, so false asks for descending order on both pre-package list
     * overloads.
     */
    const val PRE_PKG_ORDER_IS_ASC = false

    /**
     * Either date may be null, in which case the safe call skips localToUtc and DateFormater
     * receives null. A first page and a follow-up page differ only in the cursorID argument.
     */
    fun getPrePkgList(keyword:String?, sDate: Date?, eDate: Date?, cursorID: Long): Observable<TopViewModel<PrePkgDetlVM>> {
        return service.getPrePkgList(keyword, DateFormater.toTZoneString(sDate?.localToUtc()), DateFormater.toTZoneString(eDate?.localToUtc()), PRE_PKG_PAGE_SIZE, cursorID, PRE_PKG_ORDER_IS_ASC).toDataResultOb()
    }

    /**
     * This overload sends no date range and needs a non-null keyword, but it reaches a separate
     * service method with the same paging constants.
     */
    fun getPrePkgList(keyword:String, cursorID: Long): Observable<TopViewModel<PrePkgDetlVM>> {
        return service.getPrePkgList(keyword, PRE_PKG_PAGE_SIZE, cursorID, PRE_PKG_ORDER_IS_ASC).toDataResultOb()
    }

    fun getPrePkgDetl(prePkgID: Long): Observable<PrePkgDetlVM> {
        return service.getPrePkgDetl(prePkgID).toDataResultOb()
    }

    fun getPrePkgItemList(prePkgID: Long): Observable<List<PrePkgItemVM>> {
        return service.getPrePkgItemList(prePkgID).toDataResultOb()
    }

    fun removePrePkg(prePkgID: Long): Observable<Any> {
        return service.removePrePkg(prePkgID).toDataResultOb()
    }

    /**
     * Copies the package ID and resource IDs into a PrePkgItemAddModel request body. The list is
     * forwarded as given, so duplicates or an empty list are not filtered here.
     */
    fun addPrePkgItems(prePkgID: Long, resIDs: List<Long>): Observable<List<PrePkgItemVM>> {
        var model = PrePkgItemAddModel()
        model.PrePkgID = prePkgID
        model.ResRefIDs = resIDs
        return service.addPrePkgItems(model).toDataResultOb()
    }

    /**
     * Deletes several items in one request by their IDs, and the list goes through unchanged.
     */
    fun removePrePkgItems(ids:List<Long>): Observable<Any> {
        return service.removePrePkgItems(ids).toDataResultOb()
    }

    fun savePrePkgDetl(body: PrePkgDetl): Observable<PrePkgDetlVM> {
        return service.savePrePkgDetl(body).toDataResultOb()
    }

    /**
     * 课程助教
     */

    const val COURSE_PAGE_SIZE = 20

    /**
     * Course lists use the same page size of 20 and descending order as the pre-package lists.
     */
    const val COURSE_ORDER_IS_ASC = false

    /**
     * This unfiltered overload sends only the paging arguments.
     */
    fun getCourseList( cursorID: Long): Observable<TopViewModel<SwsCourseVM>>
    {
        return service.getCourseList(COURSE_PAGE_SIZE,cursorID,COURSE_ORDER_IS_ASC).toDataResultOb()
    }

    /**
     * subjectID and gradeId are forwarded as given, and no value gets special handling here. Dates
     * follow the same UTC conversion as the pre-package list.
     */
    fun getCourseList(keyword:String?, sDate: Date?, eDate: Date?,subjectID:Long,gradeId:Long, cursorID: Long): Observable<TopViewModel<SwsCourseVM>> {
        return service.getCourseList(keyword, DateFormater.toTZoneString(sDate?.localToUtc()), DateFormater.toTZoneString(eDate?.localToUtc()),subjectID,gradeId, COURSE_PAGE_SIZE, cursorID, COURSE_ORDER_IS_ASC).toDataResultOb()
    }
    fun getCourseEditDetl(courseId:Long):Observable<SwsCourseEditDetl>
    {
        return service.getCourseEditDetl(courseId).toDataResultOb()
    }
    fun saveCourseEditDetl(body:SwsCourseEditDetl):Observable<SwsCourseEditDetl>{
        return service.saveCourseEditDetl(body).toDataResultOb()
    }
    fun getCourseViewDetl(courseId:Long):Observable<SwsCourseViewDetlVM>{
        return service.getCourseViewDetl(courseId).toDataResultOb()
    }
    fun removeCourse(courseID:Long):Observable<Any>{
        return service.removeCourse(courseID).toDataResultOb()
    }
    fun getCourseItemViewDetl(courseItemID:Long):Observable<SwsCourseItemViewDetlVM>{
        return service.getCourseItemViewDetl(courseItemID).toDataResultOb()
    }
    fun getCourseItemEditDetl(courseItemID:Long):Observable<SwsCourseItemEditDetl>{
        return service.getCourseItemEditDetl(courseItemID).toDataResultOb()
    }
    /**
     * metaCourseID goes to the service as its own argument beside the body, not inside it.
     */
    fun saveCourseItemEditDetl(metaCourseID:Long,body:SwsCourseItemEditDetl):Observable<SwsCourseItemEditDetl>{
        return service.saveCourseItemEditDetl(metaCourseID,body).toDataResultOb()
    }
    fun removeCourseItem(courseItemID:Long):Observable<Any>{
        return service.removeCourseItem(courseItemID).toDataResultOb()
    }

    fun getForwardContent(courseID:Long):Observable<WebPageContent>{
        return service.getForwardContent(courseID).toDataResultOb()
    }


    /**
     * 课程助教
     */

    /**
     * 项目执行
     *
     */

    const val PROJ_PKG_PAGE_SIZE = 20

    /**
     * Project-package lists also use 20 rows per page in descending order.
     */
    const val PROJ_PKG_ORDER_IS_ASC = false

    /**
     * The service takes its arguments by position, so subjectID must stay between the keyword and
     * the start date.
     */
    fun getProjPkgList(keyword:String?, subjectID: Long, sDate: Date?, eDate: Date?, cursorID: Long): Observable<TopViewModel<ProjPkgVM>> {
        return service.getProjPkgList(keyword,subjectID, DateFormater.toTZoneString(sDate?.localToUtc()), DateFormater.toTZoneString(eDate?.localToUtc()), PROJ_PKG_PAGE_SIZE, cursorID, PROJ_PKG_ORDER_IS_ASC).toDataResultOb()
    }


    fun getProjPkgDetl(projPkgID: Long): Observable<ProjPkgDetlVM> {
        return service.getProjPkgDetl(projPkgID).toDataResultOb()
    }

    /**
     * 项目执行
     */

    /**
     * 项目集评语
     */

    const val PROJ_PKG_QUE_COMMIT_PAGE_SIZE = 20

    /**
     * Commit lists also use 20 rows per page in descending order.
     */
    const val PROJ_PKG_QUE_COMMIT_ORDER_IS_ASC = false

    /**
     * isCommit is forwarded as a filter flag alongside the usual cursor paging.
     */
    fun getProjPkgQueCommitList(projPkgItemID: Long, isCommit: Boolean, cursorID: Long): Observable<TopViewModel<ProjPkgQueCommit>> {
        return service.getProjPkgQueCommitList(projPkgItemID, isCommit, PROJ_PKG_QUE_COMMIT_PAGE_SIZE, cursorID, PROJ_PKG_QUE_COMMIT_ORDER_IS_ASC).toDataResultOb()
    }

    /**
     * 项目集评语
     */

    /**
     * 学生订正
     */

    fun getProjPkgQueStudentDetl(projPkgID: Long, index: Int): Observable<ProjPkgQueStudentDetl> {
        // index selects one question position within the package and is sent with the package ID.
        // It is not range-checked here.
        return service.getProjPkgQueStudentDetl(projPkgID, index).toDataResultOb()
    }

    /**
     * 学生订正
     */

    /**
     * 题目批改
     */

    fun getProjPkgQueTeacherDetl(projPkgID: Long, index: Int): Observable<ProjPkgQueTeacherDetl> {
        // This is the teacher-side counterpart and takes the same package ID and index pair.
        return service.getProjPkgQueTeacherDetl(projPkgID, index).toDataResultOb()
    }

    /**
     * 题目批改
     */

    /**
     * 项目集批改
     */

    fun getStuProjPkgQueCorrectList(projPkgID: Long, userID: Long): Observable<ProjPkgStuQueUnion> {
        // Returns one combined ProjPkgStuQueUnion for a single student in a package, with no
        // paging.
        return service.getStuProjPkgQueCorrectList(projPkgID, userID).toDataResultOb()
    }

    /**
     * 项目集批改
     */

    /**
     * 提交检查
     */

    fun saveProjPkgQueStudentDetl(body: ProjPkgQueStudentCommit): Observable<ProjPkgQueStudentFeedback> {
        // The reply is unwrapped into ProjPkgQueStudentFeedback, so the type returned by a save
        // differs from the type of the body sent.
        return service.saveProjPkgQueStudentDetl(body).toDataResultOb()
    }

    /**
     * 提交检查
     */
}
