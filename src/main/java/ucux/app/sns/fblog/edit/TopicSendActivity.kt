/*
 * Composes a topic for a room: the Topic comes in through the launching intent, and the user adds
 * text, album images and at most one voice clip. prepareTopic serializes the composed content into
 * the topic's cont field, and both sending and draft saving go through it. So mTopic must be set
 * in beforeInitView before either runs. Voice recording passes three gates in order: the room's
 * allowed attachment types, a one-voice rule with a replace prompt, and an audio permission
 * request. The recorder is created on first use and stopped in onStop.
 */
package ucux.app.sns.fblog.edit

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

@Deprecated("没用")
class TopicSendActivity : InfoSendBaseActivity(), AudioRecorder.OnAudioRecordResultListener {

    internal lateinit var mTopic: Topic
    private lateinit var audioRecorder: AudioRecorder

    /**
     * Lazy, so it is evaluated once, on first access, and reads mTopic, which must already be set.
     * The room is looked up with getRoom first, then among the recommended rooms with the same
     * roomID. allowAttachType is split on commas: "0,1" gives ["0","1"], which enables voice. A
     * missing room or a null field gives false.
     */
    private val isVoiceBtnEnable by lazy { //语音按钮是否可用，默认不可用

        val curRoom = FBlogBiz.getRoom(mTopic.roomID)
                ?: FBlogBiz.getRecommandRooms().firstOrNull { it.roomID == mTopic.roomID }
        val attachs = curRoom?.allowAttachType?.split(",")
        (attachs?.contains("1")) ?: false
    }

    override fun beforeInitView() {
        super.beforeInitView()

        // Every later use of mTopic, including saveDraftBox, onSendClick and isVoiceBtnEnable,
        // depends on this assignment having run.
        mTopic = intent.getParcelableExtra("extra_data")
    }

    override fun initSceneView() {
        appTitle.text = "发圈子"
    }

    override fun saveDraftBox() {

        // Unlike onSendClick, no length check runs here, so a draft is saved whatever the content
        // length.
        prepareTopic(inputContent)
        DraftBoxBiz.save(mTopic, false, 2)
    }

    override fun onSendClick() {
        try {
            val contentS = sendEdit.text?.toString()?.trim() ?: ""
            // If this or a later step throws, the exception is shown and finish is skipped, so the
            // user can edit and retry.
            AppSdUISupport.checkInfoContentLength(contentS)
            prepareTopic(contentS)


            IntentUtil.sendTopic(this, mTopic)
            finish()

        } catch (e: Exception) {
            AppUtil.showTostMsg(this, e)
        }
    }

    override fun onAlbumsClick() {
        val count = maxImgCnt
        // Cast assumes the adapter stores an ArrayList. The current images are passed as the
        // preselection.
        val pregoods = adapter.imageDatas as ArrayList<ImageItem>
        PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_ALBUMS, count, pregoods)
    }

    override fun onVoiceClick() {

        if (isVoiceBtnEnable) {
            prepareAudioRecordAction()
        } else {
            toast(this, "当前圈子暂未开通发语音功能，请联系管理员。")
        }
    }

    private fun prepareAudioRecordAction() {
        //同一页面只能使用一个语音，视频可与附件替类

        if (isExistsVoiceAttach()) {
            toast(this, AUDIO_EXIST_ALERT)
            return
        }

        // A voice clip replaces a video or file attachment, so the user must confirm in a dialog
        // before recording starts.
        if (isExistsVideoAttach() || isExistsFileAttach()) {
            val fileS = when {
                isExistsVideoAttach() -> "视频"
                else -> "附件"
            }
            // When a file attachment exists, the message always says "文件". Otherwise only a video
            // can exist here, so fileS gives "视频".
            val context = "已存在的${if (isExistsFileAttach()) "文件" else fileS}将会被语音替换，是否继续"
            alertAttachmentCover(context) {
                DialogUtil.hideDialog(it)
                exeAudioRecordAction()
            }
        } else {
            exeAudioRecordAction()
        }
    }

    private fun prepareTopic(content: String) {

        val info = genInfoContent(content)
        mTopic.cont = info.toJson()
    }

    private fun exeAudioRecordAction() {

        // Nothing happens on denial. The recorder popup opens only after permission is granted.
        CorePerm.requestAudio(this, object : PermissionListener {
            override fun onPermissionGrand(permissions: List<String>) {
                // Built once and reused on later grants.
                if (!::audioRecorder.isInitialized) {
                    audioRecorder = AudioRecorder(this@TopicSendActivity)
                }
                audioRecorder.showPopWin(voiceBtn, this@TopicSendActivity, maxLength = MAX_AUDIO_LENGTH)
            }

            override fun onPermissionDenied(permissions: List<String>) {
            }
        })
    }

    companion object {

        private val REQUEST_CODE_ALBUMS = 17

        private val AUDIO_EXIST_ALERT = "最多添加一个语音。"
        private val MAX_AUDIO_LENGTH = 300
    }

    override fun onAudioRecordResult(path: String, name: String, length: Int) {

        try {
            //删除原录音文件
            if (isExistsVoiceAttach()) {

                // Deletes the local audio files of the earlier voice clips before the new one is
                // stored.
                attachList?.forEach {
                    if (it is VoiceContent) {
                        val localPath = it.LocalPath
                        if (!localPath.isNullOrEmpty()) {
                            val localFile = File(localPath)
                            if (localFile.exists()) {
                                localFile.delete()
                            }
                        }
                    }
                }
            }
            //保存新录音
            val audio = VoiceContent().apply {
                Length = length.toLong()
                LocalPath = path
            }
            // Passes a one-item list that holds only the new clip.
            setAttachListValue(mutableListOf<BaseContent>(audio))

        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(this)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // The recorder exists only after a permission grant, so this guard prevents touching
            // an uninitialized lateinit.
            if (::audioRecorder.isInitialized) {
                audioRecorder.onStop()
            }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }

        try {
            AudioPlayerHelper.stop()
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        AudioPlayerHelper.release()
        AudioPlayerHelper.unregisterListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Canceled or failed picks leave the current images untouched.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            REQUEST_CODE_ALBUMS -> {
                try {
                    val imgs = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                    // The selector returns the whole selection, which replaces the adapter's data
                    // rather than being appended.
                    adapter.changeDatas(imgs)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    AppUtil.showExceptionMsg(this, e)
                }

            }
        }
    }
}
