/*
 * Shows an image with voice marks laid over it at fractional positions, plus one optional "adding"
 * marker used to pick a new mark's spot. Children keep a fixed order: the image at index 0, the
 * adding marker at 1, then one view per adapter item from index 2, in adapter order. Adapter
 * observer callbacks insert, replace or remove mark views and rebind their position-based click
 * listeners. Whenever the image's display matrix changes, the displayed image rectangle is cached
 * and every mark is re-laid over it, so marks follow zoom and pan.
 */
package ucux.app.dns.editor

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.chrisbanes.photoview.OnMatrixChangedListener
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView

import ucux.app.R
import ucux.app.dns.editor.ImgVoiceView.Adapter
import ucux.app.dns.editor.ImgVoiceView.DataSetObserver
import ucux.app.media.audio.AudioPlayerHelper
import ucux.core.ToastException
import ucux.core.app.CoreApp
import ucux.core.mgr.AlertBuilder
import ucux.entity.content.ImgVoiceContent
import ucux.lib.config.UiConfig
import ucux.lib.util.SkinUtil

class ImgVoiceScalableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    interface AddingCallback {
        fun onPrepareToAdd()
        fun onComplete()
    }

    /**
     * Captures the adapter position when it is created, so it has to be replaced whenever a mark's
     * child index shifts.
     */
    private inner class MyOnClickListener(val adapterPos: Int) : OnClickListener {
        override fun onClick(v: View?) {
            onItemClickListener?.invoke(v!!, adapterPos)
        }
    }

    /**
     * Reports the long click as consumed when no long-click listener is set.
     */
    private inner class MyOnLongClickListener(val adapterPos: Int) : OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            return onItemLongClickListener?.invoke(v!!, adapterPos) ?: true
        }
    }


    /**
     * Resource ids used only as tag keys; the adding marker stores its last x and y fractions
     * (0..1) under them.
     */
    private val ADDVIEW_X = R.id.tag_data
    private val ADDVIEW_Y = R.id.view_holder
    private var editEnable = false
    private val imageView: PhotoView
    private var addingCallback: AddingCallback? = null
    private var onItemClickListener: ((View, Int) -> Unit)? = null
    private var onItemLongClickListener: ((View, Int) -> Boolean)? = null
    /**
     * Last supplementary matrix read from the image; it is reapplied after each layout so zoom and
     * pan survive a relayout.
     */
    private var photoViewMatrix: Matrix? = null
    /**
     * Rectangle of the displayed image in this view's coordinates, updated on every matrix change;
     * all mark positions are computed from it.
     */
    private var tempRectF = RectF()
    private val onMatrixChangeListener: OnMatrixChangedListener = object : OnMatrixChangedListener {
        override fun onMatrixChanged(rect: RectF) {
            tempRectF = rect
            onLayoutMarks()
        }
    }
    private val adapterDataSetObserver: DataSetObserver = AdapterDataSetObserver()
    /**
     * Starts as an adapter with zero items, so the observer and the layout code never have to
     * handle a null adapter.
     */
    private var adapter: Adapter<*> = DummyAdapter()

    init {
        attrs?.run {
            var array: TypedArray? = null
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.ImgVoiceScalableView, defStyleAttr, 0)
                // Index 0 of the styleable is read as the edit flag, which decides below which
                // image view class gets created.
                editEnable = array.getBoolean(0, false)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                array?.recycle()
            }
        }
        //edit mode need support scale.
        imageView = if (editEnable) PhotoView(context) else AdjustSizeImageView(context)
        imageView.setOnMatrixChangeListener(onMatrixChangeListener)
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also { it.gravity = Gravity.CENTER })
        // An empty View only keeps child index 1 occupied until setAddingView replaces it (a
        // ViewStub would try to inflate, without a layout, when shown or hidden). This keeps the
        // index constants valid.
        val emptyAddingView = View(context)
        emptyAddingView.visibility = View.GONE
        addView(emptyAddingView)
        // Default item click handler is onItemClick, which plays voice items; callers may replace
        // it.
        setOnItemClickListener(::onItemClick)
    }

    fun setOnPhotoTabListener(listener: OnPhotoTapListener?) {
        this.imageView.setOnPhotoTapListener(listener)
    }

    /**
     * Measures the image with exact specs of the incoming sizes, then sizes this layout exactly to
     * the image. For example, a 400x200 drawable in an AdjustSizeImageView with 300x300 specs
     * measures 300x150, and the whole view becomes 300x150.
     */
    @SuppressLint("Override")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val image = getChildAt(CHILD_INDEX_IMAGE)
        image.measure(generateSpec(widthMeasureSpec), generateSpec(heightMeasureSpec))
        val width = image.measuredWidth
        val height = image.measuredHeight
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    @SuppressLint("Override")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Log.d("IMAGE_VOICE_VIEW", "onLayout")
        photoViewMatrix?.run {
            imageView.setDisplayMatrix(this)
        }
    }

    /**
     * Keeps the size but forces EXACTLY, so AdjustSizeImageView always takes its aspect-fit
     * branch.
     */
    private fun generateSpec(spec: Int): Int =
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY)

    private fun getScreenWidth(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

    /**
     * Glide caps the decoded size at a square of the screen width and uses the same drawable for
     * the placeholder and for errors.
     */
    fun loadImage(url: String, ph: Drawable) {
        val view = getChildAt(CHILD_INDEX_IMAGE) as ImageView
        Glide.with(view.context)
                .load(url)
                .override(getScreenWidth(), getScreenWidth())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ph)
                .error(ph)
                .dontAnimate()
                .into(view)
    }

    /**
     * Returns the fractions last passed to showAddingView, or 0 for each value that was never set.
     */
    fun getAddingCoordinate(): Array<Float>? {
        val marker = getChildAt(CHILD_INDEX_ADDING)
        val x = marker.getTag(ADDVIEW_X) as? Float ?: 0F
        val y = marker.getTag(ADDVIEW_Y) as? Float ?: 0F
        return arrayOf(x, y)
    }

    /**
     * Disabling only hides the adding marker; the image view class chosen in init does not change.
     */
    fun enableEdit(enable: Boolean) {
        this.editEnable = enable
        if (!editEnable) getChildAt(CHILD_INDEX_ADDING).visibility = View.INVISIBLE
    }

    /**
     * The new marker takes index 1. It starts invisible and stays so until showAddingView places
     * it. Index 1 is below the adapter offset, so it gets no item click listeners.
     */
    fun setAddingView(view: View) {
        removeViewAt(CHILD_INDEX_ADDING)
        view.visibility = View.INVISIBLE
        addView(view, CHILD_INDEX_ADDING)
    }

    /**
     * Keeps only the image and the adding marker, drops all marks, clears the cached rect and
     * matrix, then installs the zero-item adapter.
     */
    fun resetEdit() {
        val child = getChildAt(CHILD_INDEX_IMAGE)
        val adding = getChildAt(CHILD_INDEX_ADDING)
        tempRectF = RectF()
        photoViewMatrix = null
        imageView.setImageResource(0)
        removeAllViews()
        if (child != null) addView(child)
        if (adding != null) {
            adding.visibility = View.INVISIBLE
            addView(adding)
        }
        setAdapter(null)
    }

    companion object {
        const val CHILD_INDEX_IMAGE = 0
        const val CHILD_INDEX_ADDING = 1
        const val CHILD_ADAPTER_OFFSET = 2
    }

    /**
    image
    addingView
    n1 mark
    n2 mark
    n3 mark
    ...
     */

    fun setAddingCallback(callback: AddingCallback) {
        this.addingCallback = callback
    }

    /**
     * The observer is registered only while attached; setAdapter also swaps it, so one adapter is
     * observed at a time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adapter.registerDataSetObserver(adapterDataSetObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.unregisterDataSetObserver(adapterDataSetObserver)
        try {
            // Detaching also stops and releases shared audio playback, with any failure only
            // logged.
            AudioPlayerHelper.release()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Rebuilds all marks: removes every child from index 2 on, then adds one view per item. The
     * indexed addView gives each view its position listeners.
     */
    fun setAdapter(adapter: Adapter<*>?) {
        this.adapter.unregisterDataSetObserver(adapterDataSetObserver)
        this.adapter = adapter ?: DummyAdapter()
        this.adapter.registerDataSetObserver(adapterDataSetObserver)
        if (childCount >= CHILD_ADAPTER_OFFSET) removeViews(CHILD_ADAPTER_OFFSET, childCount - CHILD_ADAPTER_OFFSET)
        this.adapter
                .let {
                    0.until(it.getItemCount())
                            .map { pos ->
                                it.getView(pos, this)
                            }.onEachIndexed { index, view ->
                                addView(view, CHILD_ADAPTER_OFFSET + index)
                            }
                }

    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (View, Int) -> Boolean) {
        this.onItemLongClickListener = listener
    }

    /**
     * Only indexed adds at or past the offset get item listeners, bound to index minus 2; a mark
     * added at index 5 reports position 3.
     */
    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
        if (index >= CHILD_ADAPTER_OFFSET) {
            child?.setOnClickListener(MyOnClickListener(index - CHILD_ADAPTER_OFFSET))
            child?.setOnLongClickListener(MyOnLongClickListener(index - CHILD_ADAPTER_OFFSET))
        }
    }


    /**
     * Keeps the mark children in step with the adapter. After each change it checks that the
     * number of children beyond the offset equals the item count and throws IllegalStateException
     * if not.
     */
    private inner class AdapterDataSetObserver : DataSetObserver {
        private fun checkCount() {
            if (adapter.getItemCount() != childCount - CHILD_ADAPTER_OFFSET) throw IllegalStateException("invalid count ")
        }

        /**
         * Replaces the view at the changed position in place. Its index is unchanged, so only the
         * new view needs listeners.
         */
        override fun onChanged(pos: Int) {
            val newView = adapter.getView(pos, this@ImgVoiceScalableView)
            val targetPos = pos + CHILD_ADAPTER_OFFSET
            removeViewAt(targetPos)
            addView(newView, targetPos)
            checkCount()
        }

        /**
         * Hides the adding marker, since the new item takes its place, then shifts later marks up
         * by one and rebinds their listeners. Finally it tells the callback that adding is
         * complete.
         */
        override fun onInserted(pos: Int) {
            val markView = getChildAt(CHILD_INDEX_ADDING)
            markView.visibility = View.INVISIBLE
            //adding
            val newMark = adapter.getView(pos, this@ImgVoiceScalableView)
            addView(newMark, pos + CHILD_ADAPTER_OFFSET)
            for (index in pos + CHILD_ADAPTER_OFFSET + 1 until childCount) {
                val child = getChildAt(index)
                child?.setOnClickListener(MyOnClickListener(index - CHILD_ADAPTER_OFFSET))
                child?.setOnLongClickListener(MyOnLongClickListener(index - CHILD_ADAPTER_OFFSET))
            }
            checkCount()
            addingCallback?.onComplete()
        }

        /**
         * Removes the mark, then rebinds every remaining mark's listeners, because later positions
         * have moved down by one.
         */
        override fun onRemoved(pos: Int) {
            removeViewAt(pos + CHILD_ADAPTER_OFFSET)
            checkCount()
            for (index in 0 until childCount) {
                if (index >= CHILD_ADAPTER_OFFSET) {
                    val child = getChildAt(index)
                    child?.setOnClickListener(MyOnClickListener(index - CHILD_ADAPTER_OFFSET))
                    child?.setOnLongClickListener(MyOnLongClickListener(index - CHILD_ADAPTER_OFFSET))
                }
            }
        }
    }


    //------------------marks start-----------------------
    private fun onLayoutMarks() {
        cacheImageViewMatrix()
        val childCount = adapter.getItemCount()
        val mkWidthF = tempRectF.width()
        val mkHeightF = tempRectF.height()
        for (index in 0 until childCount) {
            val child = getChildAt(index + CHILD_ADAPTER_OFFSET)
            val xPer = adapter.getCoordinateX(index)
            val yPer = adapter.getCoordinateY(index)
            val x = xPer * mkWidthF
            val l = (x - (child.measuredWidth / 2) + tempRectF.left).toInt()
            val y = yPer * mkHeightF
            val t = (y - (child.measuredHeight / 2) + tempRectF.top).toInt()
            child.layout(l, t, l + child.measuredWidth, t + child.measuredHeight)
        }
        //adding
        val adding = getChildAt(CHILD_INDEX_ADDING)
        val x: Float? = adding.getTag(ADDVIEW_X) as? Float
        val y: Float? = adding.getTag(ADDVIEW_Y) as? Float
        // A visible adding marker with stored fractions is placed again, so it also follows zoom
        // and pan.
        if (x != null && y != null && adding.visibility == View.VISIBLE)
            showAddingView(x, y)
    }

    /**
     * Reuses a single Matrix instance, creating it on first use, and copies PhotoView's
     * supplementary matrix into it.
     */
    private fun cacheImageViewMatrix() {
        val cache = photoViewMatrix ?: Matrix().also { photoViewMatrix = it }
        imageView.getSuppMatrix(cache)
    }

    fun hideAddingView() {
        val addingView = getChildAt(CHILD_INDEX_ADDING)
        addingView.visibility = View.INVISIBLE
    }

    /**
     * @param xPer 0.0~1.0
     * @param yPer 0.0~1.0
     */
    fun showAddingView(xPer: Float, yPer: Float) {
        cacheImageViewMatrix()
        val marker = getChildAt(CHILD_INDEX_ADDING)
        marker.setTag(ADDVIEW_X, xPer)
        marker.setTag(ADDVIEW_Y, yPer)
        val mkWidth = marker.measuredWidth
        val mkHeight = marker.measuredHeight
        val mkWidthF = tempRectF.width()
        val mkHeightF = tempRectF.height()
        val imageViewWidth = imageView.width
        val imageViewHeight = imageView.height
        val x = xPer * mkWidthF
        val l = (x - (mkWidth / 2) + tempRectF.left).toInt()
        val y = yPer * mkHeightF
        val t = (y - (mkHeight / 2) + tempRectF.top).toInt()
        val r = l + mkWidth
        val b = t + mkHeight
        // A marker lying entirely outside the image view's bounds is hidden, and the callback
        // hears onComplete. Otherwise it is shown, and the callback hears onPrepareToAdd.
        if (r <= 0 || l >= imageViewWidth || b <= 0 || t >= imageViewHeight) {
            marker.visibility = View.INVISIBLE
            marker.layout(l, t, r, b)
            addingCallback?.onComplete()
        } else {
            marker.visibility = View.VISIBLE
            marker.layout(l, t, r, b)
            addingCallback?.onPrepareToAdd()
        }
    }

    /**
     * Zero-item adapter. Its coordinate and view methods return constants and null, because a zero
     * count means they are never called for a position.
     */
    class DummyAdapter : Adapter<Any>() {
        override fun getItemCount(): Int = 0
        override fun getCoordinateX(pos: Int): Float = 0F
        override fun getCoordinateY(pos: Int): Float = 0F
        override fun getView(pos: Int, parent: ViewGroup): View? {
            return null
        }
    }

    //------------------marks end-------------------------

    fun bindData(audioPicContent: ImgVoiceContent?) {
        // The image URL is tried first, then the local path. Voices are copied into a new mutable
        // list for the adapter.
        val lUrl = audioPicContent?.image?.lUrl ?: audioPicContent?.image?.localPath ?: ""
        val ph = SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder)
        loadImage(lUrl, ph)
        val voiceList = audioPicContent?.voices?.toMutableList() ?: mutableListOf()
        val adapter = AudioAdapter(context, voiceList)
        setAdapter(adapter)
    }

    /**
     * Voice type 0 plays or stops the item's audio and swaps the ivVoice icon between its playing
     * and idle drawables. Type 2 is a no-op, and any other type shows an unrecognized-action
     * alert. Every exception, including the one thrown for a null item, is passed to the app's
     * exception alert.
     */
    fun onItemClick(v: View, pos: Int) {
        try {
            val item = getItem(pos) ?: throw ToastException("data is null.")
            if (item is ImgVoiceContent.ImageVoice) {
                when (item.voiceType) {
                    0 -> {
                        val ivVoice = v.findViewById<View>(R.id.ivVoice) as ImageView
                        AudioPlayerHelper.playOrStop(context, item.voice.LocalPath, item.voice.DataUrl,
                                AudioPicFragment.MyVoicePlayStateCallback(ivVoice, R.drawable.hw_voice_playing, R.drawable.hw_ic_voice))
                    }
                    // type 2 is handled elsewhere and ignored here
                    2 -> {
                    }
                    else -> AlertBuilder.showUnrecognizedActionAlert(v.context)
                }
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    fun getItem(pos: Int): Any? {
        return adapter.getItem(pos)
    }

    /**
     * Fits the view to the drawable's aspect ratio. For a 400x200 drawable (ratio 2): 300x300
     * exact gives 300/300 = 1, which is not above 2, so the height becomes 300/2 + 0.5, that is
     * 150. An exact width of 300 alone also gives a height of 150. With no exact dimension it uses
     * the intrinsic 400x200.
     */
    class AdjustSizeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PhotoView(context, attrs, defStyleAttr) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val drawable = drawable
            if (drawable == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                val ratio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                var widthSize = MeasureSpec.getSize(widthMeasureSpec)
                val widthMode = MeasureSpec.getMode(widthMeasureSpec)
                var onlyResize = false
                val heightMode = MeasureSpec.getMode(heightMeasureSpec)
                var heightSize = MeasureSpec.getSize(heightMeasureSpec)
                /*exactly:精确值比如100dp；at_most：wrap_content,一般看作是父窗口的大小；unspecified：不指定*/
                if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
                    onlyResize = true
                }
                if (onlyResize) {
                    // When both sides are exact, the side that is too long for the ratio is
                    // shrunk. The + 0.5f rounds to the nearest pixel.
                    if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY && widthSize > 0 && heightSize > 0) {
                        val heightFW = widthSize / heightSize.toFloat()
                        if (heightFW > ratio) {
                            widthSize = (heightSize * ratio + 0.5f).toInt()
                        } else {
                            heightSize = (widthSize / ratio + 0.5f).toInt()
                        }
                    } else if (widthMode == MeasureSpec.EXACTLY) {
                        heightSize = (widthSize / ratio + 0.5f).toInt()
                    } else {
                        widthSize = (heightSize * ratio + 0.5f).toInt()
                    }
                } else {
                    widthSize = drawable.intrinsicWidth
                    heightSize = drawable.intrinsicHeight
                }
                setMeasuredDimension(widthSize, heightSize)
            }
        }
    }
}
