/*
 * Shows a list of ImageContent as a grid of fixed-ratio, center-cropped thumbnails inside a
 * NestedRecyclerView, and opens an image viewer over the whole list when a cell is tapped. The
 * view creates its GridImageAdapter at construction and installs it in init. The grid layout
 * manager and spacing decoration come only from applyCommonStyle or the companion factories, so a
 * view built from the plain constructor has no layout manager until one is applied. All bindValue
 * overloads end in the adapter's replaceAll. On bind, each cell stores its ImageContent as a view
 * tag, and the click handler reads that tag back to find the tapped index.
 */
package ucux.core.widget.contentview

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.AspectRatioImageView
import halo.common.android.widget.ItemDecorationGrid

import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import halo.android.pig.widget.NestedRecyclerView
import ucux.entity.content.BaseContent
import ucux.entity.content.GridImageContent
import ucux.entity.content.ImageContent
import ucux.entity.content.thumb320
import ucux.lib.config.UiConfig

/**
 * Custom view to show grid images.
 * The default column count is 3.
 */

class GridImageContentView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        NestedRecyclerView(ctx, attrs, defStyleAttr) {

    /**
     * Created eagerly from the view's context so init can install it; bindValue replaces the
     * adapter's data rather than building a new adapter.
     */
    private val mAdapter: GridImageAdapter =
            GridImageAdapter(context)

    init {
        adapter = mAdapter
    }

    /**
     * 通用的网格九宫样式
     */
    @JvmOverloads
    fun applyCommonStyle(spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = Color.TRANSPARENT) {
        // Rejects zero or negative columns before any layout state is changed, since
        // GridLayoutManager needs at least one span.
        if (spanCount <= 0) {
            throw IllegalArgumentException("columnSize must be greater than 0.")
        }
        // Params are only filled in when none exist, so params from a parent layout or XML are
        // kept; the default is full width, with the height wrapping the rows.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        layoutManager = GridLayoutManager(context, spanCount)
        // A spacing of 0 or less adds no decoration, so cells touch; otherwise gaps in
        // spacingColor are drawn only between cells, not on the outer edges.
        if (spacingPx > 0) {
            this.addItemDecoration(ItemDecorationGrid.Builder()
                    .setDividerColor(spacingColor)
                    .setSpanCount(spanCount)
                    .setSpaceSize(spacingPx)
                    .setIncludeLREdge(false)
                    .setIncludeTBEdge(false)
                    .setDrawLREdge(false)
                    .setDrawTBEdge(false)
                    .build())
        }
    }

    /**
     * 通用的网格九宫样式
     */
    @JvmOverloads
    fun applyCommonStyleAndBackground(spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = Color.TRANSPARENT) {
        applyCommonStyle(spanCount, spacingPx, spacingColor)
        setBackgroundResource(R.color.theme_light_gray_bg)
    }

    fun bindValue(content: GridImageContent?) {
        bindValue(content?.Images)
    }

    fun bindValue(contents: List<ImageContent>?) {
        mAdapter.replaceAll(contents)
    }

    fun bindValue(content: BaseContent?) {
        if (content is GridImageContent) {
            // The cast to the nullable GridImageContent type selects that overload instead of
            // recursing into this one.
            bindValue(content as GridImageContent?)
        } else if (content is ImageContent) {
            // A lone image becomes a one-cell grid.
            bindValue(listOf(content))
        } else {
            // A bare null would match several bindValue overloads, so the cast picks the List one;
            // any other content type clears the grid.
            bindValue(null as List<ImageContent>?)
        }
    }

    class GridImageAdapter : QuickRecycleAdapter<ImageContent, halo.common.android.adapter.ViewHolder> {

        constructor(ctx: Context) : super(ctx)

        constructor(ctx: Context, datas: List<ImageContent>) : super(ctx, datas)


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): halo.common.android.adapter.ViewHolder {
            val item = AspectRatioImageView(mCtx)
            item.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            // The cell width comes from its grid span, and the ratio from UiConfig sets the shape
            // of the cell.
            item.setRatio(UiConfig.gridImageItemRadio)
            item.scaleType = ImageView.ScaleType.CENTER_CROP
            item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@GridImageAdapter.defaultOnItemClick(v)
                }
            })
            return halo.common.android.adapter.ViewHolder.createViewHolder(item)
        }

        override fun onBindViewHolder(holder: halo.common.android.adapter.ViewHolder, position: Int) {
            (holder.itemView as? ImageView)?.let {
                val data = getItem(position)
                // Fall back to the local path, then to the schema path, when the thumbnail is missing
                var thumb = data.thumb320
                // Example: with no thumb320 but a localPath, the local file is loaded; with
                // neither, schemaPath is used.
                if (thumb.isNullOrEmpty()) {
                    thumb = data.localPath
                }
                it.loadImageUrl(if (thumb.isNullOrEmpty()) data.schemaPath else thumb)
                // The tag links the view back to its current data for defaultOnItemClick, because
                // the click listener is set once at creation and outlives rebinds.
                it.setTag(R.id.tag_data, data)
            }
        }

        private fun defaultOnItemClick(v: View?) {
            try {
                val data = v?.getTag(R.id.tag_data) as? ImageContent
                if (data != null) {
                    // indexOf returns the first equal item, or -1 when the tagged item is no
                    // longer in the list; the clamp turns -1 into 0, so the viewer then opens at
                    // the first image.
                    val scanEntity = getScanEntity(Math.max(0, mDataList.indexOf(data)))
                    CoreApp.instance().funcDelegate.scanImage(mCtx, scanEntity)
                }
            } catch (e: Exception) {
                // Failures while building the entity or starting the viewer are shown to the user
                // instead of escaping the click handler.
                CoreApp.instance().funcDelegate.alertException(mCtx, e)
            }

        }

        private fun getScanEntity(position: Int): ScanEntity {
            val scanEntity = ScanEntity()
            scanEntity.setFirstPosition(position)
            // The viewer receives every image in the grid, not only the tapped one, with deletion
            // disabled and a single save action.
            scanEntity.setCanDel(false)
            scanEntity.setActions(arrayListOf("保存图片到本地"))
            scanEntity.setItems(mDataList.map { ScanItem.newInstance(it) })
            return scanEntity
        }
    }


    companion object {

        @JvmOverloads
        @JvmStatic
        fun newCommonStyleInstance(ctx: Context, spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = Color.TRANSPARENT): GridImageContentView {
            val contentView = GridImageContentView(ctx)
            contentView.applyCommonStyle(spanCount, spacingPx, spacingColor)
            return contentView
        }

        @JvmOverloads
        @JvmStatic
        fun newCommonStyleAndBackgroundInstance(ctx: Context, spanCount: Int = 3, spacingPx: Int = 4, spacingColor: Int = Color.TRANSPARENT): GridImageContentView {
            val contentView = GridImageContentView(ctx)
            contentView.applyCommonStyleAndBackground(spanCount, spacingPx, spacingColor)
            return contentView
        }
    }
}
