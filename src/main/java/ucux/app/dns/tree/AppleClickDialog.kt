/*
 * Shows a small popup about one sub-task of a task tree, with a student or teacher layout picked
 * by the sub-task's member type, placed beside a point on an anchor view. The builder methods each
 * return the dialog, so the ids, sub-task and anchor point are set in one chain before it is
 * shown. onCreateView inflates the layout and records the screen size and the navBar offset.
 * onActivityCreated then picks the quadrant facing the screen centre, measures the view and sizes
 * the window to it. Tapping the detail text opens a URL built from cached templates.
 */
package ucux.app.dns.tree

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import ucux.app.R
import ucux.app.managers.uri.UriResolver
import ucux.entity.dns.TaskTreeDetail
import ucux.mgr.cache.AppDataCache
import java.util.Date

/**
 * Acts as its own click listener for the detail text and the close button of whichever layout was
 * inflated.
 */
class AppleClickDialog : DialogFragment(), View.OnClickListener {

    /**
     * Fills the {gid} placeholder, and only in the student detail URL.
     */
    private var gid: Long = 0
    fun gid(gid: Long): AppleClickDialog {
        this.gid = gid
        return this
    }

    /**
     * Fills the {tasknoid} placeholder in both the student and the teacher detail URL.
     */
    private var taskNoId: Long = 0
    fun taskNoId(taskNoId: Long): AppleClickDialog {
        this.taskNoId = taskNoId
        return this
    }

    /**
     * Must be set through subTask() before the dialog is shown. A dialog the system rebuilds
     * without it (rotation, restore) dismisses itself in onCreateView.
     */
    private lateinit var taskInfo: TaskTreeDetail.SubTask
    fun subTask(taskInfo: TaskTreeDetail.SubTask): AppleClickDialog {
        this.taskInfo = taskInfo
        return this
    }

