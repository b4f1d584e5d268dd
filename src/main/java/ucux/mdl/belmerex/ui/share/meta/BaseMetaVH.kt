/*
 * Base list-row holder for editable meta items. The view constructor finds the action, button,
 * description and indicator views, and sends clicks from the three buttons and the content area to
 * one onClick. onClick either toggles expansion or calls the MetaItemEditInteraction. bindData
 * stores the item, lets ListTitleVH fill its fields, then has the subclass redraw through
 * updateActionLayoutState. The expanded flag lives on the MetaDetlVM, so a recycled holder shows
 * each item's own state.
 */
package ucux.mdl.belmerex.ui.share.meta

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

abstract class BaseMetaVH : ListTitleVH, View.OnClickListener {

    lateinit var actionLayout: View
    lateinit var attributeBtn: View
    lateinit var editBtn: View
    lateinit var delBtn: View
    lateinit var extraDesc: TextView
    lateinit var indicator: ImageView

    /**
     * Null until bindData runs, and while it is null onClick ignores every click.
     */
    var mData: MetaDetlVM? = null
    internal var mListener: MetaItemEditInteraction


    /**
     * Inflates the row with createCnstrctMetaView, then does the same view lookups as the view
     * constructor.
     */
    constructor(ctx: Context, parent: ViewGroup?, listener: MetaItemEditInteraction) : this(createCnstrctMetaView(ctx, parent), listener)

    constructor(view: View, listener: MetaItemEditInteraction) : super(view) {
        this.mListener = listener

        this.actionLayout = itemView.findViewById(R.id.actionLayout)

        this.attributeBtn = itemView.findViewById(R.id.attributeBtn)
        this.attributeBtn.setOnClickListener(this)

        this.editBtn = itemView.findViewById(R.id.editBtn)
        this.editBtn.setOnClickListener(this)

        this.delBtn = itemView.findViewById(R.id.delBtn)
        this.delBtn.setOnClickListener(this)

        this.extraDesc = itemView.findViewById(R.id.shareListDesc2) as TextView
        this.indicator = itemView.findViewById(R.id.indicator) as ImageView

        itemView.findViewById<View>(R.id.contentLayout)
                .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val ctx = itemView.context
        try {
            val data = mData
            if (data != null) {
                val viewId = v?.id
                when (viewId) {
                    R.id.contentLayout -> {
                        // Flipped on the item rather than on the holder, so the next bindData of
                        // this item restores it.
                        data.isExpand = !data.isExpand
                        updateActionLayoutState(data.isExpand)
                    }
                    R.id.attributeBtn -> mListener.onMetaItemEditAttributeClick(data)
                    R.id.editBtn -> mListener.onMetaItemEditClick(data)
                    R.id.delBtn -> mListener.onMetaItemEditDeleteClick(data)
                }
            }
        } catch (tr: Throwable) {
            // Anything a listener callback throws is caught here, printed, and passed to
            // AppUtil.showExceptionMsg with the row's context.
            tr.printStackTrace()
            AppUtil.showExceptionMsg(ctx, tr)
        }

    }

    open fun bindData(data: MetaDetlVM) {
        // Set first because updateActionLayoutState may read mData, as SwsCnstrctMetaVH does for
        // its draft check.
        this.mData = data
        super.bindData(data)

        updateActionLayoutState(data.isExpand)
    }

    protected abstract fun updateActionLayoutState(expand: Boolean)
}
