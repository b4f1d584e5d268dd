/*
 * Exposes the remote calls of the course, learning-record, forum and profile features as RxJava
 * Observables built on the service held by ApiProvider. Each method forwards its arguments to the
 * matching service method and converts the response with toDataResultOb; every call except
 * getCourseDetail passes version "v3". The AsVM variants build on the plain forum calls and wrap
 * each Forum in a ForumVMShell, so callers receive ForumVM results. The delete, add and follow
 * calls also notify Ygxy through doOnNext, which runs only when the request emits a value.
 */
package ucux.mdl.ygxy.api

import rx.Observable
import ucux.core.content.net.client.toDataResultOb
import ucux.frame.network.ApiProvider
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.model.ForumReply
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mdl.ygxy.mine.GtaMine
import ucux.mdl.ygxy.model.Course
import ucux.mdl.ygxy.model.CourseDetailApiModel
import ucux.mdl.ygxy.model.CourseFilter
import ucux.mdl.ygxy.model.CoursePageFilter
import ucux.mdl.ygxy.model.CourseRate1
import ucux.mdl.ygxy.model.CourseSeries
import ucux.mdl.ygxy.model.CourseSeriesDetail
import ucux.mdl.ygxy.model.EnterpriseGrow
import ucux.pb.PageViewModel

/**
 * A singleton object, so all callers share one provider and its service instance.
 */
object GtaApi : ApiProvider<GtaApiService>(GtaApiService::class.java) {

    fun initZQReadUser(): Observable<Any?> {
        return service.initZQReadUser().toDataResultOb()
    }

    fun getEnterpriseGrowth(): Observable<EnterpriseGrow?> {
        return service.getEnterpriseGrowth(version = "v3").toDataResultOb()
    }

    fun getUserLearns(pageSize: Int, pageIndex: Int): Observable<PageViewModel<CourseRate1>?> {
        return service.getUserLearns(version = "v3", pageSize, pageIndex).toDataResultOb()
    }

    fun delUserLearns(id: Long): Observable<Any?> {
        // The single id is wrapped with listOf because the service takes a list. The Ygxy
        // notification runs only on an emitted value, so an error emission skips it.
        return service.delUserLearns(version = "v3", listOf(id)).toDataResultOb().doOnNext {
            Ygxy.notifyDeleteMineLearnCourse(id)
        }
    }

    fun getCourseSeries(id: Long): Observable<CourseSeries?> {
        return service.getCourseSeries(version = "v3", id).toDataResultOb()
    }

    fun getCourseSeriesDetail(id: String,type:String): Observable<CourseSeriesDetail?> {
        return service.getCourseSeriesDetail(version = "v3", id,type).toDataResultOb()
    }


    fun getPageSeriesCourses(
        id: Long,
        pageSize: Int,
        pageIndex: Int
    ): Observable<PageViewModel<Course>?> {
        return service.getPageSeriesCourses(version = "v3", id, pageSize, pageIndex)
            .toDataResultOb()
    }

    fun getCourseFilters(): Observable<List<CourseFilter>> {
        return service.getCourseFilters(version = "v3").toDataResultOb()
    }

    fun getCoursesByFilters(
        pageSize: Int,
        pageIndex: Int,
        filters: List<CourseFilter>?
    ): Observable<PageViewModel<Course>?> {
        // Page size, page index and filters are packed into one CoursePageFilter body. A null
        // filter list is passed through unchanged.
        return service.getCoursesByFilters(
            version = "v3", CoursePageFilter(
                pageSize, pageIndex, filters
            )
        ).toDataResultOb()
    }

    fun getCoursesByText(
        text: String,
        pageSize: Int,
        pageIndex: Int
    ): Observable<PageViewModel<Course>?> {
        return service.getCoursesByText(
            version = "v3", text = text,
            pageSize,
            pageIndex
        ).toDataResultOb()
    }


    fun getUserFollowForums(pageSize: Int, pageIndex: Int): Observable<PageViewModel<Forum>> {
        return service.getUserFollowForums(version = "v3", pageSize, pageIndex).toDataResultOb()
    }

    fun getUserFollowForumsAsVM(
        pageSize: Int,
        pageIndex: Int
    ): Observable<PageViewModel<ForumVM>?> {
        // The page is re-typed with cloneAs to ForumVM, and its viewModelList is replaced by each
        // Forum wrapped in a ForumVMShell, in the same order.
        return getUserFollowForums(
            pageSize,
            pageIndex
        ).map { model -> model.cloneAs<ForumVM>().apply { viewModelList = model.viewModelList.map { ForumVMShell(it) } } }
    }

    fun getUserReplies(pageSize: Int, pageIndex: Int): Observable<PageViewModel<Forum>> {
        return service.getUserReplies(version = "v3", pageSize, pageIndex).toDataResultOb()
    }

