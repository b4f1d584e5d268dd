package ucux.core.widget.contentview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ucux.core.R

object ContentViewFactory {

    /**
     * Every image content view is created here, so views built elsewhere share one default
     * configuration.
     */
    fun createImageContentView(ctx: Context): ImageView {
        return ImageView(ctx)
    }

    /**
     * The thumb row (image, title, description) that ThumbViewVH binds; not attached to parent,
     * which only supplies the layout params.
     */
    @JvmStatic
    @JvmOverloads
    fun createThumbView(ctx: Context, parent: ViewGroup? = null): View {
        return LayoutInflater.from(ctx).inflate(R.layout.view_thumb_content, parent, false)
    }

}
