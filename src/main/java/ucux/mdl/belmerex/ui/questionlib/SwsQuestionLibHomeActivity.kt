/*
 * An Android activity that acts as the home screen of a question library, scoped to one grade and
 * one subject. prepareData takes the grade and subject from intent extras, falling back to the
 * default user member, and initViews shows them in a filter label. A radio group switches between
 * two content fragments: each is created on first use and then shown while the other is hidden.
 * Picking a textbook opens a chapter list fragment through the back stack. Choosing chapters,
 * knowledge points or search launches SwsQuestionListSelectActivity, and a grade/subject dialog
 * pushes new ids into whichever fragments already exist.
 */
package ucux.mdl.belmerex.ui.questionlib

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import halo.common.util.orDefault
import halo.common.util.orDefaultIfNullOrEmpty
import ucux.core.app.CoreApp
import ucux.entity.sws.common.Knowledge
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.ui.questionlib.quesionlist.SwsQuestionListSelectActivity
import ucux.mdl.belmerex.ui.questionlib.tbkassistant.TbkAssistantGridFragment
import ucux.mdl.belmerex.ui.share.chapter.chapter.ChapterListFragment
import ucux.mdl.belmerex.ui.share.chapter.chapter.ChapterListFragmentInteraction
import ucux.mdl.belmerex.ui.share.gradesubject.union.GradeSubjectUnionDialog
import ucux.mdl.belmerex.ui.share.knowledge.content.KnowledgeContentFragment
import ucux.mdl.belmerex.viewmodel.PopGradeVM
import ucux.mdl.belmerex.viewmodel.SubjectVM
import ucux.mdl.belmerex.viewmodel.common.ChapterNodeVM
import ucux.mdl.belmerex.viewmodel.common.TbkAssistantBriefVM

