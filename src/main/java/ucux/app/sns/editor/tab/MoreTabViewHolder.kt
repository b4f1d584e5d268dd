/*
 * Binds one Tab to an icon view and a name view, loading plugin icons through the image loader and
 * taking other icons from a local drawable resource.
 */
package ucux.app.sns.editor.tab

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.frame.activity.base.BaseActivityWithSkin

class MoreTabViewHolder(val ctx: BaseActivityWithSkin,val view: View) : RecyclerView.ViewHolder(view) {
    val ivIcon = view.findViewById(R.id.iv_icon) as ImageView
    val tvPluginName = view.findViewById(R.id.tv_plugin_name) as TextView
    fun bindValue(data: Tab) {
        // PluginTab icons go through ImageLoader with drawableId and the icon string; the image is
        // set and re-skinned only once the listener receives a drawable.
        if(data is PluginTab){
            ImageLoader.load(ctx,data.drawableId,data.icon,object : ImageLoader.DrawableListener() {
                override fun onDrawableLoaded(drawable: Drawable) {
                    ivIcon.setImageDrawable(drawable)
                    ctx.tryApplySkinView(ivIcon)
                }
            })
        }else {
            ivIcon.setImageResource(data.drawableId)
        }
        tvPluginName.text = data.name
    }
}
