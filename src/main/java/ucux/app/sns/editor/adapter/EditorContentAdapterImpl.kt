/*
 * Backs the editor's RecyclerView with the mutable BaseContent list from getData().
 * getItemViewType picks a holder per content type, and each holder binds one item, with text edits
 * written straight back into its TextContent. Every add method of EditorContentAdapter goes
 * through insertContents, which uses findCursorInfo to find the focused on-screen text block and
 * split it at the caret. deleteContent, the backspace listener and the drag callback remove or
 * reorder items and then join neighbouring texts. Every path that changes the list restores a
 * TextContent at its end, and the positions that the add methods return feed scrollToPosition.
 */
package ucux.app.sns.editor.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import halo.common.android.util.dip

import java.util.Collections

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.dns.editor.ImgVoiceView
import ucux.app.dns.editor.PuzzleView
import ucux.app.views.widgets.FileContentView
import ucux.app.views.widgets.VoiceContentView
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.ImgVoiceContent
import ucux.entity.content.PuzzleContent
import ucux.entity.content.TextContent
import ucux.entity.content.VideoContent
import ucux.entity.content.VoiceContent
import ucux.frame.util.KeyboardUtil
import ucux.lib.config.UiConfig
import ucux.lib.util.SkinUtil

/**
 * The content list of the sns editor: text blocks with media items between them. New items go in
 * at the caret of the focused text block, and the list always ends with a text block.
 */
