/*
 * Fills a forum row's title, description and answer-count text from a ForumVM, hiding the
 * description when it is null or empty.
 */
package ucux.mdl.ygxy.forum.ui.home

import android.view.View

import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class ForumHomeNoImageVH(itemView: View) : ForumHomeVH(itemView) {
    /**
     * Set on each bind so subclass click handlers read the current item.
     */
    protected var mData: ForumVM? = null
    override fun bindValue(data: ForumVM) {
        mData = data
        titleText.text = data.vmTitle
        descText.text = data.vmDesc
        if (data.vmDesc.isNullOrEmpty()) {
            descText.visibility = View.GONE
        } else {
            descText.visibility = View.VISIBLE
        }
        countText.text = data.vmAnswerCount
    }
}
