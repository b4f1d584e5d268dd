/*
 * Runs a vertical content editor in which a RecyclerView shows a mixed list of text, image, video,
 * puzzle and image-voice items, one holder type per item kind. All state lives in the base
 * adapter's data list: text holders write typing back into each TextContent through a watcher, and
 * the mutators read the focused EditText from the live RecyclerView. Inserting media splits the
 * focused text item at the cursor. Deleting, or dropping after a drag, joins neighbouring text
 * items, and inserts and drag drops append an empty text item if the list would otherwise end with
 * media.
 */
package ucux.app.dns.editor

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import halo.common.android.util.dip

import java.util.Collections

import ucux.app.R
import ucux.app.activitys.ShowVideoActivity
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.frame.util.KeyboardUtil
import ucux.lib.config.UiConfig
import ucux.lib.util.SkinUtil

class EditContentAdapter(var context: Context, val recycler: RecyclerView) : BaseRecyclerAdapter<BaseContent, EditContentAdapter.ViewHolder>() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Translates the item's content type code into a view type; codes other than 18, 1, 2, 5 and
     * 19 fall to ITEM_TYPE_UNDEFINE, so code 5, for example, is shown by the ITEM_TYPE_VIDEO (4)
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getData()[position]
        return when (data.type) {
            18 -> ITEM_TYPE_PUZZLE
            1 -> ITEM_TYPE_TEXT
            2 -> ITEM_TYPE_IMG
            5 -> ITEM_TYPE_VIDEO
            19 -> ITEM_TYPE_IMG_VOICE
            else -> ITEM_TYPE_UNDEFINE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = when (viewType) {
            ITEM_TYPE_PUZZLE -> {
                val view = inflater.inflate(R.layout.adapter_dns_editor_content_puzzle, parent, false)
                PuzzleHolder(view)
            }

            ITEM_TYPE_IMG_VOICE -> {
                val view = inflater.inflate(R.layout.adapter_dns_editor_content_audio, parent, false)
                ImgVoiceHolder(view)
            }

            ITEM_TYPE_TEXT -> {
                val view = inflater.inflate(R.layout.adapter_dns_editor_content_txt, parent, false)
                TextHolder(view)
            }

            ITEM_TYPE_VIDEO -> {
                val view = inflater.inflate(R.layout.adapter_dns_editor_content_video, parent, false)
                VideoHolder(view)
            }

            ITEM_TYPE_IMG -> {
                val view = inflater.inflate(R.layout.adapter_dns_editor_content_img, parent, false)
                ImageHolder(view)
            }

            else -> {
                // A ViewStub is gone and measures to zero, so unknown items take no space; its
                // findViewById finds no iv_del and its layoutParams are null, which is why the
                // base init uses null-safe and type-checked access.
                object : ViewHolder(ViewStub(context)) {
                    override fun bind(position: Int, data: BaseContent) {
                    }
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base adapter's work runs first, then the typed holder fills its views from the item
        // at the same position.
        super.onBindViewHolder(holder, position)
        holder.bind(position, getData()[position])
    }

    /**
     * Each single-item insert goes through insertContents and returns the position of the first
     * inserted item, so the caller can scroll to it.
     */
    fun insertPuzzle(puzzle: PuzzleContent): Int {
        return insertContents(arrayListOf(puzzle))
    }

    fun insertAudioPic(audioPic: ImgVoiceContent): Int {
        return insertContents(arrayListOf(audioPic))
    }

    fun insertVideo(videoContent: VideoContent): Int {
        return insertContents(arrayListOf(videoContent))
    }

    fun insertImages(images: List<ImageContent>): Int {
        return insertContents(images)
    }

    /**
     * Places new items relative to the focused text item. Example: focused text "abcdef" with
     * cursor 3..3 gives left "abc" and right "def", so "abc" stays at index, the media go to
     * index+1, a new TextContent("def") follows them, and j is index+1. Selected characters
     * between start and end are dropped in that split.
     */
    private fun insertContents(contents: List<BaseContent>): Int {
        if (contents.isEmpty()) return 0
        var cursorInfo = findCursorInfo() //cursorInfo: index, selectionStart,  selectionEnd
        val content = contents
        var j = 0

        if (cursorInfo[0] != -1) {
            var index = cursorInfo[0]
            val etContent = getData()[index] as TextContent
            val s = splitTextContent(etContent, cursorInfo[1], cursorInfo[2])
            // An empty left part covers an empty text, a cursor at the start and a whole-text
            // selection, so the media go above the text item and it keeps its text.
            if (TextUtils.isEmpty(s.left)) {
                j = index
                addList(index, content)
            } else if (TextUtils.isEmpty(s.right)) {
                j = index + 1
                addList(index + 1, content)
            } else {
                j = index + 1
                etContent.desc = s.left
                // Both list changes are made silently and then announced once as a single range,
                // which is sized content.size + 1 to include the trailing text item.
                addList(index + 1, content, false)
                add(index + content.size + 1, TextContent(s.right), false)

                notifyItemChanged(index) //更新操作项的 文本
                notifyItemRangeInserted(index + 1, content.size + 1)
            }
        } else {
            // With no focused text the items go in before the last item, which is normally the
            // trailing text item, so they land above it.
            val size = getData().lastIndex
            j = size
            addList(size, content)
        }


        // Keeps the list ending in a TextContent so there is always an editable line below the
        // last media item.
        if (getData()[getData().lastIndex] !is TextContent) {
            add(TextContent())
        }

        return j
    }

    private class SplitResult(val left: String?, val right: String?)

    /**
     * Clamps the selection to the text bounds. A null (empty) left or right tells insertContents
     * where to put the media; null for both means no split is needed.
     */
    private fun splitTextContent(textContent: TextContent, selectionStart: Int, selectionEnd: Int): SplitResult {
        val txt = textContent.desc ?: ""

        val start = Math.max(0, selectionStart)
        val end = Math.min(txt.length, selectionEnd)
        return when {
            TextUtils.isEmpty(txt) -> {
                SplitResult(null, null)
            }

            start == 0 && end == txt.length -> {
                SplitResult(null, null)
            }

            else -> {
                val left = txt.substring(0, start)
                val right = txt.substring(end, txt.length)
                SplitResult(left, right)
            }
        }
    }

    /**
     * 删除照片和文本  需要注意文本合并
     */
    internal fun deleteContent(pos: Int) {
        // Merges the text above pos with the item at pos+1 when both the item above pos and the
        // item at pos+1 are text.
        if (pos <= getData().size && pos >= 0) {
            // Example: [T("ab"), Img, T("cd")] with pos 1 becomes [T("abcd")], two rows are
            // announced as removed and the upper row as changed.
            val index = pos - 1
            if (index >= 0 && getData()[index] is TextContent && pos + 1 < getData().size && getData()[pos + 1] is TextContent) {// 待删除的上一个是文本
                val upper = getData()[index] as TextContent

                val lower = getData()[pos + 1] as TextContent

                val content = StringBuilder().apply {
                    append(upper.desc ?: "")
                    append(lower.desc ?: "")
                }.toString()

                upper.desc = content

                // The lower item goes first so that pos still points at the item being deleted.
                remove(pos + 1, false) //删除下一个文本
                remove(pos, false) //删除自己

                notifyItemRangeRemoved(pos, 2)
                notifyItemChanged(index)//自己的上一个 刷新
            } else {
                // Without text on both sides only the item itself is removed, so no characters are
                // lost.
                remove(pos)
            }
        }
    }

    /**
     * Uses the same drawable for loading and for failure, caches the decoded resource on disk and
     * skips the fade so rebinding does not flicker.
     */
    fun loadImage(url: String, view: ImageView, ph: Drawable) {
        Glide.with(view.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(ph)
                .error(ph)
                .dontAnimate()
                .into(view)
    }

    /**
     * Walks the list in order and asks the RecyclerView for the holder at each text position; only
     * laid-out holders can answer, so a focused item that is scrolled off is not found. Returns
     * [index, selectionStart, selectionEnd] of the first focused text, or [-1, 0, 0].
     */
    private fun findCursorInfo(): Array<Int> {
        var index = -1
        var start = 0
        var end = 0

        var getIndex = 0
        for (item in getData()) {
            if (item is TextContent) {
                val holder = recycler.findViewHolderForAdapterPosition(getIndex)
                holder?.let {
                    if (holder is EditContentAdapter.TextHolder) {
                        if (holder.etTxt.isFocused) {
                            index = getIndex
                            start = holder.etTxt.selectionStart
                            end = holder.etTxt.selectionEnd
                            return arrayOf(index, start, end)
                        }
                    }

                }
            }
            getIndex++
        }
        return arrayOf(index, start, end)
    }

    /**
     * 聚焦到最后的TextHolder
     */
    fun focusLastEditText(rv: RecyclerView) {
        // Acts only when the list is non-empty and the last item's holder is a laid-out
        // TextHolder; otherwise nothing happens.
        if (getData().lastIndex != -1) {
            val holder = rv.findViewHolderForAdapterPosition(getData().lastIndex)
            if (holder is TextHolder) {
                val etTxt = holder.etTxt
                KeyboardUtil.showSoftKeyboard(context, etTxt)
                // Places the cursor after the last character so typing appends.
                etTxt.setSelection(etTxt.text.toString().length)
            }
        }
    }

    /**
     * Copies the whole current text into the bound TextContent on each change, so the data list
     * always mirrors what is on screen.
     */
    class MyTextWatcher(private val textContent: TextContent) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            textContent.desc = s?.toString() ?: ""
        }
    }

    /**
     * Shared holder setup: adds a 4dp top margin where the layout allows it and, where the layout
     * has an iv_del view, shows it and wires it to deleteContent.
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivDel = itemView.findViewById<ImageView>(R.id.iv_del)

        init {
            if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val viewGroup = itemView.layoutParams as ViewGroup.MarginLayoutParams
                viewGroup.setMargins(0, dip(itemView.context, 4f), 0, 0)
            }

            ivDel?.visibility = View.VISIBLE
            ivDel?.setOnClickListener(DeleteClickListener(this))
        }

        abstract fun bind(position: Int, data: BaseContent)
    }

    inner class PuzzleHolder(itemView: View) : ViewHolder(itemView) {
        private val puzzleView = itemView.findViewById<View>(R.id.puzzle) as PuzzleView

        override fun bind(position: Int, data: BaseContent) {
            val puzzleContent = data as PuzzleContent
            puzzleView.binData(puzzleContent)
        }
    }

    inner class ImgVoiceHolder(itemView: View) : ViewHolder(itemView) {
        private val audioPicView = itemView.findViewById<View>(R.id.audioPic) as ImgVoiceView

        override fun bind(position: Int, data: BaseContent) {
            val content = data as ImgVoiceContent
            audioPicView.bindData(content)
        }
    }

    inner class TextHolder(itemView: View) : ViewHolder(itemView) {
        private var lastTextWatcher: TextWatcher? = null

        val etTxt = itemView.findViewById<View>(R.id.etTxt) as EditText

        override fun bind(position: Int, data: BaseContent) {
            val textContent = data as TextContent
            // A recycled holder still has the watcher of its previous item; removing it before
            // setText stops that item's desc from being overwritten with this item's text.
            etTxt.removeTextChangedListener(lastTextWatcher)
            etTxt.setText(textContent.desc ?: "")

            val myWatcher = MyTextWatcher(textContent)

            etTxt.addTextChangedListener(myWatcher)
            lastTextWatcher = myWatcher

            // Lets Delete at the start of this field remove the item above it.
            etTxt.setOnKeyListener(onKeyDownListener)

            etTxt.hint = "请输入正文..."
        }
    }

    inner class ImageHolder(itemView: View) : ViewHolder(itemView) {
        private val ivPic = itemView.findViewById<View>(R.id.iv_pic) as ImageView

        override fun bind(position: Int, data: BaseContent) {
            val pic = data as ImageContent
            val ph = SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder)
            loadImage(pic.localPath, ivPic, ph)
        }
    }

    inner class VideoHolder(itemView: View) : ViewHolder(itemView) {
        private val ivThumb = itemView.findViewById<View>(R.id.ivThumb) as ImageView

        override fun bind(position: Int, data: BaseContent) {
            val content = data as VideoContent

            val ph = SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder)

            // The thumbImg field is preferred and localThumbUrl is used only when it is null.
            ImageLoader.load(content.thumbImg ?: content.localThumbUrl, ivThumb, ph)

            itemView.setOnClickListener(VideoClickListener(this, content))
        }
    }

    /**
     * View type codes are separate from the content type codes mapped in getItemViewType.
     */
    companion object {
        val ITEM_TYPE_UNDEFINE = -1
        val ITEM_TYPE_TEXT = 1
        val ITEM_TYPE_IMG = 2
        val ITEM_TYPE_VIDEO = 4
        val ITEM_TYPE_PUZZLE = 0
        val ITEM_TYPE_IMG_VOICE = 3

        fun newInstance(context: Context, recycler: RecyclerView) = EditContentAdapter(context, recycler)
    }

    /**
     * Each call builds a new callback bound to this adapter's list; it is meant to be given to an
     * ItemTouchHelper.
     */
    fun getItemTouchHelperCallback(): EditContentAdapter.ItemTouchHelperCallback = ItemTouchHelperCallback()

    inner class ItemTouchHelperCallback : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Items can be dragged up and down; a swipe flag of 0 turns swiping off, so onSwiped
            // does nothing.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition//得到拖动ViewHolder的position
            val toPosition = target.adapterPosition//得到目标ViewHolder的position

            // onMove fires once per step as the item passes a neighbour, so swapping two positions
            // at a time walks it to its place.
            Collections.swap(getData(), fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)

            return true
        }


        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        // A null holder means the drag has ended. Drops can leave two text items next to each
        // other or media last, so texts are merged, a trailing text is added, and the whole list
        // is refreshed because merges remove rows at arbitrary places.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (viewHolder == null) {
                var notify = mergeTextContents()

                if (getData()[getData().lastIndex] !is TextContent) {
                    notify = true
                    add(TextContent(), false)
                }

                if (notify) {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Appends each text item to the text before it and removes it in place through the iterator.
     * Example: [T("a"), T("b"), Img, T("c")] becomes [T("ab"), Img, T("c")] and returns true; a
     * list with no adjacent texts returns false.
     */
    private fun mergeTextContents(): Boolean {
        var isPreText = false
        var changed = false
        var preTxtContent: TextContent? = null
        val iterator = getData().iterator()
        while (iterator.hasNext()) {
            val content = iterator.next()
            if (isPreText && content is TextContent) {
                preTxtContent?.let { it.desc += content.desc }
                iterator.remove()
                changed = true
            }

            if (content is TextContent) {
                preTxtContent = content
                isPreText = true
            } else {
                isPreText = false
            }
        }
        return changed
    }

    /**
     * On Delete key down with the cursor at position 0, removes the item above the focused text,
     * merging texts around it. For the first item position − 1 is −1, which deleteContent's range
     * check ignores. Returning false lets the EditText still handle the key.
     */
    private val onKeyDownListener = View.OnKeyListener { view, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                val text = view as EditText
                if (text.isFocused && text.selectionStart == 0) {
                    val (position, _, _) = findCursorInfo()
                    deleteContent(position - 1)
                }
            }
        }

        false
    }

    /**
     * True for an empty list or when the first item is text with an empty desc; later items are
     * not checked.
     */
    fun isEmptyContent(): Boolean {
        return isEmpty() || (getData()[0] is TextContent && TextUtils.isEmpty(getData()[0].desc))
    }

    /**
     * Copies the list in order, leaving out text items whose desc is empty and keeping every other
     * item.
     */
    fun getUploadContents(): List<BaseContent> {
        val uploadData = ArrayList<BaseContent>()
        getData().forEach { item ->
            if (item is TextContent) {
                if (!TextUtils.isEmpty(item.desc)) {
                    uploadData.add(item)
                }
            } else {
                uploadData.add(item)
            }
        }
        return uploadData
    }

    // Data helpers on the base adapter's list; notify false leaves the change event to the caller.
    private fun addList(index: Int, list: List<BaseContent>, notify: Boolean = true) {
        getData().addAll(index, list)
        if (notify) notifyItemRangeInserted(index, list.size)
    }

    private fun add(index: Int, item: BaseContent, notify: Boolean = true) {
        getData().add(index, item)
        if (notify) notifyItemInserted(index)
    }

    private fun add(item: BaseContent, notify: Boolean = true) = add(getData().size, item, notify)

    private fun remove(pos: Int, notify: Boolean = true) {
        getData().removeAt(pos)
        if (notify) notifyItemRemoved(pos)
    }

    private fun isEmpty() = getData().isEmpty()

    inner class DeleteClickListener(private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The position is read at click time, so earlier inserts and deletes count.
            deleteContent(holder.adapterPosition)
        }
    }

    inner class VideoClickListener(private val holder: VideoHolder, private val videoContent: VideoContent)
        : View.OnClickListener {
        /**
         * Opens the player with the local and remote video addresses and the length taken from the
         * item bound when the listener was set.
         */
        override fun onClick(view: View?) {
            context.startActivity(ShowVideoActivity.newIntent(context, videoContent.localDataUrl,
                    videoContent.dataUrl, videoContent.length))
        }
    }
}
