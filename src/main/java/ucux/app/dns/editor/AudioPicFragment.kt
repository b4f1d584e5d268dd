/*
 * Lets the user pick one picture, record voice clips and pin each clip to a point on that picture,
 * then hands the result back as an ImgVoiceContent. initViews wires the views: tapping the
 * placeholder opens a photo/album action sheet, and results come back through onActivityResult
 * into loadImage. The ImgVoiceView adding callback switches between the prompt and the
 * press-to-speak button. VoiceRecordHelper then drives AudioRecordStateCallback, whose
 * onRecordFinish calls addVoice to insert a clip at the point being added. currentLocalImage and
 * audioAdapter hold all editing state, and getAudioContent reads both and validates them through
 * checkContent.
 */
package ucux.app.dns.editor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import java.io.File

import ms.view.alert.ActionSheet

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.media.audio.VoiceRecordHelper
import ucux.core.content.process.ImageCaptureProcess
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.VoiceContent
import ucux.frame.app.toast
import ucux.frame.bean.ImageItem
import ucux.frame.util.AppUtil
import ucux.lib.config.UiConfig
import ucux.lib.util.SkinUtil

/**
 * Create through newInstance; the host must assign cameraProcess before any camera result can
 * arrive.
 */
class AudioPicFragment : BaseFragment() {

    private lateinit var ivSelectPic: View
    private lateinit var layoutEdit: ViewGroup
    private lateinit var audioPic: ImgVoiceView
    private lateinit var btnDelPic: View
    private lateinit var tvPromptClick: TextView
    private lateinit var pressToSpeakBtn: View
    private lateinit var recordingContainer: View
    private lateinit var recordingHint: TextView
    private lateinit var recordingTime: TextView
    /**
     * Built on first use, which is in initViews, so the fragment must already be attached or
     * context!! throws.
     */
    private val audioAdapter by lazy {
        AudioAdapter(context!!)
    }

