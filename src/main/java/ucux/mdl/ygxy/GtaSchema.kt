/*
 * Routes in-app URIs to screens and builds URI strings that those routes accept. Each resolve
 * function first matches the lowercased host and returns false for any other host, so a caller can
 * try another resolver. It then matches the lowercased path, builds an Intent, starts it through
 * IntentUtils and returns true. The gen functions produce strings through UriBiz for the same
 * hosts and paths, and the fetch functions read the ids back out. Starting can throw instead of
 * returning false: when no activity resolves the intent, or when a required query parameter is
 * absent or not numeric.
 */
package ucux.mdl.ygxy

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import halo.common.util.orDefault

import ucux.app.v4.infoflow.InfoFlowFragment
import ucux.app.v4.infoflow.course.CourseDetailFragment
import ucux.core.ui.TodoFragment
import halo.android.pig.app.FragmentContainerActivity
import ucux.frame.activity.FragmentContainerInAppBarActivity
import ucux.frame.manager.uri.UriBiz
import ucux.mdl.personal.ui.interest.UserInterestSelectFragment
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyDetailFragment
import ucux.mdl.ygxy.forum.ui.reply.ForumReplyListFragment
import ucux.mdl.ygxy.forum.ui.user.MineFocusListFragment
import ucux.mdl.ygxy.forum.ui.user.MineQuestionListFragment
import ucux.mdl.ygxy.forum.ui.user.MineReplyListFragment
import ucux.mdl.ygxy.mine.study.MineStudyCourseFragment
import ucux.mdl.ygxy.study.course.CourseListFragment
import ucux.mdl.ygxy.study.course.CourseSearchFragment
import ucux.mdl.ygxy.study.course.CourseSeriesDetailFragment
import ucux.mdl.ygxy.study.course.CourseSeriesDetailFragmentV2
import ucux.mdl.ygxy.study.home.StudyHomeGrowTabFragment

object GtaSchema {
    const val INFO_FLOW_HOST = "infoflow"
    @Deprecated("界面已改")
    const val INFO_FLOW_PATH_COURSE = "/course"
    const val INFO_FLOW_PATH_COURSE_SERIES = "/courseseries"

    /**
     * Returns false for a null host, a null path or an unknown path; matching ignores case, so a
     * URI with host InfoFlow and path /Main reaches the "/main" branch.
     */
    fun resolveInfoFlowSchema(ctx: Context, data: Uri): Boolean {
        // The empty branch only lets an infoflow host continue to the path match below.
        when (data.host?.toLowerCase()) {
            INFO_FLOW_HOST -> {

            }
            else -> return false
        }

        when (data.path?.toLowerCase()) {
            "/main" -> {
                //附带课程的id
                val courseId = data.getQueryParameter("id")?.toLongOrNull().orDefault()
                val infoFlotTitle ="首页"
                val intent = FragmentContainerInAppBarActivity.newIntent(ctx,infoFlotTitle, InfoFlowFragment::class.java,InfoFlowFragment.newArgs(courseId))
                IntentUtils.safeStartActivity(ctx, intent)
                return true
            }
            "/courseinfo" -> {
                val id = data.getQueryParameter("id")?.toLongOrNull().orDefault()
                // Unlike /main, a zero id here, whether parsed or supplied by orDefault, aborts
                // with an exception instead of returning false.
                if (id == 0L) {
                    throw IllegalArgumentException("course info id is invalidate.")
                }
                IntentUtils.safeStartActivity(ctx, CourseDetailFragment.newIntent(ctx, id))
                return true
            }
            INFO_FLOW_PATH_COURSE_SERIES -> {
                // The whole URI string is handed over, not a single parameter, so the detail
                // screen receives every query parameter as given.
                val actionParams = data.toString()
                IntentUtils.safeStartActivity(ctx, CourseSeriesDetailFragmentV2.newIntent(ctx, actionParams))
                return true
            }
            "/interestes" -> {
                IntentUtils.safeStartActivity(ctx, FragmentContainerActivity.newIntent(ctx, UserInterestSelectFragment::class.java))
                return true
            }
            "/course" -> {
                // This literal equals INFO_FLOW_PATH_COURSE, so strings from
                // genCourseSeriesDetailAction land here; an absent or empty id opens the course
                // list, while id=abc makes toLong throw NumberFormatException.
                val id = data.getQueryParameter("id")
                if (id.isNullOrEmpty()) {
                    IntentUtils.safeStartActivity(ctx, FragmentContainerActivity.newIntent(ctx, CourseListFragment::class.java))
                    return true
                }
                IntentUtils.safeStartActivity(ctx, CourseSeriesDetailFragment.newIntent(ctx, id.toLong()))
                return true
            }
            "/search" -> {
                // key is null when absent and is passed on unchanged.
                val searchKey = data.getQueryParameter("key")
                IntentUtils.safeStartActivity(ctx, CourseSearchFragment.newIntent(ctx, searchKey))
                return true
            }
            "/study" -> {
                val intent = FragmentContainerInAppBarActivity.newIntent(ctx,"我的学习", MineStudyCourseFragment::class.java)
                IntentUtils.safeStartActivity(ctx, intent)
                return true
            }
            "/growup" -> {
                val intent = FragmentContainerInAppBarActivity.newIntent(ctx,"成长系列", StudyHomeGrowTabFragment::class.java)
                IntentUtils.safeStartActivity(ctx, intent)
                return true
            }
            "/developing" -> {
                IntentUtils.safeStartActivity(ctx, TodoFragment.newIntent(ctx))
                return true
            }
        }

        return false
    }

