/*
 * ViewClickHandler names the callback type; each click calls it once with the view, which may be
 * null.
 */
package ucux.app.activitys.contact

import android.view.View

typealias ViewClickHandler = (v:View?) -> Unit
/**
 * Adapts a Kotlin function to View.OnClickListener and passes the view through unchanged.
 */
class ContactPersonNoCachedClickListener(private val function: ViewClickHandler) : View.OnClickListener{

    override fun onClick(v: View?) {
        function(v);
    }

}
