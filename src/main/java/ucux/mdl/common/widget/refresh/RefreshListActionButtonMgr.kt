/*
 * Wraps a list layout that holds an action button, a SmartRefreshLayout and a RecyclerView, and
 * hands those views to callers. The secondary constructor inflates the layout through the factory,
 * then the init block finds the three children by id and builds a RefreshLayoutMgr around the
 * refresh layout. The setup methods return this so calls can be chained. The finish callbacks of
 * RefreshLoadMoreView are passed straight on to that RefreshLayoutMgr.
 */
package ucux.mdl.common.widget.refresh

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import ucux.mdl.common.R

class RefreshListActionButtonMgr(val ctx: Context, val contentView: View) : RefreshLoadMoreView {

    private companion object Factory {
        /**
         * With no parent the layout is inflated detached, so its root gets no LayoutParams from
         * the XML and is given MATCH_PARENT in both directions. With a parent, attachToRoot false
         * lets the parent build fitting LayoutParams without adding the view to it.
         */
        fun createContentView(ctx: Context, parent: ViewGroup? = null): View {
            val view =
                    if (null == parent) {
                        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                                as LayoutInflater
                        inflater.inflate(R.layout.share_layout_list_actionbtn, null)
                                .also { it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                                                     ViewGroup.LayoutParams.MATCH_PARENT) }
                    } else {
                        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                                as LayoutInflater
                        inflater.inflate(R.layout.share_layout_list_actionbtn, parent, false)
                    }
            return view
        }
    }

    /**
     * Inflates the content view before delegating to the primary constructor; parent defaults to
     * null, which picks the detached branch.
     */
    constructor(ctx: Context, parent: ViewGroup? = null): this(ctx, createContentView(ctx, parent))

    lateinit var actionButton: TextView
        private set
    lateinit var refreshLayout: SmartRefreshLayout
        private set
    lateinit var recyclerView: RecyclerView
        private set

    lateinit var refreshLayoutMgr: RefreshLayoutMgr

    /**
     * Replaces any earlier click listener on the button.
     */
    fun setActionButton(text: String, onClick: ((View)->Unit)): RefreshListActionButtonMgr {
        actionButton.text = text
        actionButton.setOnClickListener(onClick)
        return this
    }

    init {
        // Bind the child views eagerly so a malformed layout fails at construction
        with(contentView) {
            actionButton = findViewById(R.id.actionBtn) as TextView
            refreshLayout = findViewById(R.id.shareRefreshLayout) as SmartRefreshLayout
            recyclerView = findViewById(R.id.shareRecyclerView) as RecyclerView
        }
        // Must be set here, because the init and finish methods dereference it; before that,
        // reading this lateinit property throws UninitializedPropertyAccessException.
        refreshLayoutMgr = RefreshLayoutMgr(refreshLayout!!)
    }

    /**
     * Sets up pull-to-refresh alone; initRefreshAndLoadMore is the variant that also takes a
     * load-more callback.
     */
    fun initOnlyRefresh(onRefresh: ((RefreshLayout) -> Unit)) : RefreshListActionButtonMgr{
        refreshLayoutMgr.initOnlyRefresh(onRefresh)
        return this
    }

    fun initRefreshAndLoadMore(onRefresh: ((RefreshLayout) -> Unit),
                               onLoadMore: ((RefreshLayout) -> Unit)): RefreshListActionButtonMgr {
        refreshLayoutMgr.initRefreshAndLoadMore(onRefresh, onLoadMore)
        return this
    }

    fun startRefresh(delayed: Int = 50) {
        refreshLayout.autoRefresh()
    }

    override fun finishRefresh(success: Boolean) {
        refreshLayoutMgr.finishRefresh(success)
    }

    override fun finishRefresh(success: Boolean, hasMore: Boolean) {
        refreshLayoutMgr.finishRefresh(success, hasMore)
    }

    override fun finishLoadMore(success: Boolean) {
        refreshLayoutMgr.finishLoadMore(success)
    }

    override fun finishLoadMore(success: Boolean, hasMore: Boolean) {
        refreshLayoutMgr.finishLoadMore(success, hasMore)
    }
}
