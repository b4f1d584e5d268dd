/*
 * Shows one ImageContent in an ImageView whose layout size comes from the image's own width and
 * height, and opens the image viewer on tap. The init block reads the display metrics once to set
 * the size bounds, and it registers the holder as the click listener. bindData then stores the
 * data for onClick to use and resizes the view before loading the thumbnail.
 */
package ucux.core.widget.contentview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.content.ImageContent

/**
 * ViewHolder showing a single image content.
 */

class SingleImageContentVH(val view: ImageView) : RecyclerView.ViewHolder(view), View.OnClickListener {

    private var data: ImageContent? = null

    internal val ivMaxWidth: Int
    internal val ivMaxHeight: Int

    internal val ivMinWidth: Int
    internal val ivMinHeight: Int

    internal val deviceScale: Float

    init {
        val dm = view.resources.displayMetrics
        ivMaxWidth = Math.max(dm.widthPixels / 2, 180)
        ivMaxHeight = ivMaxWidth

        ivMinWidth = Math.max(dm.widthPixels / 3, 120)
        ivMinHeight = ivMinWidth

        // Screen aspect ratio, width over height; bindData compares the image's ratio to it to
        // decide whether width or height is the side to clamp.
        deviceScale = 1.0f * dm.widthPixels / dm.heightPixels

        // Example: on a 1080 px wide screen the view's maximum size is 480 px.
        val maxSize = dm.widthPixels * 4 / 9
        view.maxHeight = maxSize
        view.maxWidth = maxSize

        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setOnClickListener(this)
    }

    constructor(ctx: Context) : this(ContentViewFactory.createImageContentView(ctx)) {

    }

    override fun onClick(v: View?) {
        try {
            // Before any bindData, data is null and a tap does nothing; anything thrown by the
            // viewer call is caught and dropped.
            data?.let { onItemViewClickImpl(it) }
        } catch(e: Throwable) {
        }
    }

    protected fun onItemViewClickImpl(data: ImageContent) {
        CoreApp.instance().funcDelegate.scanImage(view.context, data)
    }

    fun bindData(data: ImageContent) {
        this.data = data

        // Clamping to 1 keeps the ratio from dividing by zero when dimensions are missing.
        var w = Math.max(data.width, 1)
        var h = Math.max(data.height, 1)
        val scale = 1.0f * w / h

        // Example on a 1080x1920 screen (deviceScale 0.5625, bounds 360 to 540): a 2000x1000 image
        // has scale 2.0, so its width is clamped and the view becomes 540x270; a 100x400 image has
        // scale 0.25 and a height within bounds, so it stays 100x400.
        if (scale > deviceScale) {
            if (w > ivMaxWidth) {
                w = ivMaxWidth
                h = (ivMaxWidth / scale).toInt()
            } else if (w < ivMinWidth) {
                h = (ivMinWidth / scale).toInt()
                w = ivMinWidth
            }
        } else {
            if (h > ivMaxHeight) {
                // The height limit is assigned to h here, and w is derived from it by the ratio.
                h = ivMaxHeight
                w = (ivMaxHeight * scale).toInt()
            } else if (h < ivMinHeight) {
                h = ivMinHeight
                w = (ivMinHeight * scale).toInt()
            }
        }

        // view.layoutParams must already be set when bindData runs, because it is used here
        // without a null check.
        val layoutParams = view.layoutParams
        layoutParams.width = w
        layoutParams.height = h
        view.layoutParams = layoutParams

        view.loadImageUrl(data.thumbImg)
    }
}
