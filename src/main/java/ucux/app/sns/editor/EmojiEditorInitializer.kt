/*
 * Factory function object that builds a fresh EmojiEditor on every invocation.
 */
package ucux.app.sns.editor

internal object EmojiEditorInitializer : () -> EmojiEditor {
    /**
     * Each call makes a new EmojiEditor, so no state is shared between callers.
     */
    override fun invoke(): EmojiEditor = EmojiEditor()
}
