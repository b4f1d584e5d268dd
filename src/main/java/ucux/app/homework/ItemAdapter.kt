/*
 * A RecyclerView adapter that shows each String in its data list as one text row. When each holder
 * is created, it gives its row a background drawable tinted with a color state list from the skin
 * manager. That way the row's look for each state follows the active skin. Binding copies the
 * string at the given position into the row's TextView.
 */
package ucux.app.homework

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import easy.skin.SkinManager

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter

class ItemAdapter(var context: Context) : BaseRecyclerAdapter<String, ItemAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemAdapter.Holder {

        val itemView = LayoutInflater.from(context).inflate(R.layout.homework_pop_menu_item, parent, false)
        return Holder(itemView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bindValue(data[position])
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemText: TextView = itemView.findViewById(R.id.item) as TextView

        init {
            val colorStateList = SkinManager.getInstance().getResourceManager().getColorStateList(R.color.skin_primary_dark_to_bright_pressed);
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.slt_deep_theme_to_theme_blue, null);
            if (drawable != null) {
                // mutate gives this drawable its own state, so tinting it does not change other
                // drawables loaded from the same resource. Wrapping lets the tint list apply on
                // older API levels.
                val tintedDrawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTintList(tintedDrawable, colorStateList);
                // setBackground exists only from JELLY_BEAN (API 16), so older versions fall back
                // to setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    itemView.background = tintedDrawable
                } else {
                    itemView.setBackgroundDrawable(tintedDrawable);
                }
            }
        }

        fun bindValue(s: String) {
            itemText.text = s
        }
    }
}
