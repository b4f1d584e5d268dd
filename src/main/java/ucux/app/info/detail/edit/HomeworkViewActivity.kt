/*
 * Shows one homework record as pages of HomeworkViewFragment, with the layout chosen from intent
 * extras. newIntent packs those extras, and onCreate reads them into a Scene: either a
 * TeacherScene or a StudentScene. The scene sets the pager adapter, the tab visibility and the
 * title. Each page's arguments carry a data tag, and createContentTask turns that tag into one of
 * three InfoApi requests using the scene's ids. onCreate must assign scene before any page asks
 * for content.
 */
package ucux.app.info.detail.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import io.reactivex.Observable

import kotlin.properties.Delegates

import ucux.app.R
import ucux.app.info.InfoApi
import ucux.core.app.CoreApp
import ucux.entity.content.BaseContent
import ucux.frame.activity.base.BaseActivityWithSkin

class HomeworkViewActivity : BaseActivityWithSkin(), HomeworkViewFragment.Interaction {

    /**
     * This is a notNull delegate, so reading scene before onCreate assigns it throws
     * IllegalStateException.
     */
    private var scene: Scene by Delegates.notNull()

    /**
     * Reached through HomeworkViewFragment.Interaction with the tag from a page's arguments. Any
     * tag other than the two teacher tags, FRAGMENT_STUDENT included, loads the feedback request.
     * Each branch converts the response data with BaseContent.toRealContent, using its ContType
     * and Cont.
     */
    override fun createContentTask(dataTag: String): Observable<BaseContent> {
        return when (dataTag) {
            FRAGMENT_TEACHER_UNITED -> {
                // The united request sends only infoId, so gID and rvUID do not change what it
                // loads.
                InfoApi.getHomeworkUnitedRectify(scene.infoId).map { it.data?.let { BaseContent.toRealContent(it.ContType, it.Cont) } }
            }
            FRAGMENT_TEACHER_RECTIFY -> {
                InfoApi.getHomeworkSingleRectify(scene.infoId, scene.gID, scene.rvUID).map { it.data?.let { BaseContent.toRealContent(it.ContType, it.Cont) } }
            }
            else -> {
                InfoApi.getHomeworkFeedback(scene.infoId, scene.gID, scene.rvUID).map { it.data?.let { BaseContent.toRealContent(it.ContType, it.Cont) } }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup, such as a missing view id, goes to alertException instead of
        // crashing onCreate. The activity stays open.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.info_detail_homework_view_activity)
            applyThemeColorStatusBar()
            // Missing extras fall back to 0 or false, so an intent without EXTRA_IS_TEACHER builds
            // a StudentScene.
            val position = intent.getIntExtra(EXTRA_POSITION, 0)
            val isTeacher = intent.getBooleanExtra(EXTRA_IS_TEACHER, false)
            if (isTeacher) {
                scene = TeacherScene(intent.getLongExtra(EXTRA_INFO_ID, 0), intent.getLongExtra(EXTRA_GID, 0), intent.getLongExtra(EXTRA_RV_UID, 0))
            } else {
                scene = StudentScene(intent.getBooleanExtra(EXTRA_UNITED, false), intent.getLongExtra(EXTRA_INFO_ID, 0), intent.getLongExtra(EXTRA_GID, 0), intent.getLongExtra(EXTRA_RV_UID, 0))
            }

            val tab: TabLayout = findViewById(R.id.tab)
            val viewPager: ViewPager = findViewById(R.id.viewPager)
            // initViews installs the adapter, so the pages and their content requests depend on
            // scene already being assigned above.
            scene.initViews(tab, viewPager, position)

            findViewById<View>(R.id.navBack).setOnClickListener { finish() }
            findViewById<TextView>(R.id.navTitle).text = scene.title
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    private inner class TeacherScene(infoId: Long, gID: Long = 0, rvUID: Long = 0) : Scene(infoId, gID, rvUID) {


        /**
         * True only when both ids are zero or negative. For example, newIntent(ctx, true, 5)
         * leaves gid and rvUid at 0, so this returns true and a single united page is shown.
         */
        private fun isTeacherScene(): Boolean {
            return gID <= 0 && rvUID <= 0
        }

        override val title: String
            get() = if (isTeacherScene()) "统一批改" else "查看作业"

        override fun initViews(tab: TabLayout, viewPager: ViewPager, tabIndex: Int) {
            if (isTeacherScene()) {
                // With one page the tabs are hidden and tabIndex is ignored.
                tab.visibility = View.GONE
                val tabTitle = listOf("统一批改")
                val adapter = listOf(HomeworkViewFragment.newArgument("还未提交作业统一讲解", FRAGMENT_TEACHER_UNITED))
                viewPager.adapter = MyAdapter(tabTitle, adapter, supportFragmentManager)
            } else {
                val tabTitle = listOf("作业详情", "批改详情")
                // The order fixes the positions: 0 is the student page and 1 is the rectify page.
                // The tabIndex from EXTRA_POSITION selects between them.
                val adapter = listOf(HomeworkViewFragment.newArgument("学生还未提交作业", FRAGMENT_STUDENT), HomeworkViewFragment.newArgument("您还未批改", FRAGMENT_TEACHER_RECTIFY))
                viewPager.adapter = MyAdapter(tabTitle, adapter, supportFragmentManager)
                tab.visibility = View.VISIBLE
                tab.setupWithViewPager(viewPager)
                viewPager.currentItem = tabIndex
            }
        }
    }

    private inner class StudentScene(val isUnited: Boolean, infoId: Long, gID: Long = 0, rvUID: Long = 0) : Scene(infoId, gID, rvUID) {

        override fun initViews(tab: TabLayout, viewPager: ViewPager, tabIndex: Int) {
            // isUnited swaps the second page to the united tag, whose request uses only infoId.
            val tabTitle = listOf("作业详情", if (isUnited) "统一批改" else "批改详情")
            val rectifyFragTitle = if (isUnited) "老师未提交统一讲解" else "老师还未批改"
            val rectifyFragTag = if (isUnited) FRAGMENT_TEACHER_UNITED else FRAGMENT_TEACHER_RECTIFY
            val adapter = listOf(HomeworkViewFragment.newArgument("您还未提交作业", FRAGMENT_STUDENT), HomeworkViewFragment.newArgument(rectifyFragTitle, rectifyFragTag))
            viewPager.adapter = MyAdapter(tabTitle, adapter, supportFragmentManager)
            tab.visibility = View.VISIBLE
            tab.setupWithViewPager(viewPager)
            viewPager.currentItem = tabIndex
        }

        override val title: String
            get() = "查看作业"
    }

    /**
     * Holds the ids that createContentTask reads. The class is inner so that subclasses can reach
     * supportFragmentManager.
     */
    private abstract inner class Scene(val infoId: Long, val gID: Long = 0, val rvUID: Long = 0) {

        abstract val title: String

        abstract fun initViews(tab: TabLayout, viewPager: ViewPager, tabIndex: Int)
    }


    /**
     * getCount uses arguments.size, so tabTitles needs at least as many entries or getPageTitle
     * throws. getItem builds a fresh fragment around the stored Bundle.
     */
    private class MyAdapter(val tabTitles: List<String>, val arguments: List<Bundle>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            val fragment = HomeworkViewFragment()
            fragment.arguments = arguments[position]
            return fragment
        }

        override fun getCount(): Int {
            return arguments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }

    companion object {

        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_IS_TEACHER = "EXTRA_IS_TEACHER"
        private const val EXTRA_INFO_ID = "EXTRA_INFO_ID"
        private const val EXTRA_GID = "EXTRA_GID"
        private const val EXTRA_RV_UID = "EXTRA_RV_UID"
        private const val EXTRA_UNITED = "EXTRA_UNITED"

        private const val FRAGMENT_STUDENT = "FRAGMENT_STUDENT"
        private const val FRAGMENT_TEACHER_RECTIFY = "FRAGMENT_TEACHER_RECTIFY"
        private const val FRAGMENT_TEACHER_UNITED = "FRAGMENT_TEACHER_UNITED"

        @JvmStatic
        fun newIntent(ctx: Context, isTeacher: Boolean, infoId: Long, gid: Long = 0, rvUid: Long = 0, tabIndex: Int = 0, isUnited: Boolean = false): Intent {
            val intent = Intent(ctx, HomeworkViewActivity::class.java)
            intent.putExtra(EXTRA_IS_TEACHER, isTeacher)
            intent.putExtra(EXTRA_POSITION, tabIndex)
            intent.putExtra(EXTRA_INFO_ID, infoId)
            intent.putExtra(EXTRA_GID, gid)
            intent.putExtra(EXTRA_RV_UID, rvUid)
            intent.putExtra(EXTRA_UNITED, isUnited)
            return intent
        }
    }

}
