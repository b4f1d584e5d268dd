/*
 * Hosts a question search list whose items can be multi-selected and added to a PrePkg chosen in
 * SwsPrePkgSelectDialogFragment, plus a detail overlay for one question. Selection changes from
 * the list update selectedList and the bottom action bar. The join button opens the dialog with
 * type 0, while the detail fragment stores mClickedItem and opens it with type 2. onPrePkgSelected
 * then uses prePkgType to choose which ResRefIDs go to SwsApi.addPrePkgItems. The detail fragment
 * sits over android.R.id.content and is closed by popping its named back-stack entry.
 */
package ucux.mdl.belmerex.ui.questionlib.quesionlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import kotlin.jvm.JvmStatic

import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.toSuccess
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.activity.base.BaseViewImpl
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.ui.prepare.display.SwsPrePkgSelectDialogFragment
import ucux.mdl.belmerex.ui.prepare.display.SwsPrePkgSelectDialogInteraction
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM
import ucux.mdl.belmerex.viewmodel.quesion.QuestionVM

class SwsQuestionListSelectActivity : BaseActivityWithSkin(),
        View.OnClickListener,
        SwsQuestionSelectChangedInteraction,
        SwsPrePkgSelectDialogInteraction,
        SwsQuestionItemClickInteraction,
        SwsQuestionDetlInteraction {
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()
            setContentView(R.layout.sws_activity_question_list_select)
            applyThemeColorStatusBar()

            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        findViewById<TextView>(R.id.navTitle).text = "题目"
        findViewById<ImageButton>(R.id.sws_dialog_title_more).setOnClickListener(this)
        findViewById<Button>(R.id.joinMtlBtn).setOnClickListener(this)

        // Adds the search fragment only when realContentLayout is empty, so after recreation the
        // restored fragment is kept instead of being replaced with a fresh one.
        if (supportFragmentManager.findFragmentById(R.id.realContentLayout) == null) {
            // This is the bundle the newIntentBy factories store under "extra_data", passed
            // unchanged to the fragment.
            val args = intent.getBundleExtra("extra_data")
            val fragment = SwsQuestionListSelectSearchFragment.newInstance(args)
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.realContentLayout, fragment)
                    .commit()
        }
    }

    private fun findContentFragment(): SwsQuestionListSelectSearchFragment? {
        return supportFragmentManager.findFragmentById(R.id.realContentLayout) as? SwsQuestionListSelectSearchFragment
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.navBack -> finish()
                // Only the bar is hidden; selectedList is kept, so the next selection change shows
                // the bar again with the full count.
                R.id.sws_dialog_title_more -> findViewById<ConstraintLayout>(R.id.actionLayout).visibility = View.GONE
                R.id.joinMtlBtn -> {
                    showPrePkgSelectFragment(_PRE_PKG_SELECT_FOR_LIST)
                }
            }
        } catch (th: Throwable) {
            th.printStackTrace()
            AppUtil.showExceptionMsg(this, th)
        }
    }

    /**
     * Written by showPrePkgSelectFragment before the dialog appears and read in onPrePkgSelected
     * to pick where the IDs come from.
     */
    private var prePkgType: Int = 0//0-题目列表选择，2-题目详情加入备课包
    private fun showPrePkgSelectFragment(type: Int) {
        prePkgType = type
        val fragment = findPrePkgDialogFragment()
        when (fragment) {
            null -> SwsPrePkgSelectDialogFragment().show(supportFragmentManager, _DIALOG_FRAGMENT_PREPKG)
            else -> {
                // prePkgType has already been overwritten at this point, even when this early
                // return leaves the visible dialog as it is.
                if (fragment.isVisible)
                    return
                fragment.show(supportFragmentManager, _DIALOG_FRAGMENT_PREPKG)
            }
        }
    }

    private fun findPrePkgDialogFragment(): SwsPrePkgSelectDialogFragment? {
        val tag = _DIALOG_FRAGMENT_PREPKG
        return supportFragmentManager
                .findFragmentByTag(tag) as? SwsPrePkgSelectDialogFragment
    }

    /**
     * Filled from the list's selection events. add does not check for duplicates, and remove
     * relies on QuestionVM equality to find the item.
     */
    private val selectedList = ArrayList<QuestionVM>()
    override fun getQuestionSelectedList(): List<QuestionVM> {
        return selectedList
    }

    override fun onQuestionSelectChanged(item: QuestionVM) {
        if (item.isSelect) {
            selectedList.add(item)
        } else {
            selectedList.remove(item)
        }
        updateBottomViewState()
    }

    private fun updateBottomViewState() {
        // When nothing is selected the bar is hidden and the button tag keeps its previous value.
        if (selectedList.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.actionLayout).visibility = View.GONE
            return
        }
        // The list is stored on the button's tag, and onPrePkgSelected reads it back from there
        // for type 0. With three items selected, the title shows the count 3.
        findViewById<Button>(R.id.joinMtlBtn).setTag(R.id.tag_data, selectedList)
        findViewById<ConstraintLayout>(R.id.actionLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.sws_dialog_title).text = "已选${selectedList.size}个文件"
    }

    override fun onPrePkgSelected(data: PrePkgDetlVM) {
        // Type 2 sends only the question stored from the detail view and returns silently if none
        // is stored. Any other type maps the tagged list to ResRefIDs, which gives null if the tag
        // was never set.
        val records = if (prePkgType == 2) {
            if (mClickedItem != null)
                listOf(mClickedItem!!.ResRefID)
            else
                return
        } else {
            val items = findViewById<Button>(R.id.joinMtlBtn).getTag(R.id.tag_data) as? List<QuestionVM>
            items?.map { it.ResRefID }
        }

        // Covers both a missing tag and an empty list, so no request is sent without IDs.
        if (records.isNullOrEmpty()) {
            toast(this, "操作失败错误。")
            return
        }
        // The loading, error and success messages are shown through the activity's base-view
        // helpers.
        SwsApi.addPrePkgItems(data.PrePkgID, records)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)

                        showRequestError(e)
                    }

                    override fun onStart() {
                        super.onStart()

                        showRequestLoading("正在处理，请稍后")
                    }

                    override fun onNext(result: Any?) {
                        super.onNext(result)

                        (baseView as? BaseViewImpl)?.uxProgress?.toSuccess("添加到备课包'" + data.PrePkgName + "'成功。")
                        findViewById<ConstraintLayout>(R.id.actionLayout).visibility = View.GONE
                    }
                })
    }

    companion object {

        private const val _DIALOG_FRAGMENT_PREPKG = "prepkg_dialog_fragment"
        private const val _FRAGMENT_SEARCH_TAG = "search_fragment"
        private const val _FRAGMENT_QUESTION_DETL = "quesion_detl"
        private const val _PRE_PKG_SELECT_FOR_LIST = 0
        private const val _PRE_PKG_SELECT_FOR_DETL = 2

        /**
         * Each factory builds its args with SwsQuestionListSelectFragment under "extra_data",
         * which initViews hands to the search fragment.
         */
        @JvmStatic
        fun newIntentByChapterFilter(ctx: Context, chapterIDs: LongArray): Intent {
            val args = SwsQuestionListSelectFragment.newChapterFilterArgs(chapterIDs)
            val intent = Intent(ctx, SwsQuestionListSelectActivity::class.java)
            intent.putExtra("extra_data", args)
            return intent
        }

        @JvmStatic
        fun newIntentByKnowledgeFilter(ctx: Context, knowledgeIDs: LongArray): Intent {
            return Intent(ctx, SwsQuestionListSelectActivity::class.java).apply {
                val args = SwsQuestionListSelectFragment.newKnowledgeFilterArgs(knowledgeIDs)
                putExtra("extra_data", args)
            }
        }

        @JvmStatic
        fun newIntentBySearchFilter(ctx: Context): Intent {
            return Intent(ctx, SwsQuestionListSelectActivity::class.java).apply {
                val args = SwsQuestionListSelectFragment.newSearchFilterArgs()
                putExtra("extra_data", args)
            }
        }
    }

    /**
     * Set only by onSwsQuestionDetlAddPrePkg, not by item clicks, so it names the question whose
     * detail asked to be added.
     */
    private var mClickedItem: QuestionVM? = null
    override fun onQuestionItemClick(data: QuestionVM) {
        val args = SwsQuestionDetlFragment.newArgs(data.ResRefID)
        val fragmentManager = supportFragmentManager
        // Three cases follow. With no detail fragment, one is created and added. A hidden one is
        // re-added if needed and then shown. A visible one gets no transaction. Each case ends
        // with refresh so the detail switches to the clicked question.
        var detlFrag = fragmentManager.findFragmentByTag(_FRAGMENT_QUESTION_DETL)
        if (detlFrag == null || detlFrag !is SwsQuestionDetlFragment) {
            val t = fragmentManager.beginTransaction()
            detlFrag = Fragment.instantiate(this, SwsQuestionDetlFragment::class.java.name, args)
            // commitNow makes the fragment attached at once, so findQuestionDetlFragment can find
            // it by tag at the end of this method.
            t.add(android.R.id.content, detlFrag, _FRAGMENT_QUESTION_DETL).commitNow()

            val ft = supportFragmentManager.beginTransaction()
            ft.show(detlFrag)
            // The named back-stack entry lets the back key or onSwsQuestionDetlCloseClick undo
            // this show.
            ft.addToBackStack(_FRAGMENT_QUESTION_DETL)
            ft.commit()

        } else if (detlFrag.isHidden) {
            // re-attach the existing detail fragment before showing it again
            if (!detlFrag.isAdded) {
                val t = fragmentManager.beginTransaction()
                t.add(android.R.id.content, detlFrag, _FRAGMENT_QUESTION_DETL).commitNow()
            }

            val ft = supportFragmentManager.beginTransaction()
            ft.show(detlFrag)
            ft.addToBackStack(_FRAGMENT_QUESTION_DETL)
            ft.commit()
        }

        // A newly created fragment gets the ResRefID both from its args and from this call.
        findQuestionDetlFragment()?.refresh(data.ResRefID)

    }

    private fun findQuestionDetlFragment(): SwsQuestionDetlFragment? {
        val tag = _FRAGMENT_QUESTION_DETL
        return supportFragmentManager
                .findFragmentByTag(tag) as? SwsQuestionDetlFragment
    }

    override fun onSwsQuestionDetlAddPrePkg(data: QuestionVM) {
        mClickedItem = data
        showPrePkgSelectFragment(_PRE_PKG_SELECT_FOR_DETL)
    }

    override fun onSwsQuestionDetlCloseClick() {
        // Popping inclusively also removes the entry named _FRAGMENT_QUESTION_DETL itself, which
        // reverses the show transaction that added it.
        supportFragmentManager.popBackStack(_FRAGMENT_QUESTION_DETL, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

}
