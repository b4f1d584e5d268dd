/*
 * Extends the user forum list adapter so that a list of question rows can end with one extra
 * button row. An interaction object given at construction decides whether descriptions show,
 * whether the extra row exists and what its label is, and it receives both kinds of click. The
 * count, view type and bind methods all go through isMoreActionPosition, so the extra row sits
 * after the last content item and is never bound to data.
 */
package ucux.mdl.ygxy.mine.question

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import ucux.app.R
import ucux.mdl.ygxy.forum.ui.user.UserForumAdapter
import ucux.mdl.ygxy.forum.ui.user.UserForumVH
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

class QuestionUserCenterAdapter : UserForumAdapter {
    /**
     * Its flags are read on every count and type query rather than being cached here.
     */
    private val mInteraction: QuestionUserCenterAdapterInteraction

    constructor(interaction: QuestionUserCenterAdapterInteraction,
                ctx: Context) : super(ctx,
            interaction.showDesc) {
        mInteraction = interaction
    }

    constructor(interaction: QuestionUserCenterAdapterInteraction,
                ctx: Context,
                datas: MutableList<out ForumVM>) : super(ctx, datas,
            interaction.showDesc) {
        mInteraction = interaction
    }

    /**
     * This is the number of data items from the base adapter, without the extra row.
     */
    val contentItemCount: Int
        get() = super.getItemCount()

    override fun getItemCount(): Int {
        // With 5 items and the more row enabled, this reports 6, and position 5 is the button row.
        return if (mInteraction.showMoreAction) contentItemCount + 1 else contentItemCount
    }

    fun isMoreActionPosition(position: Int): Boolean {
        // Because the test is >= rather than ==, every position at or past the data count counts
        // as the button row.
        return mInteraction.showMoreAction && position >= contentItemCount
    }

    override fun getItemViewType(position: Int): Int {
        return if (isMoreActionPosition(position)) QUC_ITEM_TYPE_MORE else QUC_ITEM_TYPE_CONTENT
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    itemViewType: Int): UserForumVH {
        return when (itemViewType) {
            QUC_ITEM_TYPE_CONTENT -> UserForumVH(mInteraction.showDesc,
                                                 (mCtx.getSystemService(
                                                         Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                                                         R.layout.ygxy_user_center_question_list_item,
                                                         parent,
                                                         false)).apply {
                itemView.setOnClickListener(mInteraction::onItemClick)
            }
            else -> object : UserForumVH(itemView =
                                                       (mCtx.getSystemService(
                                                               Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                                                               R.layout.ygxy_user_center_question_list_more,
                                                               parent,
                                                               false)) {
                init {
                    itemView.findViewById<Button>(R.id.moreAction)
                        .text = mInteraction.moreActionText
                    itemView.findViewById<Button>(R.id.moreAction)
                        .setOnClickListener(mInteraction::onMoreActionClick)
                }
            }
        }
    }


    override fun onBindViewHolder(holder: UserForumVH,
                                  position: Int) {
        // This position lies past the data items, so there is nothing to bind.
        if (isMoreActionPosition(position)) return

        holder.bindData(getItem(position))
    }


}
