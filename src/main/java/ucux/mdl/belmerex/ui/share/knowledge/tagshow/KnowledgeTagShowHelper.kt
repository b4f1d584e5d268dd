/*
 * Shows the chosen Knowledge items as removable tag views inside a FlowLayout and keeps
 * mSelectedKnowledgeData in step with them. onKnowledgeDataSelected replaces the whole set,
 * addTagItem and removeTagItem change one entry, and tapping a tag's delete view asks for
 * confirmation before removing it. Tag holders are reused through cacheViewStack rather than
 * inflated again, and each holder is found from its view through the R.id.tag_data tag.
 */
package ucux.mdl.belmerex.ui.share.knowledge.tagshow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ucux.mdl.belmerex.R
import self.lucio.component.sweetdialog.SweetAlertDialog
import self.lucio.component.ui.flowlayout.FlowLayout

import ucux.core.mgr.AlertBuilder
import ucux.entity.sws.common.Knowledge
import ucux.frame.util.AppUtil

/**
 * callBack receives the whole selection after a bulk replace, and the removed item plus what
 * remains after a confirmed delete; removeTagItem does not notify it.
 */
class KnowledgeTagShowHelper(val ctx: Context
                             , val container: FlowLayout
                             , val callBack: OnKnowledgeSelectedItemRemoved)
    : OnKnowledgeSelectedListener {


    /**
     * Holders ready for reuse; addTagItem takes from the end, so it works as a stack.
     */
    val cacheViewStack = mutableListOf<MyTagHolder>()
    /**
     * Holders inflated by addTagItem; onKnowledgeDataSelected moves them into the cache, skipping
     * ones already there so no holder is cached twice.
     */
    private val usedViewStack = mutableListOf<MyTagHolder>()

    /**
     * Current selection; the setter is private, but this same mutable list is passed to the
     * callbacks.
     */
    var mSelectedKnowledgeData: MutableList<Knowledge> = mutableListOf<Knowledge>()
        private set

    /**
     * Replaces the selection with data; null or empty clears it. Views are rebuilt with
     * isOnlyAddView true because the list is already filled, so no entry is added twice.
     */
    override fun onKnowledgeDataSelected(data: List<Knowledge>?) {
        with(mSelectedKnowledgeData) {
            clear()
            if (!data.isNullOrEmpty()) {
                addAll(data!!)
            }
        }
        with(container) {
            removeAllViews()
            cacheViewStack.addAll(usedViewStack.filter { it !in cacheViewStack })
            usedViewStack.clear()
            if (data != null) {
                for (kwg in data) {
                    addTagItem(kwg, true)
                }
            }
        }
        callBack.onKnowledgeSelectUpdate(mSelectedKnowledgeData)
    }


    /**
     * Shows one tag, reusing the last cached holder when there is one. With isOnlyAddView false
     * the item is also appended to the selection, so one call on an empty helper gives one view
     * and one entry.
     */
    fun addTagItem(data: Knowledge, isOnlyAddView: Boolean = false) {
        var tv = cacheViewStack.lastOrNull()
        if (tv == null) {
            //no cache
            tv = MyTagHolder(ctx, container, ::onTagDelClick)
            usedViewStack.add(tv)
        } else {
            cacheViewStack.removeAt(cacheViewStack.lastIndex)
        }
        tv.bindData(data)
        tv.view.apply {
            (parent as? ViewGroup)?.removeView(this)
            container.addView(this)
        }
        if (!isOnlyAddView) {
            mSelectedKnowledgeData.add(data)
        }
    }

    /**
     * Removes the first child whose holder has the same KnowledgeID and caches that holder.
     * Nothing happens if no child matches.
     */
    fun removeTagItem(data: Knowledge) {
        for (i in 0 until container.childCount) {
            val mtv = container.getChildAt(i)?.getTag(R.id.tag_data) as? MyTagHolder
            if (mtv?.mData?.KnowledgeID == data.KnowledgeID) {
                with(container) {
                    removeView(mtv.view)
                    cacheViewStack.add(mtv)
                    mSelectedKnowledgeData.remove(data)
                }
                return
            }
        }
    }

    /**
     * Inflates one tag item without attaching it to container.
     */
    class MyTagHolder(val ctx: Context, container: ViewGroup, onDelClick: (View) -> Unit) {
        val view: View = (this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.sws_item_tag_edit, container, false)

        var mData: Knowledge? = null

        val textView: TextView
        val delView: View

        init {
            view.setTag(R.id.tag_data, this)
            textView = view.findViewById(R.id.titleText) as TextView
            delView = view.findViewById(R.id.delTagView)
            delView.setOnClickListener(onDelClick)
            // the delete button keeps a reference to its item view
            delView.setTag(R.id.cb_item_tag, view)
        }

        fun bindData(data: Knowledge) {
            mData = data
            textView.text = data.KnowledgeName
            // The delete view carries the bound Knowledge so onTagDelClick can read it.
            delView.setTag(R.id.tag_data, data)
        }
    }


    /**
     * Reads the tapped tag's Knowledge and asks for confirmation. Only on confirm does it drop the
     * item, remove the view, cache the holder and notify callBack. Any error is printed and shown
     * to the user.
     */
    private fun onTagDelClick(v: View) {

        val ctx = container.context
        try {
            val knowledge = v.getTag(R.id.tag_data) as Knowledge

            AlertBuilder.buildAlert(ctx, "确定移除知识点'${knowledge.KnowledgeName}'?", null,
                    Pair("移除", { dlg: SweetAlertDialog ->
                        dlg.takeIf { it.isShowing }?.dismiss()
                        val context = container.context
                        try {
                            mSelectedKnowledgeData.remove(knowledge)
                            // The item view is reached through the delete view's tag, and the
                            // holder through the item view's tag.
                            val f = v.getTag(R.id.cb_item_tag) as? View
                            f?.apply {
                                container.removeView(f)
                                (getTag(R.id.tag_data) as? MyTagHolder)?.let { cacheViewStack.add(it) }
                            }
                            callBack.onKnowledgeSelectRemoved(knowledge, mSelectedKnowledgeData)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            AppUtil.showExceptionMsg(context, e)
                        }
                    }), null, false, false, true
            )

        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(ctx, e)
        }
    }

}
