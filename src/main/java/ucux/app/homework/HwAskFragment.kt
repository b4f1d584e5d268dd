/*
 * Shows the picture of one homework explanation with its marks, and lets the user pin text or
 * voice follow-up questions onto points of that picture. The fragment switches among four input
 * modes as the mark container reports each step of adding a mark. Voice marks come from recordings
 * made by holding a button. Sending passes all question marks to the presenter. When the presenter
 * renders the updated explanation, it goes back to the calling activity as the result.
 */
package ucux.app.homework

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import halo.common.util.orDefault

import java.io.File

import kotlinx.android.synthetic.main.fragment_homework_ask.*

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.media.audio.VoiceRecordHelper
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

class HwAskFragment : BaseFragment(), HomeworkMvpView {

    override fun showLoading(msg: String?) {
        // Any dialog still showing is hidden first, so the field never holds more than one loading
        // dialog and none is left behind.
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(context, msg)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    override fun showError(msg: String?) {
        AppUtil.showExceptionMsg(activity as Context?, msg)
    }

    override fun context(): Context {
        // Throws if the fragment is not attached, because the context is forced non-null.
        return context!!
    }

    private var loadingDialog: Dialog? = null

    /**
     * Created on first use. It is attached in onCreate and detached in onDestroy, so presenter
     * callbacks only reach this view while the fragment exists.
     */
    val presenter: HomeworkPresenter by lazy {
        HomeworkPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private val MODE_INIT = 1
    private val MODE_TEXT = 2
    private val MODE_VOICE = 3
    private val MODE_COMPLETED = 4

    /**
     * Exactly one of the four views is visible for any known mode. The others become INVISIBLE
     * rather than GONE, so the layout does not shift when the mode changes.
     */
    private fun setMode(mode: Int) {
        textInputLayout.visibility = if (mode == MODE_TEXT) View.VISIBLE else View.INVISIBLE
        voiceInputLayout.visibility = if (mode == MODE_VOICE) View.VISIBLE else View.INVISIBLE
        tvPromptClick.visibility = if (mode == MODE_INIT) View.VISIBLE else View.INVISIBLE
        tvPromptSend.visibility =if (mode == MODE_COMPLETED) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_homework_ask, container, false)
    }

    private var pointId = 0L

    private lateinit var explainDetail:ExplainDetail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle falls back to 0. The explanation detail below, however, requires the
        // arguments from newInstance and throws without them.
        pointId = arguments?.getLong(ARG_POINT_ID).orDefault(0L)
        explainDetail = arguments!!.getParcelable(ARG_EXPLAIN_DETAIL)

        val picinfos = explainDetail.picinfos
        ImageLoader.load(context, picinfos.imgurl, object : ImageLoader.DrawableListener() {
            override fun onDrawableLoaded(drawable: Drawable?) {
                image.setImageDrawable(drawable)
                // The defaults of 1 only apply when the drawable is null, and they keep the ratio
                // at 1 instead of failing. For example, an 800×600 image gives 800 / 600 ≈ 1.33.
                val imageWidth = drawable?.intrinsicWidth.orDefault(1)
                val imageHeight = drawable?.intrinsicHeight.orDefault(1)
                centerLayout.setAspectRatio(imageWidth.toFloat() / imageHeight)

                // Marks are built and placed only after the image and its aspect ratio are set,
                // inside the load callback.
                val markList = Mark.convertToMarkList(explainDetail)
                markViewContainer.setMarks(markList)
            }
        })


        val recordHelper = VoiceRecordHelper(context!!)
        // Holding this button drives recording, and every stage is reported to
        // AudioRecordStateCallback.
        recordHelper.bindRecordView(pressToSpeakBtn, AudioRecordStateCallback())

        setMode(MODE_INIT)

        textModeBtn.setOnClickListener { setMode(MODE_TEXT) }
        voiceModeBtn.setOnClickListener { setMode(MODE_VOICE) }

        markViewContainer.enableAddMarkManual()
        // While a mark is being added manually, the prepared, completed and cancel steps move the
        // input between text entry, the send prompt and the initial prompt.
        markViewContainer.setMarkCallBack(object : MarkViewContainer.MarkCallback {
            override fun onAddMarkPrepared() {
                setMode(MODE_TEXT)
            }

            override fun onAddMarkCompleted(mark: Mark) {
                setMode(MODE_COMPLETED)
            }

            override fun onAddMarkCancel() {
                setMode(MODE_INIT)
            }
        })

        btnSendText.setOnClickListener {
            var text = editText.text.toString()
            text = text.trim()
            // The box is cleared even when the trimmed text is empty. In that case addTextMark
            // adds nothing.
            editText.setText("")

            addTextMark(text)
        }

        // only text (7) and voice (9) ask marks can be deleted
        markViewContainer.setOnMarkLongClickListener {
            val mark = it.mark
            if (mark.type == 7 || mark.type == 9) {
                promptDeleteMark(it)
            }
            // Returning true consumes every long click, including clicks on marks that cannot be
            // deleted.
            true
        }
    }

