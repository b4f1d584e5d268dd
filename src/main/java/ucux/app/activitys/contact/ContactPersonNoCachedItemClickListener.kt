/*
 * ItemClickHandler names the four-argument callback type; each row tap calls it once, with parent
 * and view possibly null and position and id as AdapterView supplies them.
 */
package ucux.app.activitys.contact

import android.view.View
import android.widget.AdapterView

typealias ItemClickHandler = (parent:AdapterView<*>?, view:View?, position:Int, id:Long) -> Unit
/**
 * Adapts a Kotlin function to AdapterView.OnItemClickListener, forwarding parent, view, position
 * and id unchanged.
 */
class ContactPersonNoCachedItemClickListener(private val function: ItemClickHandler) : AdapterView.OnItemClickListener{
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        function(parent,view,position,id);
    }
}
