package ucux.core.widget.contentview

import android.content.Context
import android.widget.ImageView

object ContentViewFactory {

    /**
     * Every image content view is created here, so views built elsewhere share one default
     * configuration.
     */
    fun createImageContentView(ctx: Context): ImageView {
        return ImageView(ctx)
    }

}
