/*
 * Binds a single full-width button row. The constructor inflates the layout, sets a default label
 * and attaches a click handler that runs the bound model's action. bindData either swaps in the
 * model and its title or hides the row.
 */
package ucux.app.v4.infoflow.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BaseTempleVM
import ucux.app.v4.infoflow.viewmodel.ButtonCross1VM
import ucux.core.app.CoreApp

class ButtonCross1VH : BaseVH {

    private var mData: ButtonCross1VM? = null

    val inflater: LayoutInflater

    constructor(inflater: LayoutInflater, v: ViewGroup?) :
            this(inflater.inflate(R.layout.info_flow_item_more, v, false), inflater)

    constructor(itemView: View, inflater: LayoutInflater)
    : super(itemView) {
        this.inflater = inflater

        itemView.findViewById<Button>(R.id.moreAction).run {
            text = "查看全部课程"
            // The handler reads mData when the click happens, so it acts on the model bound last.
            // With nothing bound it does nothing, and any exception from the action is shown as an
            // app alert.
            setOnClickListener { v ->
                val ctx = v.context
                try {
                    mData?.execVmAction(ctx)
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(ctx, e)
                }
            }
        }
    }

    override fun bindData(data: BaseTempleVM) {
        if (data is ButtonCross1VM) {
            mData = data
            itemView.visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.moreAction).run {
                text = data.vmTitle
            }
        } else {
            mData = null
            itemView.visibility = View.GONE
        }
    }
}
