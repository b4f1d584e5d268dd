/*
 * Shows the lesson-item form for a course already chosen. The course detail read from the intent
 * sets the grade, the subject and a fixed course row. On submit, a new SwsCourseItemEditDetl is
 * built from that course plus the form values and passed to mPresenter.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.entity.sws.common.Chapter
import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.course.SwsCourseEditDetl
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R

/**
 * 在已有课程下生成课时
 */
open class SwsCourseItemCreateWithCourseActivity : SwsCourseItemEditBaseActivity() {

    private lateinit var mData: SwsCourseEditDetl

    override val titleString: String = "生成课时"

    /**
     * Any exception from the base onCreate is printed and passed to AppUtil.onActivityLoadError
     * rather than left to crash the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun initViews() {
        // mData is lateinit, so it is set before super.initViews; reading it earlier, through
        // getUnionGradeId, getUnionSubjectId or mKnowledgeEditHelper, would throw.
        mData = resolveCourseData(intent)
        super.initViews()

        val belongText = findViewById<TextView>(R.id.belongText)
        belongText.text = mData.Title
        // With its drawables and click listener removed, the course row becomes a plain label, so
        // the user cannot choose another course.
        findViewById<TextView>(R.id.belongText).setCompoundDrawables(null, null, null, null)
        findViewById<RelativeLayout>(R.id.belongLayout).setOnClickListener(null)
    }


    override fun getUnionGradeId(): Long {
        return mData.PopGradeID
    }

    override fun getUnionSubjectId(): Long {
        return mData.SubjectID
    }

    override fun onActionButtonClickImpl(name: String, bookId: Long, chapter: Chapter
                                         , knowledges: List<Knowledge>, remark: String, imagePath: String) {

        // CourseID and CourseName come from mData, which ties the new item to the course from the
        // intent.
        val detl = SwsCourseItemEditDetl()
        detl.CourseID = mData.CourseID
        detl.CourseName = mData.Title
        detl.Title = name
        detl.Desc = remark
        detl.PopGradeID = mData.PopGradeID
        detl.SubjectID = mData.SubjectID
        detl.Knowledges = knowledges
        detl.ChapterID = chapter.ChapterID
        detl.ChapterName = chapter.ChapterName

        // An empty or null path uses the plain save; otherwise the local-image save is used.
        if(!imagePath.isNullOrEmpty()) {
            mPresenter.saveCourseItemEditDetlWithLocalImage(imagePath,detl)
        } else {
            mPresenter.saveCourseItemEditDetl(detl)
        }
    }

    /**
     * The helper is built on first use from mData's grade and subject, so it must not be touched
     * before initViews sets mData.
     */
    override val mKnowledgeEditHelper: MyKnowledgeEditHelper by lazy{
        MyKnowledgeEditHelper(this,this,mData.PopGradeID,mData.SubjectID,this)
    }


    override fun isCourseBelongPrepare(): Boolean {
        return true
    }
}
