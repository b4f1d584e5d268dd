/*
 * Shows the task tree for a gid and taskid read from the launching intent's URI, along with a
 * bottom bar that counts apples by colour. On each onStart it shows the swipe spinner after a
 * short delay and asks TreePresenter for the tree, and the presenter answers through
 * renderTaskTree, hideLoading and showError. renderTaskTree passes the tasks to the taskTree view
 * and rebuilds a four-cell BottomLayoutAdapter from counts of sub-task conditions. The presenter
 * is attached in onCreate and detached in onDestroy.
 */
package ucux.app.dns.tree

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_tree.*
import ucux.app.R
import ucux.app.managers.uri.UriResolver
import ucux.app.views.widgets.MultiSwipeRefreshLayout
import ucux.entity.dns.TaskTreeDetail
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.lib.util.ViewUtil
import ucux.mgr.cache.AppDataCache

class TreeActivity : BaseActivityWithSkin(), TreeMvpView, SwipeRefreshLayout.OnRefreshListener {
    private val presenter: TreePresenter by lazy { TreePresenter() }

    /**
     * -1 until onCreate reads the intent; a missing query parameter becomes 0.
     */
    private var gid: Long = -1
    private var taskId: Long = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tree)
        applyThemeColorStatusBar()
        // Both ids come only from the URI, so the screen cannot start without one.
        if (intent.data == null)
            throw IllegalStateException("协议参数有误")

        // toLong throws if the parameter is present but not numeric.
        gid = intent.data.getQueryParameter("gid")?.toLong() ?: 0
        taskId = intent.data.getQueryParameter("taskid")?.toLong() ?: 0

        // Four columns, one per apple colour, so the bottom bar fills a single row.
        appleContainer.layoutManager = GridLayoutManager(this, 4)
        presenter.attachView(this)

        ViewUtil.setColorSchemeResources(swipeLayout)
        // The pull-to-refresh gesture starts only when taskTree cannot scroll up any further, so
        // scrolling the tree does not trigger a refresh.
        swipeLayout.setOnChildScrollUpListener(object : MultiSwipeRefreshLayout.OnChildScrollUpListener {
            override fun canChildScrollUp(): Boolean {
                return taskTree.canChildScrollUp()
            }
        })

        val navMore = findViewById(R.id.navMore) as TextView
        val navBack = findViewById(ucux.bl.R.id.navBack) as TextView
        val navTitle = findViewById(ucux.bl.R.id.navTitle) as TextView
        navMore.text = "切换"
        navTitle.text = "任务树"
        navMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Fills the {gid} and {taskid} placeholders of the cached URL template, e.g. gid
                // 12 and taskid 5 put 12 and 5 in those slots, then lets UriResolver open the
                // result.
                val detailUrl = AppDataCache.instance().dnsTaskDetailUrl.replace("{gid}", gid.toString()).replace("{taskid}", taskId.toString())
                UriResolver.resolver(context(), detailUrl);
            }

        })
        navBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@TreeActivity.finish()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen becomes visible again, so the tree reloads on every
        // return.
        autoRefresh()
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        applyThemeColorStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private fun autoRefresh() {
        // The listener is set before the delayed refresh so that manual pulls also reach
        // onRefresh.
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.postDelayed(object : Runnable {
            override fun run() {
                swipeLayout.isRefreshing = true
                // Called directly so the load starts together with the spinner.
                onRefresh()
            }
        }, 300)
    }

    override fun onRefresh() {
        presenter.getTaskTreeDetailTree(gid, taskId)
    }

    override fun renderTaskTree(tasks: MutableList<out TaskTreeDetail>?) {
        taskTree.refresh(tasks)
        // Called after refresh, so the view receives the same gid that the apple dialogs use.
        taskTree.setGid(gid)
        var red = 0
        var yellow = 0
        var green = 0
        var black = 0
        // A null list leaves every count at 0; leaves (0) and unknown conditions are not counted,
        // e.g. conditions 1, 1, 3, 0 give red 2, yellow 1, green 0, black 0.
        tasks?.forEach {
            it.subTasks?.forEach {
                if (it.condition == AppleLeafAdapter.TYPE_APPLE_RED)
                    red++
                else if (it.condition == AppleLeafAdapter.TYPE_APPLE_YELLOW)
                    yellow++
                else if (it.condition == AppleLeafAdapter.TYPE_APPLE_GREEN)
                    green++
                else if (it.condition == AppleLeafAdapter.TYPE_APPLE_BLACK)
                    black++
            }
        }
        // The order red, yellow, green, black must match appleResArray and the colour indices in
        // bindValue.
        val appleAdapter = BottomLayoutAdapter(this, kotlin.intArrayOf(red, yellow, green, black))
        // A new adapter replaces the old one on each render.
        appleContainer.adapter = appleAdapter

    }

    /**
     * Left empty; the swipe spinner started in autoRefresh serves as the loading indicator.
     */
    override fun showLoading(message: String?) {
    }

    override fun hideLoading() {
        // The spinner stays visible for 500 ms more before it is hidden.
        swipeLayout.postDelayed(object : Runnable {
            override fun run() {
                swipeLayout.setRefreshing(false)
            }
        }, 500)
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(this, message)
    }

    class BottomLayoutAdapter(private val context: Context,
                              private val numbers: IntArray) : RecyclerView.Adapter<BottomLayoutAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomLayoutAdapter.ViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.adapter_tree_apple, parent, false)
            return ViewHolder(v)
        }

        override fun onBindViewHolder(holder: BottomLayoutAdapter.ViewHolder, position: Int) {
            holder.bindValue(position)
        }

        override fun getItemCount(): Int {
            // Fixed at 4 because renderTaskTree always builds a four-element numbers array.
            return 4
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivApple: ImageButton = itemView.findViewById(R.id.ivApple) as ImageButton
            private val tvAppleCount: TextView = itemView.findViewById(R.id.tvAppleCount) as TextView
            /**
             * Indexed by position: 0 red, 1 yellow, 2 green, 3 black.
             */
            private val appleResArray = intArrayOf(R.drawable.tree_apple_red, R.drawable.tree_apple_yellow,
                    R.drawable.tree_apple_green, R.drawable.tree_apple_black)

            fun bindValue(position: Int) {
                ivApple.setImageResource(appleResArray[position])
                tvAppleCount.text = numbers[position].toString()
                // Each index gets its own text colour, matching the apple drawn beside it.
                when (position) {
                    0 -> tvAppleCount.setTextColor(Color.parseColor("#FFDF3B40"))
                    1 -> tvAppleCount.setTextColor(Color.parseColor("#FFDBAC34"))
                    2 -> tvAppleCount.setTextColor(Color.parseColor("#FF77DA33"))
                    3 -> tvAppleCount.setTextColor(Color.parseColor("#FF1F0A0A"))
                }
            }
        }
    }

    /**
     * Returns the activity itself, which the presenter and the URI resolver use as their context.
     */
    override fun context(): Context {
        return this
    }

}
