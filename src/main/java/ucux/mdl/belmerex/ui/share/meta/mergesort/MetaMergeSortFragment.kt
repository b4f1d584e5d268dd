/*
 * Shows a two-column grid of MetaDetlVM items taken from the host activity, lets the user reorder
 * them by dragging, and optionally lets them tick items to merge, then hands the ordered or ticked
 * list back to the host. The host must implement MetaMergeSortFragmentInteraction, and onAttach
 * enforces this. The fragment reads mergeSortMetaList from the host in initViews and again
 * whenever it is shown after being hidden. The back button hides the fragment rather than removing
 * it, so the same instance and adapter are reused on the next show.
 */
package ucux.mdl.belmerex.ui.share.meta.mergesort

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationGrid
import halo.common.util.orDefault

import ucux.core.app.CoreApp
import ucux.frame.activity.base.impl.UxFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.construct.ItemTouchMoveCallBack
import ucux.mdl.belmerex.ui.construct.ItemTouchMoveHelper
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

/**
 * 对列表中的数据重新排序（拖动），可勾选其中至少2项进行合并；
 * 排序和合并的结果交由宿主Activity处理。
 */
class MetaMergeSortFragment : UxFragment(), View.OnClickListener {

    /**
     * Set from the arguments in onCreate, which runs before initViews, so the button's visibility
     * decision sees the final value.
     */
    private var showMergeBtn: Boolean = false
    /**
     * Built on first access, which happens in initViews; it needs an attached context because
     * context!! throws otherwise.
     */
    internal val adapter: MetaMergeSortAdapter by lazy { MetaMergeSortAdapter(context!!, true) }
    /**
     * Non-null only between onAttach and onDetach, so every call through it is a safe call that
     * does nothing when detached.
     */
    private var mInteraction:MetaMergeSortFragmentInteraction? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showMergeBtn = arguments?.getBoolean(EXTRA_DATA).orDefault()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails at attach time if the host cannot supply the list or receive sort and merge
        // results.
        if (context is MetaMergeSortFragmentInteraction){
            mInteraction = context
        }else{
            throw IllegalArgumentException("activity must implement ${MetaMergeSortFragmentInteraction::class.java.name}")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment does not keep a reference to the activity after it detaches.
        mInteraction = null
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_sws_cnstrct_meta_merge_and_sort, container, false)
    }

    override fun initViews(view: View) {
        // Both branches register the listener and only the visibility differs, so a GONE button
        // never gets clicks.
        if (showMergeBtn){
            view.findViewById<Button>(R.id.metaMergeBtn).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.metaMergeBtn).setOnClickListener(this)
        }else{
            view.findViewById<Button>(R.id.metaMergeBtn).visibility = View.GONE
            view.findViewById<Button>(R.id.metaMergeBtn).setOnClickListener(this)
        }
        view.findViewById<Button>(R.id.metaSaveBtn).setOnClickListener(this)

        val recyclerView = view.findViewById<RecyclerView>(R.id.msRecyclerView)
        // Uses two spans; the decoration below is given the same span count so its spacing matches
        // the columns.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.addItemDecoration(ItemDecorationGrid.Builder()
                .setSpanCount(2)
                .setSpaceSize(recyclerView.context.dip(8))
                .setDividerColor(recyclerView.context.resources.getColor(R.color.white))
                .setIncludeTBEdge(true)
                .build())
        recyclerView.adapter = adapter
        // Enables drag reordering by wrapping the adapter in ItemTouchMoveHelper and attaching it
        // to this list.
        ItemTouchHelper(ItemTouchMoveHelper(adapter)).attachToRecyclerView(recyclerView)

        updateRecyclerData()

        view.findViewById<View>(R.id.navBack).setOnClickListener(this)
        view.findViewById<TextView>(R.id.navTitle).text = "并列排序"
    }

    /**
     * Pulls the current list from the host. When detached, mInteraction is null, so null is what
     * reaches replaceAll.
     */
    fun updateRecyclerData(){
        adapter.replaceAll(mInteraction?.mergeSortMetaList)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes on becoming visible, because hide and show keep this instance and the host's
        // list may have changed meanwhile.
        if (!hidden){
            updateRecyclerData()
        }
    }

    override fun onClick(v: View?) {
        // Copied to a local so the null check holds for the whole handler; clicks that arrive
        // after detach are ignored.
        val context = context
        if (context != null) {
            try {
                val vId = v?.id
                if (vId == R.id.metaMergeBtn){
                    onMergeBtnClick()
                }else if (vId == R.id.metaSaveBtn){
                    onSortSaveClick()
                }else if (vId == R.id.navBack){
                    // Hides rather than removes, so a later show keeps this state and triggers
                    // onHiddenChanged(false).
                    activity?.supportFragmentManager?.beginTransaction()?.hide(this)?.commit()
                }
            } catch (e: Exception) {
                // Any exception thrown by the host callbacks is reported through the app's alert
                // delegate instead of crashing.
                CoreApp.instance().funcDelegate.alertException(context, e)
            }

        }
    }

    private fun onSortSaveClick() {
        // Passes the adapter's list in its current order, including any changes made by dragging.
        val dataList = adapter.getDataList()
        mInteraction?.requestSortMetaItemList(dataList,this)
    }

    private fun onMergeBtnClick() {
        // Only items toggled in the view holders count. For example, with two of three items
        // ticked the host gets a list of two; with one ticked, the toast is shown instead.
        val dataList = adapter.getDataList().filter { it.isSelectForMerge }
        if (dataList.size < 2) {
            val sequence = "请先勾选你要合并的知识元(至少2个)。"
            val activity = activity
            if (activity != null) {
                val toast = Toast.makeText(activity, sequence, Toast.LENGTH_SHORT)
                toast.show()
            }
        } else {
            mInteraction?.requestMergeMetaItemList(dataList,this)
        }
    }


    companion object {
        private const val EXTRA_DATA = "extra_data"
        @JvmStatic
        fun newArgs(showMergeBtn:Boolean):Bundle{
            val bundle = Bundle()
            bundle.putBoolean(EXTRA_DATA,showMergeBtn)
            return bundle
        }
    }
}
