/*
 * Shows an image with item views pinned over it at fractional positions, and in edit mode lets the
 * user drag a marker to choose where a new item goes. The image is child 0 and sizes the whole
 * view. Child 1 is the marker, and every later child is built by an Adapter, with adapter position
 * p held at child index p + 2. The Adapter notifies this view through a DataSetObserver, which
 * adds, removes or rebuilds the matching child and checks that the counts still agree. Taps and
 * long presses on adapter children are passed to the item listeners along with the child's adapter
 * position. bindData wires the image, the voice adapter and audio playback together in one call.
 */
package ucux.app.dns.editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import ucux.app.R
import ucux.app.media.audio.AudioPlayerHelper
import ucux.core.app.CoreApp
import ucux.entity.content.ImgVoiceContent
import ucux.lib.config.UiConfig
import ucux.lib.util.SkinUtil

class ImgVoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val CHILD_INDEX_IMAGE = 0
        const val CHILD_INDEX_ADDING = 1
        /**
         * Offset from adapter position to child index: adapter position 0 is child 2, position 3
         * is child 5, and so on.
         */
        const val CHILD_ADAPTER_OFFSET = 2
    }

    init {
        this.init()
    }

    private var addingCallback: AddingCallback? = null
    private var editEnable: Boolean = false

    /**
     * An empty View holds index 1 as a placeholder until setAddingView replaces it (a ViewStub
     * there would try to inflate when shown or hidden, and it has no layout to inflate).
     */
    private fun init() {
        addView(AdjustSizeImageView(context))

        addView(View(context).apply {
            visibility = View.GONE
        })

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //根据宽高比例被调整过尺寸的图片大小作为本View的尺寸
        val imgView = getChildAt(CHILD_INDEX_IMAGE)
        // The image is forced to the full size this view was offered in each direction, so
        // AdjustSizeImageView shrinks one side to keep the drawable's aspect ratio. This view then
        // takes exactly that fitted size, so the overlays cover only the visible picture.
        imgView.measure(generateSpec(widthMeasureSpec), generateSpec(heightMeasureSpec))
        val width = imgView.measuredWidth
        val height = imgView.measuredHeight
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.EXACTLY
            )
        )
    }

    private fun generateSpec(spec: Int): Int {
        // Keeps the offered size but always switches the mode to EXACTLY, whatever mode the parent
        // sent.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), View.MeasureSpec.EXACTLY)
    }

    private fun getScreenWidth(): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * The child at index 0 is the AdjustSizeImageView added in init.
     */
    fun loadImage(url: String, ph: Drawable) {
        val imgView = getChildAt(0) as ImageView

        // Glide is asked for a square target as wide as the screen on both sides, and the given
        // drawable is shown while loading and also on error.
        Glide.with(imgView.context)
            .load(url)
            .override(getScreenWidth(), getScreenWidth())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(ph).error(ph)
            .dontAnimate()
            .into(imgView)
    }

    /**
     * Returns the centre of the marker as a fraction of this view's size. For example, with left
     * 100, right 200 and width 600, x is 300 / 1200 = 0.25. The result matches the fractional
     * coordinates that onLayout reads from the adapter.
     */
    fun getAddingCoordinate(): Array<Float>? {
        return getChildAt(CHILD_INDEX_ADDING).let {
            val x = (it.left + it.right).toFloat() / (width * 2)
            val y = (it.top + it.bottom).toFloat() / (height * 2)
            arrayOf(x, y)
        }
    }

    /**
     * Turning editing off hides the marker, while turning it on shows nothing; the marker only
     * appears on the next ACTION_DOWN.
     */
    fun enableEdit(enable: Boolean) {
        editEnable = enable
        if (!editEnable) {
            getChildAt(CHILD_INDEX_ADDING).visibility = View.INVISIBLE
        }
    }

    /**
     * Replaces the placeholder at index 1 and starts hidden. Because its index is below
     * CHILD_ADAPTER_OFFSET, the addView override attaches no item click listeners to it.
     */
    fun setAddingView(view: View) {
        removeViewAt(CHILD_INDEX_ADDING)
        view.visibility = View.INVISIBLE
        addView(view, CHILD_INDEX_ADDING)
    }

    fun setAddingCallback(callback: AddingCallback) {
        addingCallback = callback
    }


    //region adapter
    abstract class Adapter<T> {

        /**
         * Must equal the number of adapter children at every notify, or checkCount throws.
         */
        abstract fun getItemCount(): Int

        /**
         * Horizontal centre of the item as a fraction of this view's width; onLayout treats
         * negative values as 0.
         */
        abstract fun getCoordinateX(pos: Int): Float

        abstract fun getCoordinateY(pos: Int): Float

        /**
         * Returns null unless overridden; ImgVoiceView.getItem passes this result straight
         * through.
         */
        open fun getItem(pos: Int): T? {
            return null
        }

        open fun getItemType(pos: Int): Int {
            return 0
        }

        /**
         * item 添加到父View中时，无需附加到父View
         */
        abstract fun getView(pos: Int, parent: ViewGroup): View?

        private val observers = mutableListOf<DataSetObserver>()

        fun notifyInserted(position: Int) {
            observers.forEach { it.onInserted(position) }
        }

        fun notifyRemoved(position: Int) {
            observers.forEach { it.onRemoved(position) }
        }

        fun notifyChanged(position: Int) {
            observers.forEach { it.onChanged(position) }
        }

        /**
         * The contains check keeps duplicates out, because both onAttachedToWindow and setAdapter
         * register the same observer.
         */
        fun registerDataSetObserver(observer: DataSetObserver) {
            if (!observers.contains(observer)) {
                observers.add(observer)
            }
        }

        fun unregisterDataSetObserver(observer: DataSetObserver) {
            observers.remove(observer)
        }
    }

    interface DataSetObserver {

        fun onInserted(pos: Int)

        fun onRemoved(pos: Int)

        fun onChanged(pos: Int)
    }

    interface AddingCallback {
        fun onPrepareToAdd()
        fun onComplete()
    }

    /**
     * Stands in when setAdapter receives null, so the adapter field is never null and has no
     * items.
     */
    class DummyAdapter : Adapter<Any>() {
        override fun getItemCount(): Int = 0

        override fun getCoordinateX(pos: Int): Float = 0F

        override fun getCoordinateY(pos: Int): Float = 0F

        override fun getView(pos: Int, parent: ViewGroup): View? = null

    }
    //endregion

    private val adapterDataSetObserver = object : DataSetObserver {
        override fun onInserted(pos: Int) {
            //需要增加一个View
            val addingView = getChildAt(CHILD_INDEX_ADDING)
            // A new item has been placed, so the marker is hidden again before the adding callback
            // reports completion.
            addingView.visibility = View.INVISIBLE
            val newChild = adapter.getView(pos, this@ImgVoiceView)
            // The adapter's data must already include the new item at pos, or the later checkCount
            // throws IllegalStateException.
            addView(newChild, CHILD_ADAPTER_OFFSET + pos)
            checkCount()
            addingCallback?.onComplete()
        }

        override fun onRemoved(pos: Int) {
            //删除一个View
            //check 过程
            removeViewAt(pos + CHILD_ADAPTER_OFFSET)
            checkCount()
            //重算
            for (index in 0 until childCount) {
                if (index >= CHILD_ADAPTER_OFFSET) {

                    //添加点击事件 默认
                    getChildAt(index)?.apply {
                        setOnClickListener(MyOnClickListener(index - CHILD_ADAPTER_OFFSET))
                        setOnLongClickListener(MyOnLongClickListener(index - CHILD_ADAPTER_OFFSET))
                    }
                }
            }

        }

        override fun onChanged(pos: Int) {
            //当前位置内容发生变化
            val newChild = adapter.getView(pos, this@ImgVoiceView)
            removeViewAt(CHILD_ADAPTER_OFFSET + pos)
            addView(newChild, CHILD_ADAPTER_OFFSET + pos)
            checkCount()
        }

        private fun checkCount() {
            // Checks that the adapter's count equals the number of children after the image and
            // the marker.
            if (adapter.getItemCount() != childCount - CHILD_ADAPTER_OFFSET) {
                throw IllegalStateException("invalid count ")
            }
        }
    }


    private var adapter: Adapter<*> = DummyAdapter()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment, so an adapter notifying while this view is
        // detached does not change its children.
        adapter.registerDataSetObserver(adapterDataSetObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.unregisterDataSetObserver(adapterDataSetObserver)
        try {
            // Any Throwable from releasing the audio player is printed rather than passed on, so
            // detaching can still finish.
            AudioPlayerHelper.release()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * The old adapter is unregistered before the swap so it can no longer change this view.
     */
    fun setAdapter(adapter: Adapter<*>?) {
        this.adapter.unregisterDataSetObserver(adapterDataSetObserver)
        this.adapter = adapter ?: DummyAdapter()
        this.adapter.registerDataSetObserver(adapterDataSetObserver)

        //childCount >= 2 才需要将其所有adapter child移除（图片和adding view 除外）
        if (childCount >= CHILD_ADAPTER_OFFSET) {
            // Clears every previous adapter child while keeping the image and the marker.
            removeViews(CHILD_ADAPTER_OFFSET, childCount - CHILD_ADAPTER_OFFSET)
        }


        (0 until this.adapter.getItemCount()).map {
            // All views are built first and then added in order. Each addView call gives a view
            // the listeners for its index.
            this.adapter.getView(it, this)
        }.forEachIndexed { index, view ->
            addView(view, index + CHILD_ADAPTER_OFFSET)
        }
    }

    private var onItemClickListener: ((View, Int) -> Unit)? = null
    private var onItemLongClickListener: ((View, Int) -> Boolean)? = null

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (View, Int) -> Boolean) {
        onItemLongClickListener = listener
    }

    /**
     * 方便接口实现
     */
    private inner class MyOnLongClickListener(
        val adapterPos: Int
    ) : View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            // With no long-click listener set, the long press is still reported as handled.
            return onItemLongClickListener?.invoke(v!!, adapterPos) ?: true
        }
    }

    /**
     * 方便接口实现
     */
    private inner class MyOnClickListener(
        val adapterPos: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            onItemClickListener?.invoke(v!!, adapterPos)
        }
    }


    override fun addView(child: View?, index: Int) {
        // Any child added at index 2 or above is treated as an adapter item. It gets listeners
        // whose position is fixed at the moment of adding.
        super.addView(child, index)
        if (index >= CHILD_ADAPTER_OFFSET) {
            //需要添加点击事件 adapter 的 view
            child?.setOnClickListener(MyOnClickListener(index - CHILD_ADAPTER_OFFSET))
            child?.setOnLongClickListener(MyOnLongClickListener(index - CHILD_ADAPTER_OFFSET))
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        //put image first
        val imgView = getChildAt(0)
        // The image is placed at the top-left padding corner at its measured size.
        imgView.layout(paddingLeft, paddingTop, paddingLeft + imgView.measuredWidth, paddingTop + imgView.measuredHeight)
        //put adapter child next
        (0 until adapter.getItemCount()).forEach { adapterIndex ->
            val childIndex = adapterIndex + CHILD_ADAPTER_OFFSET
            val itemView = getChildAt(childIndex)
            //item view 的位置，均以view中心坐标定位
            val x = Math.max(adapter.getCoordinateX(adapterIndex), 0f)
            val y = Math.max(adapter.getCoordinateY(adapterIndex), 0f)
            // Integer division halves the item size, and the negative side is clamped to 0 before
            // the right and bottom checks.
            var itemLeft = Math.max(x * measuredWidth - itemView.measuredWidth / 2, 0f).toInt()
            var itemTop = Math.max(y * measuredHeight - itemView.measuredHeight / 2, 0f).toInt()
            var itemRight = itemLeft + itemView.measuredWidth
            if (itemRight > measuredWidth) {
                //右偏移过量
                itemRight = measuredWidth
                itemLeft = itemRight - itemView.measuredWidth
            }
            var itemBottom = itemTop + itemView.measuredHeight
            if (itemBottom > measuredHeight) {
                //底部偏移过量
                itemBottom = measuredHeight
                itemTop = itemBottom - itemView.measuredHeight
            }
            itemView.layout(itemLeft, itemTop, itemRight, itemBottom)
        }

    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Outside edit mode, touches go to the normal FrameLayout handling.
        if (!editEnable) {
            return super.onTouchEvent(event)
        }
        val addingView = getChildAt(CHILD_INDEX_ADDING)
        val addingWidtn = addingView.measuredWidth
        val addingHeight = addingView.measuredHeight
        //根据手指move，动态调整图片的位置
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                //移动过程中，不能触发添加事件
                addingView.visibility = View.VISIBLE
                val touchX = event.x.toInt()
                val touchY = event.y.toInt()
                // The marker's top-left point follows the finger, so the marker's centre sits
                // under the touch. It may move out past each edge by half its size. Example: with
                // a marker 60 wide, a touch at x = -5 gives -35, which is clamped to -30.
                var addingViewX = Math.max(
                    touchX - addingWidtn / 2,
                    -addingWidtn / 2
                )//可以移除边界widthsize的一半
                var addingViewY = Math.max(
                    touchY - addingHeight / 2,
                    -addingHeight / 2
                )

                // Upper bound is width minus half the marker, so the marker's centre can reach the
                // right edge but not go past it.
                addingViewX = Math.min(addingViewX, width + addingWidtn / 2 - addingWidtn)
                addingViewY = Math.min(addingViewY, height + addingHeight / 2 - addingHeight)

                //需要偏移的坐标
                addingView.layout(addingViewX, addingViewY, addingViewX + addingWidtn, addingViewY + addingHeight)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val touchX = event.x.toInt()
                val touchY = event.y.toInt()
                // Same clamping as ACTION_DOWN, applied on every move so the marker keeps
                // following the finger.
                var addingViewX = Math.max(
                    touchX - addingWidtn / 2,
                    -addingWidtn / 2
                )//可以藏起来widthsize的一半
                var addingViewY = Math.max(
                    touchY - addingHeight / 2,
                    -addingHeight / 2
                )

                addingViewX = Math.min(addingViewX, width + addingWidtn / 2 - addingWidtn)
                addingViewY = Math.min(addingViewY, height + addingHeight / 2 - addingHeight)

                //需要偏移的坐标
                addingView.layout(addingViewX, addingViewY, addingViewX + addingWidtn, addingViewY + addingHeight)

                return true
            }
            // The marker stays visible after the finger lifts. It is hidden again when onInserted
            // runs or editing is turned off.
            MotionEvent.ACTION_UP -> {
                //收手了
                //准备添加
                addingCallback?.onPrepareToAdd()
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * 赋值
     */
    fun bindData(audioPicContent: ImgVoiceContent?) {
        // Uses lUrl when it is present, otherwise the local path.
        val lUrl: String = audioPicContent?.image?.lUrl ?: audioPicContent?.image?.localPath ?: ""
        this.loadImage(lUrl, SkinUtil.getDrawable(context, UiConfig.imagePlaceHolder))

        // A null content or null voice list gives an empty list, so the adapter still has a valid
        // count of zero.
        val adapter = AudioAdapter(context, audioPicContent?.voices?.toMutableList() ?: ArrayList<ImgVoiceContent.ImageVoice>())
        this.setAdapter(adapter)
        this.setOnItemClickListener { v, position ->
            //播放声音
            val context = context
            try {
                // Each item view must contain an ImageView with id ivVoice. The playback callback
                // swaps that view between the playing and idle drawables.
                val ivVoice = v.findViewById<View>(R.id.ivVoice) as ImageView
                val item = getItem(position)
                if (item is ImgVoiceContent.ImageVoice) {
                    //path + url
                    val path = item.voice.LocalPath
                    val url = item.voice.DataUrl
                    // Plays with both the local path and the remote URL of the tapped voice item.
                    // Items that are not ImageVoice are ignored.
                    AudioPlayerHelper.playOrStop(this.context, path, url, AudioPicFragment.MyVoicePlayStateCallback(
                        ivVoice,
                        R.drawable.hw_voice_playing,
                        R.drawable.hw_ic_voice
                    ))
                }

            } catch (e: Exception) {
                // Any exception while finding the view or playing audio is reported through the
                // app's alert instead of being thrown.
                CoreApp.instance().funcDelegate.alertException(context, e)
            }
        }
    }

    class AdjustSizeImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : AppCompatImageView(context, attrs, defStyleAttr) {
        /**
         * Sizes itself to the drawable's aspect ratio inside the given bounds. Without a drawable
         * it falls back to the normal measuring.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            if (drawable == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;               //Don't bother with the math.
            }
            val drawable = drawable
            val intrinsicWidth = drawable.intrinsicWidth.toFloat()
            val intrinsicHeight = drawable.intrinsicHeight.toFloat()
            val targetAspectRatio = intrinsicWidth / intrinsicHeight

            var width = View.MeasureSpec.getSize(widthMeasureSpec)
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            var height = View.MeasureSpec.getSize(heightMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

            // Only reached when neither side is EXACTLY. ImgVoiceView always sends EXACTLY, so
            // inside it this branch is not used.
            if (widthMode != View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY) {
                //No size given, use the drawable's own size
                setMeasuredDimension(drawable.intrinsicWidth, drawable.intrinsicHeight)
                return
            }

            // Fits inside both bounds. Example: bounds 1000x800 and a 400x200 drawable (ratio 2):
            // 1.25 is not greater than 2, so the height becomes 500. Bounds 1000x400 give 2.5 > 2,
            // so the width becomes 800. Adding 0.5 rounds to the nearest pixel.
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY && width > 0 && height > 0) {
                //We were told how big to be
                if (width.toFloat() / height.toFloat() > targetAspectRatio) {
                    width = (height.toFloat() * targetAspectRatio + 0.5f).toInt()
                } else {
                    height = (width.toFloat() / targetAspectRatio + 0.5f).toInt()
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                //We were told how big to the the width
                height = (width.toFloat() / targetAspectRatio + 0.5f).toInt()
            } else {
                //We were told how big to the the height
                width = (height.toFloat() * targetAspectRatio + 0.5f).toInt()
            }

            setMeasuredDimension(width, height)
        }
    }

    /**
     * Passes straight through to the current adapter, which for DummyAdapter always returns null.
     */
    fun getItem(pos: Int): Any? {
        return adapter.getItem(pos)
    }


}