class EditorContentAdapterImpl(val ctx: Context, val recycler: RecyclerView)
    : BaseRecyclerAdapter<BaseContent, EditorContentAdapterImpl.ViewHolder>(), EditorContentAdapter {

    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    /**
     * A main-looper handler, so delayed scrolls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Called when a text block is touched, so the host can close the emoji panel.
     */
    var onEditTextTabListener: (() -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // Maps BaseContent.type to a view type, and the two numberings differ. For example, type 3
        // gives ITEM_TYPE_VOICE (5) and type 9 gives ITEM_TYPE_FILE (6); any unmapped type falls
        // to ITEM_TYPE_OTHER.
        return when (getData()[position].type) {
            1 -> ITEM_TYPE_TEXT
            2 -> ITEM_TYPE_IMG
            3 -> ITEM_TYPE_VOICE
            5 -> ITEM_TYPE_VIDEO
            9 -> ITEM_TYPE_FILE
            18 -> ITEM_TYPE_PUZZLE
            19 -> ITEM_TYPE_IMG_VOICE
            21 -> ITEM_TYPE_GRID_IMG
            else -> ITEM_TYPE_OTHER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Five types inflate xml layouts. Voice, file, grid and other are built in code and
        // wrapped by createItemView, so every holder can find R.id.iv_del.
        return when (viewType) {
            ITEM_TYPE_TEXT -> TextHolder(inflater.inflate(R.layout.adapter_dns_editor_content_txt, parent, false))
            ITEM_TYPE_IMG -> ImageHolder(inflater.inflate(R.layout.adapter_dns_editor_content_img, parent, false))
            ITEM_TYPE_VIDEO -> VideoHolder(inflater.inflate(R.layout.adapter_dns_editor_content_video, parent, false))
            ITEM_TYPE_PUZZLE -> PuzzleHolder(inflater.inflate(R.layout.adapter_dns_editor_content_puzzle, parent, false))
            ITEM_TYPE_IMG_VOICE -> ImgVoiceHolder(inflater.inflate(R.layout.adapter_dns_editor_content_audio, parent, false))
            ITEM_TYPE_VOICE -> {
                val voiceView = VoiceContentView(ctx)
                VoiceHolder(createItemView(voiceView), voiceView)
            }
            ITEM_TYPE_FILE -> {
                val fileView = FileContentView(ctx)
                FileHolder(createItemView(fileView), fileView)
            }
            ITEM_TYPE_GRID_IMG -> {
                // Grid items are a horizontally scrolling row; the holder keeps the inner
                // LinearLayout so it can refill it on each bind.
                val imageRow = LinearLayout(ctx)
                imageRow.orientation = LinearLayout.HORIZONTAL
                val scroll = HorizontalScrollView(ctx)
                scroll.addView(imageRow)
                GridImageHolder(createItemView(scroll), imageRow)
            }
            else -> {
                val textView = TextView(ctx)
                OtherHolder(createItemView(textView), textView)
            }
        }
    }

    /**
     * Item layout for the types without an xml layout: the delete button above the content view,
     * as in the xml item layouts.
     */
    private fun createItemView(content: View): View {
        val layout = LinearLayout(ctx)
        layout.orientation = LinearLayout.VERTICAL
        // RecyclerView.LayoutParams is a MarginLayoutParams, so the ViewHolder init can apply its
        // top margin to these items too.
        layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val del = ImageView(ctx)
        del.id = R.id.iv_del
        del.setImageResource(R.drawable.delete_icon)
        val delParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        delParams.gravity = android.view.Gravity.END
        layout.addView(del, delParams)
        layout.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return layout
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Each holder casts data to its own content class, so getItemViewType and the holders must
        // agree on types.
        holder.bind(position, getData()[position])
    }

    //region EditorContentAdapter

    override fun scrollToPosition(position: Int) {
        // Positions outside the list, such as -1 or itemCount, are ignored rather than passed to
        // the RecyclerView.
        if (position < 0 || position >= itemCount) return
        recycler.scrollToPosition(position)
    }

    /**
     * The range check runs inside the posted call, so it compares against itemCount at the moment
     * the scroll happens.
     */
    override fun scrollToPosition(position: Int, delay: Long) {
        // The delay lets the inserted items be laid out before scrolling to them.
        handler.postDelayed({ scrollToPosition(position) }, delay)
    }

    /**
     * Every add method wraps its content in a list for insertContents and returns the position of
     * the first inserted item.
     */
    override fun addImageContents(images: List<ImageContent>): Int = insertContents(images)

    override fun addFileContents(files: List<FileContent>): Int = insertContents(files)

    override fun addVideoContent(videoContent: VideoContent): Int = insertContents(arrayListOf(videoContent))

    override fun addVoiceContent(content: VoiceContent): Int = insertContents(arrayListOf(content))

    override fun addGridImageContent(content: GridImageContent): Int = insertContents(arrayListOf(content))

    override fun addPuzzleContent(puzzle: PuzzleContent): Int = insertContents(arrayListOf(puzzle))

    override fun addVoiceImageContent(audioPic: ImgVoiceContent): Int = insertContents(arrayListOf(audioPic))

    override fun addBaseContent(bc: BaseContent): Int = insertContents(arrayListOf(bc))

    //endregion

    /**
     * Inserts the items at the focused text's caret and returns the adapter position of the first
     * inserted item. The caret splits the text in two when it stands inside it. An empty list
     * changes nothing and returns 0.
     */
    private fun insertContents(contents: List<BaseContent>): Int {
        if (contents.isEmpty()) return 0
        val data = getData()
        // Destructures the [index, selectionStart, selectionEnd] array; an index of -1 means no
        // text block on screen has focus.
        val (index, selStart, selEnd) = findCursorInfo()
        val first: Int

        if (index != -1) {
            val etContent = data[index] as TextContent
            val s = splitTextContent(etContent, selStart, selEnd)
            // An empty left part covers a caret at the start, an empty block and a fully selected
            // block. In each case the items go before the text block, which keeps its text.
            if (TextUtils.isEmpty(s.left)) {
                first = index
                data.addAll(index, contents)
                notifyItemRangeInserted(index, contents.size)
            } else if (TextUtils.isEmpty(s.right)) {
                first = index + 1
                data.addAll(index + 1, contents)
                notifyItemRangeInserted(index + 1, contents.size)
            } else {
                // With the caret inside, "abcdef" at index 0 with the caret at 3 and two images
                // gives "abc", then the images at 1 and 2, then "def" at 3, and the call returns
                // 1. Any selected text between the two parts is dropped.
                first = index + 1
                etContent.desc = s.left
                data.addAll(index + 1, contents)
                // The right part lands after the inserted run, at index + contents.size + 1.
                data.add(index + contents.size + 1, TextContent(s.right))
                notifyItemChanged(index)
                notifyItemRangeInserted(index + 1, contents.size + 1)
            }
        } else {
            // With nothing focused, the items go before the trailing text block.
            first = Math.max(data.lastIndex, 0)
            // On an empty list first is 0, and the step below then appends a text block after the
            // items.
            data.addAll(first, contents)
            notifyItemRangeInserted(first, contents.size)
        }

        // Restores the trailing text block whenever the insert left media last, for example after
        // inserting into an empty list.
        if (data.isEmpty() || data[data.lastIndex] !is TextContent) {
            data.add(TextContent())
            notifyItemInserted(data.lastIndex)
        }
        return first
    }

    /**
     * A null on either side means no text remains there; insertContents tests both sides with
     * TextUtils.isEmpty.
     */
    private class SplitResult(val left: String?, val right: String?)

    /**
     * selectionStart is raised to at least 0 and selectionEnd capped at the text length. For
     * example, "hello" with the caret at 2 yields "he" and "llo".
     */
    private fun splitTextContent(textContent: TextContent, selectionStart: Int, selectionEnd: Int): SplitResult {
        val txt = textContent.desc ?: ""
        val start = Math.max(0, selectionStart)
        val end = Math.min(txt.length, selectionEnd)
        return when {
            TextUtils.isEmpty(txt) -> SplitResult(null, null)
            // A selection that covers the whole text is reported like an empty block, so the items
            // go before it.
            start == 0 && end == txt.length -> SplitResult(null, null)
            else -> SplitResult(txt.substring(0, start), txt.substring(end, txt.length))
        }
    }

    /**
     * Removes the item at pos. When text stands both above and below it, the two texts are joined
     * into the upper one.
     */
    internal fun deleteContent(pos: Int) {
        val data = getData()
        if (pos < 0 || pos >= data.size) return
        val upperIndex = pos - 1
        val lowerIndex = pos + 1
        // Joins only when text sits on both sides. For example, ["ab", image, "cd"] with pos 1
        // becomes ["abcd"]: rows 1 and 2 are reported removed and row 0 changed.
        if (upperIndex >= 0 && lowerIndex < data.size
                && data[upperIndex] is TextContent && data[lowerIndex] is TextContent) {
            val upper = data[upperIndex] as TextContent
            val lower = data[lowerIndex] as TextContent
            upper.desc = (upper.desc ?: "") + (lower.desc ?: "")
            // The lower item goes first, so pos still points at the deleted item for the second
            // removal.
            data.removeAt(lowerIndex)
            data.removeAt(pos)
            notifyItemRangeRemoved(pos, 2)
            notifyItemChanged(upperIndex)
        } else {
            // Without text on both sides only the item itself goes, as for the first item or one
            // next to media.
            data.removeAt(pos)
            notifyItemRemoved(pos)
        }
        // The list must keep a text block at its end to type into.
        if (data.isEmpty() || data[data.lastIndex] !is TextContent) {
            data.add(TextContent())
            notifyItemInserted(data.lastIndex)
        }
    }

    /**
     * Only holders on screen are checked. Returns [index, selectionStart, selectionEnd], or
     * [-1, 0, 0] when no text block has focus.
     */
    private fun findCursorInfo(): Array<Int> {
        // Scans in list order and returns the first focused block. Text items whose holders are
        // off screen give null holders and are skipped.
        getData().forEachIndexed { i, item ->
            if (item is TextContent) {
                val holder = recycler.findViewHolderForAdapterPosition(i)
                if (holder is TextHolder && holder.etTxt.isFocused) {
                    return arrayOf(i, holder.etTxt.selectionStart, holder.etTxt.selectionEnd)
                }
            }
        }
        return arrayOf(-1, 0, 0)
    }

    /**
     * The focused text block, else the last text block on screen; null when none is shown.
     */
    fun getFocusEditTextOrLast(rv: RecyclerView): EditText? {
        var last: EditText? = null
        // Returns at once on focus; otherwise each visible text block replaces last, leaving the
        // lowest one on screen.
        getData().forEachIndexed { i, item ->
            if (item is TextContent) {
                val holder = rv.findViewHolderForAdapterPosition(i)
                if (holder is TextHolder) {
                    if (holder.etTxt.isFocused) return holder.etTxt
                    last = holder.etTxt
                }
            }
        }
        return last
    }

    /**
     * 聚焦到最后的TextHolder
     */
    fun focusLastEditText(rv: RecyclerView) {
        if (getData().lastIndex == -1) return
        // Acts only when the last item's holder is bound on screen; the caret is then moved to the
        // end of its text.
        val holder = rv.findViewHolderForAdapterPosition(getData().lastIndex)
        if (holder is TextHolder) {
            val etTxt = holder.etTxt
            KeyboardUtil.showSoftKeyboard(ctx, etTxt)
            etTxt.setSelection(etTxt.text.toString().length)
        }
    }

    /**
     * Empty when there is nothing but text blocks without text.
     */
    fun isEmptyContent(): Boolean {
        // all is true on an empty list, and a null desc counts as empty.
        return getData().all { it is TextContent && TextUtils.isEmpty(it.desc) }
    }

    /**
     * The contents to send, in order; text blocks without text are left out.
     */
    fun getUploadContents(): List<BaseContent> {
        // Media items are always kept. filter builds a new list, though its items are the
        // adapter's own objects.
        return getData().filter { it !is TextContent || !TextUtils.isEmpty(it.desc) }
    }

    /**
     * Items are dragged up or down; swiping is off.
     */
    val itemTouchHelperCallback: ItemTouchHelper.Callback by lazy { ItemTouchHelperCallback() }

    inner class ItemTouchHelperCallback : ItemTouchHelper.Callback() {
        /**
         * Drag flags cover up and down and swipe flags are 0, so onSwiped has nothing to do.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Positions are read at move time, and each move swaps just these two items, so text
            // blocks may sit next to each other until the drag ends.
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            Collections.swap(getData(), fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // When the drag ends, neighbouring texts are joined and a trailing text block is restored.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // ItemTouchHelper passes a null holder here. Merging can remove items anywhere, so the
            // whole list is refreshed, but only when something changed.
            super.onSelectedChanged(viewHolder, actionState)
            if (viewHolder == null) {
                var notify = mergeTextContents()
                val data = getData()
                if (data.isEmpty() || data[data.lastIndex] !is TextContent) {
                    notify = true
                    data.add(TextContent())
                }
                if (notify) notifyDataSetChanged()
            }
        }
    }

    /**
     * Joins each run of neighbouring text items into the first one of the run.
     */
    private fun mergeTextContents(): Boolean {
        // For example, ["a", "b", image, "c"] becomes ["ab", image, "c"] and returns true; a list
        // with no adjacent texts returns false.
        var changed = false
        var preTxtContent: TextContent? = null
        val iterator = getData().iterator()
        while (iterator.hasNext()) {
            val content = iterator.next()
            if (content is TextContent) {
                val pre = preTxtContent
                if (pre != null) {
                    pre.desc = (pre.desc ?: "") + (content.desc ?: "")
                    // Removing through the iterator keeps the walk valid while the list shrinks.
                    iterator.remove()
                    changed = true
                } else {
                    preTxtContent = content
                }
            } else {
                // A media item ends the run, so the texts on either side of it stay apart.
                preTxtContent = null
            }
        }
        return changed
    }

    private val onKeyDownListener = View.OnKeyListener { view, keyCode, event ->
        // Backspace at the start of a text block deletes the item above it.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            val text = view as EditText
            // Both ends at 0 means the caret is at the start with no selection; with a selection,
            // backspace only edits the text.
            if (text.isFocused && text.selectionStart == 0 && text.selectionEnd == 0) {
                val position = findCursorInfo()[0]
                // Nothing happens for the first block (0) or when no focus is found (-1). If the
                // item above is media between two texts, deleteContent joins this block into the
                // upper one.
                if (position > 0) deleteContent(position - 1)
            }
        }
        // Returning false lets the EditText still handle the key.
        false
    }

    /**
     * Writes every edit straight back into the bound TextContent.
     */
    private class ContentTextWatcher(private val textContent: TextContent) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null sequence is stored as an empty string.
            textContent.desc = s?.toString() ?: ""
        }
    }

    /**
     * Looked up from SkinUtil on every call.
     */
    private fun placeHolder() = SkinUtil.getDrawable(ctx, UiConfig.imagePlaceHolder)

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: EditorContentAdapterImpl
            get() = this@EditorContentAdapterImpl

        init {
            // Every item gets a 4 dp top margin, whether inflated or built by createItemView.
            if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, dip(itemView.context, 4f), 0, 0)
            }
            // Items without R.id.iv_del are skipped; otherwise the button is shown and its click
            // goes to a DeleteClickListener holding this holder.
            val ivDel = itemView.findViewById<ImageView>(R.id.iv_del)
            ivDel?.visibility = View.VISIBLE
            ivDel?.setOnClickListener(DeleteClickListener(this))
        }

        abstract fun bind(position: Int, data: BaseContent)
    }

    inner class TextHolder(itemView: View) : ViewHolder(itemView) {
        private var lastTextWatcher: TextWatcher? = null
        val etTxt = itemView.findViewById<View>(R.id.etTxt) as EditText

        init {
            etTxt.setOnTouchListener(TextHolderTouchListener(this))
            // The key listener is one shared instance and reads the focused block through
            // findCursorInfo.
            etTxt.setOnKeyListener(onKeyDownListener)
        }

        override fun bind(position: Int, data: BaseContent) {
            val textContent = data as TextContent
            // The old watcher goes first, or it would copy this item's text into the item bound
            // before.
            etTxt.removeTextChangedListener(lastTextWatcher)
            // No watcher of this holder is attached at this point, so loading the text does not
            // write it back.
            etTxt.setText(textContent.desc ?: "")
            val watcher = ContentTextWatcher(textContent)
            etTxt.addTextChangedListener(watcher)
            // Kept so the next bind can detach it.
            lastTextWatcher = watcher
            etTxt.hint = "请输入正文..."
        }
    }

    inner class ImageHolder(itemView: View) : ViewHolder(itemView) {
        private val ivPic = itemView.findViewById<View>(R.id.iv_pic) as ImageView

        override fun bind(position: Int, data: BaseContent) {
            val pic = data as ImageContent
            // The local path wins when it is set; otherwise the thumbnail image is loaded.
            ImageLoader.load(pic.localPath ?: pic.thumbImg, ivPic, placeHolder())
        }
    }

    inner class VideoHolder(itemView: View) : ViewHolder(itemView) {
        private val ivThumb = itemView.findViewById<View>(R.id.ivThumb) as ImageView

        override fun bind(position: Int, data: BaseContent) {
            val content = data as VideoContent
            // Here the order is reversed: thumbImg first, then localThumbUrl.
            ImageLoader.load(content.thumbImg ?: content.localThumbUrl, ivThumb, placeHolder())
            // The listener is replaced on every bind, so it always holds the current content.
            itemView.setOnClickListener(VideoClickListener(this, content))
        }
    }

    inner class PuzzleHolder(itemView: View) : ViewHolder(itemView) {
        private val puzzleView = itemView.findViewById<View>(R.id.puzzle) as PuzzleView

        override fun bind(position: Int, data: BaseContent) {
            puzzleView.binData(data as PuzzleContent)
        }
    }

    inner class ImgVoiceHolder(itemView: View) : ViewHolder(itemView) {
        private val audioPicView = itemView.findViewById<View>(R.id.audioPic) as ImgVoiceView

        override fun bind(position: Int, data: BaseContent) {
            audioPicView.bindData(data as ImgVoiceContent)
        }
    }

    inner class VoiceHolder(itemView: View, private val voiceView: VoiceContentView) : ViewHolder(itemView) {
        override fun bind(position: Int, data: BaseContent) {
            voiceView.bindValue(data as VoiceContent)
        }
    }

    inner class FileHolder(itemView: View, private val fileView: FileContentView) : ViewHolder(itemView) {
        override fun bind(position: Int, data: BaseContent) {
            fileView.bindValue(data as FileContent)
        }
    }

    inner class GridImageHolder(itemView: View, private val imageRow: LinearLayout) : ViewHolder(itemView) {
        override fun bind(position: Int, data: BaseContent) {
            // A null Images list gives an empty row.
            val images = (data as GridImageContent).Images ?: emptyList<ImageContent>()
            // Holders are reused, so the row is cleared before this item's thumbnails are added.
            imageRow.removeAllViews()
            // Thumbnails are 80 dp squares with a 4 dp right gap. Three images take 3 × 84 = 252
            // dp, and the row scrolls when it is wider than the item.
            val size = dip(ctx, 80f)
            val gap = dip(ctx, 4f)
            images.forEach {
                val iv = ImageView(ctx)
                iv.scaleType = ImageView.ScaleType.CENTER_CROP
                val params = LinearLayout.LayoutParams(size, size)
                params.rightMargin = gap
                imageRow.addView(iv, params)
                ImageLoader.load(it.localPath ?: it.thumbImg, iv, placeHolder())
            }
        }
    }

    /**
     * Plugin contents and other types are shown by their title, or their description without one.
     */
    inner class OtherHolder(itemView: View, private val textView: TextView) : ViewHolder(itemView) {
        override fun bind(position: Int, data: BaseContent) {
            textView.text = if (TextUtils.isEmpty(data.title)) data.desc else data.title
        }
    }

    companion object {
        /**
         * These are view types only, separate from the BaseContent.type numbers, and they must
         * stay distinct from each other.
         */
        const val ITEM_TYPE_OTHER = -1
        const val ITEM_TYPE_PUZZLE = 0
        const val ITEM_TYPE_TEXT = 1
        const val ITEM_TYPE_IMG = 2
        const val ITEM_TYPE_IMG_VOICE = 3
        const val ITEM_TYPE_VIDEO = 4
        const val ITEM_TYPE_VOICE = 5
        const val ITEM_TYPE_FILE = 6
        const val ITEM_TYPE_GRID_IMG = 7
    }
}
