/*
 * Holds one tab row and binds it by showing the tab's drawable resource and name; it never loads
 * remote icons.
 */
package ucux.app.sns.editor.tab

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ucux.app.R

class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val ivImg = itemView.findViewById(R.id.ivImg) as ImageView
    private val tvName = itemView.findViewById(R.id.tvName) as TextView
    fun bindValue(tab: Tab) {
        ivImg.setImageResource(tab.drawableId)
        tvName.text = tab.name
    }
}
