/*
 * Opens a video picker with a duration cap and an upload flag, then turns the returned extras into
 * a VideoContent passed to resultCallback. start() launches the picker. The host must forward the
 * matching activity result to onActivityResult.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent
import java.io.File
import ucux.app.activitys.VideoGridActivity
import ucux.biz.FileShareBiz
import ucux.entity.content.VideoContent

/**
 * maxVideoDuration is in milliseconds, so the default 60 * 1000 is 60 seconds.
 */
class VideoEditor(editorCtx: EditorContext, val maxVideoDuration:Int = 60 * 1000, val shouldUploadOss:Boolean = true) :BaseEditor<VideoContent>(editorCtx) {

    override fun start() {
        //选择视频
        editorCtx.startActivityForResult(VideoGridActivity.newIntent(editorCtx.ctx, maxVideoDuration, shouldUploadOss), REQUEST_CODE_SELECT_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                REQUEST_CODE_SELECT_VIDEO->{
                    // Any OK result without extras throws rather than producing empty content.
                    if(data == null || data.extras == null){
                        throw UnsupportedOperationException("无法处理的操作行为,data = null|data.extras = null")
                    }

                    // Duration arrives in milliseconds and defaults to 0. It is stored in seconds,
                    // e.g. 15500 becomes 15.5f.
                    val videoLen = data.getIntExtra("result_video_duration", 0)
                    val vpath = data.getStringExtra("result_video_path")
                    val vos = data.getStringExtra("result_video_oss_url")
                    val thum = data.getStringExtra("result_video_thumbnail_path")

                    val vc = VideoContent().apply {
                        localThumbUrl = thum
                        localDataUrl = vpath
                        dataUrl = vos
                        duration = videoLen / 1000.0f
                    }

                    // fid is filled only when a stored file record matches the local path.
                    val entity = FileShareBiz.queryFileByLocalUrl(vpath)
                    entity?.apply {
                        vc.fid = fid
                    }

                    // Title is the file name. For a missing file, File.length() gives 0.
                    val file = File(vpath)
                    vc.apply {
                        title = file.name
                        length = file.length()
                    }

                    resultCallback?.invoke(vc)
                }

                else->{
                    return
                }
            }
        }
    }
}