    private fun promptDeleteMark(markView: MarkView) {
        AppUtil.showPromptMsg(context, "亲", "确定删除该点？", "取消", "删除", SweetAlertDialog.OnSweetClickListener { dialog ->
            dialog.dismissWithAnimation()
            markView.deleteSelf()
            val data = markView.mark.data
            if (data is Explain) {
                // After removal, the marks that follow the deleted mark's sequence id are
                // renumbered. This only happens when the mark carries an Explain.
                markViewContainer.reOrderAfter(data.exseqid)
            }
        })
    }

    private fun addTextMark(text: String) {
        if (!TextUtils.isEmpty(text)) {
            // mark type 7 = text ask, explain type 1 = text
            val mark = Mark(7)
            // The order and coordinate come from the container's pending manual add, so this
            // relies on the add having been prepared by a tap.
            val explain = Explain(markViewContainer.addingOrder, 1, text, markViewContainer.addingCoordinate)
            mark.data = explain
            markViewContainer.addMark(mark)
        }
    }

    private fun addVoiceMark(audioPath: String) {
        if (!TextUtils.isEmpty(audioPath)) {
            // A path to a missing file is dropped silently and no mark is added.
            if (File(audioPath).exists()) {
                // mark type 9 = voice ask, explain type 2 = voice
                val mark = Mark(9)
                val explain = Explain(markViewContainer.addingOrder, 2, audioPath, markViewContainer.addingCoordinate)
                mark.data = explain
                markViewContainer.addMark(mark)
            }
        }
    }

    fun sendTextOrVoiceAsk() {
        // The cast assumes every type 7 and type 9 mark holds an Explain, as addTextMark and
        // addVoiceMark set it. The list holds all text questions first, then all voice questions,
        // not interleaved by order.
        var textExplainList = markViewContainer.getMarkByType(7).map {
            it.data as Explain
        }
        var voiceExplainList = markViewContainer.getMarkByType(9).map {
            it.data as Explain
        }

        var explainList = ArrayList<Explain>()
        explainList.addAll(textExplainList)
        explainList.addAll(voiceExplainList)

        // An empty list never reaches the presenter. The user sees a toast instead.
        if (!explainList.isEmpty()) {
            presenter.appendHomeworkAsk(pointId, explainList)
        }else{
            Toast.makeText(context,"请先添加追问",Toast.LENGTH_SHORT).show()
        }

    }

    override fun renderExplainDetail(explainDetail: ExplainDetail?) {
        val intent = Intent()
        // The result uses the same key as the fragment argument, so the caller can read it back
        // with ARG_EXPLAIN_DETAIL.
        intent.putExtra(HwAskFragment.ARG_EXPLAIN_DETAIL, explainDetail as Parcelable?)
        activity?.setResult(Activity.RESULT_OK,intent)
        activity?.finish()
    }

