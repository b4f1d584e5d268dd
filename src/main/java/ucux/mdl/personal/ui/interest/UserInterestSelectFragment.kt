/*
 * Lets the user pick interest categories from a list loaded by the presenter, and saves the picked
 * IDs. The adapter reports the checked count back, which enables the confirm button and puts the
 * count in its label. Confirming sends the selected InterestIDs through the presenter; on success
 * the host activity finishes with a toast. The companion keeps a per-user auto-show flag in
 * UserCache that defaults to true, and the presenter clears it after a successful load.
 */
package ucux.mdl.personal.ui.interest

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import halo.common.android.util.dimen
import halo.common.android.widget.ItemDecorationLinearColor

import halo.android.pig.app.FragmentContainerActivity
import ucux.frame.util.AppUtil
import ucux.mdl.common.widget.refresh.ListStateFragment
import ucux.mdl.personal.R
import ucux.mdl.personal.model.UserInterestCatg
import ucux.mgr.cache.AppDataCache
import ucux.mgr.cache.UserCache

class UserInterestSelectFragment : ListStateFragment(), UserInterestSelectView {
    /**
     * Built lazily with context!!, so its first access must happen while the fragment is attached;
     * every check change forwards the new selected count.
     */
    private val mAdapter: UserInterestSelectAdapter by lazy {
        UserInterestSelectAdapter(context!!) {
            onItemCheckCountChanged((it))
        }
    }

    private val mPresenter: UserInterestSelectPresenter by lazy {
        UserInterestSelectPresenter(this)
    }

    /**
     * Assigned in initViews; calling onItemCheckCountChanged before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mConfirmButton: Button

    @SuppressLint("SetTextI18n")
    fun onItemCheckCountChanged(selectedCount: Int) {
        mConfirmButton.isEnabled = selectedCount > 0
        if (selectedCount > 0) {
            mConfirmButton.isEnabled = true
            mConfirmButton.text = "确定(已选择" + selectedCount + ")"
        } else {
            mConfirmButton.isEnabled = false
            mConfirmButton.text = "确定"
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.user_interest_select_fragment, container, false)
        return view
    }

    override fun initViews(view: View) {
        mConfirmButton = view.findViewById(R.id.confirmBtn)

        super.initViews(view)

        view.findViewById<View>(R.id.fake_status_bar)
                ?.setBackgroundResource(R.color.white)
        var navBack=view.findViewById<TextView>(R.id.navBack)
        navBack.setOnClickListener(::onViewClick)
        mConfirmButton.setOnClickListener(::onViewClick)

        // Starts disabled until renderLoadResult reports the real count.
        onItemCheckCountChanged(0)

        // Loading starts here, and results arrive through renderLoadResult.
        addSubscription(mPresenter.request())
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
                ItemDecorationLinearColor(recyclerView.dimen(R.dimen.activity_horizontal_margin), 0))
        recyclerView.adapter = mAdapter
    }

    /**
     * Any throwable from a click is printed and shown to the user, unless the activity is already
     * finishing.
     */
    private fun onViewClick(v: View) {
        try {
            when (v.id) {
                R.id.navBack -> {
                    activity?.finish()
                }
                R.id.confirmBtn -> {
                    onConfirmClick()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            activity?.let {
                if (!it.isFinishing)
                    AppUtil.showExceptionMsg(it, e)
            }
        }
    }

    private fun onConfirmClick() {
        val selectedItems = mAdapter.fetchSelectedItems()
        val ids = selectedItems?.map { it.InterestID }
        // A null list from the adapter, or no IDs, gives a toast instead of a request.
        if (ids == null || ids.isEmpty()) {
            "请选择".let { msg -> activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() } }
        } else {
            addSubscription(mPresenter.saveRequest(ids))
        }
    }

    override fun renderLoadResult(results: List<UserInterestCatg>?) {
        mAdapter.replaceAll(results)
        // The count is recomputed from the new data, so the button matches whatever selection the
        // loaded items already carry.
        onItemCheckCountChanged(mAdapter.calSelectedCount())
    }

    override fun renderSaveSuccess() {
        // The toast still uses the activity reference, because finish() does not null it.
        activity?.finish()
        "已保存".let { msg -> activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() } }
    }

    companion object {
        private const val AUTO_SHOW_KEY = "auto_show_user_interest"

        @JvmStatic
        fun newIntent(ctx: Context): Intent {
            // Hosts this fragment inside FragmentContainerActivity.
            return FragmentContainerActivity.newIntent(ctx, UserInterestSelectFragment::class.java)
        }

        @JvmStatic
        fun getAutoShowFlag(): Boolean {
            val cache = AppDataCache.instance()
            // Stored per uid and true when unset, so each new user sees the screen until a load
            // succeeds.
            return UserCache.getBoolean(cache.uid, AUTO_SHOW_KEY, true)
        }

        @JvmStatic
        fun setAutoShowFlag(value: Boolean) {
            val cache = AppDataCache.instance()
            UserCache.putBoolean(cache.uid, AUTO_SHOW_KEY, value)
        }
    }
}
