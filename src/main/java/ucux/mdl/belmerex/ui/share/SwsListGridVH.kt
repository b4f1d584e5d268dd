/*
 * Keeps the list heading to one line of at most 12 ems, ending in an ellipsis when the text is
 * longer.
 */
package ucux.mdl.belmerex.ui.share

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import ucux.mdl.common.widget.listgrid.ListGridVH

/**
 * 通用列表表格式 ViewHolder
 */
class SwsListGridVH : ListGridVH {

    /**
     * Both constructors apply the same heading limits, so any change to one must be made in the
     * other.
     */
    constructor(view: View) : super(view) {
        shareListHeading.maxEms = 12
        shareListHeading.maxLines = 1
        shareListHeading.ellipsize = TextUtils.TruncateAt.END
    }

    constructor(ctx: Context, parent: ViewGroup?) : super(ctx, parent) {
        shareListHeading.maxEms = 12
        shareListHeading.maxLines = 1
        shareListHeading.ellipsize = TextUtils.TruncateAt.END
    }

}
