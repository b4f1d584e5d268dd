/*
 * Opens the file-selection screen and returns the chosen files through resultCallback. The result
 * arrives as a JSON list of GroupFile, and each entry is converted to FileContent.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Intent

import com.fenrovio.integration.converter.toObjectList

import ucux.app.info.fileshare.FileSelectWayActivity
import ucux.app.info.fileshare.utils.FileShareUtil
import ucux.entity.common.fileshare.GroupFile
import ucux.entity.content.FileContent

class FileEditor(editorCtx: EditorContext) : BaseEditor<List<FileContent>>(editorCtx) {
    override fun start() {
        val intent = FileSelectWayActivity.newIntent(ctx, null, 3)
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are cancelled or failed are ignored before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            // If there is no data or there are no extras, the method returns without invoking the
            // callback.
            if(data != null && data.extras != null) {
                val fileInfoJson = data.getStringExtra("extra_result_data")
                if (fileInfoJson.isNullOrEmpty())
                    throw UnsupportedOperationException("无法处理的操作，文件结果为null")
                val fileList = toObjectList(fileInfoJson, GroupFile::class.java)
                        ?.map { FileShareUtil.toFileContent(it) }
                // A list that parses to null or to no entries throws the same exception as a
                // missing string.
                if (fileList.isNullOrEmpty()) {
                    throw UnsupportedOperationException("无法处理的操作，文件结果为null")
                }
                resultCallback?.invoke(fileList!!)
            }
        }
    }

}
