/*
 * Adds a selection toggle to SwsMaterialVH. The check view is shown and the whole item is
 * clickable. A click flips isSelect on the bound MaterialVM, updates the check icon and reports
 * the item to the callback. The selection lives in the view model, so bindData restores it when
 * the holder is reused.
 */
package ucux.mdl.belmerex.ui.material

import android.content.Context
import android.view.View
import android.view.ViewGroup

import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.MaterialVM

class SwsMaterialSelectVH : SwsMaterialVH, View.OnClickListener {

    /**
     * The callback receives the same MaterialVM instance after its isSelect has already been
     * flipped.
     */
    private var onCheckChanged: ((MaterialVM) -> Unit)? = null

    constructor(ctx: Context, parent: ViewGroup?, checkChanged: (MaterialVM) -> Unit) : super(ctx, parent) {
        mCheckView.visibility = View.VISIBLE
        itemView.setOnClickListener(this)
        this.onCheckChanged = checkChanged
    }

    constructor(view: View, checkChanged: (MaterialVM) -> Unit) : super(view) {
        mCheckView.visibility = View.VISIBLE
        itemView.setOnClickListener(this)
        this.onCheckChanged = checkChanged
    }

    override fun bindData(data: MaterialVM) {
        super.bindData(data)
        updateCheckImageState(data.isSelect)
    }

    /**
     * Keeps itemView's selected state and the check icon in step with the given flag.
     */
    private fun updateCheckImageState(isCheck: Boolean) {
        itemView.isSelected = isCheck
        if (isCheck) {
            mCheckView.setImageResource(R.drawable.ic_check_circle_gou_focus)
        } else {
            mCheckView.setImageResource(R.drawable.ic_check_circle_gou_unfocus)
        }
    }

    override fun onClick(v: View?) {
        try {
            // If no data is bound yet, a click does nothing.
            mData?.let {
                it.isSelect = !it.isSelect
                updateCheckImageState(it.isSelect)
                onCheckChanged?.invoke(it)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
