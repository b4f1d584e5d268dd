/*
 * Header for a reply screen that adds edit and follow actions to the base title and content.
 * bindData stores the ForumVM, fills the shared views and then sets the follow button. A tap on
 * edit hands the wrapped Forum to onEditClick. A tap on follow sends the inverted follow state to
 * the server and redraws the button only after the request succeeds. Exceptions thrown while
 * handling a click are shown through the app's alertException.
 */
package ucux.mdl.ygxy.forum.ui.reply

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import halo.common.util.orDefault

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.model.Forum
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.forum.viewmodel.ForumVMShell
import ucux.mgr.cache.AppDataCache

class ForumReplyHeaderVH : ForumReplyHeaderBase {

    /**
     * Null until bindData runs, so the edit and follow taps do nothing before then.
     */
    var mData : ForumVM? = null
        private set

    val itemView: View

    val onEditClick: ((Forum)->Unit)?

    constructor(itemView: View, onEditClick: ((Forum)->Unit)?) : super(itemView) {
        this.onEditClick = onEditClick
        this.itemView = itemView

        itemView.findViewById<View>(R.id.editText)?.setOnClickListener { onViewClick(it) }
        itemView.findViewById<View>(R.id.focusBtn)?.setOnClickListener { onViewClick(it) }
    }

    /**
     * Inflates the header layout without attaching it to parent, so the caller adds itemView
     * itself.
     */
    constructor(ctx: Context, parent: ViewGroup?, onEditClick: ((Forum)->Unit)?)
            : this(inflateHeaderView(ctx, parent), onEditClick)

    override fun bindData(data: ForumVM) {
        mData = data

        super.bindData(data)

        refreshFocusButtonState()
    }

    /* 私有方法 */

    internal fun refreshFocusButtonState() {
        // When the item's vmUid matches the signed-in uid from AppDataCache, the divider and the
        // follow button are hidden and nothing else changes.
        if(mData != null && mData!!.vmUid == AppDataCache.instance().uid) {
            itemView.findViewById<View>(R.id.hDivider)?.visibility = View.GONE
            itemView.findViewById<View>(R.id.focusBtn)?.visibility = View.GONE
            return
        }

        itemView.findViewById<View>(R.id.hDivider)?.visibility = View.VISIBLE

        itemView.findViewById<View>(R.id.focusBtn)?.visibility = View.VISIBLE

        itemView.findViewById<View>(R.id.focusBtn).let {
            val btn = it as CheckedTextView?
            if(mData?.vmIsFollow.orDefault(false)) {
                btn?.setText("已关注")
                btn?.isChecked = true
            }
            else {
                btn?.setText("+  关注")
                btn?.isChecked = false
            }
        }
    }

    private fun onViewClick(v: View) {

        val context = v.context

        try {
            when(v.id) {
                // Finishing needs an Activity context, and any other context ignores this tap.
                com.coinsight.hxw.R.id.answerCountText -> {
                    if (context is Activity) {
                        context.finish()
                    }
                }
                com.coinsight.hxw.R.id.editText -> {
                    (mData as? ForumVMShell)?.data?.run {
                        onEditClick?.invoke(this)}
                }
                com.coinsight.hxw.R.id.focusBtn -> {
                    toggleFocus(context)
                }
            }
        }
        catch(e: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    private fun toggleFocus(ctx: Context) {
        val data = mData
        if (data != null) {

            // The target state is the opposite of the current flag. vmIsFollow is written only in
            // onNext, so a failed request leaves the flag and the button unchanged.
            val isFollow =  !data.vmIsFollow

            GtaApi.setUserFollow(data.vmId, isFollow)
                    .apiScheduler()
                    .subscribe(object : ApiSubscriber<Any?>() {

                        override fun onNext(result: Any?) {
                            super.onNext(result)
                            data.vmIsFollow = isFollow
                            refreshFocusButtonState()
                            asHideDialog()
                        }

                        override fun onStart() {
                            super.onStart()
                            asShowLoading(ctx, "正在处理，请稍后...")
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            asToErrorDialog(e)
                        }
                    })
        }
    }

    /* 静态方法 */

    private companion object {
        fun inflateHeaderView(ctx: Context, parent: ViewGroup?) : View {
            val fl = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            return fl.inflate(R.layout.ygxy_forum_reply_header_info, parent, false)
        }
    }
}
