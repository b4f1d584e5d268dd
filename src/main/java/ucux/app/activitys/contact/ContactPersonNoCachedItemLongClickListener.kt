/*
 * ItemLongClickHandler names the callback type. Each long press calls it once, and its result goes
 * straight back to AdapterView: false leaves the press unconsumed and true stops further handling.
 */
package ucux.app.activitys.contact

import android.view.View
import android.widget.AdapterView

typealias ItemLongClickHandler = (parent:AdapterView<*>?, view:View?, position:Int, id:Long) -> Boolean
/**
 * Adapts a Kotlin function to OnItemLongClickListener, and its Boolean result is returned as the
 * consumed flag.
 */
class ContactPersonNoCachedItemLongClickListener(private val function:ItemLongClickHandler): AdapterView.OnItemLongClickListener{
    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        return function(parent,view,position,id)
    }
}
