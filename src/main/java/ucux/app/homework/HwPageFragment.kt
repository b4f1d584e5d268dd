/*
 * Shows one page of a homework as an image with clickable marks over its checkpoints. It finds the
 * page by the id passed in its arguments, within the homework held by a parent HwDetailFragment.
 * After the views are bound, renderHomeworkPage loads the image, sizes the layout to the image's
 * aspect ratio and places the marks once the image arrives. A click on a mark depends on the
 * current state: read mode opens coaching for a wrong checkpoint, and complaint mode toggles the
 * marks of right checkpoints. The parent switches state through enableComplaint and restore,
 * controls mark visibility, and reads the toggled checkpoint ids through getComplainCheckPoints.
 */
package ucux.app.homework

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import halo.common.util.orDefault

import self.lucio.component.ui.widgets.CenterLayout

import ucux.app.R
import ucux.app.utils.PBIntentUtl
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.Homework
import ucux.entity.homework.HomeworkPage

class HwPageFragment : BaseFragment() {

    companion object {
        const val ARG_PIC_SEQ_ID = "pic_seq_id"
        private const val STATE_READ = 0
        private const val STATE_COMPLAINT = 1

        /**
         * Stores the page id in the arguments bundle so it survives fragment recreation; initViews
         * reads it back.
         */
        fun newInstance(picSeqId: Long): HwPageFragment {
            val args = Bundle()
            val fragment = HwPageFragment()
            args.putLong(ARG_PIC_SEQ_ID, picSeqId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read only when a mark is clicked, so switching state needs no re-render.
     */
    private var currentState = STATE_READ

    lateinit var image: ImageView

    lateinit var centerLayout: CenterLayout

    lateinit var markViewContainer: MarkViewContainer

    lateinit var progressBar: ProgressBar

    /**
     * Stays -1 until initViews reads the argument, so lookups made before then search for id -1.
     */
    private var picSeqId: Long = -1

    /**
     * These parent-based getters read the parent on every access, so they always reflect its
     * current homework. With any other parent they fall back to -1, null, -1 or 0.
     */
    private val taskId: Long
        get() = if (parentFragment is HwDetailFragment) {
            (parentFragment as HwDetailFragment).homework.taskid
        } else {
            -1
        }

    private val homework: Homework?
        get() = if (parentFragment is HwDetailFragment) {
            (parentFragment as HwDetailFragment).homework
        } else {
            null
        }

    private val homeworkPage: HomeworkPage?
        get() {
            val homework = homework ?: return null
            // Returns the first page whose picseqid matches, or null when none does;
            // renderHomeworkPage then does nothing.
            return homework.pagelist.firstOrNull { it.picseqid == picSeqId }
        }

    private val homeworkPageIndex: Int
        get() {
            val homework = homework ?: return -1
            // Returns -1 when there is no homework or no page matches; scanImages uses this as the
            // viewer's start position.
            return homework.pagelist.indexOfFirst { it.picseqid == picSeqId }
        }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_homework_page, container, false)
    }

    override fun initViews(view: View) {
        image = view.findViewById<View>(R.id.image) as ImageView
        centerLayout = view.findViewById<View>(R.id.centerLayout) as CenterLayout
        markViewContainer = view.findViewById<View>(R.id.markViewContainer) as MarkViewContainer
        progressBar = view.findViewById<View>(R.id.progress) as ProgressBar

        val arguments = arguments
        // Must be set before rendering, because renderHomeworkPage looks the page up by this id.
        picSeqId = arguments?.getLong(ARG_PIC_SEQ_ID).orDefault()
        renderHomeworkPage()
    }

    fun refreshHomeworkPage() {
        // Skips the call while the fragment is not attached to its host.
        if (isAdded) {
            renderHomeworkPage()
        }
    }

    private fun renderHomeworkPage() {
        // Without a matching page, no image loads and no click listeners are set.
        val homeworkPage = homeworkPage ?: return
        ImageLoader.load(
                context,
                homeworkPage.imgurl,
                object : ImageLoader.DrawableListener() {

                    override fun onStart() {
                        super.onStart()
                        progressBar.visibility = View.VISIBLE
                    }

                    override fun onLoadFailed(e: Exception?) {
                        super.onLoadFailed(e)
                        progressBar.visibility = View.GONE
                    }

                    override fun onDrawableLoaded(drawable: Drawable?) {
                        progressBar.visibility = View.GONE
                        image.setImageDrawable(drawable)
                        // Width and height fall back to 1. For example, a 600 by 800 image gives
                        // an aspect ratio of 600 / 800 = 0.75.
                        val w = drawable?.intrinsicWidth.orDefault(1)
                        val h = drawable?.intrinsicHeight.orDefault(1)
                        centerLayout.aspectRatio = w.toFloat() / h.toFloat()
                        // Marks are built only after the image has arrived, so a failed load
                        // leaves the container without marks.
                        val markList = Mark.convertToMarkList(homeworkPage)
                        markViewContainer.setMarks(markList)
                    }
                })

        // Complaint mode toggles marks of correct answers; read mode opens coaching for wrong answers
        markViewContainer.setOnMarkClickListener {
            // Every mark is expected to carry a HomeworkPage.Checkpoint; any other data type
            // throws ClassCastException here.
            val checkpoint = it.mark.data as HomeworkPage.Checkpoint
            if (currentState == STATE_COMPLAINT) {
                // An isright value of 0 is a wrong answer. Only other checkpoints can be toggled,
                // and the toast points wrong ones to the explanation page.
                if (checkpoint.isright == 0) {
                    Toast.makeText(context, "请到错题讲解页面进行反馈", Toast.LENGTH_SHORT).show()
                } else {
                    // A second click undoes the change. An unchanged mark switches to type 1, the
                    // type that getComplainCheckPoints collects.
                    if (it.isChanged()) {
                        it.restore()
                    } else {
                        it.updateMarkType(1)
                    }
                }
            } else if (currentState == STATE_READ) {
                if (checkpoint.isright == 0 && parentFragment is HwDetailFragment) {
                    // Started from the parent so that the parent receives the result under
                    // REQUEST_CODE_COACH.
                    parentFragment!!.startActivityForResult(
                            HwCoachActivity.newIntent(context!!, taskId, checkpoint.pointid, homeworkState, homeworkAnswerTime),
                            HwDetailFragment.REQUEST_CODE_COACH)
                }
            }
            true
        }
        markViewContainer.setOnClickListener { scanImages() }
        // Consumes long clicks so they have no effect.
        markViewContainer.setOnLongClickListener { true }
    }

    private fun scanImages() {
        val homework = homework ?: return
        val scanEntity = ScanEntity()
        // Opens the viewer at this page. Every page of the homework is listed in order, using its
        // image url for both urls and the placeholder drawable.
        scanEntity.firstPosition = homeworkPageIndex
        scanEntity.isCanDel = false
        scanEntity.items = homework.pagelist.map {
            ScanItem(R.drawable.ph_square_img, it.imgurl, it.imgurl, 0)
        }
        PBIntentUtl.runImageScan(context, scanEntity)
    }

    private val homeworkState: Int
        get() = if (parentFragment is HwDetailFragment) {
            (parentFragment as HwDetailFragment).homework.state
        } else {
            -1
        }

    private val homeworkAnswerTime: Long
        get() = if (parentFragment is HwDetailFragment) {
            (parentFragment as HwDetailFragment).homework.answertime
        } else {
            0
        }

    fun showErrorMark() {
        markViewContainer.showErrorMark()
    }

    fun hideAllMark() {
        markViewContainer.hideAllMark()
    }

    fun showAllMark() {
        markViewContainer.showAllMark()
    }

    /**
     * Returns the checkpoint ids of marks switched to type 1 while in complaint mode.
     */
    fun getComplainCheckPoints(): List<Long> =
            markViewContainer.getMarkByType(1)
                    .map { return@map (it.data as HomeworkPage.Checkpoint).pointid }


    fun enableComplaint() {
        currentState = STATE_COMPLAINT
    }

    /**
     * Returns to read mode and rebuilds the marks from the page, which discards any complaint
     * toggles.
     */
    fun restore() {
        currentState = STATE_READ
        val markList = Mark.convertToMarkList(homeworkPage)
        markViewContainer.setMarks(markList)
    }
}
