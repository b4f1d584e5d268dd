/*
 * Lists a course's lessons in a RecyclerView with dividers. The list comes from the host through
 * SwsCourseItemListInteraction, or else from the JSON stored under extra_data in the arguments.
 * Adding or removing an item updates the adapter and then switches between the list and an
 * empty-state text. Clicks go back to the host.
 */
package ucux.mdl.belmerex.ui.subject

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.fenrovio.integration.converter.toObject

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.widget.ItemDecorationLinearColor

import ucux.mdl.common.widget.listtitle.ListTitleVH
import ucux.mdl.common.widget.refresh.ListStateFragment
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.course.SwsCourseItemVM
import ucux.mdl.belmerex.viewmodel.course.SwsCourseViewDetlVM

/**
 * The course's lessons (catalog tab of the course screen); a click opens the lesson through the
 * host's SwsCourseItemListInteraction.
 */
class SwsSubjectInfoCatalogFragment : ListStateFragment() {

    /**
     * Null when the host does not implement the interface; clicks are then ignored and the list
     * comes from the arguments.
     */
    private var mInteraction: SwsCourseItemListInteraction? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mInteraction = context as? SwsCourseItemListInteraction
    }

    override fun onDetach() {
        super.onDetach()
        mInteraction = null
    }

    private val itemAdapter: QuickRecycleAdapter<SwsCourseItemVM, ListTitleVH> by lazy {
        // Lazy, so context!! is first read in initRecyclerView, while the fragment is attached.
        object : QuickRecycleAdapter<SwsCourseItemVM, ListTitleVH>(context!!) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListTitleVH = ListTitleVH(mCtx, parent)

            override fun onBindViewHolder(holder: ListTitleVH, position: Int) {
                val item = getItem(position)
                holder.bindData(item)
                // The listener is reset on every bind and captures that position's item, so
                // recycled rows report the right lesson.
                holder.setOnClickListener { mInteraction?.onCourseItemClick(item) }
            }
        }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(ItemDecorationLinearColor(1, ContextCompat.getColor(recyclerView.context, R.color.divider_gray)))
        recyclerView.adapter = itemAdapter
        // The host list wins whenever it is non-null, even when empty; the arguments are parsed
        // only if the host returns null or is absent.
        val list = mInteraction?.getCourseItemList()
                ?: arguments?.getString("extra_data").toObject(SwsCourseViewDetlVM::class.java)?.CourseItems
        itemAdapter.replaceAll(list)
        // Called after every change to the list, so the empty text appears exactly when no item is
        // left.
        updateEmptyViewState()
    }

    fun addNewCreateCourseItem(data: SwsCourseItemVM) {
        itemAdapter.add(data)
        updateEmptyViewState()
    }

    fun removeCourseItem(itemId: Long) {
        // Removes every item with that id, not just the first.
        itemAdapter.removeAll { it.CourseItemID == itemId }
        updateEmptyViewState()
    }

    private fun updateEmptyViewState() {
        // Zero items show the empty text; one or more hide the state view.
        if (itemAdapter.itemCount <= 0) {
            showMultiStateText("还没有课时～")
        } else {
            hideMultiState()
        }
    }
}
