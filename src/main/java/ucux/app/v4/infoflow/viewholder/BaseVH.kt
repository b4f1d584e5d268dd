/*
 * Common RecyclerView holder base whose subclasses bind any BaseTempleVM model to their views.
 */
package ucux.app.v4.infoflow.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View

import ucux.app.v4.infoflow.viewmodel.BaseTempleVM

abstract class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindData(data: BaseTempleVM)
}
