/*
 * Shows the explanation of one homework point and lets the user send follow-up questions or
 * dispute the marking. onCreate reads the task, point, state and answer time from the intent and
 * builds the screen. It then decides which actions are visible, attaches the presenter and
 * requests the explanation. The presenter answers through the HomeworkMvpView methods here.
 * renderExplainDetail puts an HwAskFragment into the content frame, the send label forwards taps
 * to that fragment, and the feedback button opens HwFeedbackDialog, whose chosen reasons go to
 * complaintHomework.
 */
package ucux.app.homework

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import ucux.entity.homework.ExplainDetail
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

/**
 * 错题讲解页：加载一道小题的讲解，在 HwAskFragment 中显示并可追问；可对批改进行反馈。
 * 追问或反馈成功后以 RESULT_OK 结束，HwDetailFragment 据此重新获取作业详情。
 */
class HwCoachActivity : BaseActivityWithSkin(), HomeworkMvpView {

    companion object {
        /**
         * Fixed view id that HwNavScreen gives to the content frame; the fragment is found and
         * replaced by this id.
         */
        private const val ID_CONTENT = 0x3d02
        private const val EXTRA_TASK_ID = "task_id"
        private const val EXTRA_POINT_ID = "point_id"
        private const val EXTRA_STATE = "state"
        private const val EXTRA_ANSWER_TIME = "answer_time"

        /**
         * Complaint type for a point marked wrong. Type 1 is the one HwDetailFragment sends for
         * points marked right.
         */
        private const val COMPLAINT_TYPE_WRONG = 2

        /**
         * The extras written here are read back in onCreate; any that are missing fall back to 0,
         * or to -1 for the state.
         */
        fun newIntent(ctx: Context, taskId: Long, pointId: Long, state: Int, answerTime: Long): Intent =
                Intent(ctx, HwCoachActivity::class.java)
                        .putExtra(EXTRA_TASK_ID, taskId)
                        .putExtra(EXTRA_POINT_ID, pointId)
                        .putExtra(EXTRA_STATE, state)
                        .putExtra(EXTRA_ANSWER_TIME, answerTime)
    }

    private val presenter by lazy { HomeworkPresenter() }

    private var loadingDialog: Dialog? = null

    private var taskId = 0L
    private var pointId = 0L
    /**
     * Stays -1 when the caller gave no state, and is then judged as such by the HomeworkUtil
     * checks.
     */
    private var state = -1
    private var answerTime = 0L

    /**
     * Assigned in createContentView, so they can only be touched after setContentView has run.
     */
    private lateinit var navSend: TextView
    private lateinit var btnFeedback: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            taskId = intent.getLongExtra(EXTRA_TASK_ID, 0)
            pointId = intent.getLongExtra(EXTRA_POINT_ID, 0)
            state = intent.getIntExtra(EXTRA_STATE, -1)
            answerTime = intent.getLongExtra(EXTRA_ANSWER_TIME, 0)
            // Must come before the visibility and click setup, because navSend and btnFeedback are
            // assigned inside createContentView; reading them earlier throws
            // UninitializedPropertyAccessException.
            setContentView(createContentView())
            applyThemeColorStatusBar()

            // Asking is allowed only in the states HomeworkUtil names; feedback also within three
            // days of an answer in state 4.
            navSend.visibility = if (HomeworkUtil.appendAskable(state)) View.VISIBLE else View.INVISIBLE
            // The send label uses INVISIBLE so it keeps its width and the weighted title does not
            // shift. The feedback button uses GONE so its height goes back to the content frame.
            btnFeedback.visibility = if (HomeworkUtil.reportable(state, answerTime)) View.VISIBLE else View.GONE

            // The safe cast makes a tap before the explanation has loaded, when no HwAskFragment
            // exists yet, do nothing.
            navSend.setOnClickListener {
                (supportFragmentManager.findFragmentById(ID_CONTENT) as? HwAskFragment)?.sendTextOrVoiceAsk()
            }
            btnFeedback.setOnClickListener { showFeedbackDialog() }

            // The view is attached before the request so the presenter's callbacks have a target.
            presenter.attachView(this)
            // After a recreation the FragmentManager restores HwAskFragment itself, so the
            // explanation is fetched only on a fresh start.
            if (supportFragmentManager.findFragmentById(ID_CONTENT) == null) {
                presenter.getHomeworkExplain(pointId)
            }
        } catch (e: Exception) {
            // Any failure during setup is handed to AppUtil.onActivityLoadError.
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private fun showFeedbackDialog() {
        // The reasons picked in the dialog are sent with COMPLAINT_TYPE_WRONG together with this
        // point and task.
        HwFeedbackDialog().setConfirmClickListener { _, reasonList ->
            presenter.complaintHomework(COMPLAINT_TYPE_WRONG, pointId, taskId, reasonList)
        }.show(supportFragmentManager, "feedback")
    }

    override fun renderExplainDetail(detail: ExplainDetail?) {
        // A null detail shows an error and leaves the content frame empty.
        if (detail == null) {
            showError("未获取到讲解内容")
            return
        }
        // replace rather than add, so a repeated load never stacks two fragments.
        // commitAllowingStateLoss lets a result that arrives after the state was saved still be
        // shown.
        supportFragmentManager.beginTransaction()
                .replace(ID_CONTENT, HwAskFragment.newInstance(pointId, detail))
                .commitAllowingStateLoss()
    }

    override fun showSuccess(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showLoading(msg: String?) {
        // Any dialog still open is closed first, so repeated showLoading calls leave exactly one
        // dialog.
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(this, msg)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    override fun showError(msg: String?) {
        AppUtil.showExceptionMsg(this, msg)
    }

    override fun context(): Context = this

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun createContentView(): View {
        val screen = HwNavScreen(this, ID_CONTENT, "错题讲解", "发送追问")
        navSend = screen.navMore

        // Added to the root after the content frame, whose weight fills the remaining height, so
        // the button sits at the bottom of the screen.
        btnFeedback = Button(this)
        btnFeedback.text = "批改有误？反馈"
        screen.root.addView(btnFeedback, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return screen.root
    }
}
