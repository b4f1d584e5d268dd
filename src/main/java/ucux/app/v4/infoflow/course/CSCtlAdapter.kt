/*
 * Turns a list of units, each paired with its chapters, into one flat catalogue list in which each
 * unit row is followed by its chapter rows only while that unit is expanded. bindData stores the
 * pairs and shows them. toggleExpand reads the chapters back from those stored pairs, so it can
 * only expand a unit after bindData has run. Chapter rows are highlighted by comparing their
 * ChapterID with the id given to setCurrentPlayChapterId. The adapter also serves as the
 * ItemTypeChecker that tells the item decoration which rows get a circle.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.view.ViewGroup
import halo.common.android.adapter.QuickRecycleAdapter2

class CSCtlAdapter : QuickRecycleAdapter2<CourseCatalogueData, CSCtlVH>, CourseStudyCatelogItemDecoration.ItemTypeChecker {

    /**
     * Compared with each chapter's data.ChapterID when rows are bound; changing it redraws every
     * row.
     */
    private var currentPlayChapterId = 0L
    /**
     * Holds every unit's chapters, including those of collapsed units, so they can be inserted
     * again on expand.
     */
    private var totalsItems: MutableList<Pair<CourseUnitData, List<CourseChapterData>?>>? = null

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, datas: List<CourseCatalogueData>) : super(ctx, datas)

    fun bindData(totals: List<Pair<CourseUnitData, List<CourseChapterData>?>>, curChapterId: Long) {
        totalsItems = totals.toMutableList()
        updateItemStates(curChapterId)
    }

    fun setCurrentPlayChapterId(id: Long) {
        currentPlayChapterId = id
        notifyDataSetChanged()
    }

    private fun updateItemStates(curChapterId: Long) {
        val _datas = mutableListOf<CourseCatalogueData>()
        // A unit is expanded only if one of its chapters has id equal to curChapterId. For
        // example, units A(1, 2) and B(3) with curChapterId 3 give the list A, B, 3.
        totalsItems?.forEach { p ->
            p.first.isExpand = p.second?.any { it.id == curChapterId } ?: false
            _datas.add(p.first)
            if (p.first.isExpand)
                // The `!!` holds because isExpand can only be true when the chapter list is
                // non-null; `any` on a null list falls back to false.
                _datas.addAll(p.second!!)
        }
        replaceAll(_datas)
    }

    fun toggleExpand(unitId: Long) {
        val unitIndex = mDataList.indexOfFirst { it.id == unitId }
        // An unknown id, or an id that belongs to a chapter row, resets the list to collapsed
        // units only.
        if (unitIndex < 0) {
            updateToDefaultList()
            return
        }
        val unit = mDataList[unitIndex] as? CourseUnitData
        if (unit == null) {
            updateToDefaultList()
            return
        }
        if (unit.isExpand) {
            unit.isExpand = false
            // Collapsing removes every chapter row whose unitId matches this unit.
            removeAll {
                it is CourseChapterData && it.unitId == unit.id
            }
        } else {
            val chapters = totalsItems?.firstOrNull { it.first.id == unit.id }?.second
            // A null or empty chapter list leaves the unit collapsed and the list unchanged.
            if (chapters != null && chapters.isNotEmpty()) {
                unit.isExpand = true
                // Chapters are inserted directly after the unit row; because mDataList is edited
                // in place, the full refresh that follows is needed.
                mDataList.addAll(unitIndex + 1, chapters)
                notifyDataSetChanged()
            }
        }
    }

    private fun updateToDefaultList() {
        replaceAll(totalsItems?.map {
            it.first.isExpand = false
            it.first
        })
    }

    override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): CSCtlVH {
        // Any view type other than the chapter type gets a unit holder.
        return if (viewType == CourseCatalogueData.ITEM_TYPE_CHAPTER)
            CSCtlChapterVH(mCtx, parent)
        else
            CSCtlUnitVH(mCtx, parent)
    }

    override fun onBindViewHolder(holder: CSCtlVH, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
        if (holder is CSCtlChapterVH)
            holder.setHighLight(item is CourseChapterData && item.data.ChapterID == currentPlayChapterId)
    }

    override fun getItemViewType(position: Int): Int =
            getItem(position).type

    /**
     * Rows whose type equals 1 are the ones drawn with a circle by the decoration.
     */
    override fun isDrawCircle(position: Int): Boolean =
            getItem(position).type == 1
}
