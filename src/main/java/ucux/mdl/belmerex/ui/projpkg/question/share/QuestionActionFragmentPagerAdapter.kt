/*
 * Supplies one question fragment per pager page, choosing teacher or student fragments by the
 * constructor flag.
 */
package ucux.mdl.belmerex.ui.projpkg.question.share

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * 题目作答ViewPager适配器。
 */
class QuestionActionFragmentPagerAdapter(val itemCount: Int,
                                         val projPkgId: Long,
                                         val isTeacher: Boolean,
                                         val fm: FragmentManager
) : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {

        if (isTeacher) {
            // Pages are zero-based while question indexes are one-based, so page 0 shows question
            // 1.
            return QuestionActionBaseFragment.newTeacherQuestionActionFragment(projPkgId, position+1)
        }

        return QuestionActionBaseFragment.newStudentQuestionActionFragment(projPkgId, position+1)
    }


    override fun getCount(): Int {
        return itemCount
    }


}
