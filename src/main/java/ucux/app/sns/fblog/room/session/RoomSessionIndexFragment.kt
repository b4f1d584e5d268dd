/*
 * Lists the rooms the user follows. Tapping one opens TopicEditActivity for that room, passes
 * along the optional content JSON taken from the fragment arguments, and then finishes the hosting
 * activity. Rooms come from RoomBiz.followedRoomDiskThenNetworkTask, and the subscriber moves the
 * multi-state view through its loading, empty, error and content states. initRecyclerView attaches
 * the lazily built adapter and starts the first load, and each load's subscription is registered
 * with subsDelegate.
 */
package ucux.app.sns.fblog.room.session

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import halo.common.android.widget.ItemDecorationLinearColor

import ucux.app.R
import ucux.app.sns.fblog.edit.TopicEditActivity
import ucux.app.sns.fblog.room.RoomBiz
import ucux.core.app.CoreApp
import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.session.blog.Room
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.ListStateFragment

class RoomSessionIndexFragment : ListStateFragment() {

    companion object {
        private const val ARGUMENT_EXTRA_DATA = "extra_data"

        @JvmStatic
        fun newInstance(extraContentJson: String?): RoomSessionIndexFragment {
            val fragment = RoomSessionIndexFragment()
            // With null content no Bundle is set, so extraContentJson later reads as null through
            // the safe call on arguments.
            if (extraContentJson != null) {
                val bdl = Bundle()
                bdl.putString(ARGUMENT_EXTRA_DATA, extraContentJson)
                fragment.arguments = bdl
            }
            return fragment
        }
    }

    private val extraContentJson: String? by lazy { arguments?.getString(ARGUMENT_EXTRA_DATA) }

    private val adapter: RoomSessionIndexAdapter by lazy {
        // Because of context!!, the adapter must first be touched while the fragment is attached;
        // initRecyclerView is where that happens.
        RoomSessionIndexAdapter(context!!) { v ->
            context?.let {
                // If any step from the position lookup through navigation throws, the remaining
                // steps are skipped and the exception is shown via alertException.
                try {
                    val pos = recyclerView.getChildAdapterPosition(v)
                    val item: Room = adapter.getItem(pos)
                    AppUtil.checkFblogFuncControl(context, item.gid, false)
                    val intent = TopicEditActivity.newIntent(context!!, item.roomID, extraContentJson)
                    startActivity(intent)
                    // Finishes the picker activity so that returning from the editor does not come
                    // back to this list.
                    activity?.finish()
                } catch (e: Exception) {
                    CoreApp.instance().funcDelegate.alertException(it, e)
                }
            }
        }
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        rootView.setBackgroundResource(R.color.white);
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, recyclerView.context.resources.getColor(R.color.divider_gray)))
        recyclerView.adapter = adapter

        loadData()
    }

    internal fun loadData() {
        // takeFirst delivers only the first non-empty list, so network rooms arrive only if the
        // disk step gave none. If neither step yields rooms, onNext never runs and onCompleted
        // falls through to the empty text.
        val subs = RoomBiz.followedRoomDiskThenNetworkTask().takeFirst { !it.isNullOrEmpty() }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<Room>?>() {
                    override fun onStart() {
                        super.onStart()
                        multiStateView.showMultiStateLoading();
                    }

                    override fun onCompleted() {
                        super.onCompleted();

                        // This tests the adapter rather than the emission. After onNext, a count
                        // of 0 means no room can be chosen.
                        if (adapter.itemCount <= 0) {
                            multiStateView.showMultiStateText("未查找到可以发送消息的圈子。")
                        } else {
                            multiStateView.hideMultiStateLoading();
                            multiStateView.hideMultiState();
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // The error text doubles as a retry button, and tapping it calls loadData
                        // again with a new subscription.
                        multiStateView.showMultiStateText("获取数据失败，点击重新加载:${e?.getFriendlyMessage()}") {
                            loadData()
                        }
                    }

                    override fun onNext(t: List<Room>?) {
                        super.onNext(t);
                        adapter.replaceAll(t);
                    }
                })
        subsDelegate.addSubscription(subs)
    }
}
