/*
 * Shows textbook names as clickable text rows. Each row is a TextView built in code, and all rows
 * share the click callback given at construction. The callback gets only the clicked view, because
 * nothing here stores the item or position on it.
 */
package ucux.mdl.belmerex.ui.share.chapter.book

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dip
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.TextBook

/**
 * 课本版本适配器
 */
class TextBookAdapter : QuickRecycleAdapter<TextBook, RecyclerView.ViewHolder> {

    /**
     * Set by whichever constructor runs and given to every row when it is created.
     */
    private val onItemClick: (View) -> Unit

    constructor(ctx: Context, onItemClick: (View) -> Unit) : super(ctx) {
        this.onItemClick = onItemClick
    }

    constructor(ctx: Context, datas: List<TextBook>, onItemClick: (View) -> Unit)
    : super(ctx, datas) {
        this.onItemClick = onItemClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An anonymous ViewHolder is enough because the item view is the TextView itself.
        return object : RecyclerView.ViewHolder(TextView(mCtx).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            /**
             * Text color comes from a color state list, so it can change with the view's state.
             */
            setTextColor(mCtx.resources.getColorStateList(R.color.skin_black_text_to_primary_checked))
            /**
             * Converts 12 dp to pixels once and uses it as padding on all four sides.
             */
            mCtx.dip(12).run { setPadding(this, this, this, this) }
            setOnClickListener((onItemClick))
        }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = getItem(position)
        val view = holder.itemView
        // Every view created above is a TextView, so this check always passes for these holders.
        if (view is TextView)
            view.text = bean.TextBookName
    }

}
