/*
 * Shows a course's grade and subject, its knowledge tags and its description. The course arrives
 * as JSON under extra_data in the arguments and is parsed in onCreate. It is drawn once the view
 * exists, and reBindData can replace it later by rewriting the argument and redrawing.
 */
package ucux.mdl.belmerex.ui.subject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.widget.createKnowledgeTagView

class SwsCourseInfoDescFragment : UxFragment() {

    private lateinit var mData: SwsCourseEditDetl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This line throws if the arguments are missing or the JSON parses to null, so every
        // creator must supply extra_data.
        mData = toObject(arguments!!.getString("extra_data"), SwsCourseEditDetl::class.java)!!
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sws_fragment_subject_info_description, container, false)
    }

    override fun initViews(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViewValues()
    }

    fun reBindData(data:SwsCourseEditDetl) {
        // Writing the new JSON back means a recreated fragment parses the latest course, not the
        // first one it was given.
        arguments?.putString("extra_data",data.toJson())
        mData =  data
        setViewValues()
    }

    /**
     * Needs both the fragment view and the context to exist. The tag container is cleared first so
     * that a rebind does not stack duplicate tags.
     */
    fun setViewValues() {
        val data = mData
        view!!.findViewById<TextView>(R.id.gradeSubjectText).text = data.PopGradeName + data.SubjectName
        view!!.findViewById<FlowLayout>(R.id.knwlContainer).removeAllViews()
        data.Knowledges?.forEach {
            val tag = createKnowledgeTagView(context!!)
            tag.text = it.KnowledgeName
            view!!.findViewById<FlowLayout>(R.id.knwlContainer).addView(tag)
        }
        view!!.findViewById<TextView>(R.id.descText).text = data.Desc
    }
}
