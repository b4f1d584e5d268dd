/*
 * Shows user tags in a FlowLayout as single-select items and reports the chosen tag to a callback.
 * setDataList detaches the current holders into a spare pool, then binds one holder per tag,
 * reusing spares before creating new ones. Selection callbacks focus the matching holder, clear
 * the rest, and pass the matching UserTag to the callback, or null on deselection.
 */
package ucux.app.activitys.album.favorite

import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.app.R
import ucux.entity.relation.user.UserTag
import ucux.mdl.personal.share.tag.TagItemListener
import ucux.mdl.personal.share.tag.UnionTagItemHolder

class AlbumTagMgr(val parent: FlowLayout, val callBack: AlbumTagMgr.CallBack) : TagItemListener {
    /**
     * Lazy, so the colors are read from the FlowLayout's resources only when first asked for.
     */
    override val tagItemTextColor by lazy { parent.context.resources.getColor(R.color.color_primary) }
    override val tagItemFocusedTextColor by lazy { parent.context.resources.getColor(android.R.color.white) }

    override fun onTagItemUnSelected(label: String?) {
        // Nothing is bound yet, so there is nothing to clear and no callback fires.
        if (usedPool.isEmpty()) return
        val item = usedPool.firstOrNull { it.getData() == label }
        if (item != null) {
            item.clearFocusImpl()
            // Deselection reports null only when a bound holder carries that label.
            callBack.onUserTagSelected(null)
        }
    }

    override fun onTagItemSelected(label: String?) {
        if (usedPool.isEmpty()) return
        usedPool.forEach {
            // At most the holders with this label stay focused, since every other holder is
            // cleared in the same pass.
            if (it.getData() == label) {
                it.requestFocusOnTouchImpl()
                // Looks the tag up by name in the list last given to setDataList; with duplicate
                // names the first wins, and a null list gives null.
                val currentFocus = mTags?.firstOrNull { it.Name == label }
                callBack.onUserTagSelected(currentFocus)
            } else {
                it.clearFocusImpl()
            }
        }
    }

    interface CallBack{
        fun onUserTagSelected(data: UserTag?)
    }

    private var mTags: List<UserTag>? = null

    /**
     * viewPool holds detached holders kept for reuse, while usedPool holds those currently added
     * to parent, in tag order.
     */
    private val viewPool = arrayListOf<UnionTagItemHolder>()
    private val usedPool = arrayListOf<UnionTagItemHolder>()

    fun setDataList(tags: List<UserTag>?, currentFocus: UserTag? = null) {
        mTags = tags
        // Every shown holder is detached and returned to the spare pool before rebinding.
        usedPool.forEach { parent.removeView(it.itemView);viewPool.add(it) }
        usedPool.clear()
        val context = parent.context
        tags?.forEach {
            // Reuse a pooled holder when available, otherwise create a new one
            val holder: UnionTagItemHolder = viewPool.lastOrNull()
                    ?.apply { viewPool.remove(this) }?.apply { clearFocusImpl() }
                    ?: UnionTagItemHolder(context, this, parent)
            usedPool.add(holder)
            holder.bindValue(it.Name)
            // Focus is restored by name match, so a tag with the same name in a new list counts as
            // the current one.
            if (currentFocus != null && currentFocus.Name == it.Name)
                holder.requestFocusOnTouchImpl()
            parent.addView(holder.itemView)
        }
    }
}