    fun getUserRepliesAsVM(pageSize: Int, pageIndex: Int): Observable<PageViewModel<ForumVM>?> {
        // This uses the same page conversion as getUserFollowForumsAsVM.
        return getUserReplies(
            pageSize,
            pageIndex
        ).map { model -> model.cloneAs<ForumVM>().apply { viewModelList = model.viewModelList.map { ForumVMShell(it) } } }
    }

    fun delForumOrReply(id: Long): Observable<Any?> {
        // The id sent to Ygxy may belong to a topic or a reply. Like the other notifications, it
        // fires only when the delete emits.
        return service.delForumOrReply(version = "v3", id).toDataResultOb().doOnNext {
            Ygxy.notifyDeleteMineForum(id)
        }
    }

    fun getUserPublishForums(pageSize: Int, pageIndex: Int): Observable<PageViewModel<Forum>> {
        return service.getUserPublishForums(version = "v3", pageSize, pageIndex).toDataResultOb()
    }

    fun getUserPublishForumsAsVM(
        pageSize: Int,
        pageIndex: Int
    ): Observable<PageViewModel<ForumVM>?> {
        // This uses the same page conversion as the other AsVM methods.
        return getUserPublishForums(
            pageSize, pageIndex
        ).map { model -> model.cloneAs<ForumVM>().apply { viewModelList = model.viewModelList.map { ForumVMShell(it) } } }
    }

    fun getMine(): Observable<GtaMine?> {
        return service.getMine(version = "v3").toDataResultOb()
    }

    fun getForums(
        pageSize: Int,
        pageIndex: Int,
        module: Int
    ): Observable<PageViewModel<Forum>> {
        return service.getForums(version = "v3", pageSize, pageIndex, module = module)
            .toDataResultOb()
    }

    fun getForumsAsVM(
        pageSize: Int,
        pageIndex: Int,
        module: Int
    ): Observable<PageViewModel<ForumVM>?> {
        return getForums(pageSize, pageIndex, module = module).map { model ->
            model.cloneAs<ForumVM>().apply {
                // The safe call keeps a null viewModelList as null instead of mapping it.
                viewModelList = model.viewModelList?.map { ForumVMShell(it) }
            }
        }

    }

    fun addForumOrReply(body: Forum): Observable<Forum?> {
        // The add notification is sent only when the service returns a non-null Forum, so a null
        // result emits without notifying.
        return service.addForumOrReply(version = "v3", body).toDataResultOb().doOnNext {
            if (it != null) {
                Ygxy.notifyAddForumOrReplay(it)
            }
        }
    }

    /**
     * The cursor is passed to the service unchanged. The three helpers below fix it at 2 for
     * previous, 1 for next and 0 for current.
     */
    fun getReply(id: Long, cursor: Int): Observable<ForumReply?> {
        return service.getReply(version = "v3", id, cursor).toDataResultOb()
    }

    fun getReplyPrevious(id: Long): Observable<ForumReply?> {
        return getReply(id, 2)
    }

    fun getReplyNext(id: Long): Observable<ForumReply?> {
        return getReply(id, 1)
    }

    fun getReplyCurrent(id: Long): Observable<ForumReply?> {
        return getReply(id, 0)
    }

    fun getForumReplies(
        forumID: Long,
        pageSize: Int,
        minID: Long
    ): Observable<List<Forum>?> {
        // Unlike the paged calls, this takes a minID instead of a page index and returns a plain
        // list rather than a PageViewModel.
        return service.getForumReplies(version = "v3", forumID, pageSize, minID).toDataResultOb()
    }

    fun getForumRepliesAsVM(
        forumID: Long,
        pageSize: Int,
        minID: Long
    ): Observable<List<ForumVM>?> {
        // A null list stays null; otherwise each Forum is wrapped in a ForumVMShell, in order.
        return getForumReplies(
            forumID, pageSize, minID
        ).map { list ->
            list?.map { ForumVMShell(it) }
        }

    }

    fun getForum(id: Long): Observable<Forum?> {
        return service.getForum(version = "v3", id).toDataResultOb()
    }

    fun setUserFollow(id: Long, isFollow: Boolean): Observable<Any?> {
        // Only the id reaches notifyToggleMineFocus, not isFollow, so the same notification is
        // sent for both follow and unfollow.
        return service.setUserFollow(
            version = "v3",
            id,
            isFollow
        ).toDataResultOb().doOnNext { Ygxy.notifyToggleMineFocus(id) }
    }

    fun getCourseDetail(id: Long): Observable<CourseDetailApiModel?> {
        // This is the only call that passes no version argument.
        return service.getCourseDetail(id).toDataResultOb()
    }


}
