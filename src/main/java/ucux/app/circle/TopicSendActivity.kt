/*
 * Builds and sends a circle topic from typed text, picked images and at most one voice recording,
 * writing the built content as JSON into the Topic taken from the intent. That JSON is then handed
 * either to IntentUtil.sendTopic or to DraftBoxBiz.save. mTopic must be set in beforeInitView
 * first, because sending, saving a draft and the lazy voice-permission check all read it. Voice
 * flows from onVoiceClick through an attachment check and a permission request to the
 * AudioRecorder popup, which calls back onAudioRecordResult. The recorder is created on first use
 * and shared with onStop.
 */
package ucux.app.circle

import android.app.Activity
import android.content.Intent
import com.fenrovio.integration.converter.toJson
import halo.android.permission.request.PermissionListener
import java.io.File
import ucux.app.biz.DraftBoxBiz
import ucux.app.biz.FBlogBiz
import ucux.app.info.send.InfoSendBaseActivity
import ucux.app.managers.uri.AudioRecorder
import ucux.app.media.audio.AudioPlayerHelper
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.utils.PBIntentUtl
import ucux.core.app.permission.CorePerm
import ucux.entity.content.BaseContent
import ucux.entity.content.VoiceContent
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.bean.ImageItem
import ucux.frame.biz.AppSdUISupport
import ucux.frame.util.DialogUtil
import ucux.model.sns.fblog.Topic
import halo.common.util.orDefault

@Deprecated("sdf", ReplaceWith("TopicEditActivity::class.java.name"))
class TopicSendActivity : InfoSendBaseActivity(), AudioRecorder.OnAudioRecordResultListener {


    companion object {
        private const val REQUEST_CODE_ALBUMS = 17 //相册
        private const val AUDIO_EXIST_ALERT = "最多添加一个语音。"
        /**
         * Passed to showPopWin as maxLength; 300 seconds is five minutes.
         */
        private const val MAX_AUDIO_LENGTH = 300 // 语音时长 5分钟，单位秒
    }

    internal lateinit var mTopic: Topic

    internal lateinit var audioRecorder: AudioRecorder

    override fun beforeInitView() {
        super.beforeInitView()
        // Later methods read mTopic without checking it, so this must run before any send, draft
        // or voice action.
        mTopic = intent.getParcelableExtra("extra_data")
    }

    override fun initSceneView() {
        appTitle.text = "发圈子"
    }

    override fun saveDraftBox() {
        // The current input is copied into mTopic before saving, so the draft holds what is on
        // screen.
        prepareTopic(inputContent)
        DraftBoxBiz.save(mTopic, false, 2)
    }

    override fun onSendClick() {
        try {
            // Null text becomes an empty string and whitespace is trimmed before the length check.
            val cont = sendEdit.text?.toString()?.trim() ?: ""
            AppSdUISupport.checkInfoContentLength(cont)
            prepareTopic(cont)
            IntentUtil.sendTopic(this, mTopic)
            // finish only runs if the check, prepare and send all succeed; otherwise the catch
            // shows the error and the screen stays open.
            finish()
        } catch (ex: Exception) {
            AppUtil.showTostMsg(this, ex)
        }
    }

    override fun onAlbumsClick() {
        // The current images are passed in so the picker starts from them; its result arrives in
        // onActivityResult under this request code.
        PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_ALBUMS, maxImgCnt, adapter.imageDatas as ArrayList<ImageItem>)
    }

    override fun onVoiceClick() {
        if (!isVoiceBtnEnable) {
            toast("当前圈子暂未开通发语音功能，请联系管理员。")
            return
        }
        prepareAudioRecordAction()
    }

    private fun prepareAudioRecordAction() {
        // An existing voice only shows a toast; a video or file needs confirmation first; with
        // neither, recording starts directly.
        if (this.isExistsVoiceAttach()) {
            toast(AUDIO_EXIST_ALERT)
        } else if (isExistsVideoAttach() || isExistsFileAttach()) {
            val wont = if (isExistsVideoAttach()) "视频" else "附件"
            // When both a video and a file exist, the file wording is used, because the outer
            // check tests for a file first.
            alertAttachmentCover("已存在的${if (isExistsFileAttach()) "文件" else wont}将会被语音替换，是否继续"
            ) { sDialog ->
                DialogUtil.hideDialog(sDialog)
                exeAudioRecordAction()
            }
        } else {
            exeAudioRecordAction()
        }
    }

    private fun prepareTopic(cont: String) {
        val content = genInfoContent(cont)
        mTopic.cont = content.toJson()
    }

    private fun exeAudioRecordAction() {
        CorePerm.requestAudio(this, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                // The recorder is built on the first grant and reused after that.
                if (!this@TopicSendActivity::audioRecorder.isInitialized) {
                    audioRecorder = AudioRecorder(this@TopicSendActivity)
                }
                audioRecorder.showPopWin(voiceBtn, this@TopicSendActivity, maxLength = MAX_AUDIO_LENGTH)
            }

            // A denied permission is ignored, so no recorder is shown.
            override fun onPermissionDenied(permissions: List<String>) {

            }
        })
    }

    override fun onAudioRecordResult(path: String, name: String, length: Int) {
        try {
            // Local files of earlier voice items are deleted from disk before the new recording is
            // set.
            if (this.isExistsVoiceAttach()) {
                this.attachList?.let {
                    for (atc in it) {
                        if (atc is VoiceContent && !atc.LocalPath.isNullOrEmpty()) {
                            val voiceFile = File(atc.LocalPath)
                            if (voiceFile.exists()) {
                                voiceFile.delete()
                            }
                        }
                    }
                }
            }
            val audioAtchmnt = VoiceContent()
            // The Int length from the recorder is widened to the Long field.
            audioAtchmnt.Length = length.toLong()
            audioAtchmnt.LocalPath = path
            // Passes a one-item list holding only the new voice.
            setAttachListValue(mutableListOf<BaseContent>(audioAtchmnt))

        } catch (ex: Exception) {
            ex.printStackTrace()
            ex.showExceptionMsg(this)
        }
    }

    // 圈子允许的附件类型中包含 "1" 时才可发语音
    private val isVoiceBtnEnable by lazy {
        (FBlogBiz.getRoom(mTopic.roomID) ?: FBlogBiz.getRecommandRooms().find { it.roomID == mTopic.roomID })?.allowAttachType?.split(",")?.contains("1").orDefault(false)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_ALBUMS) {
            try {
                // Missing result data passes null to changeDatas.
                val imgs = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                adapter.changeDatas(imgs)
                adapter.notifyDataSetChanged()
            } catch (ex: Exception) {
                AppUtil.showExceptionMsg(this, ex)
            }
        }
    }

    override fun onPhotographResult(file: File) {

    }

    override fun onStop() {
        super.onStop()
        try {
            // The guard covers an onStop that comes before any recording. Each stop has its own
            // try, so a failure in one still lets the other run.
            if (this::audioRecorder.isInitialized) {
                audioRecorder.onStop()
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }

        try {
            AudioPlayerHelper.stop()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioPlayerHelper.release()
        AudioPlayerHelper.unregisterListener()
    }
}