    /**
     * Besides building the view, stores screenWidth, screenHeight and statusBarHeight, which
     * onActivityCreated and anchorDialog read later, so they must be set here before positioning.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::taskInfo.isInitialized) {
            dismiss()
            return null
        }

        // Any mTypeID other than MEMBER_TYPE_STUDENT gets the teacher layout, unknown types
        // included.
        val view = if (taskInfo.mTypeID == MEMBER_TYPE_STUDENT) {
            this.getStudentView(inflater, container)
        } else {
            this.getTeacherView(inflater, container)
        }

        // If a layout lacks either id, findViewById returns null and that view gets no listener.
        view.findViewById<TextView>(R.id.tvTaskDetail)?.setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.btnClose)?.setOnClickListener(this)

        // The metrics stay all zero when there is no activity or display, which makes every
        // half-screen comparison and the width cap in anchorDialog work with 0.
        val metrics = DisplayMetrics()
        activity?.let {
            it.windowManager?.let {
                it.defaultDisplay?.getMetrics(metrics)
            }
        }
        this.screenWidth = metrics.widthPixels
        this.screenHeight = metrics.heightPixels

        // Takes the navBar view's y position in the activity window, or 0 when no such view is
        // found; anchorDialog subtracts it from every window y.
        val statusBarLocation = IntArray(2)
        activity?.let {
            it.findViewById<View>(ucux.bl.R.id.navBar)?.let {
                it.getLocationInWindow(statusBarLocation)
            }
        }
        statusBarHeight = statusBarLocation[1]

        return view
    }

    /**
     * Status st 1 or 2 shows the countdown, then the received and submitted counts if comCnt is
     * non-zero, otherwise the score text as description. -1 reads "not published" and -2
     * "expired", both showing the score text. Any other st leaves the inflated defaults untouched.
     */
    private fun getTeacherView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_tree_apple_teac, container, false)
        val tvTaskStatus: TextView = view.findViewById(R.id.tvTaskStatus)
        val tvTaskDesc: TextView = view.findViewById(R.id.tvTaskDesc)
        val layoutProgress: ViewGroup = view.findViewById(R.id.layoutProgress)
        val tvRecCnt: TextView = view.findViewById(R.id.tvRecCnt)
        val tvComCnt: TextView = view.findViewById(R.id.tvComCnt)
        val tvPercent: TextView = view.findViewById(R.id.tvPercent)

        when (taskInfo.st) {
            1,
            2 -> {
                tvTaskStatus.text = getTaskDateString()
                if (taskInfo.comCnt != 0) {
                    layoutProgress.visibility = View.VISIBLE
                    tvTaskDesc.visibility = View.GONE
                    tvRecCnt.text = String.format("接收 %d", taskInfo.recCnt)
                    tvComCnt.text = String.format("提交 %d", taskInfo.comCnt)
                } else {
                    layoutProgress.visibility = View.GONE
                    tvTaskDesc.visibility = View.VISIBLE
                    tvTaskDesc.text = taskInfo.score ?: ""
                }
            }
            -1 -> {
                tvTaskStatus.text = "未发布"
                layoutProgress.visibility = View.GONE
                tvTaskDesc.visibility = View.VISIBLE
                tvTaskDesc.text = taskInfo.score ?: ""
            }
            -2 -> {
                tvTaskStatus.text = "已过期"
                layoutProgress.visibility = View.GONE
                tvTaskDesc.visibility = View.VISIBLE
                tvTaskDesc.text = taskInfo.score ?: ""
            }
            else -> {
            }
        }

        // Computed for every status, even when the progress block is hidden. recCnt 8 and comCnt 3
        // give 3 / 8.0 * 100 = 37.5, shown as "37.50 %". recCnt 0 avoids division and shows "0.00
        // %".
        val percent = if (taskInfo.recCnt == 0) 0f else taskInfo.comCnt / taskInfo.recCnt.toFloat() * 100
        tvPercent.text = String.format("%.2f %%", percent)

        return view
    }

    /**
     * Condition TYPE_APPLE_NONE shows a text description, labelled "review" once committed or with
     * the countdown before that. Every other condition shows the score number with a grade word.
     */
    private fun getStudentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.dialog_tree_apple_stud, container, false)
        val tvLabel: TextView = view.findViewById(R.id.tvLabel)
        val tvTaskDesc: TextView = view.findViewById(R.id.tvTaskDesc)
        val layoutScore: ViewGroup = view.findViewById(R.id.layoutScore)
        val tvScoreDesc: TextView = view.findViewById(R.id.tvScoreDesc)
        val tvScoreNum: TextView = view.findViewById(R.id.tvScoreNum)

        if (taskInfo.condition == AppleLeafAdapter.TYPE_APPLE_NONE) {
            tvTaskDesc.visibility = View.VISIBLE
            layoutScore.visibility = View.GONE
            tvLabel?.text = if (taskInfo.isIsCommit) "点评" else getTaskDateString()
            tvTaskDesc.text = taskInfo.score ?: ""
        } else {
            tvTaskDesc.visibility = View.GONE
            layoutScore.visibility = View.VISIBLE
            tvLabel.text = "评价"
            tvScoreNum.text = taskInfo.score ?: ""
            // Red maps to excellent, yellow to good, green to fair and black to poor. Any other
            // condition leaves tvScoreDesc as inflated.
            taskInfo.condition.let {
                when (it) {
                    AppleLeafAdapter.TYPE_APPLE_RED -> tvScoreDesc?.text = "优"
                    AppleLeafAdapter.TYPE_APPLE_YELLOW -> tvScoreDesc?.text = "良"
                    AppleLeafAdapter.TYPE_APPLE_GREEN -> tvScoreDesc?.text = "中"
                    AppleLeafAdapter.TYPE_APPLE_BLACK -> tvScoreDesc?.text = "差"
                    else -> {
                    }
                }
            }
        }

        return view
    }

    /**
     * A null endDate counts as time 0, so it always yields "task ended". Remaining days round up:
     * 1.5 days (129,600,000 ms) gives 2, and a single remaining millisecond gives 1. ms of exactly
     * 0 is not negative and gives 0 days.
     */
    private fun getTaskDateString(): String {
        val ms = (this.taskInfo.endDate?.time ?: 0) - Date().time
        return if (ms < 0) "任务已结束" else {
            val day = Math.ceil(ms / 1000.0 / 60 / 60 / 24).toInt()
            String.format("任务倒计时%d天", day)
        }
    }

    /**
     * Member types are compared with mTypeID. The location constants tell anchorDialog on which
     * side of the anchor point the dialog goes: LEFT puts it left of the point and TOP puts it
     * above.
     */
    companion object {
        const val MEMBER_TYPE_TEACHER = 51
        const val MEMBER_TYPE_STUDENT = 53

        const val LOCATION_LEFT_TOP = 0
        const val LOCATION_LEFT_BOTTOM = 1
        const val LOCATION_RIGHT_TOP = 2
        const val LOCATION_RIGHT_BOTTOM = 3
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Must come before super.onActivityCreated, because the DialogFragment sets the dialog's
        // content view there, and requestFeature is rejected once content is set.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        // Dismissed in onCreateView: there is no view to place.
        if (view == null) return

        // A transparent window background lets the quadrant-specific drawable set on the view in
        // anchorDialog form the visible shape.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = dialog.window
        val windowParams = window.attributes
        // LEFT|TOP gravity makes windowParams.x and y offsets from the top-left corner, which the
        // x/y arithmetic in anchorDialog relies on.
        windowParams.gravity = Gravity.LEFT.or(Gravity.TOP)

        // Open the dialog towards the screen centre, away from the nearer edges
        if (this.anchorViewCenterX < screenWidth / 2) {
            // On a 1080x1920 screen, an anchor point at (300, 1500) has x < 540 and y >= 960, so
            // it takes LOCATION_RIGHT_TOP: the dialog opens right of and above the point.
            if (anchorViewCenterY < screenHeight / 2)
                anchorDialog(LOCATION_RIGHT_BOTTOM, windowParams)
            else
                anchorDialog(LOCATION_RIGHT_TOP, windowParams)
        } else {
            if (anchorViewCenterY < screenHeight / 2)
                anchorDialog(LOCATION_LEFT_BOTTOM, windowParams)
            else
                anchorDialog(LOCATION_LEFT_TOP, windowParams)
        }
        // Reads the size produced by the measure call inside anchorDialog, so the quadrant must be
        // chosen first. Without it the measured size would still be 0.
        windowParams.width = this.view!!.measuredWidth
        windowParams.height = this.view!!.measuredHeight
        dialog.window.attributes = windowParams

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Set only by layout(). If it is never called, the point is (0, 0), which always selects
     * LOCATION_RIGHT_BOTTOM on a non-empty screen.
     */
    private var anchorViewCenterX: Int = 0
    private var anchorViewCenterY: Int = 0
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var statusBarHeight = 0

    /**
     * The ratios pick a point inside the anchor, in window coordinates. An anchor at (100, 400)
     * sized 200x100 with ratios 0.5 and 0.5 gives (200, 450). An anchor not yet laid out has width
     * and height 0, so only its top-left corner is used.
     */
    fun layout(anchor: View, centerRatioX: Float, centerRatioY: Float): AppleClickDialog {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        anchorViewCenterX = (location[0] + anchor.width * centerRatioX).toInt()
        anchorViewCenterY = (location[1] + anchor.height * centerRatioY).toInt()
        return this
    }

    /**
     * Each case sets its own background drawable. The width is fixed at min(170dp, half the screen
     * width), and the height wraps the content under a very large AT_MOST limit. x and y then put
     * the matching dialog corner on the anchor point.
     */
    private fun anchorDialog(locType: Int, windowParams: WindowManager.LayoutParams) {

        when (locType) {
            LOCATION_LEFT_TOP ->  {
                this.view!!.setBackgroundResource(R.drawable.tree_dialog_lt)
                this.view!!.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                // With anchor x 800 and measured width 450, x becomes 350, so the dialog's right
                // edge meets the point.
                windowParams.x = anchorViewCenterX - this.view!!.measuredWidth
                windowParams.y = anchorViewCenterY - this.view!!.measuredHeight - statusBarHeight
            }
            LOCATION_LEFT_BOTTOM -> {
                this.view!!.setBackgroundResource(R.drawable.tree_dialog_lb)
                this.view!!.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                windowParams.x = anchorViewCenterX - this.view!!.measuredWidth
                windowParams.y = anchorViewCenterY - statusBarHeight
            }
            LOCATION_RIGHT_TOP -> {
                this.view!!.setBackgroundResource(R.drawable.tree_dialog_rt)
                this.view!!.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                windowParams.x = anchorViewCenterX
                windowParams.y = anchorViewCenterY - this.view!!.measuredHeight - statusBarHeight
            }
            LOCATION_RIGHT_BOTTOM -> {
                this.view!!.setBackgroundResource(R.drawable.tree_dialog_rb)
                this.view!!.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.min(dip2px(170f), screenWidth / 2), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST))
                windowParams.x = anchorViewCenterX
                windowParams.y = anchorViewCenterY - statusBarHeight
            }
        }
    }

    /**
     * Rounds to the nearest pixel: 170dp at density 2.75 is 467.5, plus 0.5 gives 468. It needs an
     * attached context.
     */
    private fun dip2px(dipValue: Float): Int {
        val scale = context!!.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    private var cancelListener: ((DialogFragment) -> Unit)? = null
    fun setCancelClickListener(cancelListener: ((DialogFragment) -> Unit)?): AppleClickDialog {
        this.cancelListener = cancelListener
        return this
    }

    private var confirmListener: ((DialogFragment) -> Unit)? = null
    fun setConfirmClickListener(confirmListener: ((DialogFragment) -> Unit)?): AppleClickDialog {
        this.confirmListener = confirmListener
        return this
    }

    /**
     * Detail URLs are cached templates with placeholders replaced. Only the student URL gets
     * {gid}. For a member type that is neither 51 nor 53, the detail tap just dismisses without
     * navigating.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.tvTaskDetail) {
            if (taskInfo.mTypeID == MEMBER_TYPE_STUDENT) {
                val target = AppDataCache.instance().dnsSubTaskDetailUrlStu
                    .replace("{tasknoid}", taskNoId.toString())
                    .replace("{mtype}", taskInfo.mTypeID.toString())
                    .replace("{gid}", gid.toString())
                UriResolver.resolver(context!!, target)
            } else if (taskInfo.mTypeID == MEMBER_TYPE_TEACHER) {
                val target = AppDataCache.instance().dnsSubTaskDetailUrlTeac
                    .replace("{tasknoid}", taskNoId.toString())
                    .replace("{mtype}", taskInfo.mTypeID.toString())
                UriResolver.resolver(context!!, target)
            }
            dismiss()
        } else if (v.id == R.id.btnClose) {
            dismiss()
        }
    }
}
