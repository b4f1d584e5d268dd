/*
 * Reacts to a tap on a SubAppAdapter row's edit view by opening the add-sub-app screen; the holder
 * is kept only to reach that view's context, and the tapped view is not used.
 */
package ucux.app.v4.activitys.home.index

import android.view.View

import ucux.app.utils.IntentUtil
import ucux.app.v4.index.SubAppAdapter

internal class SubAppEditClickListener(private val holder: SubAppAdapter.ViewHolder) :View.OnClickListener{
    override fun onClick(v: View?) {
        // Opens the add-sub-app screen using the edit view's context, with fixed arguments 1 and
        // 0L.
        IntentUtil.runAddSubAppActy(holder.editView!!.context, 1, 0L)
    }
}
