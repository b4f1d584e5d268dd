/*
 * Turns one BaseEditorFragment into a no-argument function that yields its contentAdapter; invoke
 * just calls get, so both see the same current value.
 */
package ucux.app.sns.editor

import ucux.app.sns.editor.adapter.EditorContentAdapterImpl

// Bound reference to the fragment's "contentAdapter" property
internal class GetContentsAdapterReference(private val fragment: BaseEditorFragment) : () -> EditorContentAdapterImpl? {

    /**
     * Reads the property on every call, so a null or replaced adapter is seen as it is now.
     */
    fun get(): EditorContentAdapterImpl? {
        return fragment.contentAdapter
    }

    override fun invoke(): EditorContentAdapterImpl? = get()
}
