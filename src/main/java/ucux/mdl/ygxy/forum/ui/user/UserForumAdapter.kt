/*
 * Binds ForumVM items to rows that all use one question-list layout, and the caller chooses
 * whether a description line appears. Click and long-click callbacks are stored through chainable
 * setters and attached to each row when its holder is created. For that reason they must be set
 * before rows are built, because holders made earlier keep the listeners that existed then.
 * Binding gets the item for a position and passes it to the holder.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import halo.common.android.adapter.QuickRecycleAdapter

import ucux.app.R
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class UserForumAdapter : QuickRecycleAdapter<ForumVM, UserForumVH> {

    private var onItemClick: ((View) -> Unit)? = null


    /**
     * Its Boolean is returned from the long-click listener, so true marks the press as consumed.
     */
    private var onItemLongClick: ((View)-> Boolean)? = null

    /**
     * Fixed at construction and given to every holder this adapter creates.
     */
    private val showDesc: Boolean

    constructor(ctx: Context, showDesc: Boolean) : super(ctx) {
        this.showDesc = showDesc
    }

    constructor(ctx: Context, datas: MutableList<out ForumVM>, showDesc: Boolean) : super(ctx, datas) {
        this.showDesc = showDesc
    }

    fun setOnItemClick(onClick: kotlin.Function1<android.view.View, kotlin.Unit>?): UserForumAdapter {
        onItemClick = onClick ; return this
    }

    fun setOnItemLongClick(onLongClick: kotlin.Function1<android.view.View, kotlin.Boolean>?): UserForumAdapter {
        onItemLongClick = onLongClick ; return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int): UserForumVH {

        val inflate = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return UserForumVH(showDesc, inflate.inflate(R.layout.ygxy_user_center_question_list_item, parent, false)).apply {
            // Callbacks receive the row view rather than a position, so callers must map the view
            // back to an item.
            onItemClick?.let { onc ->
                itemView.setOnClickListener { onc(itemView) }
            }

            onItemLongClick?.let { oll ->
                itemView.setOnLongClickListener { oll(itemView) }
            }
        }
    }

    override fun onBindViewHolder(holder: UserForumVH, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }
}
