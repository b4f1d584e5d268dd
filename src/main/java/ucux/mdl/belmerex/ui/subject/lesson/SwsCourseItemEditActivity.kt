/*
 * Shows the lesson-item form for an item that already exists. The SwsCourseItemEditDetl read from
 * the intent fills the name, chapter, knowledge, description, cover and fixed course fields. It
 * also supplies the grade and subject for lookups. On submit, that same object is updated with the
 * form values and sent to mPresenter.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.sws.common.Chapter
import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R

class SwsCourseItemEditActivity : SwsCourseItemEditBaseActivity() {

    private lateinit var mData: SwsCourseItemEditDetl

    override val titleString: String = "修改课时信息"

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun initViews() {
        // This is set before super.initViews for the same lateinit reason: the grade, the subject
        // and the lazy helper all read mData.
        mData = resolveCourseItemEditData(intent)
        super.initViews()

        val title = mData.Title

        // The guard skips empty titles; setSelection(title.length) puts the cursor after the last
        // character.
        if(!title.isNullOrEmpty()) {
            findViewById<EditText>(R.id.nameEdit).setText(title)
            findViewById<EditText>(R.id.nameEdit).setSelection(title.length)
        }

        val chapter = Chapter()
        chapter.ChapterID = mData.ChapterID
        chapter.ChapterName = mData.ChapterName

        // The stored chapter is passed through the base's chapter-result callback, with 0 and an
        // empty string as the other arguments, so the form shows it as though it had been picked.
        onTextBookChapterUnionResult(0,"",chapter)

        // This first access creates the lazy helper from mData and preloads the knowledge points
        // already saved on the item.
        mKnowledgeEditHelper.onKnowledgeDataSelected(mData.Knowledges)

        val descEdit = findViewById<EditText>(R.id.descEdit)

        descEdit.setText(mData.Desc)

        val coverImage = findViewById<ImageView>(R.id.sws_cover_image)

        coverImage.loadImageUrl(mData.Pic, R.drawable.tint_writemsg_camera)

        val belongText = findViewById<TextView>(R.id.belongText)
        belongText.text = mData.CourseName
        // The course row is made read-only, so an edit cannot move the item to another course.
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

        // The form values overwrite fields on mData in place, so fields the form does not touch,
        // such as CourseID, keep the values from the intent.
        mData.Title = name
        mData.Knowledges = knowledges
        mData.Desc = remark
        mData.ChapterID = chapter.ChapterID
        mData.ChapterName = chapter.ChapterName

        // When a local image path is given, the image-aware save is used; otherwise the plain save
        // keeps the existing Pic.
        if(!imagePath.isNullOrEmpty()) {
            mPresenter.saveCourseItemEditDetlWithLocalImage(imagePath,mData)
        } else {
            mPresenter.saveCourseItemEditDetl(mData)
        }
    }

    override val mKnowledgeEditHelper: MyKnowledgeEditHelper by lazy{
        MyKnowledgeEditHelper(this,this,mData.PopGradeID,mData.SubjectID,this)
    }


    override fun isCourseBelongPrepare(): Boolean {
        return true
    }


}
