/*
 * Tag holder for the all-tags panel that turns off the delete view by returning false from
 * isEnableDeleteView.
 */
package ucux.mdl.personal.share.tag

import android.content.Context
import android.view.ViewGroup

/**
 * 非组合标签holder;
 */
open class UnionTagItemHolder(ctx: Context, listener: TagItemListener, parent: ViewGroup)
    : TagItemHolder(ctx, listener, parent) {

    override val isEnableDeleteView: Boolean get() {
        return false;
    }
}
