/*
 * Text-only reply row that binds the description and read count and keeps the bound item for
 * subclasses.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View

import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class ForumReplyNoImageVH(itemView: View): ForumReplyVH(itemView) {

    protected var mData: ForumVM? = null;

    override fun bindValue(data: ForumVM) {
        // Kept so subclass image click handlers can read this item's images later.
        mData = data;
        descText.setTextForEndTagEllipsize(data.vmDesc)
        countText.text = data.vmReadCnt.toString()
    }



}
