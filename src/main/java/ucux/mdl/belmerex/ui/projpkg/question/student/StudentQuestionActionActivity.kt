/*
 * Drives a paged student question screen in which the base class caches each page's question
 * detail by index, and one button switches between loading, submit, next and no-more-questions
 * states from the current page's cached ST value. Pressing the button either moves to the next
 * page or takes the selected options from the visible page's fragment, serializes them to JSON and
 * posts them through SwsApi. When the feedback arrives, the cached entry for the page that was
 * submitted is updated. The result hook then re-evaluates the button, and that page's fragment
 * reloads.
 */
package ucux.mdl.belmerex.ui.projpkg.question.student

import android.os.Bundle
import android.widget.Button

import com.fenrovio.integration.converter.toJson

import ucux.core.content.net.base.apiScheduler
import ucux.entity.sws.projpkg.ProjPkgQueStudentCommit
import ucux.entity.sws.projpkg.ProjPkgQueStudentDetl
import ucux.entity.sws.projpkg.ProjPkgQueStudentFeedback
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsApi
import ucux.mdl.belmerex.ui.projpkg.question.share.SwsQuestionActionBaseActivity

/**
 * 学生项目包题目界面
 */
class StudentQuestionActionActivity : SwsQuestionActionBaseActivity<ProjPkgQueStudentDetl>() {

    //下一题/提交按钮
    private val nextBtn: Button
        get() = findViewById(R.id.nextBtn)

    /**
     * The button starts disabled until the current page's data is known. A failure during creation
     * goes to AppUtil.onActivityLoadError instead of propagating.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            nextBtn.isEnabled = false
        } catch (e: Exception){
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onPageSelected(position: Int) {
        try {
            super.onPageSelected(position)
            nextBtn.let {
                if (it.isEnabled) {
                    if (getCurrentApiIndex() < getQueCount()) {
                    }
                }
            }
            // Re-evaluates the button for the newly selected page; any error here is only printed.
            setNextButtonState()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onQuestionDataResult(index: Int, data: ProjPkgQueStudentDetl?) {
        try {
            super.onQuestionDataResult(index, data)
            // Results also arrive for pages other than the visible one, so only the current page's
            // result touches the button.
            if (index == getCurrentApiIndex()) {
                setNextButtonState()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * A null cache gives a disabled loading label, and ST 0 gives an enabled submit label. Any
     * other ST enables next only while the current index is below the question count.
     */
    private fun setNextButtonState() {
        val cacheData = getQuestionData(getCurrentApiIndex())
        if (cacheData == null) {
            nextBtn.isEnabled = false
            nextBtn.text = "加载中"
        } else {
            if (cacheData.ST == 0) {
                nextBtn.isEnabled = true
                nextBtn.text = "提交"
            } else {
                // For example, with a count of 5, index 5 shows the disabled no-more label and
                // index 3 shows next.
                if (getCurrentApiIndex() >= getQueCount()) {
                    nextBtn.text = "没有题目了"
                    nextBtn.isEnabled = false
                } else {
                    nextBtn.text = "下一题"
                    nextBtn.isEnabled = true
                }
            }
        }
    }

    override fun onNextBtnClick() {
        val cacheData = getQuestionData(getCurrentApiIndex())
        if (cacheData == null) {
            toast("正在加载，请稍后...")
            return
        }
        //题目已完成，进入下一题
        if (cacheData.ST != 0) {
            showNextPage()
            return
        }
        //请提交答案
        val tagName = getCurrentContentFragmentTag()
        // Without a tag the visible fragment cannot be located, so no answer can be collected.
        if (tagName.isNullOrEmpty()) {
            toast("数据异常")
            return
        }
        val originFragment = supportFragmentManager.findFragmentByTag(tagName)
        val optionList = if (originFragment is StudentQuestionActionFragment) originFragment.getSelectOptionContent() else null
        // An empty or missing selection returns silently and sends no request.
        if (optionList.isNullOrEmpty()) {
            return
        }

        // The index is captured before the request, so the response updates the page that was
        // submitted even if the user has swiped to another page meanwhile.
        val currentApiIndex = getCurrentApiIndex()
        val submitStudentContent = ProjPkgQueStudentCommit()
        submitStudentContent.ProjPkgItemID = cacheData.ProjPkgItemID
        submitStudentContent.FeedbackContent = optionList.toJson()
        addSubscription(apiScheduler(SwsApi.saveProjPkgQueStudentDetl(submitStudentContent))
                .subscribe(object : ApiSubscriber<ProjPkgQueStudentFeedback>() {

                    override fun onStart() {
                        super.onStart()
                        showRequestLoading("正在提交，请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        showRequestError(e)
                    }

                    override fun onNext(result: ProjPkgQueStudentFeedback) {
                        super.onNext(result)
                        // The cached state is updated before the loading indicator is hidden.
                        updateQuestionDataState(submitStudentContent, currentApiIndex, result)
                        hideRequestLoading()
                    }
                }))
    }

    /**
     * 更新数据的完成状态，刷新界面
     */
    protected fun updateQuestionDataState(body: ProjPkgQueStudentCommit, index: Int, state: ProjPkgQueStudentFeedback) {
        // Returns without change when the page has no cached entry, when ST already matches the
        // feedback, or when the feedback's ProjPkgItemID differs from the cached one. This stops a
        // response for another item from overwriting this page.
        val cacheData = getQuestionData(index)
        if (cacheData == null) {
            return
        }
        if (cacheData.ST == state.ST) {
            return
        }
        if (cacheData.ProjPkgItemID == state.ProjPkgItemID) {
            cacheData.ST = state.ST
            cacheData.FeedbackContent = body.FeedbackContent
            // Routing the updated entry through the result hook re-runs the button logic when this
            // index is the current page.
            onQuestionDataResult(index, cacheData)
            //刷新界面
            refreshContentFragment(index)
        }
    }

    /**
     * 刷新指定index的page内容
     */
    protected fun refreshContentFragment(index: Int) {
        val tagName = getContentFragmentTag(index)
        if (tagName.isNullOrEmpty()) {
            return
        }
        // Only a StudentQuestionActionFragment found under this tag is reloaded; otherwise nothing
        // happens.
        val originFragment = supportFragmentManager.findFragmentByTag(tagName)
        if (originFragment is StudentQuestionActionFragment) {
            originFragment.refreshContent()
        }
    }
}
