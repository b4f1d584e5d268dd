/*
 * Topic row holder that shares the adapter's view pool with its nested content list and, after the
 * base binding, fills that list from the topic's real content entity. A null entity binds null to
 * the list rather than skipping it. Subclasses override bindRealContent to change how present
 * content is bound.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ucux.entity.content.BaseContent
import ucux.model.sns.TopicDisplay

open class TopicThumbDisplayVH
    : BaseTopicDisplayVH {

    constructor(ctx: Context, parent: ViewGroup?, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext) : super(ctx, parent, itemCtx) {
        listContentView.setRecycledViewPool(adapterContext.viewPool)
    }

    constructor(itemView: View, adapterContext: TopicAdapterContext, itemCtx: TopicAdapterItemContext) : super(itemView, itemCtx) {
        listContentView.setRecycledViewPool(adapterContext.viewPool)
    }

    override fun bindData(data: TopicDisplay) {
        super.bindData(data)

        data.realContentEntity.let {
            if (it == null) {
                listContentView.bindData(null)
            } else {
                this.bindRealContent(it)
            }
        }
    }

    /**
     * 绑定真实的内容
     *
     * @param content
     */
    protected open fun bindRealContent(content: BaseContent) {
        listContentView.bindDataWithMoreValue(content)
    }
}
