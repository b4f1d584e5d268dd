/*
 * Holds the icon and name views of one plugin row and fills them from a PluginData. The icon is
 * loaded through ImageLoader, which is given the item's placeholder drawable.
 */
package ucux.app.info.send

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.frame.activity.base.BaseActivityWithSkin

class PluginViewHolder(val ctx: BaseActivityWithSkin, val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * These casts fail at construction if the inflated layout lacks these ids or view types.
     */
    val ivIcon = view.findViewById(R.id.iv_icon) as ImageView
    val tvPluginName = view.findViewById(R.id.tv_plugin_name) as TextView

    public fun bindValue(data: PluginData) {
        ImageLoader.load(ctx, data.placeHolder, data.icon, object : ImageLoader.DrawableListener() {
            override fun onDrawableLoaded(drawable: Drawable) {
                ivIcon.setImageDrawable(drawable)
                // Runs after each loaded drawable is set, so the activity skin is applied to the
                // new image.
                ctx.tryApplySkinView(ivIcon)
            }
        })
        tvPluginName.setText(data.name)
    }
}
