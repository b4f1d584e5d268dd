/*
 * Shows one course item's course name, chapter name, knowledge tags and description. The item
 * arrives as JSON under "extra_data" in the arguments, is parsed in onCreate, and is drawn once
 * the view exists; reBindData swaps in a new item and redraws.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.widget.createKnowledgeTagView

class SwsCourseItemInfoDescFragment : UxFragment() {

    private lateinit var mData: SwsCourseItemEditDetl

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val json = arguments?.getString("extra_data")
        // The arguments must hold parsable JSON under "extra_data"; otherwise the assertion throws
        // during creation.
        mData = json.toObject(SwsCourseItemEditDetl::class.java)!!
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_subject_item_info_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewValues()
    }

    fun reBindData(data: SwsCourseItemEditDetl) {
        arguments?.apply {
            // Writing the new JSON back means a recreated fragment parses this item in onCreate,
            // not the first one.
            putString("extra_data", data.toJson())
        }
        mData = data
        // Uses view!!, so this may only be called while the fragment's view exists.
        setViewValues()
    }

    fun setViewValues() {
        view!!.findViewById<TextView>(R.id.courseText).text = mData.CourseName
        view!!.findViewById<TextView>(R.id.chapterText).text = mData.ChapterName

        // Cleared first so rebinding doesn't append duplicate tags; null Knowledges leaves it
        // empty.
        view!!.findViewById<FlowLayout>(R.id.knwlContainer).removeAllViews()
        mData.Knowledges?.forEach {
            view!!.findViewById<FlowLayout>(R.id.knwlContainer).addView(createKnowledgeTagView(context!!).apply {
                text = it.KnowledgeName
            })
        }
        view!!.findViewById<TextView>(R.id.descText).text = mData.Desc
    }

    override fun initViews(view: View) {

    }
}
