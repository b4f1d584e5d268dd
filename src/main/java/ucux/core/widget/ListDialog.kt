/*
 * Items live in the fragment's own list, which the ArrayAdapter reads directly. The adapter exists
 * only while the view does, so item changes refresh the screen when it is showing and otherwise
 * only change the list.
 */
package ucux.core.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * A dialog listing text items; tapping one closes the dialog and hands the item to the listener.
 * Items may be added while it is showing.
 */
class ListDialog : DialogFragment() {

    private val items = mutableListOf<String>()
    private var itemClick: ((String) -> Unit)? = null
    private var adapter: ArrayAdapter<String>? = null

    fun setItems(vararg items: String): ListDialog {
        this.items.clear()
        this.items.addAll(items)
        // The adapter is null before onCreateView and after onDestroyView, so the refresh is
        // skipped when no list is on screen.
        adapter?.notifyDataSetChanged()
        return this
    }

    fun setOnItemClickListener(listener: (String) -> Unit): ListDialog {
        itemClick = listener
        return this
    }

    /**
     * Appends an item to the list, also while the dialog is showing.
     */
    fun addItemDynamic(item: String) {
        items.add(item)
        adapter?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A title-less window must be requested before the dialog's content is set, which
        // DialogFragment does after onCreateView.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val listView = ListView(inflater.context)
        val listAdapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, items)
        adapter = listAdapter
        listView.adapter = listAdapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = items[position]
            // Dismisses first, so the callback runs with the dialog already closing.
            dismissAllowingStateLoss()
            itemClick?.invoke(item)
        }
        return listView
    }

    override fun onDestroyView() {
        // Drops the adapter with its ListView, so later item changes do not notify an adapter that
        // is no longer shown.
        adapter = null
        super.onDestroyView()
    }
}
