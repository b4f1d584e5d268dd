/*
 * Row view holder for a MenuDisplay list: the constructor inflates item_app_menu, and init looks
 * up the icon, name and two description views and makes the whole row clickable. bindValue stores
 * the item and fills the views, and onClick later passes that stored item to the callback, so a
 * click does nothing until bindValue has run.
 */
package ucux.app.v4.activitys.common.menudisplay

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.frame.app.showExceptionMsg
import ucux.impl.MenuDisplay

class MenuDisplayVH(val ctx:Context, val onItemClick: (MenuDisplay)->Unit, parent: ViewGroup? = null)
            : RecyclerView.ViewHolder(
    (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.item_app_menu,parent,false)
    )
    , View.OnClickListener {

    /**
     * Null until the first bindValue; a click before then is ignored.
     */
    var tagData: MenuDisplay? = null
    lateinit var menuIcon : ImageView
    lateinit var menuName : TextView
    lateinit var menuDesc : TextView
    lateinit var menuExtraDesc : TextView

    init {
        menuIcon = itemView.findViewById(R.id.menu_icon) as ImageView
        menuName = itemView.findViewById(R.id.menu_name) as TextView
        menuDesc = itemView.findViewById(R.id.menu_desc) as TextView
        menuExtraDesc = itemView.findViewById(R.id.menu_extra_desc) as TextView
        itemView.setOnClickListener(this)
    }

    /**
     * A null or empty description hides its view with GONE, and VISIBLE is set again in the other
     * branch because a recycled row may have been hidden for an earlier item.
     */
    fun bindValue(data: MenuDisplay){
        this.tagData = data
        ImageLoader.load(menuIcon,data.menuDisplayDefaultIcon,data.menuDisplayIcon)
        menuName.text = data.menuDisplayName

        val desc = data.menuDisplayDesc
        if(desc.isNullOrEmpty()){
            menuDesc.visibility = View.GONE
        }else{
            menuDesc.visibility = View.VISIBLE
            menuDesc.text = desc
        }
        val moreDesc = data.menuDisplayExtraDesc
        if(moreDesc.isNullOrEmpty()){
            menuExtraDesc.visibility = View.GONE
        }else{
            menuExtraDesc.visibility = View.VISIBLE
            menuExtraDesc.text = moreDesc
        }
    }

    /**
     * Any exception thrown by the callback is caught, printed and shown to the user through
     * showExceptionMsg rather than propagated.
     */
    override fun onClick(v: View?) {
        try {
            tagData?.let { onItemClick(it) }
        }catch (ex:Exception){
            ex.printStackTrace()
            showExceptionMsg(ex,ctx)
        }
    }
}
