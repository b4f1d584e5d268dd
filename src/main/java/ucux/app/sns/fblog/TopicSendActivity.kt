/*
 * Composes and sends a topic post for a room, with text, images from the camera or album, and at
 * most one voice recording. The activity takes its Topic from the launching intent in
 * beforeInitView, and later steps read it. Both saving a draft and sending run prepareTopic, which
 * serializes the current content into mTopic.cont. Results from recording, the camera and the
 * album arrive through callbacks and update the attachment list or the image adapter. Audio
 * playback and the recorder are stopped in onStop and released in onDestroy.
 */
package ucux.app.sns.fblog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.fenrovio.integration.converter.toJson
import halo.common.util.orDefault
import java.io.File
import ucux.app.biz.DraftBoxBiz
import ucux.app.biz.FBlogBiz
import ucux.app.info.send.InfoSendBaseActivity
import ucux.app.managers.RecyclerViewAudioPlayer
import ucux.app.managers.uri.AudioRecorder
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.utils.PBIntentUtl
import ucux.entity.content.BaseContent
import ucux.entity.content.VoiceContent
import ucux.entity.session.blog.Topic
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.bean.ImageItem
import ucux.frame.util.DialogUtil
import ucux.lib.UxException

class TopicSendActivity : InfoSendBaseActivity(), AudioRecorder.OnAudioRecordResultListener {

    companion object {
        private const val REQUEST_CODE_ALBUMS = 17
        private const val REQUEST_CODE_CAMERA = 18
        private const val AUDIO_EXIST_ALERT = "最多添加一个语音。"
        private const val MAX_AUDIO_LENGTH = 300//5'
    }

    /**
     * Created lazily on the first recording request, so every use checks isInitialized first.
     */
    internal lateinit var audioRecorder: AudioRecorder

    /**
     * Set together with filePath before the camera launches, and read back in onActivityResult to
     * build the image item.
     */
    internal var cameraUri: Uri? = null

    internal lateinit var mTopic: Topic

    internal var filePath: String = ""

    /**
     * Computed once, on first access, so mTopic must already be loaded. It is true only when the
     * room's comma-separated allowAttachType list contains the entry "1". If the room is not
     * found, or the list is null, it is false.
     */
    private val isVoiceBtnEnable by lazy {
        // Looks for the room by ID first, then falls back to the recommended rooms with the same
        // roomID.
        val r = FBlogBiz.getRoom(mTopic.roomID) ?: FBlogBiz.getRecommandRooms().firstOrNull { it.roomID == mTopic.roomID }
        return@lazy r?.allowAttachType?.split(",")?.contains("1").orDefault(false)
    }

    override fun beforeInitView() {
        super.beforeInitView()

        mTopic = intent.getParcelableExtra<Topic>("extra_data")
    }

    override fun initSceneView() {
        appTitle.setText("发圈子")

        val c = mTopic.content
        reversInfoContent(c)
    }

    override fun saveDraftBox() {
        // Drafts use inputContent as it is, while sending uses the trimmed text from sendEdit.
        prepareTopic(inputContent)
        DraftBoxBiz.save(mTopic, false, 2)
    }

    override fun onSendClick() {
        try {
            // The text is trimmed before checking, so input made only of spaces counts as empty
            // and raises the empty-content error.
            val ct = sendEdit.text?.toString()?.trim() ?: ""
            if (ct.isEmpty()) {
                throw UxException("内容不能为空，快去编辑吧！")
            } else if (ct.length > 1000) {
                throw UxException("正文内容超过最大长度1000")
            } else {
                // The topic is handed off and the screen closes only when the text has 1 to 1000
                // characters. Any exception is shown as a toast instead.
                prepareTopic(ct)
                IntentUtil.sendTopic(this, mTopic)
                this.finish()
            }
        } catch (e: Exception) {
            AppUtil.showTostMsg(this, e)
        }
    }

