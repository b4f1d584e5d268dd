/*
 * Hosts a two-tab pager of TeacherStudentQueDetlFragment for one project package item. The package
 * ID and item ID come from the intent extras that newIntent writes. Both tabs receive the same
 * IDs. They differ only in the boolean flag, which is true for the first tab.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.TextView

import kotlinx.android.synthetic.main.activity_teacher_student_que_detl.*

import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R

class TeacherStudentQueDetlActivity : BaseActivityWithSkin() {

    /**
     * Read from "extra_data1". It is 0 if the extra is missing.
     */
    private var projPkgId: Long = 0
    /**
     * Read from "extra_data2". It is 0 if the extra is missing.
     */
    private var projPkgItemID: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_teacher_student_que_detl)
            projPkgId = intent.getLongExtra("extra_data1", 0)
            projPkgItemID = intent.getLongExtra("extra_data2", 0)
            // Applied after setContentView so the status bar color is set on the loaded layout.
            applyThemeColorStatusBar()
            initViews()
        }
        catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener { finish() }
        (findViewById<View>(R.id.navTitle) as TextView).text = "详情"

        // FragmentPagerAdapter calls getItem only when a page has no fragment in the fragment
        // manager yet, so each tab's arguments are fixed when it is first created.
        contentPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return TeacherStudentQueDetlFragment.newInstance(projPkgId, projPkgItemID, position == 0)
            }

            override fun getCount(): Int {
                return 2
            }

            // Any position other than 0 gets the second title. This matches getCount, which is 2.
            override fun getPageTitle(position: Int): CharSequence {
                if (position == 0)
                    return "已提交"
                else
                    return "未提交"
            }
        }
        // Must follow the adapter assignment, because the tabs and their titles are built from the
        // adapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(contentPager)
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, projPkgId: Long, projPkgItemID: Long): Intent {
            return Intent(ctx, TeacherStudentQueDetlActivity::class.java).apply {
                putExtra("extra_data1", projPkgId)
                putExtra("extra_data2", projPkgItemID)
            }
        }
    }
}