class SwsQuestionLibHomeActivity : BaseActivityWithSkin(),
        View.OnClickListener,
        SwsQuestionLibHomeView, ChapterListFragmentInteraction {

    /**
     * Current selection. prepareData fills both, and onGradeSubjectSelect can replace them with
     * null, so every reader goes through ?. and orDefault.
     */
    private var mSubject: SubjectVM? = null
    private var mGrade: PopGradeVM? = null

    /**
     * Created on first access only, so the same dialog instance is reused every time the filter is
     * opened.
     */
    private val unionDialog: GradeSubjectUnionDialog by lazy(SwsQuestionLibHomeUnionDialogFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The try also covers super.onCreate and setContentView, so any failure during setup is
        // reported through AppUtil.onActivityLoadError rather than crashing.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_sws_question_lib)
            applyThemeColorStatusBar()

            // prepareData must run first: initViews writes the label from mGrade and mSubject, and
            // checking the first tab builds a fragment from their ids.
            prepareData()
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    private fun prepareData() {
        // A missing extra falls back to the default member's SubjectID, and if there is no member,
        // to orDefault.
        val subjectId = intent.getLongExtra(
                "extra_data1", MdlBelmerex.defaultUserMember?.SubjectID.orDefault()
        )
        // Both a null and an empty name fall back to the member's SubjectName, or to "" if there
        // is no member.
        val subjectName = intent.getStringExtra("extra_string").orDefaultIfNullOrEmpty(
                MdlBelmerex.defaultUserMember?.SubjectName.orEmpty())
        mSubject = SubjectVM()
        mSubject?.SubjectID = subjectId
        mSubject?.SubjectName = subjectName

        val gradeId = intent.getLongExtra(
                "extra_data2", MdlBelmerex.defaultUserMember?.PopGradeID.orDefault()
        )
        val gradeStr = intent.getStringExtra("extra_string2").orDefaultIfNullOrEmpty(
                MdlBelmerex.defaultUserMember?.PopGradeName.orEmpty())
        mGrade = PopGradeVM()
        mGrade?.PopGradeID = gradeId
        mGrade?.PopGradeName = gradeStr
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(R.id.navTitle).text = "题库"
        findViewById<TextView>(R.id.searchBtn).setOnClickListener(this)
        findViewById<ImageView>(R.id.filterSceneBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.filterSceneText).setOnClickListener(this)
        // String templates print a null grade or subject name as the text "null".
        findViewById<TextView>(R.id.filterSceneText).text = "${mGrade?.PopGradeName} ${mSubject?.SubjectName}"
        val tabRG = findViewById<RadioGroup>(R.id.tabRG)
        // The listener is set before the tab is checked, so checking tbkRb triggers
        // onTabCheckedChanged and builds the first fragment.
        tabRG.setOnCheckedChangeListener(::onTabCheckedChanged)
        (findViewById<View>(R.id.tbkRb) as? RadioButton)?.isChecked = true
    }

    /**
     * Ids other than the two tabs are ignored. Errors are shown with alertException instead of
     * being thrown.
     */
    private fun onTabCheckedChanged(group: RadioGroup, checkedId: Int) {
        try {
            when (checkedId) {
                R.id.tbkRb -> checkTbkFragment()
                R.id.knwlRb -> showKnowledgeFragment()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    /**
     * The fragment is created only once, with the ids current at that moment. After that it is
     * reused, so later grade or subject changes reach it only through updateSubjectAndGradeId.
     */
    private fun checkTbkFragment() {
        var fragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_TBK_ASSISTANT)
        if (fragment == null) {
            fragment = TbkAssistantGridFragment.newInstance(
                    mGrade?.PopGradeID.orDefault(), mSubject?.SubjectID.orDefault()
            )
            supportFragmentManager.beginTransaction()
                    .add(R.id.realContentLayout, fragment, _FRAGMENT_TBK_ASSISTANT)
                    .also { it.show(fragment!!) }
                    .commit()
        } else {
            supportFragmentManager.beginTransaction()
                    .show(fragment)
                    .commit()
        }
        // The other tab's fragment is hidden in its own transaction, and only if it was ever
        // created.
        fragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_KNOWLEDGE)
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                    .hide(fragment)
                    .commit()
        }
    }

    /**
     * Mirror of checkTbkFragment with the two tags swapped.
     */
    private fun showKnowledgeFragment() {
        var fragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_KNOWLEDGE)
        if (fragment == null) {
            fragment = KnowledgeContentFragment.newInstance(
                    mGrade?.PopGradeID.orDefault(), mSubject?.SubjectID.orDefault()
            )
            supportFragmentManager.beginTransaction()
                    .add(R.id.realContentLayout, fragment, _FRAGMENT_KNOWLEDGE)
                    .also { it.show(fragment!!) }
                    .commit()
        } else {
            supportFragmentManager.beginTransaction()
                    .show(fragment)
                    .commit()
        }
        fragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_TBK_ASSISTANT)
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                    .hide(fragment)
                    .commit()
        }
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.navBack -> onBackPressed()
                R.id.filterSceneBtn, R.id.filterSceneText -> {
                    val theFragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_SUBJECT_GRADE_UNION)
                    // An already added, visible dialog means the filter is open, so a second tap
                    // does nothing.
                    if (theFragment != null && theFragment.isAdded && theFragment.isHidden.not()) {
                        return
                    }
                    // Because the dialog instance is reused, its listener and current selection
                    // are set again before every show.
                    unionDialog.setInteraction(this@SwsQuestionLibHomeActivity)
                    unionDialog.setSelectData(mGrade, mSubject)
                    unionDialog.show(supportFragmentManager, _FRAGMENT_SUBJECT_GRADE_UNION)
                }
                R.id.searchBtn -> {
                    // All three launches from this screen use the same request code,
                    // _REQUEST_CODE_QUESTION.
                    this@SwsQuestionLibHomeActivity.startActivityForResult(SwsQuestionListSelectActivity.newIntentBySearchFilter(this@SwsQuestionLibHomeActivity),
                            _REQUEST_CODE_QUESTION)
                }
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    /**
     * Only fragments that already exist are updated here. A fragment created later reads mGrade
     * and mSubject when it is built. Both calls pass the subject id first and the grade id second.
     */
    override fun onGradeSubjectSelect(grade: PopGradeVM?, subject: SubjectVM?) {
        unionDialog.dismiss()
        mSubject = subject
        mGrade = grade
        findViewById<TextView>(R.id.filterSceneText).text = "${mGrade?.PopGradeName} ${mSubject?.SubjectName}"

        findTbkAssistantFragment()?.let {
            it.updateSubjectAndGradeId(
                    subject?.subjectID.orDefault(), grade?.PopGradeID.orDefault()
            )
        }

        findKnowledgeListFragment()?.let {
            it.updateSubjectAndGradeId(
                    subject?.subjectID.orDefault(), grade?.PopGradeID.orDefault()
            )
        }
    }

    /**
     * Returns null both when no fragment has the tag and when the tagged fragment is of another
     * type. The next two helpers follow the same pattern.
     */
    private fun findTbkAssistantFragment(): TbkAssistantGridFragment? {
        val tbkFragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_TBK_ASSISTANT)
        return when (tbkFragment) {
            is TbkAssistantGridFragment -> tbkFragment
            else -> null
        }
    }

    private fun findKnowledgeListFragment(): KnowledgeContentFragment? {
        val theFragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_KNOWLEDGE)
        return when (theFragment) {
            is KnowledgeContentFragment -> theFragment
            else -> null
        }
    }

    private fun findChapterListFragment(): ChapterListFragment? {
        val theFragment = supportFragmentManager.findFragmentByTag(_FRAGMENT_CHAPTER_LIST)
        return when (theFragment) {
            is ChapterListFragment -> theFragment
            else -> null
        }
    }

    /**
     * There are three cases. If the chapter list exists and is hidden, it is shown. If it exists
     * and is visible, no transaction runs. If it is absent, it is created from args. In both
     * transaction cases, the add is committed on its own with commitNow, and only the show goes on
     * the back stack. Popping the entry named _FRAGMENT_CHAPTER_LIST therefore reverses only the
     * show, which leaves the fragment added but hidden. That is the state the first case detects.
     */
    override fun onTbkAssistantSelect(data: TbkAssistantBriefVM) {
        val args = ChapterListFragment.newArgs(data.TextBookID, data.TextBookName)
        val fmMgr = supportFragmentManager
        val theFragment = fmMgr.findFragmentByTag(_FRAGMENT_CHAPTER_LIST)
        if (theFragment != null && theFragment is ChapterListFragment) {
            if (theFragment.isHidden) {
                var trans = fmMgr.beginTransaction()
                if (!theFragment.isAdded) {
                    trans.add(android.R.id.content, theFragment, _FRAGMENT_CHAPTER_LIST)
                            .commitNow()
                    trans = fmMgr.beginTransaction()
                }
                trans.show(theFragment)
                trans.addToBackStack(_FRAGMENT_CHAPTER_LIST)
                trans.commit()
            }
        } else {
            val fmTrans = fmMgr.beginTransaction()
            val newFragment = Fragment.instantiate(this, ChapterListFragment::class.java.name, args)
            fmTrans.add(android.R.id.content, newFragment, _FRAGMENT_CHAPTER_LIST)
                    .commitNow()
            val trans = fmMgr.beginTransaction()
                    .show(newFragment)
            trans.addToBackStack(_FRAGMENT_CHAPTER_LIST)
            trans.commit()
        }
        // This runs in all three cases, so an already visible list switches to the newly chosen
        // textbook.
        findChapterListFragment()?.let {
            if (it.isAdded) {
                it.requestRefresh(data.TextBookID, data.TextBookName)
            }
        }
    }

    /**
     * A null or empty selection only shows a toast, and the chapter list stays open.
     */
    override fun onChapterListSelect(data: List<ChapterNodeVM>?) {
        if (data == null || data.isEmpty()) {
            toast(this, "请选择章节")
            return
        }

        // Example: nodes with ChapterIDs 5, 8 and 9 become the long array [5, 8, 9].
        val chapterIds = data.map { it.data.ChapterID }.toLongArray()
        val fmMgr = supportFragmentManager
        // The inclusive pop undoes the show transaction, which hides the chapter list before the
        // next activity starts.
        fmMgr.popBackStack(_FRAGMENT_CHAPTER_LIST, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        this@SwsQuestionLibHomeActivity.startActivityForResult(SwsQuestionListSelectActivity.newIntentByChapterFilter(this@SwsQuestionLibHomeActivity, chapterIds),
                _REQUEST_CODE_QUESTION)
    }

    /**
     * A null or empty list only shows a toast.
     */
    override fun onKnowledgeDataSelected(data: List<Knowledge>?) {
        if (data == null || data.isEmpty()) {
            toast(this, "请选择知识点")
            return
        }

        // Unlike the chapter path, nothing is popped here, because knowledge selection does not
        // use the chapter list back stack entry.
        val knwlIds = data.map { it.KnowledgeID }.toLongArray()
        startActivityForResult(SwsQuestionListSelectActivity.newIntentByKnowledgeFilter(this@SwsQuestionLibHomeActivity, knwlIds),
                _REQUEST_CODE_QUESTION)
    }

    /**
     * Gives callers the current subject id, and orDefault when no subject is set.
     */
    override fun getUnionSubjectId(): Long {
        return mSubject?.SubjectID.orDefault()
    }

    /**
     * Gives callers the current grade id, and orDefault when no grade is set.
     */
    override fun getUnionGradeId(): Long {
        return mGrade?.PopGradeID.orDefault()
    }

    /**
     * Closing pops the named entry inclusively, so the chapter list ends up hidden but still added
     * and ready for reuse.
     */
    override fun onChapterListFragmentCloseClick() {
        val fmMgr = supportFragmentManager
        fmMgr.popBackStack(_FRAGMENT_CHAPTER_LIST, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * The fragment tags are used both to add the fragments and to find them again through
     * findFragmentByTag, so each must stay unique.
     */
    companion object {
        private const val _FRAGMENT_TBK_ASSISTANT = "tbk_assistant_fragment"
        private const val _REQUEST_CODE_QUESTION = 1
        private const val _FRAGMENT_KNOWLEDGE = "knowledge_fragment"
        private const val _FRAGMENT_CHAPTER_LIST = "chapter_list"
        private const val _FRAGMENT_SUBJECT_GRADE_UNION = "subject_grade_fragment"

        /**
         * The extra keys must match the ones read in prepareData. Otherwise the values are ignored
         * and the defaults are used.
         */
        fun newIntent(ctx: Context, subjectId: Long, subjectName: String, gradeId: Long, gradeName: String): Intent {
            return Intent(ctx, SwsQuestionLibHomeActivity::class.java)
                    .putExtra("extra_data1", subjectId)
                    .putExtra("extra_string", subjectName)
                    .putExtra("extra_data2", gradeId)
                    .putExtra("extra_string2", gradeName)
        }

        /**
         * No extras are set, so grade and subject come entirely from the default user member.
         */
        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, SwsQuestionLibHomeActivity::class.java)
        }
    }
}
