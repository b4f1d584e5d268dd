/*
 * Shows one to four images in a RecyclerView laid out on a 12-unit span grid, where each image
 * count offers a fixed set of numbered templates (1, 3, 3 and 5 of them). binData passes the list
 * and display type to refreshImages, which picks the matching PuzzleTemplate, installs a new
 * SpannedGridLayoutManager and then hands the list to the inner adapter. The image-count listener
 * hears each count change. When the edit attribute is set, tiles show a delete button and can be
 * dragged, and dropping a tile swaps two entries of the adapter's list. Tapping a tile opens the
 * whole list in the scan viewer, starting at that tile.
 */
package ucux.app.dns.editor

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import halo.common.util.orDefault

import java.util.Collections

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.utils.PBIntentUtl
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.entity.content.thumb320
import ucux.entity.content.ImageContent
import ucux.entity.content.PuzzleContent
import ucux.frame.app.printDebug
import ucux.lib.config.UiConfig
import ucux.lib.util.SkinUtil

/**
 * Edit mode comes only from the first attribute of the PuzzleView styleable, which the init block
 * at the end of the class reads.
 */
class PuzzleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    /**
     * Called with the new count whenever setImageCount sees it differ from the stored one,
     * including 0 for an empty list.
     */
    private var imageCountChangeListener: ((imageCount: Int) -> Unit)? = null
    /**
     * Passed to each SpannedGridLayoutManager built; when true, refreshImages also turns nested
     * scrolling off.
     */
    private var isFullExpand = false
    /**
     * Number of the active template within its image count, starting at 1; -1 until the first
     * layout.
     */
    val displayType: Int
        get() = currentDisplayType
    /**
     * Reads the adapter's data property, which removeImage and the drag swap also change in place.
     */
    val images: MutableList<ImageContent>
        get() = imageAdapter.data

    /**
     * Maps an image count to its templates; filled by inflateSpanLookupMap from init(), and
     * lateinit, so reading it earlier throws.
     */
    private lateinit var supportedTemplatesMap: MutableMap<Int, List<PuzzleTemplate>>
    /**
     * -1 means no layout yet; refreshImages puts both fields back to -1 so the next layout cannot
     * be skipped.
     */
    private var currentImageCount = -1
    private var currentDisplayType = -1
    /**
     * Built lazily on first use, which is init() assigning it as the adapter.
     */
    private val imageAdapter: PuzzleImageAdapter by lazy { PuzzleImageAdapter(context) }

    /**
     * Only assigned in the init block; init() reads it to decide on the drag helper, and tiles
     * read it for the delete button and the viewer's save action.
     */
    private var isEdit = false

    fun setImageCountChangeListener(listener: (imageCount: Int) -> Unit) {
        imageCountChangeListener = listener
    }

    /**
     * Needs isEdit already read, because the drag helper is attached only in edit mode and is
     * never attached later.
     */
    private fun init() {
        inflateSpanLookupMap()
        adapter = imageAdapter
        if (isEdit) {
            val callback = imageAdapter.TouchHelperCallback()
            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(this)
        }

    }

    /**
     * Null while the count has no entry, e.g. -1 before any bind or 0 for an empty list.
     */
    val supportedTemplates: List<PuzzleTemplate>?
        get() = supportedTemplatesMap[currentImageCount]

    /**
     * Builds counts 1 to 4 with 1, 3, 3 and 5 templates, numbered from 1, so a count of 3 gives
     * PuzzleTemplate(3,1) to (3,3); LinkedHashMap keeps that order.
     */
    private fun inflateSpanLookupMap() {
        //init templates
        supportedTemplatesMap = LinkedHashMap()
        val imgCountArr = arrayListOf(1, 2, 3, 4)
        val templateCountArr = arrayListOf(1, 3, 3, 5)
        for (i in imgCountArr.indices) {
            val imgCount = imgCountArr[i]
            val templatesCount = templateCountArr[i]
            val templates = ArrayList<PuzzleTemplate>()
            for (j in 1..templatesCount) {
                templates.add(PuzzleTemplate(imgCount, j))
            }
            supportedTemplatesMap[imgCount] = templates
        }
    }

    /**
     * A null puzzle shows an empty list, and the puzzle's display type goes through orDefault(1);
     * fullExpand defaults to true here but to false in refreshImages.
     */
    fun binData(puzzle: PuzzleContent?, fullExpand: Boolean = true) {
        refreshImages(puzzle?.images ?: emptyList(),
                puzzle?.displayType?.let { it }.orDefault(1),
                fullExpand)
    }

    /**
     * Resets count and type to -1 first, so layoutPuzzleImages always rebuilds the layout manager
     * and setImageCount always reports the count, even when it equals the old one; the layout is
     * set before the list reaches the adapter.
     */
    private fun refreshImages(imageList: List<ImageContent>, type: Int = 1, fullExpand: Boolean = false) {
        isFullExpand = fullExpand
        // A fully expanded grid leaves scrolling to the parent.
        isNestedScrollingEnabled = !fullExpand

        currentImageCount = -1
        currentDisplayType = -1
        layoutPuzzleImages(imageList.size, type)
        imageAdapter.refreshList(imageList)
    }

    /**
     * Reports only real changes, and stores the count before calling the listener, so the listener
     * already sees the new supportedTemplates.
     */
    private fun setImageCount(imageCount: Int) {
        if (currentImageCount != imageCount) {
            this.currentImageCount = imageCount
            if (imageCountChangeListener != null)
                imageCountChangeListener!!(imageCount)
        }
    }

    /**
     * Called from a tile's delete button with the position that tile had when bound; positions at
     * or past the count are ignored.
     */
    internal fun removeImage(pos: Int) {
        if (pos < currentImageCount) {
            imageAdapter.data.removeAt(pos)
            // Falls back to type 1 because the old type may not exist for the smaller count: four
            // images in type 5 become three, and three images only have types 1 to 3. The listener
            // then hears 3.
            layoutPuzzleImages(currentImageCount - 1, 1)
            imageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Switches the template for the current count; the count stays the same, so the listener is
     * not called. type must lie between 1 and the count's template total, or the lookup below
     * throws.
     */
    fun layoutPuzzleImages(type: Int) {
        layoutPuzzleImages(currentImageCount, type)
    }

    /**
     * Trace: 3 images with type 2 picks templates[1], which is PuzzleTemplate(3,2), and installs a
     * fresh manager over 12 columns. Counts outside 1 to 4 still store count and type but keep the
     * previous layout manager.
     */
    private fun layoutPuzzleImages(imageCount: Int, type: Int) {
        if (currentImageCount == imageCount && currentDisplayType == type)  //避免重复配置
            return
        setImageCount(imageCount)
        currentDisplayType = type
        if (supportedTemplatesMap.containsKey(imageCount)) {
            val templates = supportedTemplatesMap[imageCount]
            // The index is type minus 1, so a type of 0 or above the template total throws
            // IndexOutOfBoundsException.
            val template = templates!![currentDisplayType - 1]
            layoutManager = SpannedGridLayoutManager(template, TOTAL_COLUMNS, 1f, isFullExpand)
        }
    }

    /**
     * Inner to PuzzleView so its tiles can read isEdit and call removeImage.
     */
    inner class PuzzleImageAdapter(var context: Context) : BaseRecyclerAdapter<ImageContent, PuzzleImageAdapter.Holder>() {

        val inflater: LayoutInflater = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /**
         * Looked up only once a drag begins.
         */
        val vib: Vibrator by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            printDebug("PuzzleImageAdapter :onCreateViewHolder", "PuzzleImageAdapter")
            val layout = inflater.inflate(R.layout.adapter_dns_editor_puzzle_img, parent, false)
            return Holder(layout)
        }

        /**
         * Runs the base binding first, then sets up this tile.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(position)
            printDebug("PuzzleImageAdapter :onBindViewHolder", "PuzzleImageAdapter")
        }

        /**
         * The same drawable serves as placeholder and error image, and no animation runs when the
         * image arrives.
         */
        private fun loadImage(url: String?, imageView: ImageView, ph: Drawable) {
            Glide.with(imageView.context)
                    .load(url)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(ph)
                    .error(ph)
                    .dontAnimate().into(imageView)
        }

        // imgType: 0 = remote image, 1 = local file
        internal fun scanImages(defPos: Int, images: List<ImageContent>, imgType: Byte) {
            // Builds viewer entries for the whole list with the tapped index first; the imgType of
            // the tapped tile is applied to every item.
            val data = ScanEntity()
            data.firstPosition = defPos
            //不能删除图片
            data.isCanDel = false
            val items = ArrayList<ScanItem>(images.size)
            for (img in images) {
                if (imgType == 0.toByte())
                    // Remote items prefer thumbImg for the preview and lUrl for the full image,
                    // each falling back to the other when null.
                    items.add(ScanItem(R.drawable.ph_square_img, img.thumbImg ?: img.lUrl, img.lUrl ?: img.thumbImg, imgType.toInt()))
                else
                    items.add(ScanItem(R.drawable.ph_square_img, img.localPath, img.localPath, imgType.toInt()))
            }
            data.items = items
            // Outside edit mode the viewer gets one extra action label for saving an image.
            if (!isEdit) {
                data.actions = listOf("保存图片到本地")
            }
            PBIntentUtl.runImageScan(context, data)
        }


        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Views are looked up once per holder and reused across binds.
             */
            private val ivImg: ImageView = itemView.findViewById(R.id.ivImg) as ImageView
            private val btnDel: ImageButton = itemView.findViewById(R.id.btnDel) as ImageButton

            fun bindValue(pos: Int) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                if (isEdit) {
                    btnDel!!.visibility = View.VISIBLE
                    // pos is fixed at bind time and passed to removeImage, which checks it against
                    // the count.
                    btnDel!!.setOnClickListener { removeImage(pos) }
                } else {
                    btnDel!!.visibility = View.INVISIBLE
                }

                // thumb320 is used when non-empty; otherwise the local path is loaded, and that
                // choice also marks the tile as local (1) for the viewer.
                val thumb = data[pos].thumb320
                val path = data[pos].localPath
                if (TextUtils.isEmpty(thumb))
                    loadImage(path, ivImg!!, SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))
                else
                    loadImage(thumb, ivImg!!, SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))

                val imgType: Byte = if (TextUtils.isEmpty(thumb)) 1 else 0
                // adapterPosition is read at tap time, so it reflects any swaps made since
                // binding.
                ivImg.setOnClickListener { scanImages(adapterPosition, data, imgType) }
            }
        }

        /**
         * Drags never move items live: onMove returns false and chooseDropTarget only records the
         * target, then releasing the tile swaps the two entries once.
         */
        inner class TouchHelperCallback : ItemTouchHelper.Callback() {

            private var fromPosition = -1
            private var toPosition = -1

            override fun getMovementFlags(recyclerView: RecyclerView,
                                          viewHolder: ViewHolder): Int {
                // Drag works in all four directions; swipe flags are 0, so onSwiped never runs.
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun chooseDropTarget(selected: ViewHolder, dropTargets: List<ViewHolder>, curX: Int, curY: Int): ViewHolder? {
                val best = super.chooseDropTarget(selected, dropTargets, curX, curY)
                // Overwritten on each call, so the last target chosen before release is the one
                // swapped; NO_POSITION when no target is found.
                toPosition = best?.adapterPosition ?: RecyclerView.NO_POSITION
                return best
            }

            override fun onMove(recyclerView: RecyclerView,
                                viewHolder: ViewHolder, target: ViewHolder): Boolean {
                // false leaves the adapter unchanged while dragging.
                return false
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {}

            /**
             * A non-null holder means a drag started; null means the tile was released.
             */
            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (viewHolder == null) {
                    // Without a recorded target nothing is swapped and the positions are not
                    // reset; the next drag overwrites fromPosition.
                    if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                        Collections.swap(data, fromPosition, toPosition)
                        val min: Int
                        val max: Int
                        // The range covers both ends: from 0 to 3 gives min 0 and max 4, so items
                        // 0 through 3 are redrawn; from 3 to 0 gives the same range.
                        if (fromPosition < toPosition) {
                            min = fromPosition
                            max = toPosition + 1
                        } else {
                            min = toPosition
                            max = fromPosition + 1
                        }
                        notifyItemRangeChanged(min, max - min)
                        //after changed
                        fromPosition = RecyclerView.NO_POSITION
                        toPosition = RecyclerView.NO_POSITION
                    }
                } else {
                    fromPosition = viewHolder.adapterPosition
                    // A 70 ms buzz signals that the drag has started.
                    vib!!.vibrate(70)
                }
            }
        }
    }

    /**
     * One layout for a given image count; displayType is its 1-based number in
     * supportedTemplatesMap, and getSpanInfo gives each position's spans on the 12-unit grid.
     */
    inner class PuzzleTemplate(private val imageCount: Int, val displayType: Int) : SpannedGridLayoutManager.GridSpanLookup {

        override fun getSpanInfo(position: Int): SpannedGridLayoutManager.SpanInfo {
            // Counts outside 1 to 4 throw, matching the keys of supportedTemplatesMap.
            when (imageCount) {
                1 -> return getSpanInfoWhenOneImages()
                2 -> return getSpanInfoWhenTwoImages()
                3 -> return getSpanInfoWhenThreeImages(position)
                4 -> return getSpanInfoWhenFourImages(position)
                else -> throw IllegalStateException("no support")
            }
        }

        /**
         * Spans per position add up to 12 along one side: type 2 gives the first image (12, 6) and
         * the other three (4, 6), and 4+4+4 is 12. The else branch serves type 5, which swaps the
         * 8 and 4 cells of type 4.
         */
        private fun getSpanInfoWhenFourImages(position: Int): SpannedGridLayoutManager.SpanInfo {
            when (displayType) {
                1 -> return SpannedGridLayoutManager.SpanInfo(6, 6)
                2 -> if (position == 0) {
                    return SpannedGridLayoutManager.SpanInfo(12, 6)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(4, 6)
                }
                3 -> if (position == 0) {
                    return SpannedGridLayoutManager.SpanInfo(6, 12)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(6, 4)
                }
                4 -> if (position == 0 || position == 3) {
                    return SpannedGridLayoutManager.SpanInfo(8, 6)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(4, 6)
                }
                else -> if (position == 0 || position == 3) {
                    return SpannedGridLayoutManager.SpanInfo(4, 6)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(8, 6)
                }
            }
        }

        /**
         * Type 1 gives all three images (4, 4); the else branch serves type 3, with a (6, 12)
         * first image beside two (6, 6) images.
         */
        private fun getSpanInfoWhenThreeImages(position: Int): SpannedGridLayoutManager.SpanInfo {
            when (displayType) {
                1 -> return SpannedGridLayoutManager.SpanInfo(4, 4)
                2 -> if (position == 0) {
                    return SpannedGridLayoutManager.SpanInfo(12, 6)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(6, 6)
                }
                else -> if (position == 0) {
                    return SpannedGridLayoutManager.SpanInfo(6, 12)
                } else {
                    return SpannedGridLayoutManager.SpanInfo(6, 6)
                }
            }
        }

        /**
         * Every position gets the same spans, so no position is needed.
         */
        private fun getSpanInfoWhenTwoImages(): SpannedGridLayoutManager.SpanInfo {
            when (displayType) {
                1 -> return SpannedGridLayoutManager.SpanInfo(6, 6)
                2 -> {
                    return SpannedGridLayoutManager.SpanInfo(12, 6)
                }
                else -> return SpannedGridLayoutManager.SpanInfo(6, 12)
            }
        }

        /**
         * One image always gets (12, 12), whatever its type.
         */
        private fun getSpanInfoWhenOneImages(): SpannedGridLayoutManager.SpanInfo {
            return SpannedGridLayoutManager.SpanInfo(12, 12)
        }

        /**
         * Drawable id for this template's icon, or -1 when count and type have no icon, e.g. one
         * image with type 2.
         */
        val image: Int
            get() {
                if (imageCount == 1) {
                    if (displayType == 1)
                        return R.drawable.template_1_0
                } else if (imageCount == 2) {
                    when (displayType) {
                        1 -> return R.drawable.template_2_0
                        2 -> return R.drawable.template_2_1
                        3 -> return R.drawable.template_2_2
                    }
                } else if (imageCount == 3) {
                    when (displayType) {
                        1 -> return R.drawable.template_3_0
                        2 -> return R.drawable.template_3_1
                        3 -> return R.drawable.template_3_2
                    }
                } else if (imageCount == 4) {
                    when (displayType) {
                        1 -> return R.drawable.template_4_0
                        2 -> return R.drawable.template_4_1
                        3 -> return R.drawable.template_4_2
                        4 -> return R.drawable.template_4_3
                        5 -> return R.drawable.template_4_4
                    }
                }
                return -1
            }

        /**
         * Same lookup as image but for the selected-state icon, with -1 likewise when nothing
         * matches.
         */
        val imageSelected: Int
            get() {
                if (imageCount == 1) {
                    if (displayType == 1)
                        return R.drawable.template_1_0_selected
                } else if (imageCount == 2) {
                    when (displayType) {
                        1 -> return R.drawable.template_2_0_selected
                        2 -> return R.drawable.template_2_1_selected
                        3 -> return R.drawable.template_2_2_selected
                    }
                } else if (imageCount == 3) {
                    when (displayType) {
                        1 -> return R.drawable.template_3_0_selected
                        2 -> return R.drawable.template_3_1_selected
                        3 -> return R.drawable.template_3_2_selected
                    }
                } else if (imageCount == 4) {
                    when (displayType) {
                        1 -> return R.drawable.template_4_0_selected
                        2 -> return R.drawable.template_4_1_selected
                        3 -> return R.drawable.template_4_2_selected
                        4 -> return R.drawable.template_4_3_selected
                        5 -> return R.drawable.template_4_4_selected
                    }
                }
                return -1
            }
    }

    /**
     * Runs after all property initializers above, so the isEdit value read here is not reset by
     * its false initializer, and init() sees the final value.
     */
    init {
        var a: TypedArray? = null
        try {

            if (attrs != null) {
                try {
                    a = context.obtainStyledAttributes(
                            attrs,
                            ucux.app.R.styleable.PuzzleView, defStyle, 0)

                    // Index 0 is the first attribute of the PuzzleView styleable; any failure is
                    // printed and leaves isEdit false.
                    isEdit = a!!.getBoolean(0, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } finally {
            // Returns the TypedArray to the pool even when reading failed.
            if (a != null) a!!.recycle()
        }
        init()
    }

    companion object {

        /**
         * Column count handed to every SpannedGridLayoutManager; the span values in PuzzleTemplate
         * are sized against it.
         */
        private const val TOTAL_COLUMNS = 12
        private const val TOTAL_ROWS = 12
    }
}
