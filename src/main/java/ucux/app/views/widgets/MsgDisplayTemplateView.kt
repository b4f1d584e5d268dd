/*
 * A vertical white card that shows a MsgDisplayTemplate as a title bar followed by a list of its
 * items. Every constructor leads into initViews, which sets up the title bar delegate and then
 * adds a RecyclerView with a MsgDisplayAdapter. bindData then either hides the card for null data
 * or refreshes the title bar and the list.
 */
package ucux.app.views.widgets

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import halo.common.android.widget.ItemDecorationLinearColor

import ucux.app.R
import ucux.bl.ext.view.DisplayTemplateTitleBarDelegate
import ucux.entity.common.diplaytmp.MsgDisplayItem
import ucux.entity.common.diplaytmp.MsgDisplayTemplate
import ucux.mgr.cpt.Comparators

class MsgDisplayTemplateView : LinearLayout {

    lateinit var mContentView: RecyclerView
    lateinit var mAdapter: MsgDisplayAdapter
    internal lateinit var mTitleBarDelegate: DisplayTemplateTitleBarDelegate

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Requires a non-null context; a null one throws NullPointerException here despite the
        // nullable parameter type.
        initViews(context!!)
    }

    private fun initViews(ctx :Context) {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.color.white)
        mTitleBarDelegate = DisplayTemplateTitleBarDelegate(ctx, this)
        mContentView = RecyclerView(ctx)
        mContentView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mContentView.layoutManager = LinearLayoutManager(ctx)
        // vertical divider between items
        mContentView.addItemDecoration(ItemDecorationLinearColor(1, R.color.divider_gray))
        mAdapter = MsgDisplayAdapter(ctx)
        mContentView.adapter = mAdapter
        addView(mContentView)
    }

    fun bindData(data: MsgDisplayTemplate?) {
        if (data == null){
            this.visibility = View.GONE
            return
        }
        // Makes the card visible again after an earlier null bind hid it.
        if(this.visibility != View.VISIBLE) this.visibility = View.VISIBLE
        mTitleBarDelegate.bindData(data.Title, data.SubTitle, data.Action)
        // Sorts Items in place with SNO_CPT_ASC, so the caller's template object is reordered too.
        // Null Items gives the adapter an empty list, which clears any earlier rows.
        data.Items?.sortWith(Comparators.SNO_CPT_ASC)
        mAdapter.replaceAll(data.Items ?: listOf<MsgDisplayItem>())
    }

}
