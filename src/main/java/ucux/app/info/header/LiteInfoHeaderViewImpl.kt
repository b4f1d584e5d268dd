/*
 * Builds a vertical header strip of status rows and implements LiteInfoHeaderView by switching
 * each row between GONE and VISIBLE and setting its text. Init blocks and property initializers
 * run in source order. The children are therefore added as the failed banner, the send-state
 * banner, whatever addSubAppWidget adds, and then the new-comment row. Every row starts GONE, so
 * the header takes no height until a render call. Clicks from the failed banner and the
 * new-comment row both go to the one onClick listener, which can tell them apart by their ids.
 */
package ucux.app.info.header

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import ucux.app.R

open class LiteInfoHeaderViewImpl(ctx: Context,
                                  onClick: View.OnClickListener) : LinearLayout(ctx), LiteInfoHeaderView {
    init {
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        orientation = LinearLayout.VERTICAL
    }
    //notice 
    val faiedStateView: InfoStateView

    init {
        faiedStateView = InfoStateView(ctx, R.drawable.bg_net_disconnect, R.drawable.warn_red)
        faiedStateView.id = R.id.info_header_failed_msg
        faiedStateView.visibility = View.GONE
        faiedStateView.setOnClickListener(onClick)
        addView(faiedStateView)
    }

    //send state
    val sendStateView: InfoStateView = InfoStateView(ctx, R.drawable.bg_msg_send_failed, R.drawable.warn_blue).apply {
        id = R.id.info_header_send_state
        visibility = View.GONE
    }.also { addView(it) }

    init {
        addSubAppWidget(ctx)
    }

    /**
     * Called from init while the base class is still being built. At that point newCommentMsgView
     * and any subclass properties are not yet assigned, so an override must not use them. Views it
     * adds sit between the send-state banner and the comment row.
     */
    protected open  fun addSubAppWidget(ctx: Context) {

    }

    //comment new msg
    val newCommentMsgView:InfoNewMsgView= InfoNewMsgView(ctx).apply {
        id = R.id.info_header_new_comment
        visibility = View.GONE
        setOnClickListener(onClick)
    }.also { addView(it) }

    override fun hideHeaderCommentView() {
        newCommentMsgView.visibility = View.GONE
    }

    override fun renderHeaderCommentView(msg: String, count: Int) {
        newCommentMsgView.visibility = View.VISIBLE
        newCommentMsgView.setText(msg)
        newCommentMsgView.showCirclePointBadge()
    }

    override fun hideFailedMsgView() {
        faiedStateView.visibility = View.GONE
    }

    override fun renderFailedMsgView(msg: String) {
        faiedStateView.visibility = View.VISIBLE
        faiedStateView.setText(msg)
    }

    override fun hideHeaderSendStateView() {
        sendStateView.visibility = View.GONE
    }

    override fun renderHeaderSendStateView(msg: String) {
        sendStateView.visibility = View.VISIBLE
        sendStateView.setText(msg)
    }


}
