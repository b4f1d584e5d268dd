/*
 * Common base that lets the adapter bind unit and chapter rows through one bindData call.
 */
package ucux.app.v4.infoflow.course

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class CDCtlVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: CourseCatalogueData)
}
