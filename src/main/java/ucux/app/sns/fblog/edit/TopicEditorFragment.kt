/*
 * Editor fragment for one topic, built from a room id and optional JSON content kept in its
 * arguments. It gives the base editor a lazily created TopicEditorPresenter as its EditorSupport.
 * It also supplies the context, activity and child fragment manager the editor asks for. The first
 * items come from the JSON content when there is any.
 */
package ucux.app.sns.fblog.edit

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.View

import com.fenrovio.integration.converter.toObject

import ucux.app.sns.editor.BaseEditorFragment
import ucux.app.sns.editor.EditorContext
import ucux.app.sns.editor.support.EditorSupport
import ucux.entity.content.BaseContent
import ucux.entity.content.ListContent
import ucux.entity.content.TextContent

/**
 * The editor of a topic in one room; the room decides which attachment tabs are allowed.
 */
class TopicEditorFragment : BaseEditorFragment(), EditorContext {

    companion object {
        private const val ARGUMENT_ROOM_ID = "extra_room_id"
        private const val ARGUMENT_CONTENT = "extra_data"

        /**
         * contentJson is a ListContent in JSON whose items fill the editor at first; null starts
         * empty.
         */
        @JvmStatic
        fun newInstance(roomId: Long, contentJson: String?): TopicEditorFragment {
            val fragment = TopicEditorFragment()
            val bdl = Bundle()
            bdl.putLong(ARGUMENT_ROOM_ID, roomId)
            bdl.putString(ARGUMENT_CONTENT, contentJson)
            fragment.arguments = bdl
            return fragment
        }
    }

    /**
     * Read lazily from the arguments; without arguments it is 0.
     */
    val roomId: Long by lazy { arguments?.getLong(ARGUMENT_ROOM_ID) ?: 0L }

    /**
     * Lazy so it is built only once arguments are set, since it needs roomId.
     */
    private val editorPresenter: TopicEditorPresenter by lazy { TopicEditorPresenter(roomId, this) }

    override fun getEditorSupport(): EditorSupport = editorPresenter

    /**
     * Throws when read while the fragment is not attached to a context.
     */
    override val ctx: Context
        get() = context!!

    override val fragmentContext: Fragment?
        get() = this

    override val fragmentActivityContext: FragmentActivity?
        get() = activity

    /**
     * The child manager ties editor sub-fragments to this fragment's lifetime.
     */
    override val editorFragmentManager: FragmentManager
        get() = childFragmentManager

    override fun initViews(view: View) {
        super.initViews(view)
        // The voice recorder pops up over the editor.
        editorPresenter.setVoiceAnchorView(view)
    }

    /**
     * The items of the given content, followed by a text block to go on typing in.
     */
    override fun getInitContents(): List<BaseContent> {
        val json = arguments?.getString(ARGUMENT_CONTENT)
        // Null or empty JSON skips parsing, and a parse that yields null or no contBeans falls
        // back to the default items.
        val items = if (json.isNullOrEmpty()) null else json.toObject(ListContent::class.java)?.contBeans
        if (items.isNullOrEmpty()) return super.getInitContents()
        // Copied into a new list so the trailing text block is not added to the parsed list.
        val contents = ArrayList<BaseContent>(items)
        // Example: parsed items [image, voice] become [image, voice, empty text]; items already
        // ending in text are kept as they are.
        if (contents.last() !is TextContent) contents.add(TextContent())
        return contents
    }
}
