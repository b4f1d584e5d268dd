/*
 * Shows a list of SwsUserMember entries that arrive as JSON in the fragment arguments. Tapping a
 * row saves that entry through SwsCommonApi.saveUMCache, then dismisses the dialog and notifies
 * the listener. The listener is kept in the companion object rather than the arguments, so dialogs
 * are created through newInstance, which also stamps each one with an increasing id. Closing with
 * the button or by cancelling reports a close without a selection. onDestroy clears the shared
 * listener only for the newest dialog, and not during a configuration change.
 */
package ucux.mdl.belmerex.ui.share.usermember

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObjectList

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor

import kotlinx.android.synthetic.main.sws_dialog_fragment_user_member.view.*

import rx.Subscription

import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.content.net.client.UserMemberSelectListener
import ucux.entity.sws.common.SwsUserMember
import ucux.frame.activity.base.BaseViewImpl
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsCommonApi

class UserMemberSelectDialog : DialogFragment() {

    /**
     * Created on first use, so the fragment must be attached by then; it drives the loading and
     * error UI for the save call.
     */
    private val baseView by lazy { BaseViewImpl(context!!) }

    /**
     * Held so that a second tap cancels a save from the first tap that is still in flight.
     */
    private var mPreviousSaveRequest: Subscription? = null

    /**
     * Lazy, so context must be non-null when onViewCreated first touches it; the adapter itself is
     * the single click listener for every row.
     */
    private val mAdapter: QuickRecycleAdapter<SwsUserMember, UserMemberVH> by lazy {
        object : QuickRecycleAdapter<SwsUserMember, UserMemberVH>(context!!),
                View.OnClickListener {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserMemberVH {
                val inflater = mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v = inflater.inflate(R.layout.sws_item_user_member_list, parent, false)
                val p = UserMemberVH(v)
                // The row position is not captured here; onClick looks it up from the RecyclerView
                // at click time, so it stays correct after list changes.
                p.itemView.setOnClickListener(this)
                return p
            }


            override fun onBindViewHolder(holder: UserMemberVH, position: Int) {
                holder.bindData(getItem(position))
            }

            override fun onClick(v: View) {
                // A tap that arrives after the fragment has detached is ignored.
                context?.let {
                    try {
                        // Any exception from the position lookup, getItem or starting the save is
                        // caught below and shown as an alert.
                        val item = getItem(this@UserMemberSelectDialog.view!!.recyclerView.getChildAdapterPosition(v))
                        mPreviousSaveRequest?.unsubscribe()
                        mPreviousSaveRequest = SwsCommonApi.saveUMCache(item)
                                .apiScheduler()
                                .subscribe(object : ApiSubscriber<SwsUserMember?>() {

                                    override fun onError(e: Throwable?) {
                                        baseView.showRequestError(e)
                                    }

                                    override fun onNext(result: SwsUserMember?) {
                                        baseView.hideRequestLoading()
                                        // Dismiss comes before notifying, and the listener
                                        // receives the tapped item rather than the server result.
                                        dismiss()
                                        mListener?.onUserMemberSelectConfirmAndClosed(item, activity)
                                    }

                                    override fun onStart() {
                                        baseView.showRequestLoading("正在保存，请稍后...")
                                    }
                                })
                    } catch(e: Exception) {
                        CoreApp.instance().funcDelegate.alertException(it, e)
                    }

                }
            }
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The feature has to be requested before the dialog's content is set, which is why it runs
        // on the freshly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sws_dialog_fragment_user_member, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.recyclerView.layoutManager = LinearLayoutManager(context)
        view.recyclerView.addItemDecoration(ItemDecorationLinearColor(1, context!!.resources.getColor(R.color.divider_gray)))
        view.recyclerView.adapter = mAdapter
        view.closeBtn.setOnClickListener { onCloseBtnClick(it) }
        // Reads the list that newInstance wrote under the same key.
        val list = arguments?.getString("extra_data").toObjectList(SwsUserMember::class.java)
        mAdapter.replaceAll(list)
        updateContentViewState()
    }

    private fun updateContentViewState() {
        // An empty list shows a message instead, and tapping it closes the dialog the same way the
        // close button does.
        if (mAdapter.itemCount > 0) {
            view!!.recyclerView.visibility = View.VISIBLE
            view!!.multiStateView.hideMultiState()
        } else {
            view!!.recyclerView.visibility = View.GONE
            view!!.multiStateView.showMultiStateText("您无权限操作此功能。") { onCloseBtnClick(it) }
        }
    }

    private fun closeWithoutSelect() {
        mListener?.onUserMemberSelectClosed(activity)
    }

    /**
     * dismiss does not trigger onCancel, so the close callback is sent explicitly here.
     */
    private fun onCloseBtnClick(view: View?) {
        dismiss()
        closeWithoutSelect()
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        closeWithoutSelect()
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // Example: dialog A gets id 1, then B gets id 2 and replaces the listener. Destroying
            // A leaves B's listener in place because 1 differs from 2, while destroying B clears
            // it. During a rotation the listener is kept so the recreated fragment can still
            // report.
            if (activity?.isChangingConfigurations != true && arguments?.getInt("listener_id") == mListenerId) {
                mListener = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {

        // Shared by all instances; set by newInstance and cleared in onDestroy of the newest
        // dialog unless it is being recreated
        private var mListener: UserMemberSelectListener? = null

        private var mListenerId = 0

        fun newInstance(userMembers: List<SwsUserMember>, listener: UserMemberSelectListener):
                UserMemberSelectDialog {
            val instance = UserMemberSelectDialog()
            val args = Bundle()
            args.putString("extra_data", userMembers.toJson())
            // Pre-incrementing gives the first dialog id 1, and that id is what onDestroy compares
            // against.
            args.putInt("listener_id", ++mListenerId)
            instance.arguments = args
            // This overwrites the listener of any earlier dialog that is still showing.
            mListener = listener
            return instance
        }
    }
}
