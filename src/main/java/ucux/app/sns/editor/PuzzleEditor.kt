/*
 * Builds puzzle content from either several gallery images or one camera shot. Both paths end in a
 * list of image contents that is shown on the puzzle confirm screen. Only that screen's
 * PuzzleContent result reaches resultCallback. The host must forward every activity result to
 * onActivityResult, because picker, camera and confirm results all come back through it under
 * their own request codes.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent
import java.io.File
import ucux.app.dns.editor.PuzzleActivity
import ucux.core.content.process.ImageCaptureProcess
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.entity.content.PuzzleContent
import ucux.frame.bean.ImageItem

class PuzzleEditor(editorCtx: EditorContext,val imageLimitCount:Int = 4) : BaseImageEditor<PuzzleContent>(editorCtx) {
    /**
     * Created on first use. When capture finishes, it calls back with the captured file, which
     * goes into the same confirm flow as picked images.
     */
    private val photographProcess: ImageCaptureProcess by lazy {
        ImageCaptureProcess { file -> onPhotographProcessResult(file) }
    }

    /**
     * The first label starts the multi-image picker, capped at imageLimitCount (4 by default). The
     * second label starts camera capture.
     */
    override fun onChoiceMenuClick(menu: String) {
        when(menu){
            "从手机相册选择"-> startIntentForPicImages(imageLimitCount, REQUEST_CODE_SELECT_PIC_FOR_PUZZLE)
            "拍照"->{
                // The fragment context is tried first. The activity context is used only when that
                // branch yields null. If both contexts are null, nothing starts.
                editorCtx.fragmentContext?.let {
                    photographProcess.invoke(it, REQUEST_CODE_CAPTURE_FOR_PUZZLE)
                }?:editorCtx.fragmentActivityContext?.let {
                    photographProcess.invoke(it, REQUEST_CODE_CAPTURE_FOR_PUZZLE)
                }
            }
        }
    }

    /**
     * A single capture becomes a one-element list for the confirm screen.
     */
    private fun onPhotographProcessResult(file: File){
        val lst = arrayListOf(ContentSupport.newImageContent(file))
        startPuzzleContentConfirm(lst)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                REQUEST_CODE_SELECT_PIC_FOR_PUZZLE->{
                    // Only localPath is copied from each picked item into a new ImageContent.
                    val dataList = data?.getParcelableArrayListExtra<ImageItem>("extra_data")

                    val imageList : List<ImageContent>?   = dataList?.map {
                        val item = it
                        with (ImageContent()) {
                            this.localPath = item.localPath
                            this
                        }
                    }

                    // A null intent or an empty selection throws instead of returning quietly.
                    if(imageList == null || imageList.isEmpty()){
                        throw UnsupportedOperationException("操作失败：图片数量为0")
                    }

                    // Picked images go through the puzzle confirm screen before any
                    // result reaches the callback.
                    startPuzzleContentConfirm(ArrayList(imageList))
                }

                // Capture results are handed back to the capture process, which then calls
                // onPhotographProcessResult.
                REQUEST_CODE_CAPTURE_FOR_PUZZLE->{
                    photographProcess.onActivityResult(requestCode, resultCode, data)
                }

                REQUEST_CODE_PUZZLE_EDIT_CONFIRM->{
                    // A missing or null extra throws TypeCastException. A valid result is dropped
                    // when no callback is set.
                    val pc = data?.getSerializableExtra("extra_result_data") as PuzzleContent?
                            ?:throw TypeCastException("数据转换错误")
                    resultCallback?.invoke(pc)
                }
            }
        }
    }

    private fun startPuzzleContentConfirm(imageContents :ArrayList<ImageContent>){
        val `in` = PuzzleActivity.newIntent(editorCtx.ctx, imageContents)
        editorCtx.startActivityForResult(`in`, REQUEST_CODE_PUZZLE_EDIT_CONFIRM)
    }
}
