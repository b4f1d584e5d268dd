/*
 * Creates a lesson from a meta course passed in as JSON, reusing the edit form of its base
 * activity. The user first picks a parent course in a fragment that is added on demand. That
 * choice arrives in onCourseSelectResult and sets the grade and subject that chapter and knowledge
 * choices depend on. On confirm, the form values and parent course fields are saved through the
 * presenter, with or without a local cover image.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenrovio.integration.converter.toObject

import halo.common.util.orDefault

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.sws.common.Chapter
import ucux.entity.sws.common.Knowledge
import ucux.entity.sws.course.SwsCourseItemEditDetl
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.subject.SwsSubjectRequestFragment
import ucux.mdl.belmerex.viewmodel.course.SwsCourseVM
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

class SwsCourseItemCreateActivity : SwsCourseItemEditBaseActivity(), SwsCourseItemCreateView {

    override fun onCreate(savedInstanceState: Bundle?) {

        try {
            super.onCreate(savedInstanceState)
        } catch (ex: Exception) {

            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }
    }

    private val _FRAGMENT_TAG_BELONG = "belong_fragment"

    override val titleString = "生成课时"

    private lateinit var mData: MetaCourseDetlVM

    override fun initViews() {
        super.initViews()

        findViewById<RelativeLayout>(R.id.belongLayout).setOnClickListener(this)

        // The extra must hold JSON for MetaCourseDetlVM. If the conversion yields null, the
        // non-null assertion throws.
        mData = intent.getStringExtra("extra_data").toObject(MetaCourseDetlVM::class.java)!!

        // An empty name leaves the field blank. With a prefilled name, the cursor goes to its end.
        if (mData.MetaCourseName.length > 0) {
            findViewById<EditText>(R.id.nameEdit).setText(mData.MetaCourseName)
            findViewById<EditText>(R.id.nameEdit).setSelection(mData.MetaCourseName.length)
        }

        if (mData.Pic.length > 0) {
            findViewById<ImageView>(R.id.sws_cover_image).loadImageUrl(mData.Pic, R.drawable.ph_img_loading)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.belongLayout) {

            onBelongLayoutClick()
        }
    }

    /**
     * Parent course chosen by the user. It is null until the first selection, and its grade and
     * subject drive chapter and knowledge lookup.
     */
    private var mBelongCourse: SwsCourseVM? = null

    private fun onBelongLayoutClick() {
        // Reuses the tagged fragment if it exists and shows it only when hidden, so repeated
        // clicks do not stack copies.
        val targetFragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_TAG_BELONG)
        if (targetFragment != null && targetFragment is SwsSubjectRequestFragment) {
            if (targetFragment.isHidden) {
                supportFragmentManager.beginTransaction().show(targetFragment).commit()
            }
        } else {
            val fragment = SwsSubjectRequestFragment()
            supportFragmentManager.beginTransaction().add(R.id.content_root, fragment, _FRAGMENT_TAG_BELONG).show(fragment).commit()
        }
    }

    override fun onCourseSelectResult(data: SwsCourseVM) {

        // Book, chapter and knowledge reset only when there was no earlier pick or the grade or
        // subject differs. For example, grade 3 math to grade 4 math resets them, while another
        // grade 3 math course keeps them.
        val currentGradeId = data.PopGradeID

        // 同一个gradeId 和 同一个 subjectId，需要保留知识点修改的内容
        if (mBelongCourse == null || !(currentGradeId == mBelongCourse!!.PopGradeID && data.SubjectID == mBelongCourse!!.SubjectID)) {

            // 清除所选的书本
            bookId = 0
            bookName = ""

            // 清除所选的章节
            chapter = null
            findViewById<TextView>(R.id.chapterText).text = ""

            // 重置知识点
            mKnowledgeEditHelper.updateSubjectAndGradeId(data.SubjectID, currentGradeId)
        }

        // 保存
        mBelongCourse = data

        findViewById<TextView>(R.id.belongText).text = mBelongCourse?.Title.orEmpty()
    }

    /**
     * Chapter choice needs the parent course's grade and subject, so it is refused until one is
     * chosen.
     */
    override fun onChapterLayoutClick() {

        // 校验所属是否已经设置
        if (mBelongCourse == null) {
            toast("请先选择所属课程。")
            return
        }

        super.onChapterLayoutClick()
    }

    override fun getUnionGradeId(): Long = mBelongCourse?.PopGradeID.orDefault()
    override fun getUnionSubjectId(): Long = mBelongCourse?.SubjectID.orDefault()

    override fun isCourseBelongPrepare() = mBelongCourse != null

    /**
     * 确定按钮事件
     */
    override fun onActionButtonClickImpl(name: String, bookId: Long, chapter: Chapter, knowledges: List<Knowledge>, remark: String, imagePath: String) {

        // Course, grade and subject come from the parent course and the cover URL from the meta
        // course. MetaCourseID goes to the presenter separately.
        val data = SwsCourseItemEditDetl()
        data.Title = name
        data.Desc = remark
        data.CourseID = mBelongCourse?.CourseID.orDefault()
        data.CourseName = mBelongCourse?.Title
        data.PopGradeID = mBelongCourse?.PopGradeID.orDefault()
        data.SubjectID = mBelongCourse?.SubjectID.orDefault()
        data.Knowledges = knowledges
        data.Pic = mData.Pic // 保持原来的Pic

        // fill chapter info
        data.ChapterID = chapter.ChapterID
        data.ChapterName = chapter.ChapterName

        if (imagePath.isNotEmpty()) {

            // 带本地封面
            mPresenter.saveCourseItemEditDetlWithLocalImage(imagePath, data, mData.MetaCourseID)
        } else {
            mPresenter.saveCourseItemEditDetl(data, mData.MetaCourseID)
        }

    }

    override val mKnowledgeEditHelper by lazy { MyKnowledgeEditHelper(this, this, this) }
}