    inner class AudioRecordStateCallback : VoiceRecordHelper.VoiceRecordStateCallback {

        /**
         * The fourteen level drawables load once, on the first volume update.
         */
        private val micImages: Array<Drawable?> by lazy {
            getVolumeDrawable(context!!)
        }

        fun getVolumeDrawable(context: Context): Array<Drawable?> {
            return arrayOf(ContextCompat.getDrawable(context, R.drawable.record_animate_01),
                ContextCompat.getDrawable(context, R.drawable.record_animate_02),
                ContextCompat.getDrawable(context, R.drawable.record_animate_03),
                ContextCompat.getDrawable(context, R.drawable.record_animate_04),
                ContextCompat.getDrawable(context, R.drawable.record_animate_05),
                ContextCompat.getDrawable(context, R.drawable.record_animate_06),
                ContextCompat.getDrawable(context, R.drawable.record_animate_07),
                ContextCompat.getDrawable(context, R.drawable.record_animate_08),
                ContextCompat.getDrawable(context, R.drawable.record_animate_09),
                ContextCompat.getDrawable(context, R.drawable.record_animate_10),
                ContextCompat.getDrawable(context, R.drawable.record_animate_11),
                ContextCompat.getDrawable(context, R.drawable.record_animate_12),
                ContextCompat.getDrawable(context, R.drawable.record_animate_13),
                ContextCompat.getDrawable(context, R.drawable.record_animate_14)
            )
        }

        override fun notifyVolumeLevel(volumeLevel: Int) {
            // The level is used as a direct index, so it must be between 0 and 13. Any other value
            // throws.
            micImage.setImageDrawable(micImages[volumeLevel])
        }

        @SuppressLint("SetTextI18n")
        override fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long) {
            val tv = recordingTime
            // The elapsed whole seconds are the maximum minus the remaining time, divided with
            // integer division, followed by a double-quote mark. For example, max 60000 and
            // remaining 47500 give 12.
            tv.text = "已录音${(maxMilliseconds - millisUntilFinished) / 1000}${"\""}"
        }

        override fun onRecordStart() {
            // The screen stays on while recording. Fail, cancel and finish each clear the flag
            // again and hide the recording overlay.
            keepScreenOn()
            recordingContainer.visibility = View.VISIBLE

            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun onRecordFail(ex: Exception) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            Toast.makeText(this@HwAskFragment.context, R.string.recoding_fail, Toast.LENGTH_SHORT).show()
        }

        override fun onRecordCancel(msg: String?) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            if (!TextUtils.isEmpty(msg))
                // Empty cancel messages are not shown.
                Toast.makeText(this@HwAskFragment.context, msg, Toast.LENGTH_SHORT).show()
        }

        override fun onRecordFinish(filePath: String, fileName: String?) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            // The directory and file name are joined into one absolute path, which addVoiceMark
            // checks for existence.
            addVoiceMark(File(filePath, fileName).absolutePath)
        }

        override fun onReleaseToCancelHint() {
            // This is shown while the finger is in the cancel zone. onMoveUpToCancelHint restores
            // the normal hint and the transparent background.
            recordingHint.text = getString(R.string.release_to_cancel)
            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg)
        }

        override fun onMoveUpToCancelHint() {
            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun keepScreenOn() {
        // Both flag helpers do nothing if the fragment has no activity or window.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun cancelScreenOn() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    companion object {
        private const val ARG_POINT_ID = "pointId"
        /**
         * Public because it is also the key of the result intent set in renderExplainDetail.
         */
        const val ARG_EXPLAIN_DETAIL = "explain_detail"

        /**
         * Packs the point id and explanation detail that onViewCreated reads back. Fragments built
         * any other way fail there.
         */
        fun newInstance(pointId: Long, explainDetail: ExplainDetail): HwAskFragment {
            val fragment = HwAskFragment()
            val args = Bundle()
            args.putParcelable(ARG_EXPLAIN_DETAIL,explainDetail)
            args.putLong(ARG_POINT_ID, pointId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews(view: View) {

    }

}