    /**
     * Builds a /course URI under the infoflow host; resolveInfoFlowSchema reads only id from it,
     * so type travels along but is not used there, and id must parse as a Long or the resolver
     * throws.
     */
    fun genCourseSeriesDetailAction(id: String, type: String): String {
        return UriBiz.genUriString(INFO_FLOW_HOST, INFO_FLOW_PATH_COURSE, "id" to id, "type" to type)
    }

    /**
     * Same /course shape without type; with id 42 the resolver opens the series detail for 42.
     */
    @Deprecated("不存在的界面")
    fun genCourseSeriesAction(id: Long): String {
        return UriBiz.genUriString(INFO_FLOW_HOST, INFO_FLOW_PATH_COURSE, "id" to id.toString())
    }


    const val HOST_FORUM = "forum"

    fun resolveForumSchema(ctx: Context, data: Uri): Boolean {
        when (data.host?.toLowerCase()) {
            HOST_FORUM -> {

            }
            else -> return false
        }

        when (data.path?.toLowerCase()) {
            "/main" -> {
                IntentUtils.safeStartActivity(ctx, MdlForum.newForumHomeIntent(ctx, 0))
                return true
            }
            "/add" -> {
                IntentUtils.safeStartActivity(ctx, MdlForum.newForumAddIntent(ctx, 0))
                return true
            }
            "/topics" -> {
                // id is mandatory here: a missing id throws NullPointerException from !!, and a
                // non-numeric one throws NumberFormatException, so a recognised path never yields
                // false.
                val tid = data.getQueryParameter("id")!!.toLong()
                IntentUtils.safeStartActivity(ctx, ForumReplyListFragment.newIntent(ctx, tid))
                return true
            }
            "/reply" -> {
                // /reply needs both id and rid; genForumReplyDetailAction produces exactly this
                // shape.
                val tid = data.getQueryParameter("id")!!.toLong()
                val rid = data.getQueryParameter("rid")!!.toLong()
                IntentUtils.safeStartActivity(ctx, ForumReplyDetailFragment.newIntent(ctx, tid, rid))
                return true
            }
            "/follow" -> {
                IntentUtils.safeStartActivity(ctx, MineFocusListFragment.newIntent(ctx))
                return true
            }
            "/myreply" -> {
                IntentUtils.safeStartActivity(ctx, MineReplyListFragment.newIntent(ctx))
                return true
            }
            "/mytopic" -> {
                IntentUtils.safeStartActivity(ctx, MineQuestionListFragment.newIntent(ctx))
                return true
            }
        }

        return false
    }

    /**
     * Inverse of the two fetch functions: with id 5 and rid 9 it yields a forum /reply URI whose
     * query holds id=5 and rid=9.
     */
    fun genForumReplyDetailAction(id: Long, rid: Long): String {
        return UriBiz.genUriString(HOST_FORUM, "/reply", "id" to id.toString(), "rid" to rid.toString())
    }

    fun fetchForumReplyDetailId(uri: Uri): Long {
        // Only an absent parameter falls back to orDefault; a present but non-numeric value
        // throws, because toLong is used rather than toLongOrNull.
        return uri.getQueryParameter("id")?.toLong().orDefault()
    }

    fun fetchForumReplyDetailRid(uri: Uri): Long {
        return uri.getQueryParameter("rid")?.toLong().orDefault()
    }


}

private object IntentUtils {
    // Starts the intent, throwing when no activity can handle it; adds NEW_TASK outside an Activity
    fun safeStartActivity(ctx: Context, intent: Intent) {
        // Checking resolution first turns a missing target into an ActivityNotFoundException that
        // carries the intent in its message, before any flag is added.
        if (intent.resolveActivity(ctx.packageManager) == null) {
            throw ActivityNotFoundException("no activity can handle this intent $intent")
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application; the flag is set on the caller's intent object itself.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }
}
