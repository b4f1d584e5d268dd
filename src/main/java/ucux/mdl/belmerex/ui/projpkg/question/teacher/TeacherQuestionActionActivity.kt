/*
 * The teacher's question pager for ProjPkgQueTeacherDetl. The base activity drives the pages, and
 * this subclass only keeps the next button's label and enabled state in step with the current
 * page.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import android.os.Bundle
import android.widget.Button

import ucux.entity.sws.projpkg.ProjPkgQueTeacherDetl
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.projpkg.question.share.SwsQuestionActionBaseActivity

class TeacherQuestionActionActivity : SwsQuestionActionBaseActivity<ProjPkgQueTeacherDetl>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            (findViewById(R.id.nextBtn) as Button).text = "下一题"
        } catch (ex: Exception) {
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }

    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // position is zero-based, so with queCount 5 the page at position 4 is the last one and
        // disables the button. Earlier pages re-enable it, because the user can page back.
        if (position + 1 >= queCount) {
            (findViewById(R.id.nextBtn) as Button).isEnabled = false
            (findViewById(R.id.nextBtn) as Button).text = "到底了"
        } else {
            (findViewById(R.id.nextBtn) as Button).isEnabled = true
            (findViewById(R.id.nextBtn) as Button).text = "下一题"
        }
    }

    override fun onNextBtnClick() {
        showNextPage()
    }
}