    override fun onCameraClickImpl(file: File) {
        filePath = file.absolutePath
        cameraUri = Uri.fromFile(file)
        PBIntentUtl.runTakePhoto(this, cameraUri, REQUEST_CODE_CAMERA)
    }

    override fun onAlbumsClick() {
        val mSelectSize = maxImgCnt
        val selectedImageList = adapter.imageDatas
        // The cast assumes the adapter holds an ArrayList, so the picker can start with the images
        // already chosen.
        PBIntentUtl.runSelectMultImg(this, REQUEST_CODE_ALBUMS, mSelectSize, selectedImageList as java.util.ArrayList<ImageItem>)
    }

    override fun onVoiceClick() {
        if (!isVoiceBtnEnable) {
            toast(this, "当前圈子暂未开通发语音功能，请联系管理员。")
        } else {
            prepareAudioRecordAction()
        }
    }

    private fun prepareAudioRecordAction() {
        if (isExistsVoiceAttach()) {
            toast(this, AUDIO_EXIST_ALERT)
        } else {
            // If both a video and a file exist, the file label wins, because that check runs last.
            if (isExistsVideoAttach() || isExistsFileAttach()) {
                var tagStr = "附件"
                if (isExistsVideoAttach()) {
                    tagStr = "视频"
                }

                if (isExistsFileAttach()) {
                    tagStr = "文件"
                }
                alertAttachmentCover("已存在的" + tagStr + "将会被语音替换，是否继续", { dialog ->
                    DialogUtil.hideDialog(dialog)
                    exeAudioRecordAction()
                })
            } else {
                exeAudioRecordAction()
            }
        }
    }

    /**
     * Overwrites mTopic.cont with the JSON of the generated content each time it is called.
     */
    private fun prepareTopic(content: String) {
        val infoContent = genInfoContent(content)
        val contentJson = infoContent.toJson()
        mTopic.cont = contentJson
    }

    private fun exeAudioRecordAction() {
        if (!::audioRecorder.isInitialized) {
            audioRecorder = AudioRecorder(this)
        }
        audioRecorder.showPopWin(voiceBtn, this, maxLength = MAX_AUDIO_LENGTH)
    }

    override fun onAudioRecordResult(path: String, name: String, length: Int) {

        try {
            // Before the new voice replaces the old one, any existing voice attachments have their
            // local files deleted.
            if (isExistsVoiceAttach()) {
                attachList?.filterIsInstance<VoiceContent>()?.forEach {
                    if (!it.LocalPath.isNullOrEmpty()) {
                        val file = java.io.File(it.LocalPath)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
            }
            val vic = VoiceContent()
            vic.Length = length.toLong()
            vic.LocalPath = path
            // A one-element list is passed, so the new recording is the only attachment given.
            val list = mutableListOf<BaseContent>(vic)
            super.setAttachListValue(list)

        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, this)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            if (::audioRecorder.isInitialized) {
                audioRecorder.onStop()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }

        // Each cleanup is wrapped in its own try, so a failure stopping the recorder does not skip
        // stopping playback.
        try {
            RecyclerViewAudioPlayer.stop()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RecyclerViewAudioPlayer.release()
        RecyclerViewAudioPlayer.unregisterListener()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_ALBUMS -> {
                    try {
                        val result = data?.getParcelableArrayListExtra<ImageItem>("extra_data")
                        adapter.changeDatas(result)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        AppUtil.showExceptionMsg(this, e)
                    }
                }
                REQUEST_CODE_CAMERA -> {
                    try {
                        val id = 0L
                        val name = "本地图片"
                        val localPath = filePath
                        // Depends on onCameraClickImpl having set cameraUri. If it is null, the !!
                        // throws and the catch shows the message.
                        val schemaPath = cameraUri!!.toString()
                        val item = ImageItem()
                        item.id = id
                        item.name = name
                        item.localPath = localPath
                        item.schemaPath = schemaPath
                        item.type = 1
                        adapter.addImage(item)
                    } catch (e: Exception) {
                        AppUtil.showExceptionMsg(this, e)
                    }
                }
            }
        }
    }
}