    /**
     * Read only for REQUEST_CODE_TAKE_PHOTO results; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cameraProcess: ImageCaptureProcess

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dns_editor_audio_pic, container, false)
    }

    override fun initViews(contentView: View) {
        ivSelectPic = contentView.findViewById(R.id.ivSelectPic)
        layoutEdit = contentView.findViewById(R.id.layoutEdit)
        // Starts in the no-picture state, which also clears currentLocalImage.
        showAddImageTip(true)
        ivSelectPic.setOnClickListener {
            selectPic(1)
        }

        audioPic = contentView.findViewById(R.id.audioImg)
        tvPromptClick = contentView.findViewById(com.coinsight.hxw.R.id.tvPromptClick)
        pressToSpeakBtn = contentView.findViewById(com.coinsight.hxw.R.id.pressToSpeakBtn)
        btnDelPic = contentView.findViewById(R.id.btnDelPic)
        recordingHint = contentView.findViewById(com.coinsight.hxw.R.id.recordingHint)
        recordingTime = contentView.findViewById(com.coinsight.hxw.R.id.recordingTime)
        recordingContainer = contentView.findViewById(com.coinsight.hxw.R.id.recordingContainer)

        // Passing audioPic as parent with attachToRoot false gives the view layout params without
        // attaching it; ImgVoiceView decides where it goes.
        val addingView = LayoutInflater.from(context).inflate(R.layout.editor_adding, audioPic, false)
        audioPic.setAddingView(addingView)
        audioPic.setAdapter(audioAdapter)
        audioPic.enableEdit(true)

        // Initially the prompt is shown and the record button hidden until the user starts adding
        // a point.
        showRecordTip(true)

        // onPrepareToAdd reveals the press-to-speak button, and onComplete hides it again behind
        // the prompt.
        audioPic.setAddingCallback(object : ImgVoiceView.AddingCallback {
            override fun onPrepareToAdd() {
                showRecordTip(false)
            }

            override fun onComplete() {
                showRecordTip(true)
            }

        })
        // Only resets the UI and currentLocalImage; clips already in audioAdapter are kept.
        btnDelPic.setOnClickListener {
            showAddImageTip(true)
        }
        // Only ImageVoice items react; the local path and URL are both passed and either may be
        // null.
        audioPic.setOnItemClickListener { view, position ->
            val ivVoice: ImageView = view.findViewById(R.id.ivVoice)
            val item = audioAdapter.getItem(position)
            if (item is ImgVoiceContent.ImageVoice) {
                val path = item.voice?.LocalPath
                val url = item.voice?.DataUrl
                AudioPlayerHelper.playOrStop(view.context, path, url, MyVoicePlayStateCallback(ivVoice, R.drawable.hw_voice_playing, R.drawable.hw_ic_voice))
            }
        }
        // Returning true consumes the long press so it does not also trigger the click handler.
        audioPic.setOnItemLongClickListener { _, position ->
            promptDeleteAudio(position)
            true
        }

        // The helper is not stored; it reports through AudioRecordStateCallback for as long as it
        // stays bound to the button.
        VoiceRecordHelper(context!!).bindRecordView(pressToSpeakBtn, AudioRecordStateCallback())
    }

    /**
     * true means no picture: the selector shows and currentLocalImage is cleared, so
     * getAudioContent fails until another picture is loaded.
     */
    private fun showAddImageTip(flag: Boolean) {
        if (flag) {
            ivSelectPic.visibility = View.VISIBLE
            layoutEdit.visibility = View.GONE
            currentLocalImage = null
        } else {
            ivSelectPic.visibility = View.GONE
            layoutEdit.visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each view's space, so the layout does not shift when they
     * swap.
     */
    private fun showRecordTip(flag: Boolean) {
        if (flag) {
            tvPromptClick.visibility = View.VISIBLE
            pressToSpeakBtn.visibility = View.INVISIBLE
        } else {
            tvPromptClick.visibility = View.INVISIBLE
            pressToSpeakBtn.visibility = View.VISIBLE
        }
    }

    /**
     * Inner so it can reach the fragment's views, context and getString; every callback assumes
     * the fragment view still exists.
     */
    inner class AudioRecordStateCallback : VoiceRecordHelper.VoiceRecordStateCallback {

        /**
         * level indexes micImages directly, so it must be 0 to 13 or an
         * ArrayIndexOutOfBoundsException is thrown.
         */
        override fun notifyVolumeLevel(level: Int) {
            view!!.findViewById<ImageView>(R.id.micImage)
                    .setImageDrawable(micImages[level])
        }

        @SuppressLint("SetTextI18n")
        override fun notifyMillisUntilFinished(millisUntilFinished: Long, maxMilliseconds: Long) {
            // Elapsed whole seconds by integer division: with max 60000 and 47500 remaining,
            // (60000 - 47500) / 1000 = 12.
            recordingTime.text = "已录音${(maxMilliseconds - millisUntilFinished) / 1000}\""
        }

        /**
         * The screen stays on while recording; the fail, cancel and finish paths each clear the
         * flag again.
         */
        override fun onRecordStart() {
            keepScreenOn()
            recordingContainer.visibility = View.VISIBLE
            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun onRecordFail(e: Exception) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show()
        }

        /**
         * A toast appears only when the helper supplies a non-empty message.
         */
        override fun onRecordCancel(msg: String?) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE
            if (!msg.isNullOrEmpty()) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onRecordFinish(audioPath: String, filename: String?) {
            cancelScreenOn()
            recordingContainer.visibility = View.INVISIBLE

            // Joins the directory and file name into one absolute path for the new clip.
            val voicePath = File(audioPath, filename).absolutePath
            addVoice(voicePath)
        }

        /**
         * This hint and the one below alternate as the finger moves; only this one gets a
         * highlighted background.
         */
        override fun onReleaseToCancelHint() {
            recordingHint.text = getString(R.string.release_to_cancel)
            recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg)
        }

        override fun onMoveUpToCancelHint() {
            recordingHint.text = getString(R.string.move_up_to_cancel)
            recordingHint.setBackgroundColor(Color.TRANSPARENT)

        }

        /**
         * Loaded on the first volume update and reused afterwards.
         */
        private val micImages by lazy {
            getVolumeDrawable(context!!)
        }

        /**
         * Fourteen frames in animation order, so index 0 is the lowest level; entries are nullable
         * as ContextCompat returns them.
         */
        fun getVolumeDrawable(context: Context): Array<Drawable?> {
            return arrayOf(
                    ContextCompat.getDrawable(context, R.drawable.record_animate_01),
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
    }

    /**
     * Does nothing if no adding coordinate is available; otherwise the clip is pinned at it[0],
     * it[1], with no DataUrl since it exists only locally.
     */
    private fun addVoice(path: String) {
        audioPic.getAddingCoordinate()?.let {
            val ivPic = ImgVoiceContent.ImageVoice()
            ivPic.setCoordinate(it[0], it[1])
            val voice = VoiceContent(path, null, getVoiceDuration(path).toLong())
            voice.FileName = File(path).name
            ivPic.voice = voice
            audioAdapter.insert(ivPic)
        }
    }

    /**
     * Whole seconds, truncated: 4700 ms gives 4. A failed setDataSource or prepare is printed, not
     * rethrown.
     */
    private fun getVoiceDuration(path: String): Int {
        val mp = MediaPlayer()
        try {
            mp.setDataSource(path)
            mp.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val secondsDuration = mp.duration / 1000
        mp.release()
        return secondsDuration
    }

    /**
     * The position is captured when the dialog opens; on confirm the local file is deleted if
     * present, then the item is removed.
     */
    private fun promptDeleteAudio(position: Int) {
        AppUtil.showPromptMsg(context, "亲", "确定删除该点？", "取消", "删除", SweetAlertDialog.OnSweetClickListener { dialog ->
            dialog.dismiss()
            // getItem may return null, so the path lookups are null-safe and removal still
            // proceeds.
            val voice = audioAdapter.getItem(position)
            val voicePath = voice?.voice?.LocalPath
            if (!TextUtils.isEmpty(voicePath)) {
                val file = File(voicePath!!)
                if (file.exists()) {
                    file.delete()
                }
            }
            audioAdapter.remove(position)
        })
    }

    /**
     * No-op when detached from an activity.
     */
    private fun keepScreenOn() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun cancelScreenOn() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Releases the shared player when the fragment stops, so playback does not continue
     * off-screen.
     */
    override fun onStop() {
        super.onStop()
        AudioPlayerHelper.release()
    }

    /**
     * Swaps the ImageView between an animated and an idle drawable; animationRes must inflate to
     * an AnimationDrawable or the cast throws.
     */
    class MyVoicePlayStateCallback(var imageView: ImageView,
                                   private val animationRes: Int,
                                   private val idealRes: Int) : AudioPlayer.AudioPlayerListener {

        private var voiceAnimation: AnimationDrawable? = null

        /**
         * Stops any previous animation before the drawable is replaced, so replays restart
         * cleanly.
         */
        override fun onPlayStart() {
            voiceAnimation?.stop()
            imageView.setImageResource(animationRes)
            voiceAnimation = imageView.drawable as AnimationDrawable
            voiceAnimation?.start()
        }

        override fun onPlayStop() {
            voiceAnimation?.stop()
            imageView.setImageResource(idealRes)
        }

        override fun onPlayError(msg: String) {
            Toast.makeText(imageView.context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * image must be non-null. The picture is checked before the voices, so at most one toast
     * appears per call.
     */
    private fun checkContent(content: ImgVoiceContent, showError: Boolean): Boolean {
        val image = content.image!!
        val voices = content.voices

        if (TextUtils.isEmpty(image.localPath)) {
            if (showError) {
                context?.toast("请添加照片")
            }
            return false
        }

        if (voices.isEmpty()) {
            if (showError) {
                context?.toast("请添加语音信息")
            }
            return false
        }

        return true
    }

    /**
     * A null showError is treated as true. A fresh ImageContent is built from currentLocalImage on
     * each call, and null is returned when validation fails.
     */
    fun getAudioContent(showError: Boolean? = true): ImgVoiceContent? {

        val imageContent = ImageContent()
        imageContent.localPath = currentLocalImage
        val content = ImgVoiceContent(imageContent, audioAdapter.data)
        return if (checkContent(content, showError ?: true)) content else null
    }

    private fun selectPic(canSelect: Int) {
        ActionSheet.createBuilder(activity, childFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(SelectPicListener(this, canSelect))
                .show()
    }

    private var currentLocalImage: String? = null

    /**
     * A null path still switches to the edit layout and loads an empty string with the
     * placeholder.
     */
    fun loadImage(pathOrUrl: String?) {
        showAddImageTip(false)
        currentLocalImage = pathOrUrl
        audioPic.loadImage(pathOrUrl ?: "", SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                cameraProcess.onActivityResult(requestCode, resultCode, data)
            }
            // Reads ImageItem entries from "extra_data"; several may arrive, but only the first
            // path is loaded.
            REQUEST_CODE_SELECT_PIC -> {
                val list = ArrayList<ImageContent>()
                val pics = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                pics?.forEach {
                    val content = ImageContent()
                    content.localPath = it.localPath
                    list.add(content)
                }

                if (list.isNotEmpty()) {
                    loadImage(list.first().localPath)
                }
            }
        }
    }

    companion object {

        /**
         * These must match the codes used when launching the camera and album screens, or results
         * fall through the when.
         */
        const val REQUEST_CODE_SELECT_PIC = 10
        const val REQUEST_CODE_TAKE_PHOTO = 11

        /**
         * With null args the fragment's arguments stay unset.
         */
        fun newInstance(args: Bundle?): AudioPicFragment {
            return AudioPicFragment().also {
                if (args != null) it.arguments = args
            }
        }
    }
}
