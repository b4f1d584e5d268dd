/*
 * Shows a frameless two-column grid of MetaDetlVM items in a dialog, with the items passed in as
 * JSON through the fragment arguments. newInstance turns the list into a JSON string in a Bundle.
 * onCreateView inflates the layout once and keeps it, and initViews sets up the grid. initViews
 * then reads the list back through resolveData and hands it to a lazily built adapter. Cancel and
 * close dismiss the dialog, while the ok button has no action yet.
 */
package ucux.mdl.belmerex.ui.share.meta.mergesort

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObjectList

import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationGrid

import kotlinx.android.synthetic.main.sws_dialog_fragment_merge_info.view.*

import ucux.core.app.CoreApp
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class MetaMergeAlertDialog : DialogFragment(), View.OnClickListener {

    /**
     * Built on first use, which is inside initViews, so context!! throws if the fragment is not
     * attached by then; false turns off the item indicator.
     */
    internal val adapter: MetaMergeSortAdapter by lazy { MetaMergeSortAdapter(context!!, false) }
    /**
     * Keeps the inflated root so later onCreateView calls return the same view without inflating
     * again or re-reading the arguments.
     */
    private var cachedView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.sws_dialog_fragment_merge_info, container, false)
            cachedView!!.initViews()
        }
        return cachedView
    }

    private fun View.initViews() {

        // Two spans and spanCount(2) on the decoration must stay equal, or the 8dp white gaps will
        // not line up with the columns.
        this.recyclerView.let {
            it.layoutManager = GridLayoutManager(it.context, 2)
            it.addItemDecoration(ItemDecorationGrid.Builder().setSpanCount(2)
                    .setSpaceSize(dip(it.context, 8))
                    .setDividerColor(it.context.resources.getColor(R.color.white))
                    .setIncludeTBEdge(true)
                    .build())
            it.adapter = adapter
            // resolveData gives null when there are no arguments or no stored string under the
            // key.
            adapter.replaceAll(resolveData(this@MetaMergeAlertDialog))
        }

        this.cancelBtn.setOnClickListener(this@MetaMergeAlertDialog)
        this.okBtn.setOnClickListener(this@MetaMergeAlertDialog)
        this.closeBtn.setOnClickListener(this@MetaMergeAlertDialog)
    }


    override fun onClick(v: View?) {
        // Clicks are ignored while the fragment has no context, and any exception thrown while
        // handling is shown through the app's alertException with that context.
        this.context?.let {
            try {
                when (v?.id) {
                    R.id.cancelBtn, R.id.closeBtn -> {
                        dismiss()
                    }

                    R.id.okBtn -> {
                        // the ok button currently has no action
                    }
                }
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(it, e)
            }
        }


    }

    ///////////////////////////////Companion/////////////////////////////////////

    companion object {
        private const val KEY_EXTRA_DATA = "extra_data"

        @JvmStatic
        fun newInstance(dataList: List<MetaDetlVM>): MetaMergeAlertDialog {
            val dialog = MetaMergeAlertDialog()

            val arg = Bundle()
            // Stored as a string so the list can live in the arguments Bundle, and resolveData
            // parses it back with the same key.
            arg.putString(KEY_EXTRA_DATA, dataList.toJson())
            dialog.arguments = arg

            return dialog
        }

        @JvmStatic
        internal fun resolveData(fragment: Fragment) = fragment.arguments?.run { getString(KEY_EXTRA_DATA)?.toObjectList<MetaDetlVM>(MetaDetlVM::class.java) }
    }

}
