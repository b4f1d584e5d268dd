/*
 * A vertical panel with a title and a three-column grid of single-line items, in which at most one
 * item is shown as selected. The selection lives in mSelectData. Each bound cell compares its item
 * against it to set its selected state. A click repaints the old and new cells directly and then
 * stores the new item. setSelectData and clearSelect change the field and rebind the whole list,
 * while bindDataList swaps the items and the title.
 */
package ucux.mdl.belmerex.ui.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dimen
import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationGrid

import ucux.core.app.CoreApp
import ucux.impl.ISingleLine
import ucux.mdl.belmerex.R

class SelectPanelLayout : LinearLayout {
    /**
     * Read by onBindViewHolder and onClick and compared with ==, which is equals, so an equal but
     * distinct instance counts as selected. Assigning this property directly repaints nothing;
     * setSelectData does.
     */
    var mSelectData: ISingleLine? = null

    private var titleText: TextView
    private var recyclerView: RecyclerView
    private var adapter: QuickRecycleAdapter<ISingleLine, RecyclerView.ViewHolder>

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Runs for every constructor, so every inflation path builds the same panel.
    init {

        val padding = this.context.dimen(R.dimen.margin_view_big)
        // Left, top and right use margin_view_big, while the bottom keeps whatever padding the
        // view already had.
        setPadding(padding, padding, padding, paddingBottom)

        orientation = LinearLayout.VERTICAL

        // The style goes in the defStyleRes slot, so it applies directly without a theme
        // attribute.
        titleText = TextView(this.context, null, 0, R.style.ListTitle_Heading_Black)
        addView(titleText)

        recyclerView = RecyclerView(this.context)
        addView(recyclerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = this@SelectPanelLayout.context.dip(8) })
        recyclerView.layoutManager = GridLayoutManager(this.context, 3)
        // The gap between grid cells reuses the panel's side padding, so the outer and inner
        // spacing match.
        recyclerView.addItemDecoration(ItemDecorationGrid.Builder().setDividerColor(0).setSpanCount(3).setSpaceSize(padding).build())

        adapter = object : QuickRecycleAdapter<ISingleLine, RecyclerView.ViewHolder>(this.context), View.OnClickListener {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = holder.itemView as TextView
                val data = getItem(position)
                // The selected state drives the background and text color state lists set in
                // onCreateViewHolder, so rebinding is what repaints the selection.
                item.isSelected = mSelectData == data
                item.text = data.title
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = TextView(mCtx).apply {
                    gravity = Gravity.CENTER
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    setBackgroundResource(R.drawable.bg_label_conner_slt)
                    setTextColor(mCtx.resources.getColorStateList(R.color.slt_text_gray_to_white))
                }
                // The adapter itself is the single listener for every cell, and the position is
                // resolved from the view at click time.
                view.setOnClickListener(this)

                return object : RecyclerView.ViewHolder(view) {

                }
            }

            override fun onClick(v: View) {
                val ctx = this@SelectPanelLayout.context
                try {
                    // Any exception from this lookup or from the updates below is caught and
                    // reported through alertException instead of propagating.
                    val item = getItem(recyclerView.getChildAdapterPosition(v))

                    if (item == mSelectData)//点击的就是当前选中的
                        return

                    // The previous cell is looked up by adapter position. The ?. covers a previous
                    // item that is off screen; its rebind resets it later.
                    val index = mDataList.indexOf(mSelectData)
                    if (index >= 0) {
                        recyclerView.findViewHolderForAdapterPosition(index)?.itemView?.isSelected = false
                    }

                    // The new cell is marked by hand rather than rebound, and later binds read
                    // mSelectData set on the next line.
                    v.isSelected = true
                    mSelectData = item
                }catch (e: Exception){
                    CoreApp.instance().funcDelegate.alertException(ctx, e)
                }

            }
        }
        recyclerView.adapter = adapter
    }

    fun setSelectData(data: ISingleLine?){
        mSelectData = data
        // The list is fully rebound because neither the old nor the new position is tracked here.
        adapter.notifyDataSetChanged()
    }

    fun clearSelect(){
        // When nothing is selected the method skips the rebind.
        if(mSelectData != null) {
            mSelectData = null
            adapter.notifyDataSetChanged()
        }
    }

    fun bindDataList(data: List<ISingleLine>?, title: String){
        // The selection is left as it was, so a previous item missing from the new list stays in
        // mSelectData while no cell shows it.
        adapter.replaceAll(data)
        titleText.text = title
    }
}
