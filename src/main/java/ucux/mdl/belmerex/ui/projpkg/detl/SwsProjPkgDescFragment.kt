/*
 * Shows a project package's description from a ProjPkgDetlVM that onCreate parses out of the
 * "extra_data" argument string. Once the view exists, bindUiValues fills the title, grade and
 * subject, chapter outline, knowledge tags, description and tutor text. onCreate must run before
 * bindUiValues, because mData is lateinit.
 */
package ucux.mdl.belmerex.ui.projpkg.detl

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenrovio.integration.converter.toObject
import self.lucio.component.ui.flowlayout.FlowLayout
import ucux.entity.sws.common.Chapter
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.widget.createKnowledgeTagView
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgDetlVM

class SwsProjPkgDescFragment : UxFragment() {
    /**
     * Walks the chapter tree depth-first, writing each named chapter as one line before its
     * children. A chapter with a null or empty name returns early, so its whole subtree is
     * skipped. For example, A with children B and C gives "A\nB\nC\n".
     */
    private fun renderChapterContent(sb: SpannableStringBuilder, span: ForegroundColorSpan, chapter: Chapter) {
        if (chapter.ChapterName.isNullOrEmpty())
            return
        // s is the start offset of the name about to be appended, used as the span start.
        val s = java.lang.Math.max(sb.length, 0)
        sb.append(chapter.ChapterName ?: "")
        if (chapter.Level == 0) {
            sb.setSpan(span, s, s + (chapter.ChapterName?.length ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        sb.append("\n")
        chapter.Children?.forEach { renderChapterContent(sb, span, it) }
    }

    private lateinit var mData: ProjPkgDetlVM

    override fun initViews(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or a failed parse throws here, via the non-null assertions.
        mData = arguments!!.getString("extra_data").toObject<ProjPkgDetlVM>()!!
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_proj_pkg_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindUiValues()
    }

    fun bindUiValues() {
        view!!.findViewById<TextView>(R.id.descTitleText).text = mData.ProjPkgName
        view!!.findViewById<TextView>(R.id.gradeSubjectText).text = mData.PopGradeName + mData.SubjectName

        try {
            // Cleared first, so an empty outline leaves blank text rather than the previous
            // content.
            view!!.findViewById<TextView>(R.id.chapterText).text = ""
            val sb = SpannableStringBuilder()
            val span = ForegroundColorSpan(context!!.resources.getColor(R.color.black_text))
            mData.Chapters?.forEach { renderChapterContent(sb, span, it) }
            // Every rendered line ends with "\n", so dropping one character removes only the final
            // break.
            if (sb.isNotEmpty()) {
                // drop the trailing line break
                view!!.findViewById<TextView>(R.id.chapterText).text = sb.dropLast(1)
            }
        } catch (tr: Throwable) {
            // A failure while building the outline is only logged, and the remaining fields still
            // bind.
            tr.printStackTrace()
        }

        // Clearing first keeps repeated bindUiValues calls from duplicating tags.
        view!!.findViewById<FlowLayout>(R.id.knwlContainer).removeAllViews()
        mData.Knowledges?.forEach { knowledgeName ->
            view!!.findViewById<FlowLayout>(R.id.knwlContainer).addView(createKnowledgeTagView(context!!).apply {
                text = knowledgeName
            })
        }

        view!!.findViewById<TextView>(R.id.descText).text = mData.Desc

        view!!.findViewById<TextView>(R.id.authorDescText).text = mData.TutorDesc
    }
}
