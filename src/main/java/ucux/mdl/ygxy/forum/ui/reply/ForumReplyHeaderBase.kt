/*
 * Base header holder that finds the title text and the ListContentView in a given item view and
 * fills them from a ForumVM. Views missing from the layout stay null and are skipped.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.app.dns.base.topic.ListContentView
import ucux.mdl.ygxy.forum.viewmodel.ForumVM

open class ForumReplyHeaderBase {

    /**
     * Subclasses can read these, but only this class assigns them.
     */
    protected var mTitleText: TextView? = null
        private set

    protected var mListContentView: ListContentView? = null
        private set

    constructor(itemView: View) {
        mTitleText = itemView.findViewById(R.id.forum_reply_header_title) as TextView?
        mListContentView = itemView.findViewById(R.id.forum_reply_header_list_content_view) as ListContentView?
    }

    open fun bindData(data: ForumVM) {
        mTitleText?.text = data.vmTitle
        mListContentView?.bindDataFullValue(data.vmContent)
    }
}
