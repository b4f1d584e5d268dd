/*
 * Base for editors that launch an activity through the shared EditorContext: subclasses start in
 * start(), handle the reply in onActivityResult, then hand a typed result to resultCallback.
 */
package ucux.app.sns.editor

import android.content.Intent

abstract class BaseEditor<T>(val editorCtx: EditorContext) {
    val ctx = editorCtx.ctx

    protected fun startActivityForResult(it: Intent, requestCode: Int) {
        editorCtx.startActivityForResult(it, requestCode)
    }

    abstract fun start();

    /**
     * 设置结果回调
     */
    open fun setOnResultCallback(callback: ((T) -> Unit)?): BaseEditor<T> {
        resultCallback = callback
        return this
    }

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Stays null until set; passing null to setOnResultCallback clears it.
     */
    internal var resultCallback: ((T) -> Unit)? = null

}
